package ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.example.basemode.activity.logout.SplashActivity;
import com.example.basemode.ad.AdSdkManager;
import com.smail.androidlibrary.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

/** Job 3: an activity start with a hot splash ready opens SplashActivity, which shows the ad and closes itself. */
public class HotSplashTest extends AppTest {
    private static Intent startGame() {
        Robolectric.buildActivity(AppActivity.class).setup();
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
        idleUntil(splash::isFinishing, 20000);
        assertNull(nextStarted());
    }

    @Test
    public void noSplashWhenNoneReadyOrWithinThreeSeconds() {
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
        Intent second = startGame();
        assertNull("second start " + (System.currentTimeMillis() - first) + " ms after the first", second);
    }
}
