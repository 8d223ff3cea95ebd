/*
 * Shows the invite-friends screen: the user's balance, invite code, friend count and earnings,
 * plus the inviter ("master") if there is one. It lets the user copy the code, share a generated
 * poster, and open the record, rule, withdraw and profit screens. initView binds the views, fills
 * in the code from cached user info and calls requestInviteInfo. That request's response arrives
 * in onResponse under index 1, overwrites the figures and is kept in inviteInfo, and a LabelNumber
 * event reruns the same request. shareInvite renders an off-screen layout with a QR code and the
 * user's avatar into a bitmap through captureView and hands it to ShareUtil.
 */
package com.example.basemode.activity;

import io.reactivex.Observable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.analytics.EventReporter;
import org.cocos2dx.lib.security.DecryptManager;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.c.InviteBindDialog;
import com.example.basemode.values.LabelNumber;
import com.example.basemode.api.ApiClient;
import com.example.basemode.api.RequestParams;
import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.session.UserManager;
import com.example.basemode.model.BaseModel;
import com.example.basemode.share.zxing.QrOptions;
import com.example.basemode.share.zxing.QrcodeView;
import com.example.basemode.utils.AdHelper;
import com.example.basemode.utils.ClipboardUtils;
import com.example.basemode.utils.ShareUtil;
import com.mirenor.mclibrary.util.ImageLoader;
import com.mirenor.mclibrary.util.Logger;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteActivity extends BaseActivity {


    /**
     * All of these are filled by onResponse; inputCodeText is the button that opens the bind-code
     * dialog when the user has no master.
     */
    private TextView cashText, inviteCodeText, inviteNumText, totalAmountText, annualAmountText, todayAmountText,
            friendsAmountText, indirectAmountText, masterTagText, masterNameText, masterIdText, masterCashText, inputCodeText;
    private ImageView masterPhotoView;
    private RelativeLayout masterInfoLayout;
    /**
     * Holds the last successful response data. It stays null until a response arrives with code
     * 200 and data, and the invite-record button does nothing while it is null.
     */
    private InviteInfoBean inviteInfo;

    /**
     * Only taskIndex 1, the one passed to subscribe below, is handled. Loading is hidden for
     * every response. A non-200 code or missing data leaves the previous values on screen.
     */
    @Override
    public void onResponse(Object result, boolean isSucceed, int taskIndex) {
        hideLoading();
        switch (taskIndex) {

            case 1:
                // The cast matches the BaseModel<InviteInfoBean> observable that requestInviteInfo
                // subscribes with index 1.
                BaseModel<InviteInfoBean> inviteInfoEntity = (BaseModel<InviteInfoBean>) result;

                if (inviteInfoEntity == null || inviteInfoEntity.code != 200) {
                    return;
                }
                if (inviteInfoEntity.data == null) {
                    return;
                }

                inviteInfo = inviteInfoEntity.data;

                // Amounts arrive in hundredths and are shown in yuan by dividing by 100.0. A
                // balance of 1234 becomes "12.34元", and 100 becomes "1.0元" because the double is
                // printed as is.
                cashText.setText((inviteInfoEntity.data.getBalanceNum()) / 100.0 + "元");

                // Copies the invite URL into the user info and the balance into UserManager before
                // the views are filled.
                UserManager.getInstance().getUserInfo().setCodeURL(inviteInfoEntity.data.getInviteUrl());

                UserManager.getInstance().updateMoney(inviteInfoEntity.data.getBalanceNum());

                // The server's code replaces the one set from cached user info in initView.
                inviteCodeText.setText("我的邀请码：" + inviteInfoEntity.data.getCode());

                // Concatenating with an empty string turns the friend count into text; passing an
                // int alone to setText would be taken as a string resource id.
                inviteNumText.setText("" + inviteInfoEntity.data.getFriendsNum());
                totalAmountText.setText(inviteInfoEntity.data.getNum() / 100.0 + "元");
                annualAmountText.setText(inviteInfoEntity.data.getAnnualAmount() / 100.0 + "元");
                todayAmountText.setText(inviteInfoEntity.data.getTodayAmount() / 100.0 + "元");
                friendsAmountText.setText(inviteInfoEntity.data.getFriendsAmount() / 100.0 + "元");
                indirectAmountText.setText(inviteInfoEntity.data.getIndirectAmount() / 100.0 + "元");

                // 有导师
                if (inviteInfoEntity.data.getInviter() != null && inviteInfoEntity.data.getInviter().getNickName() != null) {
                    // This branch runs only when the inviter and its nickname are both non-null:
                    // the ID text is cleared and the input-code button is hidden.
                    masterTagText.setText("我的师傅");
                    masterNameText.setText(inviteInfoEntity.data.getInviter().getNickName());
                    masterIdText.setText("");
                    // The master's amount uses the same hundredths-to-yuan conversion as the
                    // figures above.
                    masterCashText.setText(inviteInfoEntity.data.getInviter().getNum() / 100.0 + "元");
                    ImageLoader.load(this, inviteInfoEntity.data.getInviter().getIcon(), masterPhotoView);

                    masterInfoLayout.setVisibility(View.VISIBLE);
                    inputCodeText.setVisibility(View.GONE);
                } else {
                    // 无导师
                    if (inviteInfoEntity.data.getCanBeInvitat() == 2) {
                        // A canBeInvitat value of 2 gets the message that the user already has
                        // apprentices and cannot become one, so both the master block and the
                        // input-code button are hidden.
                        masterTagText.setText("您已经有徒弟了，无法成为别人的徒弟");
                        inputCodeText.setVisibility(View.GONE);
                        masterInfoLayout.setVisibility(View.GONE);
                    } else {
                        // Any other value shows "no master yet" and makes the input-code button
                        // visible so it can open InviteBindDialog.
                        masterTagText.setText("暂无师傅");
                        masterInfoLayout.setVisibility(View.GONE);
                        inputCodeText.setVisibility(View.VISIBLE);
                        // The listener is set again on every such response, and each call replaces
                        // the previous listener, so repeated responses do not stack handlers.
                        inputCodeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new InviteBindDialog(InviteActivity.this).show();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * EventBus delivers LabelNumber events on a background thread, so in that case
     * requestInviteInfo runs off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LabelNumber event) {
        if (event != null) {
            requestInviteInfo();
        }
    }

    private void requestInviteInfo() {

        // 是否被服务器限制了
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/config")) {
            // The request is skipped when checkHttpAction rejects the config path, and the screen
            // keeps its current values.
            Logger.logError("BaseActivity", "被服务器限制了？/play/invitation/config");
            return;
        }

        // No request is made without an SDK uid, so the figures stay at their layout or cached
        // values.
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            Logger.logError("BaseActivity", "获取sdkUid失败");
            return;
        }

        // mergeParams combines the path with an empty extra map, and that same map then yields
        // both the request object for getApi and the body for inviteConfig.
        Map<String, Object> param = RequestParams.mergeParams("/play/invitation/config", new HashMap<String, Object>());

        DecryptManager request = RequestParams.toRequest(param);
        RequestBody body = RequestParams.toBody(param);
        Observable<BaseModel<InviteInfoBean>> observable = ApiClient.getApi(request).inviteConfig(body);
        // Index 1 ties this request to case 1 in onResponse.
        ApiClient.getInstance().subscribe(observable, this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the "event_invite_friend" event logged in initView.
        AdHelper.logEvent("event_invite_friend_close");
    }

    @Override
    public void initView() {
        // UserManager.loadUserInfo runs first, before the invite code below is read from the user
        // info.
        UserManager.getInstance().loadUserInfo();

        AdHelper.logEvent("event_invite_friend");

        cashText = findViewById(R.id.tv_invite_cash);
        inviteCodeText = findViewById(R.id.tv_invite_code);
        inviteNumText = findViewById(R.id.tv_invite_num);
        totalAmountText = findViewById(R.id.tv_invite_totalamount);
        annualAmountText = findViewById(R.id.tv_invite_annualamount);
        todayAmountText = findViewById(R.id.tv_invite_todayamount);
        friendsAmountText = findViewById(R.id.tv_invite_friendsamount);
        indirectAmountText = findViewById(R.id.tv_invite_indirectamount);
        masterTagText = findViewById(R.id.tv_invite_master_tag);
        masterNameText = findViewById(R.id.tv_invite_master_name);
        masterCashText = findViewById(R.id.tv_invite_master_cash);
        masterIdText = findViewById(R.id.tv_invite_master_id);
        masterInfoLayout = findViewById(R.id.rl_invite_master_info);
        masterPhotoView = findViewById(R.id.iv_invite_master_photo);
        inputCodeText = findViewById(R.id.tv_invite_input_code);

        findViewById(R.id.ll_invite_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing until a successful response has filled inviteInfo; after
                // that, the data goes to InviteRecordActivity as JSON under "inviteInfo".
                if (inviteInfo == null) return;
                Intent inviteRecordIntent = new Intent(InviteActivity.this, InviteRecordActivity.class);
                inviteRecordIntent.putExtra("inviteInfo", GsonUtils.toJson(inviteInfo));
                startActivity(inviteRecordIntent);
            }
        });

        findViewById(R.id.iv_invtie_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_invtie_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteActivity.this, InviteRuleActivity.class));
            }
        });

        ((TextView) findViewById(R.id.tv_invite_code)).setText("我的邀请码：" + UserManager.getInstance().getUserInfo().getInvitationCode());
        findViewById(R.id.iv_invite_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the invitation code held in UserManager's user info.
                ClipboardUtils.copyToClipboard(InviteActivity.this, UserManager.getInstance().getUserInfo().getInvitationCode());
            }
        });

        findViewById(R.id.iv_invite_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInvite();

                // The share event is logged as soon as shareInvite returns, which is before the
                // avatar load completes and the image is shared.
                AdHelper.logEvent("event_share");
            }
        });
        findViewById(R.id.iv_invite_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteActivity.this, InviteWithDrawActivity.class));
            }
        });
        findViewById(R.id.ll_invite_profit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteActivity.this, InviteProfitdetailsActivity.class));
            }
        });

        // The first load starts at the end of view setup, after every field used by onResponse has
        // been bound.
        requestInviteInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void shareInvite() {
        // Inflated with no parent, the share view is never attached to the window, so it has no
        // size until captureView measures and lays it out by hand.
        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_share_item, null);
        RelativeLayout itemLayout = shareView.findViewById(R.id.rl_share_item);
        RelativeLayout contentLayout = shareView.findViewById(R.id.rl_share_item_content);
        ((TextView) shareView.findViewById(R.id.tv_share_item_nickname)).setText(UserManager.getInstance().getUserInfo().getNickName());
        ((TextView) shareView.findViewById(R.id.tv_share_item_code)).setText("我的邀请码：" + UserManager.getInstance().getUserInfo().getInvitationCode());

        QrcodeView qrcodeView = shareView.findViewById(R.id.qv_share_code);
        QrOptions options = new QrOptions();
        // The QR code encodes UserManager's code URL, or a fixed fallback URL when that is null.
        options.settings.title = UserManager.getInstance().getCodeUrl() != null ? UserManager.getInstance().getCodeUrl() : "http://www.baidu.com/";
        options.finder.innerShape = 2;
        options.finder.outerShape = 2;
        options.finder.outerColor = Color.parseColor("#333333");
        options.finder.innerColor = Color.parseColor("#333333");
        options.settings.startColor = Color.parseColor("#333333");
        options.settings.endColor = Color.parseColor("#333333");
        options.settings.margin = 4;
        options.settings.moduleStyle = 1;
        options.label.image = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        options.label.mode = 1;
        options.label.size = 30;
        qrcodeView.setQrCodeConfig(options);

        // Called only for its side effect. Measuring and laying out at 213 by 213 px gives
        // getWidth and getHeight those values on the next line, and the returned bitmap is
        // dropped.
        captureView(qrcodeView, 213, 213);
        RelativeLayout.LayoutParams codeParam = new RelativeLayout.LayoutParams(qrcodeView.getWidth(), qrcodeView.getHeight());
        // Sizes and margins in these layout params and the ones below are raw pixels, not dp.
        codeParam.setMargins(15, 15, 15, 15);
        codeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        codeParam.addRule(RelativeLayout.CENTER_VERTICAL);
        qrcodeView.setLayoutParams(codeParam);

        ImageView realPhotoView = shareView.findViewById(R.id.iv_share_item_real_photo);

        // Everything after the avatar request happens in this callback, so the poster is captured
        // and shared only when onLoadComplete fires.
        ImageLoader.loadWithCallback(this, UserManager.getInstance().getUserInfo().getUserIcon(), realPhotoView, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadComplete(Drawable drawable) {
                realPhotoView.setImageDrawable(drawable);
                // Fixes the avatar at 100 by 100 px before the whole poster is laid out.
                captureView(realPhotoView, 100, 100);
                ((RelativeLayout.LayoutParams) realPhotoView.getLayoutParams()).setMargins(20, 0, 20, 0);

                // The item box is 712 by 309 px, and the content box below it is 712 by 232 px,
                // pinned to its bottom.
                RelativeLayout.LayoutParams itemParam = new RelativeLayout.LayoutParams(712, 309);
                itemParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                itemParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                itemParam.setMargins(0, 0, 0, 15);
                itemLayout.setLayoutParams(itemParam);

                RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(712, 232);
                contentParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contentLayout.setLayoutParams(contentParam);

                // Captures the full poster at 750 by 1548 px. At 4 bytes per ARGB_8888 pixel, that
                // bitmap takes 750 x 1548 x 4 = 4,644,000 bytes.
                Bitmap bitmap = captureView(shareView, 750, 1548);
                ShareUtil.shareImage(InviteActivity.this, bitmap, ShareUtil.shareType);
                EventReporter.reportShareClick("share_from_wx");
            }
        });
    }


    /** 将 view 转换成 Bitmap */
    public Bitmap captureView(View view, int width, int height) {
        // EXACTLY specs force the measured size to width by height, and laying out at (0,0) makes
        // getWidth and getHeight equal them. Both must be positive, or Bitmap.createBitmap throws.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        //以下是把子view中所有控件的状态绘制成一个Bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first means any transparent areas of the view come out white in the
        // bitmap.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
