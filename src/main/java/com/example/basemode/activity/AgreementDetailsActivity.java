/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by the
 * "agreementType" int extra. initView reads the extra and configures the WebView. initListener
 * then reports a page event, sets the title and loads the matching page.
 */
package com.example.basemode.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.analytics.EventReporter;
import com.example.basemode.base.BaseActivity;
import com.smail.androidlibrary.R;

/**
 * 用户协议/隐私协议
 */
public class AgreementDetailsActivity extends BaseActivity {

    WebView webView;
    TextView titleView;

    private int agreementType;

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.public_bar_text);

        if(getIntent() != null) {
            // A missing extra yields -1, which matches neither case in initListener, so no page
            // loads and the title stays as laid out.
            agreementType = getIntent().getIntExtra("agreementType", -1);
        }

        setupWebView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int requestCode) {

    }

    @Override
    public void initListener() {
        // Relies on agreementType having been set by initView: 1 picks the user agreement, 2 the
        // privacy page, and any other value does nothing.
        switch (agreementType) {
            case 1:
                EventReporter.reportUserAgreementPage();
                titleView.setText(getResources().getString(R.string.title_user_privacy));
                webView.loadUrl("https://static.app.example/ct/yqservice.html");
                break;

            case 2:
                EventReporter.reportPrivacyPolicyPage();
                titleView.setText(getResources().getString(R.string.title_privacy));
                webView.loadUrl("https://static.app.example/ct/yqprivate.html");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement_details;
    }

    private void setupWebView() {

        WebSettings webSettings = webView.getSettings();

        // JavaScript is on for the loaded pages, and zoom is switched off below so the page keeps
        // its laid-out scale.
        webSettings.setJavaScriptEnabled(true);

        //设置是否支持缩放
        webSettings.setSupportZoom(false);

        //设置是否显示缩放按钮(true显示)
        webSettings.setBuiltInZoomControls(false);

        //构建缩放按钮
        webSettings.setDisplayZoomControls(false);
    }
}
