/*
 * Profile screen filled from UserManager's user info: nickname, invitation code with a copy
 * button, and an avatar loaded through ImageLoader. It also shows a native ad in a FrameLayout.
 * Rows open the invite, agreement and about screens, or show the sound and logout dialogs. The ad
 * is requested in initView and shown only when NativeAdManager calls onLoaded.
 */
package com.example.basemode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.basemode.nativead.NativeAdManager;
import com.example.basemode.nativead.NativeLoadCallback;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.c.LogoutDialog;
import com.example.basemode.c.MusicSwitchDialog;
import com.example.basemode.session.UserManager;
import com.example.basemode.utils.ClipboardUtils;
import com.mirenor.mclibrary.util.ImageLoader;
import com.smail.androidlibrary.R;

public class MineRealAcitvity extends BaseActivity{
    private NativeAdManager adController;
    private FrameLayout adContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_real;
    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int requestCode) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // loadUserInfo is called before the fields are read; the reads that follow dereference
        // getUserInfo() directly, so it must return a user by then.
        UserManager.getInstance().loadUserInfo();
        ((TextView)findViewById(R.id.tv_mine_wx_name)).setText(UserManager.getInstance().getUserInfo().getNickName());
        ((TextView)findViewById(R.id.tv_mine_wx_invite)).setText("邀请码:"+UserManager.getInstance().getUserInfo().getInvitationCode());
        ImageView photoView = findViewById(R.id.iv_mine_real_photo);
        ImageLoader.load(this,UserManager.getInstance().getUserInfo().getUserIcon(),photoView);
        findViewById(R.id.iv_mine_wx_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the code again at tap time, so it copies the current value rather than the
                // text shown.
                ClipboardUtils.copyToClipboard(MineRealAcitvity.this, UserManager.getInstance().getUserInfo().getInvitationCode());
            }
        });
        adContainer = findViewById(R.id.fl_mine_ad);
        // adCallback is a field initializer, so it is already assigned by the time initView passes
        // it here.
        adController = new NativeAdManager(this,adContainer,adCallback);
        // Starts the ad request; showing the ad waits for adCallback.
        adController.renderPadded();
        findViewById(R.id.rl_mine_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineRealAcitvity.this, InviteActivity.class));
            }
        });
        findViewById(R.id.iv_mine_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.rl_mine_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAgreement(1);
            }
        });
        findViewById(R.id.rl_mine_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAgreement(2);
            }
        });
        findViewById(R.id.rl_mine_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineRealAcitvity.this,AboutActivity.class));
            }
        });
        findViewById(R.id.rl_mine_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on this activity as its context.
                new MusicSwitchDialog(MineRealAcitvity.this).show();
            }
        });
        findViewById(R.id.rl_mine_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on this activity as its context.
                new LogoutDialog(MineRealAcitvity.this).show();
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * Puts the type as the int extra "agreementType": 1 from the user row, 2 from the privacy row.
     */
    private void openAgreement(int type){
        Intent intent = new Intent(this, AgreementDetailsActivity.class);
        intent.putExtra("agreementType",type);
        startActivity(intent);
    }

    /**
     * adController is assigned before renderPadded runs, so it is set whenever onLoaded fires.
     */
    NativeLoadCallback adCallback = new NativeLoadCallback() {
        @Override
        public void onLoaded() {
            adController.showAd();
        }
    };
}
