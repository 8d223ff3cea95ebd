/*
 * A dialog in the CommonDialog style whose content is a centred TextView built in code; touching
 * outside closes it.
 */
package com.mirenor.mclibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.smail.androidlibrary.R;

/** A short tip; type 3 is the too-fast-click tip of BaseActivity.isFastClick. */
public class TipDialog extends Dialog {
    private final int tipType;

    public TipDialog(Context context, int tipType) {
        super(context, R.style.CommonDialog);
        this.tipType = tipType;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp.
        textView.setPadding(40, 30, 40, 30);
        // Only type 3 has text; any other type shows an empty dialog.
        textView.setText(tipType == 3 ? "点击太频繁了" : "");
        setContentView(textView);
    }
}
