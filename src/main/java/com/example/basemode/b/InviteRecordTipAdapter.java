/*
 * Binds invited friends into the same item_invite_record layout that InviteRecordAdapter uses, but
 * appends a fixed Chinese note after the formatted creation time on every row.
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

public class InviteRecordTipAdapter extends BaseQuickAdapter<InviteInfoBean.Friend, BaseViewHolder> {

    public InviteRecordTipAdapter(@Nullable List<InviteInfoBean.Friend> data) {
        super(R.layout.item_invite_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteInfoBean.Friend item) {

        TextView userName = helper.getView(R.id.tv_invite_record_name_item);
        TextView invitTime = helper.getView(R.id.tv_invite_record_time_item);

        userName.setText(item.getNickName());

        // The note follows the DateUtil output after two spaces. createTime must still parse as a
        // long, or binding the row throws.
        invitTime.setText(DateUtil.formatTimestamp(Long.parseLong(item.getCreateTime())) + "  餐厅等级未到3级或未提现");
    }

}
