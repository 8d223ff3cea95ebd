/*
 * Shows a full-screen dialog where the user types an inviter's code and binds to that inviter.
 * Every text change disables enter. Once the box holds at least 8 characters, a lookup is sent
 * with request code 1; if its reply arrives while the box still matches, it shows the inviter's
 * photo and enables enter. Pressing enter sends the bind request with request code 2, and a
 * successful reply posts a LabelNumber event, shows a toast and closes the dialog. Both replies
 * return through onResponse, which tells them apart by request code.
 */
package com.example.basemode.c;

import io.reactivex.Observable;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.basemode.api.ApiClient;
import com.example.basemode.api.RequestParams;
import com.example.basemode.entity.InviteInfoBean;
import com.example.basemode.model.BaseModel;
import com.example.basemode.values.LabelNumber;
import com.example.network.ResponseCallback;
import org.cocos2dx.lib.security.DecryptManager;
import com.mirenor.mclibrary.util.ImageLoader;
import com.mirenor.mclibrary.util.Throttle;
import com.mirenor.mclibrary.views.ToastHelper;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class InviteBindDialog extends Dialog implements ResponseCallback {

    /**
     * The owning activity. show and dismiss do nothing while it is null or finishing.
     */
    private Activity activity;
    private ImageView closeButton;
    private ImageView masterPhoto;
    private ImageView enterButton;
    private EditText masterInput;
    /** The code of the last lookup sent; its reply enables enter only while the box still holds it. */
    private String lookedUpCode;

    public InviteBindDialog(Activity context) {
        super(context);
        activity = context;

        // The content is set first, then the window, then the listeners, because initListeners
        // looks up views that only exist after setContentView.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_invite_bind_master);
        setupWindow();
        initListeners();
    }

    private void setupWindow() {
        View titleView = findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        int titleDividerId = getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setVisibility(View.GONE);
        }

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // With MATCH_PARENT the transparent window covers the screen and the layout draws its
        // own panel. Back presses and outside taps cannot close it; only the close button can.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void submitInvitationCode(String invCode) {
        // When the HTTP action check fails or no SDK user id is set, this returns without sending
        // anything and without any message, so a press can have no visible effect.
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/invite")) {
            return;
        }

        String account = EventInit.getInstance().getSdkUid();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("invitationCode", invCode);

        // The code is merged with the path's common parameters. That one map then becomes both the
        // request descriptor passed to ApiClient.getApi and the body that is sent.
        Map<String, Object> map = RequestParams.mergeParams("/play/invitation/invite", params);
        DecryptManager request = RequestParams.toRequest(map);
        RequestBody requestBody = RequestParams.toBody(map);

        Observable<BaseModel<String>> call =
                ApiClient.getApi(request).invite(requestBody);
        // requestCode 2 tells onResponse to read the response as a bind result.
        ApiClient.getInstance().subscribe(call, this, 2);
    }

    /**
     * 邀请码查询用户
     */
    private void queryInviteFriend(String invCode) {
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/invitation/getinvite")) {
            return;
        }

        String account = EventInit.getInstance().getSdkUid();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("invitationCode", invCode);
        // This is set only after both guards pass, so a skipped lookup leaves the previous code in
        // place.
        lookedUpCode = invCode;

        Map<String, Object> map = RequestParams.mergeParams("/play/invitation/getinvite", params);
        DecryptManager request = RequestParams.toRequest(map);
        RequestBody requestBody = RequestParams.toBody(map);

        Observable<BaseModel<InviteInfoBean.Friend>> call =
                ApiClient.getApi(request).getInvite(requestBody);
        // requestCode 1 tells onResponse to read the response as the inviter's profile.
        ApiClient.getInstance().subscribe(call, this, 1);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change disables enter and clears the inviter's photo. Enter is enabled again
            // only when a lookup of the code now typed returns a friend.
            enterButton.setEnabled(false);
            enterButton.setImageResource(R.drawable.ic_dialog_enter_un);
            masterPhoto.setImageResource(R.drawable.icon_default_image);
            // A shorter code, such as 7 characters, stops here with enter disabled and the default
            // photo shown, and no lookup is sent.
            if (s == null || s.length() < 8) {
                return;
            }

            // When Throttle.isWithinInterval(2000) returns true, the lookup is dropped and not
            // retried. Enter stays disabled until the text changes again.
            if (Throttle.isWithinInterval(2000)) {
                return;
            }

            queryInviteFriend(s.toString());
        }
    };

    private void initListeners() {
        closeButton = findViewById(R.id.iv_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        masterInput = findViewById(R.id.et_bind_master);
        masterInput.addTextChangedListener(textWatcher);

        masterPhoto = findViewById(R.id.iv_dialog_master_photo);

        enterButton = findViewById(R.id.iv_invite_bind_enter);
        // Enter starts disabled, so a lookup must succeed before a bind can be sent.
        enterButton.setEnabled(false);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Throttle.isWithinInterval(2000) returns true, a short "too frequent" toast
                // is shown instead of sending the bind.
                if (Throttle.isWithinInterval(2000)) {
                    ToastHelper.makeText(getContext(),"点击太频繁了",Toast.LENGTH_SHORT).show();
                    return;
                }
                submitInvitationCode(masterInput.getText().toString());
            }
        });
    }

    @Override
    public void show() {
        // show and dismiss both do nothing while the activity is null or finishing. A reply that
        // arrives after the activity starts finishing therefore leaves the dialog in place.
        if (!(activity == null || activity.isFinishing())) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (!(activity == null || activity.isFinishing())) {
            super.dismiss();
        }
    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int requestCode) {
        // The unchecked casts assume code 1 replies carry BaseModel<InviteInfoBean.Friend> and
        // code 2 replies carry BaseModel<String>. isSucceed is never read; only model.code 200
        // counts as success.
        if (requestCode == 1) {
            BaseModel<InviteInfoBean.Friend> model = (BaseModel<InviteInfoBean.Friend>) response;
            // A failed lookup is silent: enter stays disabled and the default photo remains.
            if (model == null || model.code != 200) {
                return;
            }

            InviteInfoBean.Friend friend = model.data;
            if (friend != null && masterInput.getText().toString().equals(lookedUpCode)) {
                ImageLoader.load(getContext(), friend.getIcon(),
                        masterPhoto);
                enterButton.setEnabled(true);
                enterButton.setImageResource(R.drawable.ic_dialog_enter);
            }
        } else if (requestCode == 2) {
            BaseModel<String> model = (BaseModel<String>) response;
            if (model == null || model.code != 200) {
                ToastHelper.makeText(getContext(),"绑定失败，请重试",Toast.LENGTH_SHORT).show();
                return;
            }
            // The event is posted before the toast and dismiss, so subscribers learn of the bind
            // even when the dialog stays open because its activity is finishing.
            EventBus.getDefault().post(new LabelNumber("",1));
            ToastHelper.makeText(getContext(),"绑定成功",Toast.LENGTH_SHORT).show();
            dismiss();
        }

    }
}
