package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.session.UserManager;
import com.smail.androidlibrary.R;
import com.smail.androidlibrary.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.lib.share.ShareUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

/** Job 2: the launcher shows the WeChat controls to a new user, and WeChat's code logs in. */
public class LoginTest extends AppTest {
    @Test
    public void newUserLogsInWithWechatCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idleUntil(() -> login.findViewById(R.id.ll_login_wechat).isShown(), 20000);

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
        Intent game = nextStarted();
        assertEquals("org.cocos2dx.javascript.AppActivity", game.getComponent().getClassName());
    }

    @Test
    public void clearedAgreementRefusesWechat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_user_privacy_select).performClick();
        login.findViewById(R.id.ll_login_wechat).performClick();
        assertEquals("请同意用户协议、隐私协议", lastToast());
        assertFalse(login.isFinishing());
    }
}
