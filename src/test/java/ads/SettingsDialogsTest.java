/*
 * Opens the profile screens the way the game does. An AppActivity entry is handed to
 * GameBridgeTest.fromEngine, and the next started intent is checked and built into a live screen.
 * A row tap then brings up a dialog. The sound test reads the stored switch states and the
 * JavaScript callbacks the bridge recorded. The logout test checks that preferences are reset,
 * that the game and both profile screens finish, and that the login screen appears.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.GsonUtils;
import com.example.basemode.activity.MineActivity;
import com.example.basemode.activity.MineRealAcitvity;
import com.example.basemode.activity.logout.LoginActivity;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.session.UserManager;
import com.mirenor.mclibrary.util.Prefs;
import com.smail.androidlibrary.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.AppTest;

/**
 * Job 12: the profile screen, opened by the game, has a sound dialog that tells the game and a
 * logout dialog that closes the game and returns to WeChat login.
 */
public class SettingsDialogsTest extends AppTest {
    /**
     * The started intent must name exactly the expected screen class, and the screen is built from
     * that same intent so its extras reach it; setup() runs the lifecycle through to a visible,
     * resumed screen.
     */
    private static <T extends Activity> T openFromGame(Runnable entry, Class<T> screen) throws InterruptedException {
        GameBridgeTest.fromEngine(entry);
        Intent opened = nextStarted();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /**
     * The user is saved before the screen is built, so whatever the screen reads from UserManager
     * while it is created is this user.
     */
    private static MineRealAcitvity openDialog(String userJson, int row) throws InterruptedException {
        UserManager.getInstance().saveUserInfo(GsonUtils.fromJson(userJson, UserInfo.class));
        MineRealAcitvity mine = openFromGame(AppActivity::openMineReal, MineRealAcitvity.class);
        mine.findViewById(row).performClick();
        return mine;
    }

    @Test
    public void musicSwitchesStorePrefsAndTellTheGame() throws InterruptedException {
        GameBridgeTest.game();
        openDialog("{}", R.id.rl_mine_sound);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_music_switch).performClick();
        dialog.findViewById(R.id.iv_music_switch_sound).performClick();
        dialog.findViewById(R.id.iv_music_switch_sound).performClick();
        assertFalse(Prefs.getBoolean("key_mine_music", true));
        assertTrue(Prefs.getBoolean("key_mine_music_sound", false));
        // Each click yields one callback, in order. The music switch sends action 103 and the
        // sound switch sends 104. Result 2 goes with a switch turned off and 1 with one turned
        // back on, so the sound switch ends on and its pref is true.
        String cb = "window.nativeCallback({\"action\":";
        assertEquals("[" + cb + "103,\"result\":2}), " + cb + "104,\"result\":2}), " + cb + "104,\"result\":1})]",
                Cocos2dxJavascriptJavaBridge.evaluated.toString());
    }

    @Test
    public void logoutClearsPrefsFinishesScreensAndShowsWechatLogin() throws InterruptedException {
        AppActivity game = GameBridgeTest.game();
        Activity settings = openFromGame(AppActivity::openMine, MineActivity.class);
        MineRealAcitvity mine = openDialog("{\"openid\":\"o1\"}", R.id.rl_mine_out);
        // A non-default value, so the later assertion proves logout reset the music pref.
        Prefs.putBoolean("key_mine_music", false);
        // Drops the intents left from opening the screens, so the next started intent is the one
        // logout sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_logout_enter).performClick();
        assertTrue(Prefs.getBoolean("key_mine_music", true));
        assertTrue(game.isFinishing() && settings.isFinishing() && mine.isFinishing());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The WeChat row is not shown right after setup, so the test idles until it is, with a
        // limit of 20000.
        idleUntil(() -> login.findViewById(R.id.ll_login_wechat).isShown(), 20000);
    }
}
