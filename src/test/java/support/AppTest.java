package support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.example.basemode.session.UserManager;
import com.example.network.ServerConfig;
import com.example.stub.server.StandInServer;
import com.mirenor.mclibrary.util.Prefs;

import org.cocos2dx.lib.security.KeyUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its host does: MyApplication is the application, the stand-in server answers
 * the game API and the event server, and the settings point the app at it (logUrl and the RSA key
 * before the application starts, apiUrl after MyApplication has chosen its environment).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void pointAtServer() {
        if (server == null) {
            server = StandInServer.start();
        }
        ServerConfig.logUrl = server.url();
        KeyUtils.rsa_key = server.publicKey();
    }

    @Before
    public void pointApiAtServer() {
        ServerConfig.apiUrl = server.url();
        // A process has one application; Robolectric makes one a test, so utilcode is told of it.
        Utils.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void forgetStore() throws Exception {
        Prefs.clear();
        // A new process starts with a new default bus, without this test's screens on it, and
        // with no user in memory.
        forget(EventBus.class, "defaultInstance");
        forget(UserManager.class, "instance");
    }

    private static void forget(Class<?> owner, String staticField) throws Exception {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, letting background work (network, timers) go on, until done. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    /** WeChat as the OpenSDK recognises it: its package, signed with WeChat's certificate. */
    public static void installWechat() throws Exception {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The next request the app sent to WeChat. */
    public static Intent nextToWechat() {
        Intent[] sent = {null};
        idleUntil(() -> (sent[0] = nextStarted()) != null && "com.tencent.mm".equals(sent[0].getComponent().getPackageName()), 10000);
        return sent[0];
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextStartedName() {
        Intent intent = nextStarted();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The latest toast's text, also when the toast shows a view of its own (utilcode's). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }
}
