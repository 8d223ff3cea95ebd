/*
 * Settings-style screen: back finishes, two rows open AgreementDetailsActivity with agreementType
 * 1 or 2, and an image toggles its own selected state. Nothing here stores or acts on that toggle
 * beyond the view's own flag.
 */
package com.example.basemode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.basemode.base.BaseActivity;
import com.smail.androidlibrary.R;

public class MineActivity extends BaseActivity{
    @Override
    public int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int requestCode) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        findViewById(R.id.iv_mine_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.rl_mine_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAgreement(1);
            }
        });
        findViewById(R.id.rl_mine_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAgreement(2);
            }
        });
        // Declared effectively final, so the click listener below can capture it.
        ImageView switchView = findViewById(R.id.iv_mine_switch);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps that isFastClick flags, so a quick double tap does not flip the state
                // twice.
                if (isFastClick()){
                    return;
                }
                // Flips the selected state on each accepted tap: off to on, on to off.
                switchView.setSelected(!switchView.isSelected());
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * Puts the type as the int extra "agreementType": 1 from the user row, 2 from the privacy row.
     */
    private void openAgreement(int type){
        Intent intent = new Intent(this, AgreementDetailsActivity.class);
        intent.putExtra("agreementType",type);
        startActivity(intent);
    }
}
