/*
 * Binds each invited friend into an item_invite_record row, showing the nickname and the creation
 * time as formatted by DateUtil.
 */
package com.example.basemode.b;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.basemode.entity.InviteInfoBean;
import com.mirenor.mclibrary.util.common.DateUtil;
import com.smail.androidlibrary.R;

import java.util.List;

public class InviteRecordAdapter extends BaseQuickAdapter<InviteInfoBean.Friend, BaseViewHolder> {

    public InviteRecordAdapter(@Nullable List<InviteInfoBean.Friend> data) {
        super(R.layout.item_invite_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteInfoBean.Friend item) {

        TextView userName = helper.getView(R.id.tv_invite_record_name_item);
        TextView invitTime = helper.getView(R.id.tv_invite_record_time_item);

        userName.setText(item.getNickName());

        // createTime arrives as a string and is parsed with Long.parseLong before formatting. An
        // empty, null or non-numeric value throws during binding, so every row needs a digits-only
        // timestamp.
        invitTime.setText(DateUtil.formatTimestamp(Long.parseLong(item.getCreateTime())));
    }

}
