/*
 * Shows a full-screen dialog with two toggles, one for background music and one for sound effects.
 * Each toggle starts from its stored preference, defaulting to on. Each tap flips the toggle,
 * stores the new value and reports it through AdHelper.sendNativeAction. Music uses action 103 and
 * sound uses 104, with a second argument of 1 for on and 2 for off.
 */
package com.example.basemode.c;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.example.basemode.model.BaseModel;
import com.example.basemode.utils.AdHelper;
import com.example.network.ResponseCallback;
import com.mirenor.mclibrary.util.Prefs;
import com.smail.androidlibrary.R;

public class MusicSwitchDialog extends Dialog implements ResponseCallback {

    /**
     * The owning activity, read by show and dismiss, which do nothing while it is null or
     * finishing.
     */
    private Activity activity;
    private ImageView closeButton;
    private ImageView musicSwitch;
    private ImageView soundSwitch;

    public MusicSwitchDialog(Activity context) {
        super(context);
        activity = context;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_music_switch);
        setupWindow();
        initListeners();
    }

    /**
     * Removes any platform title and divider, then makes the window a transparent, centred
     * full-screen layer with no padding. Back presses and outside taps cannot cancel it, so only
     * the close button removes it.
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
        closeButton = findViewById(R.id.iv_dialog_music_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        musicSwitch = findViewById(R.id.iv_music_switch);
        // The stored value only sets the toggle's look. No native action is sent when the dialog
        // opens, only when the user taps.
        boolean music = Prefs.getBoolean("key_mine_music", true);
        musicSwitch.setSelected(music);
        musicSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is flipped first, then stored under key_mine_music, then
                // sent. For example, turning music off stores false and sends (103, 2).
                musicSwitch.setSelected(!musicSwitch.isSelected());
                Prefs.putBoolean("key_mine_music", musicSwitch.isSelected());
                if (musicSwitch.isSelected()) {
                    AdHelper.sendNativeAction(103, 1);
                } else {
                    AdHelper.sendNativeAction(103, 2);
                }
            }
        });

        soundSwitch = findViewById(R.id.iv_music_switch_sound);
        boolean sound = Prefs.getBoolean("key_mine_music_sound", true);
        soundSwitch.setSelected(sound);
        soundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound follows the same order: flip, store under key_mine_music_sound, then send
                // 104 with 1 when now on or 2 when now off.
                soundSwitch.setSelected(!soundSwitch.isSelected());
                Prefs.putBoolean("key_mine_music_sound", soundSwitch.isSelected());

                if (soundSwitch.isSelected()) {
                    AdHelper.sendNativeAction(104, 1);
                } else {
                    AdHelper.sendNativeAction(104, 2);
                }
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
        // Only request code 0 is checked, and a null or non-200 reply just returns, so no response
        // changes the dialog.
        if (requestCode == 0) {
            BaseModel model = (BaseModel) response;
            if (model == null || model.code != 200) {
                return;
            }
        }
    }
}
