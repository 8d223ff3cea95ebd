/*
 * Cancellable loading dialog with a single message line, using library styles and a window
 * animation. The layout and message view are set up in onCreate.
 */
package com.mirenor.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.smail.androidlibrary.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;

    /**
     * messageView is assigned only in onCreate, which runs when the dialog is first shown, so call
     * this after show, as BaseActivity.showLoading does.
     */
    public void setMessage( String message){
        this.messageView.setText(message);
    }
    public Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.picture_alert_dialog);
        this.context = context;
        // The back key cancels the dialog, but taps outside it don't.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.DialogWindowStyle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = findViewById(R.id.tv_loading);
    }
}
