/*
 * Binds each withdrawal option into item_with_draw_layout as an amount button. The amount is shown
 * in yuan, status 1 enables the button and its tip, and the checked flag marks the option the user
 * picked.
 */
package com.example.basemode.b;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.basemode.entity.WithDraw;
import com.smail.androidlibrary.R;

import java.util.List;

public class WithDrawAdapter extends BaseQuickAdapter<WithDraw.WithDrawal, BaseViewHolder> {

    public WithDrawAdapter(@Nullable List<WithDraw.WithDrawal> data) {
        super(R.layout.item_with_draw_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDraw.WithDrawal item) {

        TextView note = helper.getView(R.id.tv_withdraw_bg);
        TextView desc = helper.getView(R.id.tv_withdraw_tip);
        // getMoney() is divided by 100f, so 150 shows as "1.5元" and 1000 as "10.0元".
        note.setText(item.getMoney()/100f + "元");

        // Whichever branch runs, the tip view is set to GONE; a non-empty prompt is still written
        // into it.
        if (!TextUtils.isEmpty(item.getPromptInfo())) {
            desc.setVisibility(View.GONE);
            desc.setText(item.getPromptInfo());
        } else if (!TextUtils.isEmpty(item.getCountDownTime())) {
            desc.setVisibility(View.GONE);
        }else{
            desc.setVisibility(View.GONE);
        }

        // Only the enabled state differs between these branches; text colour and background get
        // the same values in both.
        if (item.getStatus() == 1) {
            note.setEnabled(true);
            desc.setEnabled(true);
            note.setTextColor(Color.parseColor("#ffffff"));
            note.setBackgroundResource(R.drawable.shape_withdraw_rect_bg);
        } else {
            note.setEnabled(false);
            desc.setEnabled(false);
            note.setTextColor(Color.parseColor("#ffffff"));
            note.setBackgroundResource(R.drawable.shape_withdraw_rect_bg);
        }

        // The selected state follows isChecked() on every bind, so a recycled view never keeps
        // another row's selection.
        if (item.isChecked()) {
            note.setSelected(true);
        } else {
            note.setSelected(false);
        }
    }

}
