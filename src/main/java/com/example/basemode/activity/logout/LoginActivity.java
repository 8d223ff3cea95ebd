/*
 * Runs the launch screen. After the permission step, it loads a splash ad and starts a countdown.
 * Any of three events calls routeByLoginState: the countdown completing, the ad load failing or
 * the ad being dismissed. A saved user with an openid goes on to the game activity, which is
 * looked up by class name; otherwise the WeChat login controls are shown. A tap on the WeChat
 * button starts WeChat authorization, and its result arrives as a LabelCount event in wxLogin,
 * whose code drives requestLogin; the server reply comes back in onResponse. The resumed flag
 * works with tryGoMain so that the move to the game waits until this screen is in the foreground.
 */
package com.example.basemode.activity.logout;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.anythink.core.b.a_2;
import com.anythink.core.b.k;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.basemode.activity.AgreementDetailsActivity;
import com.example.basemode.ad.splash.SplashController;
import com.example.basemode.ad.splash.SplashListener;
import com.example.basemode.ad.splash.SplashManager;
import com.example.basemode.api.ApiClient;
import com.example.basemode.api.RequestParams;
import com.example.basemode.base.BaseActivity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.model.BaseModel;
import com.example.basemode.session.UserManager;
import com.example.basemode.utils.WechatAuth;
import com.example.basemode.values.LabelCount;
import com.example.analytics.EventReporter;
import org.cocos2dx.lib.security.DecryptManager;
import com.mirenor.mclibrary.util.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;
import org.cocos2dx.lib.share.ShareUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    private ImageView wechatButton;
    private LinearLayout contentLayout;
    private RelativeLayout adContainer;
    private ImageView privacySelect;
    private TextView privacyText,privacyLinkText;

    /**
     * Holds the subscription of the latest countdown. Each startCountdown replaces it, and
     * stopCountdown and onDestroy dispose it.
     */
    private Disposable countdownDisposable;
    private static final String TAG = "LoginActivity";

    /**
     * Set once by startSplashFlow, so the ad load and the countdown start at most once for each
     * instance of this screen.
     */
    private boolean splashStarted;
    /**
     * True between onResume and onPause. tryGoMain also sets it while the screen is paused, to
     * mark a pending move to the game that the next onResume carries out.
     */
    public boolean resumed = false;

    @Override
    public void onResponse(Object object, boolean success, int requestCode) {
        hideLoading();
        BaseModel<UserInfo> model = (BaseModel<UserInfo>) object;
        // Null, non-200 or data-less replies return with loading hidden and the login controls
        // still shown, so the user can tap again.
        if (model == null || model.code != 200 || model.data == null) {
            return;
        }

        if (model.data != null) {
            // Attaches to the saved user the WeChat code that was sent in this login request.
            model.data.setCode(wxCode);
        }
        UserManager.getInstance().saveUserInfo(model.data);
        ShareUtil.getInstance(this).setParam("userSecret",model.data.getUsersecret());
        showToast("登陆成功");
        Logger.logError("SplashActivity", "code=" + model.code);
        try {
            // The game activity is found by name at run time. If the class is missing, only the
            // stack trace is printed, and finish below still closes this screen.
            Class gameActivityClass = Class.forName("org.cocos2dx.javascript.AppActivity");
            if (gameActivityClass != null) {
                startActivity(new Intent(this, gameActivityClass));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        finish();



    }


    @Override
    protected void preInit() {
        super.preInit();
        setTheme(R.style.AppTheme);
    }

    @Override
    protected void postInit() {
        super.postInit();

        // Ad loading and the countdown start only from here, through the permission check.
        checkPermissions();
    }
    @Override
    public void initView() {
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).init();
        wechatButton = findViewById(R.id.ll_login_wechat);
        contentLayout = findViewById(R.id.ll_login_content);
        privacySelect = findViewById(R.id.iv_login_user_privacy_select);
        privacyText = findViewById(R.id.tv_login_user_privacy);
        adContainer = findViewById(R.id.fl_ad_container);
        privacyLinkText = findViewById(R.id.tv_login_privacy);
        // Enables showSplashAd, which returns without showing anything while this is false.
        adAllowed = true;
        // The agreement box starts selected, so the WeChat button works without a tap on the box
        // first.
        privacySelect.setSelected(true);
        // Created here because requestLogin posts its delayed retries to this handler.
        handler = new LoginHandler(this);
        EventReporter.reportSplashPage();
    }

    @Override
    public void initListener() {
        privacySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacySelect.setSelected(!view.isSelected());
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAgreement(1);
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Login needs the agreement box to be selected; otherwise the tap only shows a
                // toast.
                if (!privacySelect.isSelected()) {
                    ToastUtils.showShort("请同意用户协议、隐私协议");

                    return;
                }
                startWechatAuth();
            }
        });

        privacyLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement(2);
            }
        });
    }

    private void startCountdown() {
     // Emits 0 to 5, one value per second starting at time 0, and completes just after the sixth
     // value, about 5 seconds after subscribing. Only the completion is used: it calls
     // routeByLoginState on the main thread.
     countdownDisposable = Flowable.intervalRange(0L, 6L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        routeByLoginState();
                    }
                })
                .subscribe();
    }
    private void stopCountdown() {
        if (countdownDisposable != null) {
            // Once disposed, the countdown never reaches doOnComplete, so it cannot call
            // routeByLoginState. The field keeps the disposed subscription.
            countdownDisposable.dispose();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposes a pending countdown, so its completion does not route a screen that has been
        // destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable=null;
        }
    }

    private void checkPermissions() {
        // If both permissions are already granted, the flow goes straight on. Otherwise they are
        // requested, and the flow continues whether they are granted or denied, so a refusal never
        // blocks the splash.
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )) {
            startSplashFlow();
        } else {
            PermissionUtils.permission(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE

            ).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> grantedList) {
                    startSplashFlow();
                }

                @Override
                public void onDenied(@NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                    startSplashFlow();
                }
            }).request();
        }
    }

    private void startSplashFlow() {
        if (splashStarted) {
            return;
        }
        splashStarted = true;
        // The ad load and the countdown start together. onAdLoaded stops the countdown, so until
        // an ad loads, the countdown acts as a time limit on the load.
        fetchSplash();
        startCountdown();
    }

    private void routeByLoginState() {
        Logger.logError("goLogic","goLogic");
        UserInfo sessionUserInfo = UserManager.getInstance().getUserInfo();
        // Having no saved user, or a user without an openid, both mean the user must log in. The
        // login controls appear and any ad view is removed.
        if (sessionUserInfo == null) {
            Logger.logError("goLogic","userInfo == null");
            showLoginViews();
            adContainer.removeAllViews();
            return;
        }
        if (TextUtils.isEmpty(sessionUserInfo.getOpenid())) {
            Logger.logError("goLogic","TextUtils.isEmpty(userInfo.getOpenid())");
            showLoginViews();
            adContainer.removeAllViews();
            return;
        }

            // A logged-in user goes to the game; tryGoMain defers this until the screen is
            // resumed.
            tryGoMain();


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers an activity result before onResume, while resumed is still false. So
        // any result marks a pending move, and the following onResume performs goMain.
        tryGoMain();
    }

    private void tryGoMain() {
        // Example: routeByLoginState runs while another screen covers this one. resumed is false,
        // so it becomes true. The next onResume sees true, calls tryGoMain again, and this time
        // goMain runs. A call made while the screen is resumed goes straight to goMain.
        if (resumed) {
            goMain();
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause clears the flag, so it is true here only when tryGoMain marked a pending move
        // while the screen was paused.
        if (resumed) {
            tryGoMain();
        }
        resumed = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    private void goMain() {
        Logger.logError("goMain","goMain");
        try {
            // Unlike onResponse, finish runs only after the start succeeds, so a missing class
            // leaves this screen open.
            Class gameActivityClass = Class.forName("org.cocos2dx.javascript.AppActivity");
            if (gameActivityClass != null) {
                startActivity(new Intent(this, gameActivityClass));
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                finish();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
    }

    private void showLoginViews() {
        wechatButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }
    private boolean adAllowed;
    /**
     * Makes showSplashAd run at most once. It is set before the controller checks, so a missing or
     * not-ready controller is not tried again.
     */
    private boolean adRequested;

    private void fetchSplash() {
        Logger.logError("开屏加载==","fetchSplash");

        // This controller is stored in SplashManager under this class's canonical name, which is
        // the key showSplashAd uses to read it back.
        SplashController splashAd = new SplashController(this);
        splashAd.setListener(new SplashListener() {
            @Override
            public void onDownloadConfirm(Context context, a_2 adInfo, k downloadInfo) {
                Logger.logError("开屏加载==","onDownloadConfirm");
            }

            @Override
            public void onDeeplinkCallback(a_2 adInfo, boolean isSuccess) {
                Logger.logError("开屏加载==","onDeeplinkCallback");

            }

            @Override
            public void onAdLoaded() {
                Logger.logError("开屏加载==","onAdLoaded");
                // Stops the countdown so it cannot route away while the ad is being shown;
                // onAdShow then starts a new countdown.
                stopCountdown();
                showSplashAd();
            }

            @Override
            public void onAdLoadFail(com.anythink.core.b.o error) {
                Logger.logError("开屏加载失败==",error.e());
                // A failed load routes at once, without waiting for the countdown to complete.
                routeByLoginState();


            }

            @Override
            public void onAdShow(a_2 adInfo) {
                Logger.logError("开屏加载==","onAdShow");
                // A fresh countdown runs while the ad is shown, so the screen moves on after about
                // 5 seconds even if no dismiss callback arrives.
                startCountdown();
            }

            @Override
            public void onAdClick(a_2 adInfo) {
                Logger.logError("开屏加载==","onAdClick");
                adContainer.removeAllViews();
            }

            @Override
            public void onAdDismiss(a_2 adInfo, com.anythink.c.b.f dismissCause) {
                Logger.logError("开屏加载==","onAdDismiss");
                stopCountdown();
                routeByLoginState();
            }
        });
        splashAd.load(true, false);
        SplashManager.getInstance().putController(LoginActivity.class.getCanonicalName(), splashAd);
        Logger.logError("开屏加载==","执行");
    }

    private void showSplashAd() {
        if (adRequested) {
            return;
        }

        if (!adAllowed) {
            return;
        }
        adRequested = true;

        // Reads back the controller that fetchSplash registered under the same key.
        SplashController splashAd = SplashManager
                .getInstance()
                .getController(LoginActivity.class.getCanonicalName());
        if (splashAd == null) {
            return;
        }

        if (!splashAd.isReady()) {
            return;
        }
        // Shows the ad inside adContainer, and only when the controller reports that it is ready.
        splashAd.show(this, adContainer, false);
    }
    private void requestLogin() {
        // A blocked action returns before the attempt counter moves, so it costs no attempt; it
        // hides the loading and shows "登录失败".
        if (!EventInit.getInstance().getHttpCar().checkHttpAction("/play/login")) {
            Logger.logError(TAG,"登录被服务器限制了？/play/login");
            hideLoading();
            showToast("登录失败");
            return;
        }
        // Counts the passes of one login, including the 1-second retries below; wxLogin resets it
        // for each new code. Passes 1 to 3 proceed; pass 4 hides the loading and shows "登录失败".
        loginRetryCount++;
        if (loginRetryCount > 3 ) {
            hideLoading();
            showToast("登录失败");
            return;
        }
        // The SDK uid and the province ID must both be present. While either one is empty, message
        // 1 to the handler repeats requestLogin after 1 second, and each repeat uses up one of the
        // three passes.
        if (TextUtils.isEmpty(EventInit.getInstance().getSdkUid())) {
            Logger.logError(TAG,"登录，获取sdkUid失败");
            handler.sendEmptyMessageDelayed(1, 1000);
            return;
        }

        if (TextUtils.isEmpty(EventInit.getInstance().getProvinceId())) {
            Logger.logError(TAG,"登录，获取省市ID失败");
            handler.sendEmptyMessageDelayed(1, 1000);
            return;
        }



        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("code", wxCode);
        // 合并参数
        Map<String, Object> mergeParams = RequestParams.mergeParams("/play/login", bodyMap);
        // The same merged map feeds both toRequest and toBody, so the request object and the body
        // come from one set of parameters.
        DecryptManager request = RequestParams.toRequest(mergeParams);
        RequestBody body = RequestParams.toBody(mergeParams);


        Observable<BaseModel<UserInfo>> observable = ApiClient.getApi(request).login( body);
        // Request code 1 tags this call, and the reply arrives in onResponse.
        ApiClient.getInstance().subscribe(observable,this,1);

    }
    /**
     * Holds the activity through a weak reference, so a delayed retry does not keep a closed
     * screen alive. If the activity has already been collected, the message is dropped.
     */
    public static class LoginHandler extends Handler {

        private WeakReference<LoginActivity> activityRef;
        public LoginHandler(LoginActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (activityRef.get() != null) {
                    activityRef.get().requestLogin();
                }
            }
        }
    }
    private LoginHandler handler;
    private int loginRetryCount;
    private void startWechatAuth() {
        WechatAuth.start(this);
    }
    private String wxCode;
    /**
     * 微信登录结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLogin(LabelCount wechatInfo) {
        if (wechatInfo == null) {
            return;
        }
        // Count 1 carries the WeChat code in label. Counts 2 and 3 only show a toast, and any
        // other count is ignored.
        switch (wechatInfo.count) {
            case 1:

                // Saved before requestLogin, which sends it, and before onResponse, which
                // attaches it to the user.
                wxCode=wechatInfo.label;
                Logger.logError("微信code","received");

                showLoading();
                loginRetryCount = 0;
                requestLogin();
                break;
            case 2:
                showToast("取消登录");
                break;
            case 3:
                showToast("拒绝授权");
                break;
        }
    }
    /**
     * The privacy text opens agreement type 1 and the privacy link opens type 2; the type is
     * passed as the "agreementType" extra.
     */
    private void openAgreement(int type) {
        Intent intent = new Intent(this, AgreementDetailsActivity.class);
        intent.putExtra("agreementType", type);
        startActivity(intent);
    }
}
