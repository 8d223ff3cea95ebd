/*
 * Binds each invite-profit detail into an item_invite_profit row. The day string is shown as is,
 * and the friend, indirect and sum amount strings are each parsed, divided by 100 and shown as
 * decimal text.
 */
package com.example.basemode.b;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.basemode.entity.InviteProfitBean;
import com.smail.androidlibrary.R;

import java.util.List;

public class InviteProfitAdapter extends BaseQuickAdapter<InviteProfitBean.ProfitDetail, BaseViewHolder> {

    public InviteProfitAdapter(@Nullable List<InviteProfitBean.ProfitDetail> data) {
        super(R.layout.item_invite_profit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteProfitBean.ProfitDetail item) {

        TextView dateText = helper.getView(R.id.tv_invite_profit_date);
        TextView friendsAmountText = helper.getView(R.id.tv_invite_profit_friend);
        TextView indirectAmountText = helper.getView(R.id.tv_invite_profit_indirect);
        TextView sumAmountText = helper.getView(R.id.tv_invite_profit_sum);

        dateText.setText(item.getDay());

        // 金额以分为单位，显示为元
        friendsAmountText.setText(Double.parseDouble(item.getFriendsAmount()) / 100 + "");
        // Each amount goes through Double.parseDouble, so "150" shows as "1.5" and "100" as "1.0".
        // A null or non-numeric string throws while the row is being bound.
        indirectAmountText.setText(Double.parseDouble(item.getIndirectAmount()) / 100 + "");
        sumAmountText.setText(Double.parseDouble(item.getSumAmount()) / 100 + "");

    }

}
