/*
 * Runs as a JUnit test under Robolectric with native graphics, so views are really laid out and
 * drawn into a bitmap. Class setup starts the StandInServer once and writes its URL and public key
 * into the app's static settings before any app class is booted. The test method then sets the API
 * URL, grants permissions and launches the login activity. It ends by either naming the next
 * started activity or dumping the current screen, which printTexts walks depth first.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.basemode.activity.logout.LoginActivity;
import com.example.network.ServerConfig;
import com.example.stub.server.StandInServer;

import org.cocos2dx.lib.security.KeyUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: plays the host's part and no more. Starts the stand-in server from stubs/, points the
 * settings at it, boots the app (MyApplication, then the launcher LoginActivity) under Robolectric,
 * runs the main looper through the splash countdown, prints the screen that shows with its visible
 * texts and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Started once for the whole class and shared by the setup, the teardown and every test
     * method.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        ServerConfig.logUrl = server.url();
        // Stored before any activity is built, so startup code that reads KeyUtils.rsa_key gets
        // the server's key.
        KeyUtils.rsa_key = server.publicKey();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // Set inside the test method, after class setup but still before the activity is built.
        ServerConfig.apiUrl = server.url();
        // The user grants what the login screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, post-create, resume and visible, so the launcher activity is
        // already on screen when the looper loop begins.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        for (int i = 0; i < 100; i++) {
            // idleFor moves the paused main looper's clock ahead 100 ms and runs the tasks due by
            // then. The real sleep gives background threads time to post their results back. 100
            // rounds make 10 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Returns the first activity the app started since launch, or null. When the splash has
        // moved on, only that class name is printed and no image is made.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("Screen: " + next.getComponent().getClassName());
            return;
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap rejects a zero width or height, so the decor view must have been laid out
        // by this point.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; FileOutputStream throws if target/ does not
        // exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden view's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // A TextView with empty text falls through to its content description. A view with neither
        // prints nothing but is still descended into.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
