/*
 * Shows a full-screen logout confirmation. The close and cancel buttons only dismiss it. The
 * confirm button clears stored preferences, saves an empty UserInfo, opens LoginActivity and
 * finishes every other activity through AppActivityManager.
 */
package com.example.basemode.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.model.BaseModel;
import com.example.basemode.session.UserManager;
import com.example.network.ResponseCallback;
import com.mirenor.mclibrary.app.AppActivityManager;
import com.mirenor.mclibrary.util.Prefs;
import com.smail.androidlibrary.R;

public class LogoutDialog extends Dialog implements ResponseCallback {

    /**
     * Kept so show and dismiss can check it; both do nothing while the activity is null or
     * finishing.
     */
    private Activity activity;
    private ImageView closeButton;

    public LogoutDialog(Activity context) {
        super(context);
        activity = context;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_login_out);
        setupWindow();
        initListeners();
    }

    /**
     * Hides the platform title and its divider if present. It then makes the window a transparent,
     * centred, unpadded full-screen layer that back presses and outside taps cannot cancel.
     */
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
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    private void initListeners() {
        // The close button is looked up by iv_dialog_music_close, so dialog_login_out must contain
        // a view with that id or setting the listener throws a NullPointerException.
        closeButton = findViewById(R.id.iv_dialog_music_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Cancel behaves like close: it only dismisses and touches no other state.
        findViewById(R.id.iv_logout_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.iv_logout_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored prefs are cleared first, then an empty UserInfo replaces the current
                // user. LoginActivity is started before every other activity is finished, so the
                // task is not left empty; the dialog is dismissed before its activity finishes.
                Prefs.clear();

                UserManager.getInstance().saveUserInfo(new UserInfo());
                // getContext() wraps the Activity passed to the constructor, so this intent starts
                // without a new-task flag.
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                dismiss();
                AppActivityManager.finishAllExcept(LoginActivity.class);
            }
        });

    }

    @Override
    public void show() {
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
        // Only request code 0 is read. A null or non-200 reply returns early and nothing follows
        // the check, so replies change nothing here.
        if (requestCode == 0) {
            BaseModel model = (BaseModel) response;
            if (model == null || model.code != 200) {
                return;
            }
        }
    }
}
