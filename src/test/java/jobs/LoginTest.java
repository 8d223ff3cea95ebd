package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.session.UserManager;
import com.example.basemode.values.LabelCount;
import com.google.gson.Gson;
import com.smail.androidlibrary.R;
import com.smail.androidlibrary.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xyz.event.EventInit;

import org.cocos2dx.lib.share.ShareUtil;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

/** Job 2: the launcher routes by the saved user; WeChat's code logs a new user in. */
public class LoginTest extends AppTest {
    private static final String GAME = "org.cocos2dx.javascript.AppActivity";

    @Test
    public void newUserLogsInWithWechatCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idleUntil(() -> login.findViewById(R.id.ll_login_wechat).isShown(), 20000);
        installWechat();
        login.findViewById(R.id.ll_login_wechat).performClick();
        assertEquals("snsapi_userinfo", new SendAuth.Req(nextToWechat().getExtras()).scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "abc";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());

        idleUntil(login::isFinishing, 10000);
        assertEquals("abc", server.last("/play/login").params().get("code").getAsString());
        assertEquals("abc", UserManager.getInstance().getUserInfo().getCode());
        assertEquals("secret-standin-1", ShareUtil.getInstance(RuntimeEnvironment.getApplication()).getParam("userSecret"));
        assertEquals(GAME, nextStartedName());
    }

    @Test
    public void savedUserGoesToTheGameAfterTheCountdown() {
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
        ad.getChildAt(0).performClick();
        assertTrue(login.findViewById(R.id.ll_login_wechat).isShown());
    }

    @Test
    public void refusalsAndFailedLogins() {
        idleUntil(() -> !TextUtils.isEmpty(EventInit.getInstance().getSdkUid()) && !TextUtils.isEmpty(EventInit.getInstance().getProvinceId()), 10000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_user_privacy_select).performClick();
        login.findViewById(R.id.ll_login_wechat).performClick();
        assertEquals("请同意用户协议、隐私协议", lastToast());

        EventBus.getDefault().post(new LabelCount(null, 2));
        assertEquals("取消登录", lastToast());
        EventBus.getDefault().post(new LabelCount(null, 3));
        assertEquals("拒绝授权", lastToast());

        server.override("/play/login", "{\"code\":500}");
        try {
            long before = logins();
            for (int attempt = 1; attempt <= 3; attempt++) {
                long sent = logins();
                EventBus.getDefault().post(new LabelCount("c" + attempt, 1));
                idleUntil(() -> logins() > sent && !login.loadingDialog.isShowing(), 10000);
            }
            assertEquals(before + 3, logins());
            EventBus.getDefault().post(new LabelCount("c4", 1));
            assertEquals("登录失败", lastToast());
            assertFalse(login.isFinishing());
        } finally {
            server.override("/play/login", null);
        }
    }

    private static long logins() {
        return server.requests().stream().filter(r -> r.path.equals("/play/login")).count();
    }

    @Test
    public void deniedPermissionsStillStartTheSplashFlow() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent request = nextStarted();
        UtilsTransActivity asking = Robolectric.buildActivity(UtilsTransActivity.class, request).setup().get();
        asking.onRequestPermissionsResult(1, perms,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idleUntil(() -> login.findViewById(R.id.ll_login_wechat).isShown(), 20000);
    }
}
