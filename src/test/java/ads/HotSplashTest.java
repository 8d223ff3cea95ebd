/*
 * Robolectric tests of the hot splash: each drives AppActivity, MineActivity or SplashActivity
 * through lifecycle controllers and asks nextStarted which activity, if any, the app started next.
 * splashReady and idleFor decide whether an ad is ready and whether the 3 s throttle since the
 * last start has run out. The game's controller is kept in a static field so a later step can stop
 * or restart it.
 */
package ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.example.basemode.activity.MineActivity;
import com.example.basemode.activity.logout.SplashActivity;
import com.example.basemode.ad.AdSdkManager;
import com.smail.androidlibrary.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.AppTest;

/**
 * Job 3: the app coming to the foreground with a hot splash ready opens SplashActivity, which
 * shows the ad and closes itself; moving between the app's screens opens none.
 */
public class HotSplashTest extends AppTest {
    private static ActivityController<AppActivity> game;

    private static Intent startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // The setup alone can start the splash, so the started intent is read right after it; null
        // means none.
        return nextStarted();
    }

    /** The user leaves the app from this screen and comes back to it. */
    private static Intent leaveAndReturn(ActivityController<?> screen) {
        // Pausing and stopping, then restarting and resuming, stands for leaving the app and
        // coming back; nextStarted gives what the return opened.
        screen.pause().stop();
        screen.restart().resume();
        return nextStarted();
    }

    private static void splashReady() {
        idleUntil(() -> AdSdkManager.getInstance(RuntimeEnvironment.getApplication()).isSplashReady(), 2000); // under the 3 s throttle window
    }

    @Test
    public void readySplashOpensOnStartShowsAdAndCloses() {
        splashReady();
        idleFor(3000); // past the 3 s throttle that earlier tests' starts left
        Intent intent = startGame();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_fl_ad_container)).getChildCount());
        // The splash closes itself after showing, within 20 s of looper time, and starts nothing
        // when it does.
        idleUntil(splash::isFinishing, 20000);
        assertNull(nextStarted());
    }

    @Test
    public void noSplashWhenNoneReadyOrWithinThreeSeconds() {
        // No ad can load at this start, so the launch opens nothing; the flag is reset in finally.
        com.anythink.c.b.a_2.failLoads = true;
        long first;
        try {
            idleFor(3000);
            first = System.currentTimeMillis();
            assertNull(startGame());
        } finally {
            com.anythink.c.b.a_2.failLoads = false;
        }
        splashReady();
        // The splash is ready by now, yet the return falls inside the throttle after the start, so
        // nothing may open; on failure the message gives the time since the start.
        Intent second = leaveAndReturn(game);
        assertNull("return " + (System.currentTimeMillis() - first) + " ms after the start", second);
    }

    @Test
    public void screensOpenedInTheAppShowNoSplashAReturnDoes() {
        com.anythink.c.b.a_2.failLoads = true;
        try {
            assertNull(startGame());
        } finally {
            com.anythink.c.b.a_2.failLoads = false;
        }
        splashReady();
        idleFor(3000); // past the 3 s throttle
        AppActivity.openMine(); // the game opens the settings screen
        shadowOf(getMainLooper()).idle();
        // Opening MineActivity and stopping the game behind it must start nothing; only leaving
        // MineActivity and returning to it opens SplashActivity.
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class, nextStarted()).setup();
        game.pause().stop();
        assertNull(nextStarted());
        assertEquals(SplashActivity.class.getName(), leaveAndReturn(mine).getComponent().getClassName());
    }

    @Test
    public void slowAdGetsTheWholeCountdown() throws InterruptedException {
        // Only created here; start, resume and the rest run after the sleep below.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        Thread.sleep(3000); // the ad's load answers 3 s into the 6 s countdown
        controller.start().postCreate(null).resume().visible();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_fl_ad_container)).getChildCount());
        // 4.5 s of looper time after the ad arrived, inside the 6 s countdown, the screen must
        // still be open; it must then close within 10 s more.
        idleFor(4500);
        assertFalse(splash.isFinishing());
        idleUntil(splash::isFinishing, 10000);
    }
}
