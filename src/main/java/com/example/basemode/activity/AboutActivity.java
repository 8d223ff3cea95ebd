/*
 * Shows the About screen: the app version from DeviceInfo, the company name from the signed-in
 * user's info, and two links that open AgreementDetailsActivity with agreement type 1 or 2. All
 * the wiring happens in initView, and the other BaseActivity hooks are left empty.
 */
package com.example.basemode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.basemode.base.BaseActivity;
import com.example.basemode.session.UserManager;
import com.mirenor.mclibrary.util.common.DeviceInfo;
import com.smail.androidlibrary.R;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    private TextView versionText, userAgreementText, privacyText, companyNameText;

    @Override
    public void initView() {

        findViewById(R.id.iv_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        versionText = findViewById(R.id.tv_about_version);
        // The version text is read once, when the views are set up.
        versionText.setText(DeviceInfo.getVersionName(this));
        userAgreementText = findViewById(R.id.tv_about_user);
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 is the value AgreementDetailsActivity maps to the user-agreement page.
                openAgreement(1);
            }
        });
        privacyText = findViewById(R.id.tv_about_privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 selects the privacy page in AgreementDetailsActivity.
                openAgreement(2);
            }
        });

        companyNameText = findViewById(R.id.tv_about_company_name);
        // The chain dereferences getUserInfo() directly, so user info must already be loaded when
        // this screen opens.
        companyNameText.setText(UserManager.getInstance().getUserInfo().getCompanyName());
    }

    private void openAgreement(int type){
        Intent intent = new Intent(this, AgreementDetailsActivity.class);
        // The key "agreementType" must match the key AgreementDetailsActivity reads with
        // getIntExtra.
        intent.putExtra("agreementType", type);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int requestCode) {

    }

    @Override
    public void initListener() {

    }
}
