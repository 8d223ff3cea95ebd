/*
 * Static rules screen: its only behavior is the back image, which finishes the activity; the other
 * base-class hooks are empty.
 */
package com.example.basemode.activity;

import android.view.View;

import com.example.basemode.base.BaseActivity;
import com.smail.androidlibrary.R;

public class InviteRuleActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_rule;
    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int requestCode) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The view id is shared with InviteRecordActivity's back button.
        findView(R.id.iv_invtie_rule_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {

    }
}
