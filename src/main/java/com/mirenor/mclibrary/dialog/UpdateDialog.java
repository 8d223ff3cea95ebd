/*
 * Non-cancellable update prompt with a title, text, and confirm and cancel buttons. A null
 * listener makes it forced: cancel then carries an exit label and closes the app through
 * AppManager, and confirm leaves the prompt open. When it is not forced, both buttons dismiss it,
 * and confirm calls the listener first.
 */
package com.mirenor.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirenor.mclibrary.app.AppManager;
import com.smail.androidlibrary.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button submitButton;
    private boolean forced; //强制更新
    private String content;
    private String title;

    private ConfirmListener listener;
    private Context context;


    public UpdateDialog(Context context, String title, String content, ConfirmListener listener) {
        super(context, R.style.CommonDialog);
        this.content = content;
        this.context = context;
        this.listener = listener;
        this.title = title;
        // A null listener forces the update; setForced can change this, but only before the first
        // show, because onCreate picks the cancel label.
        if (listener == null) {
            this.setForced(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        getWindow().setGravity(Gravity.CENTER);

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_dialog_content);
        contentView.setText(content);
        submitButton = findViewById(R.id.btn_dialog_submit);
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setText(title);

        if (forced) {
            cancelButton.setText("暂时退出");
        } else {
            cancelButton.setText("取消");
        }
        // Neither the back key nor an outside tap can close the prompt, so the buttons are the
        // only way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_submit) {
            if (listener != null) {
                listener.onConfirm();
            }
            // A forced prompt isn't dismissed on confirm, so it stays on screen.
            if (forced) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500L);
            } else {
                this.dismiss();
            }
        }

        if (v.getId() == R.id.btn_dialog_cancel) {
            // In forced mode, cancel exits the whole app through AppManager instead of closing the
            // dialog.
            if (forced) {
                AppManager.getInstance().exitApp(context);
            } else {
                this.dismiss();
            }
        }

    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * onCreate reads this once for the cancel label, and onClick reads it on every tap.
     */
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /**
     * Called when the confirm button is tapped, before any dismiss.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
