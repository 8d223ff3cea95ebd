package com.mirenor.mclibrary.views;

import android.content.Context;
import android.widget.Toast;

/** A toast that can be cancelled before the next one shows. */
public class ToastHelper {
    private final Toast toast;

    private ToastHelper(Toast toast) {
        this.toast = toast;
    }

    public static ToastHelper makeText(Context context, String msg, int duration) {
        return new ToastHelper(Toast.makeText(context, msg, duration));
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
