/*
 * Drives the login screen with Robolectric. The paths covered are WeChat login from the button to
 * the game screen, a saved user going to the game after the splash countdown, the consent, cancel,
 * refusal and failure cases, concurrent API building, and denied permissions. Login outcomes
 * arrive as LabelCount events on the EventBus, and the tests post these themselves in place of
 * WeChat's reply. The local server records every /play/login request and can be made to fail.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.api.ApiClient;
import com.example.basemode.api.RequestParams;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.session.UserManager;
import com.example.basemode.values.LabelCount;
import com.google.gson.Gson;
import com.smail.androidlibrary.R;
import com.smail.androidlibrary.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xyz.event.EventInit;
import com.xyz.event.config.EventConfigManager;

import org.cocos2dx.lib.share.ShareUtil;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import support.AppTest;

/** Job 2: the launcher routes by the saved user; WeChat's code logs a new user in. */
public class LoginTest extends AppTest {
    private static final String GAME = "org.cocos2dx.javascript.AppActivity";

    @Test
    public void newUserLogsInWithWechatCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The WeChat row appears only after the splash phase, so the test idles for it, with a
        // limit of 20000, before tapping.
        idleUntil(() -> login.findViewById(R.id.ll_login_wechat).isShown(), 20000);
        installWechat();
        login.findViewById(R.id.ll_login_wechat).performClick();
        // The intent sent to WeChat carries a SendAuth request whose scope must ask for user info.
        assertEquals("snsapi_userinfo", new SendAuth.Req(nextToWechat().getExtras()).scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "abc";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // WXEntryActivity receives the code as WeChat would return it, and it must finish itself
        // once it has handed the code on.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());

        idleUntil(login::isFinishing, 10000);
        // Waiting for login to finish means the /play/login round trip is done. The code is then
        // checked in the sent params and the saved user, and the userSecret param is checked in
        // ShareUtil.
        assertEquals("abc", server.last("/play/login").params().get("code").getAsString());
        assertEquals("abc", UserManager.getInstance().getUserInfo().getCode());
        assertEquals("secret-standin-1", ShareUtil.getInstance(RuntimeEnvironment.getApplication()).getParam("userSecret"));
        assertEquals(GAME, nextStartedName());
    }

    @Test
    public void savedUserGoesToTheGameAfterTheCountdown() {
        // A saved openid counts as logged in: the splash ad fills its container, the countdown
        // runs, and the screen finishes into the game with the WeChat row never shown.
        UserManager.getInstance().saveUserInfo(new Gson().fromJson("{\"openid\":\"o-1\"}", UserInfo.class));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idleUntil(() -> ((ViewGroup) login.findViewById(R.id.fl_ad_container)).getChildCount() == 1, 10000);
        idleUntil(login::isFinishing, 20000);
        assertEquals(GAME, nextStartedName());
        assertFalse(login.findViewById(R.id.ll_login_wechat).isShown());
    }

    @Test
    public void tappedSplashAdShowsTheLoginControlsAtOnce() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup ad = login.findViewById(R.id.fl_ad_container);
        idleUntil(() -> ad.getChildCount() == 1, 10000);
        // Tapping the ad shows the login controls within the same call, with no idling.
        ad.getChildAt(0).performClick();
        assertTrue(login.findViewById(R.id.ll_login_wechat).isShown());
    }

    @Test
    public void refusalsAndFailedLogins() throws Exception {
        idleUntil(() -> !TextUtils.isEmpty(EventInit.getInstance().getSdkUid()) && !TextUtils.isEmpty(EventInit.getInstance().getProvinceId()), 10000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checkbox tap withdraws consent, so the WeChat tap is refused with a toast.
        login.findViewById(R.id.iv_login_user_privacy_select).performClick();
        login.findViewById(R.id.ll_login_wechat).performClick();
        assertEquals("请同意用户协议、隐私协议", lastToast());

        // The LabelCount number picks the outcome: 2 and 3 toast a cancel and a refusal, and 1
        // carries a code to log in with.
        EventBus.getDefault().post(new LabelCount(null, 2));
        assertEquals("取消登录", lastToast());
        EventBus.getDefault().post(new LabelCount(null, 3));
        assertEquals("拒绝授权", lastToast());

        // A strategy blocking /play/login refuses the request, so the login must toast failure and
        // hide its loading dialog.
        server.override("/events/strategy", "{\"code\":200,\"data\":{\"strategy\":[{\"type\":\"http\",\"category\":\"action\",\"reduce\":[\"/play/login\"]}],\"expiredTime\":3600000}}");
        EventConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            EventBus.getDefault().post(new LabelCount("c0", 1));
            assertEquals("登录失败", lastToast());
            assertFalse(login.loadingDialog.isShowing());
        } finally {
            server.override("/events/strategy", null);
            EventConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        }

        server.override("/play/login", "{\"code\":500}");
        // Reaches ShareUtil's private preferences so the event SDK uid can be removed below and
        // restored in the finally.
        Field store = ShareUtil.class.getDeclaredField("mSharedPref");
        store.setAccessible(true);
        SharedPreferences ids = (SharedPreferences) store.get(ShareUtil.getInstance(RuntimeEnvironment.getApplication()));
        String sdkUid = ids.getString("sdkUID", "");
        try {
            long before = logins();
            // With the server failing, each of four attempts sends exactly one request and ends
            // with the dialog hidden before the next starts.
            for (int attempt = 1; attempt <= 4; attempt++) {
                long sent = logins();
                EventBus.getDefault().post(new LabelCount("c" + attempt, 1));
                idleUntil(() -> logins() > sent && !login.loadingDialog.isShowing(), 10000);
            }
            assertEquals(before + 4, logins());
            ShadowToast.reset();
            ids.edit().remove("sdkUID").commit(); // the event SDK has no uid yet: three 1-second retries
            // With no uid, the login must end in a failure toast without any request reaching
            // /play/login, and the screen must stay open.
            EventBus.getDefault().post(new LabelCount("c5", 1));
            idleUntil(() -> "登录失败".equals(lastToast()), 10000);
            assertFalse(login.loadingDialog.isShowing());
            assertEquals(before + 4, logins());
            assertFalse(login.isFinishing());
        } finally {
            // Restores the uid and the normal login reply so later tests are unaffected.
            ids.edit().putString("sdkUID", sdkUid).commit();
            server.override("/play/login", null);
        }
    }

    @Test
    public void requestApisBuiltOnTwoThreadsAtOnce() throws Exception {
        // Counts builds that return null or throw while two threads each build 100 APIs at once;
        // any clash in building the shared client shows up as a loss.
        AtomicInteger lost = new AtomicInteger();
        Runnable build = () -> {
            for (int i = 0; i < 100; i++) {
                try {
                    if (ApiClient.getApi(RequestParams.toRequest(new HashMap<>())) == null) {
                        lost.incrementAndGet();
                    }
                } catch (RuntimeException e) {
                    lost.incrementAndGet();
                }
            }
        };
        Thread other = new Thread(build);
        other.start();
        build.run();
        other.join();
        assertEquals(0, lost.get());
    }

    private static long logins() {
        return server.requests().stream().filter(r -> r.path.equals("/play/login")).count();
    }

    @Test
    public void deniedPermissionsStillStartTheSplashFlow() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions are denied up front, so the screen asks through UtilsTransActivity;
        // answering denied for both must still lead on to the login controls.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent request = nextStarted();
        UtilsTransActivity asking = Robolectric.buildActivity(UtilsTransActivity.class, request).setup().get();
        asking.onRequestPermissionsResult(1, perms,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idleUntil(() -> login.findViewById(R.id.ll_login_wechat).isShown(), 20000);
    }
}
