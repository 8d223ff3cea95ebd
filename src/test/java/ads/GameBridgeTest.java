/*
 * Robolectric tests that call AppActivity's static entries the way the engine does, from a
 * separate thread, then drain the main looper and check what came out: calls recorded in the
 * bridge's evaluated list, views on the decor, the last toast, or requests in the test server's
 * log. game() clears the recorded calls and builds a fresh activity for each test; server,
 * idleUntil and lastToast come from AppTest.
 */
package ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.basemode.entity.UserInfo;
import com.anythink.core.b.o;
import com.example.basemode.interstitial.InterstitialManagerRegistry;
import com.example.basemode.nativead.NativeAdManager;
import com.example.basemode.reward.RewardLoadListener;
import com.example.basemode.reward.RewardManager;
import com.example.basemode.reward.RewardManagerRegistry;
import com.example.basemode.session.UserManager;
import com.example.basemode.utils.AdHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirenor.mclibrary.util.Prefs;
import com.xyz.event.EventInit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import support.AppTest;

/** Job 13: the game's script reaches ads, sound state and events through AppActivity's static entries and AdHelper. */
public class GameBridgeTest extends AppTest {
    /**
     * The prefix callNative wraps each JSON in, so expected strings are built as CB + json + ")".
     */
    static final String CB = "window.nativeCallback(";

    static AppActivity game() {
        // Cleared before the build, so calls sent during the activity's setup are still recorded.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs whatever the setup posted to the main thread before the test acts.
        shadowOf(getMainLooper()).idle();
        return game;
    }

    /** A static call of an entry as the engine makes it, from its own thread, then the UI thread's work. */
    static void fromEngine(Runnable entry) throws InterruptedException {
        // join waits only for the entry itself, which just posts its task to the UI thread; the
        // idle after it runs that task.
        Thread engine = new Thread(entry);
        engine.start();
        engine.join();
        shadowOf(getMainLooper()).idle();
    }

    static ViewGroup decor(AppActivity game) {
        return (ViewGroup) game.getWindow().getDecorView();
    }

    /** Lets a shown reward video play to its end. */
    static void played() {
        // Advances the main looper's clock by PLAY_MS so callbacks timed up to then fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(com.anythink.b.b.a_2.PLAY_MS));
    }

    @Test
    public void rewardVideoRewardsGameThenFailedLoadToasts() throws InterruptedException {
        game();
        com.anythink.b.b.a_2.failLoads = true; // the ad preloaded by the game shows, the reload after close fails
        try {
            fromEngine(AppActivity::showRewardVideo);
            // Nothing reaches the script while the video plays; the reward result (action 100,
            // result 1) arrives only after played().
            assertEquals(0, Cocos2dxJavascriptJavaBridge.evaluated.size());
            played();
            assertEquals("[" + CB + "{\"action\":100,\"result\":1})]", Cocos2dxJavascriptJavaBridge.evaluated.toString());
            fromEngine(AppActivity::showRewardVideo);
            // With the reload failed, the second show only toasts, and the recorded count stays at
            // 1.
            assertEquals("视频获取失败，再试一次", lastToast());
            assertEquals(1, Cocos2dxJavascriptJavaBridge.evaluated.size());
        } finally {
            // Reset in finally so the flag cannot stay set for later tests when an assertion
            // fails.
            com.anythink.b.b.a_2.failLoads = false;
        }
    }

    @Test
    public void tapsOnAPlayingRewardVideoReportItsClickOncePerAd() throws InterruptedException {
        // A user with code c-9 is saved first; the test then waits up to 10 s for the event SDK to
        // hold a uid.
        UserManager.getInstance().saveUserInfo(new Gson().fromJson("{\"code\":\"c-9\"}", UserInfo.class));
        idleUntil(() -> !TextUtils.isEmpty(EventInit.getInstance().getSdkUid()), 10000);
        AppActivity game = game();
        for (int ad = 0; ad < 2; ad++) {
            fromEngine(AppActivity::showRewardVideo);
            // The last decor child is taken as the playing video's view.
            View playing = decor(game).getChildAt(decor(game).getChildCount() - 1);
            // Two taps on each of two ads must give exactly one click report per ad, two in all,
            // each with the user's code and a distinct adclickId.
            playing.performClick();
            playing.performClick();
            played();
        }
        // Waits for at least two reports, then asserts exactly two, so an extra report already
        // sent by then fails the test.
        idleUntil(() -> sentimentClicks().size() >= 2, 10000);
        List<JsonObject> clicks = sentimentClicks();
        assertEquals(2, clicks.size());
        assertEquals("c-9", clicks.get(0).get("code").getAsString());
        assertEquals("c-9", clicks.get(1).get("code").getAsString());
        assertNotEquals(clicks.get(0).get("adclickId"), clicks.get(1).get("adclickId"));
    }

    @Test
    public void rewardLoadOfAReadyAdNotifiesAndTakesDownTheLoadingView() throws InterruptedException {
        AppActivity game = game();
        RewardManager manager = RewardManagerRegistry.getInstance().getManager(AppActivity.class.getCanonicalName());
        // The preload from onCreate has already made the ad ready, so load is expected to answer
        // with onLoaded.
        assertTrue(manager.isReady());
        // Counted before load, so the final check shows any loading view added was taken down
        // again.
        int views = decor(game).getChildCount();
        boolean[] loaded = {false};
        manager.load(game, new RewardLoadListener() {
            @Override
            public void onLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onLoadFailed(o adError) {
            }
        });
        shadowOf(getMainLooper()).idle();
        assertTrue(loaded[0]);
        assertEquals(views, decor(game).getChildCount());
    }

    private static List<JsonObject> sentimentClicks() {
        // The parsed params of each request the test server saw on the click report path.
        return server.requests().stream().filter(r -> r.path.equals("/play/hb/sentimentClick")).map(r -> r.params()).collect(Collectors.toList());
    }

    @Test
    public void interstitialShowsWhenLoadedElseOnlyLoads() throws InterruptedException {
        AppActivity game = game();
        int views = decor(game).getChildCount();
        fromEngine(AppActivity::showInterstitial);
        // The first show adds one view; the second adds none and only loads, which leaves the
        // manager ready again.
        assertEquals(views + 1, decor(game).getChildCount());
        fromEngine(AppActivity::showInterstitial);
        assertEquals(views + 1, decor(game).getChildCount());
        assertTrue(InterstitialManagerRegistry.getInstance().getManager(AppActivity.class.getCanonicalName()).isReady());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void nativeAdSitsAtBottomOfTallScreenOnly() throws InterruptedException {
        AppActivity game = game();
        int views = decor(game).getChildCount();
        fromEngine(AppActivity::showNativeAd);
        ViewGroup ad = (ViewGroup) decor(game).getChildAt(views);
        // The ad's top margin is the 800 screen height minus 240, which is 560.
        assertEquals(800 - 240, ((FrameLayout.LayoutParams) ad.getLayoutParams()).topMargin);
        assertEquals(1, ad.getChildCount());
        fromEngine(AppActivity::removeNativeAdViews);
        assertEquals(views, decor(game).getChildCount());
        // At height 600 the screen does not count as tall, so the next show adds no view.
        RuntimeEnvironment.setQualifiers("w360dp-h600dp");
        fromEngine(AppActivity::showNativeAd);
        assertEquals(views, decor(game).getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void removedNativeAdViewsAreReleased() throws InterruptedException {
        AppActivity game = game();
        WeakReference<View> ad = shownNativeAd(game);
        fromEngine(AppActivity::removeNativeAdViews);
        // Up to ten collections, 50 ms apart; the weak reference clears only once nothing else
        // still holds the removed view.
        for (int i = 0; i < 10 && ad.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(ad.get());
    }

    /**
     * Returns only a weak handle, so no strong reference to the ad view stays in the calling test.
     */
    private static WeakReference<View> shownNativeAd(AppActivity game) throws InterruptedException {
        int views = decor(game).getChildCount();
        fromEngine(AppActivity::showNativeAd);
        return new WeakReference<>(decor(game).getChildAt(views));
    }

    @Test
    public void nativeAdShownAgainReplacesTheEarlierOne() throws InterruptedException {
        AppActivity game = game();
        FrameLayout container = new FrameLayout(game);
        // Rendering twice into the same container must leave a single child, the later render
        // replacing the earlier one.
        NativeAdManager manager = new NativeAdManager(1, game, container, () -> { });
        manager.renderPadded();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        manager.renderPadded();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void soundStatesAndActionsReachTheBridge() {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // With the music pref false, both states are sent with result 1, musicOnoff 2 and
        // soundOnoff 1: music as action 106, then sound as action 105, then sendNativeAction(7, 3)
        // as action 7 with result 3.
        Prefs.putBoolean("key_mine_music", false);
        AdHelper.sendMusicState();
        AdHelper.sendSoundState();
        AdHelper.sendNativeAction(7, 3);
        String state = ",\"result\":1,\"musicOnoff\":2,\"soundOnoff\":1})";
        assertEquals("[" + CB + "{\"action\":106" + state + ", " + CB + "{\"action\":105" + state + ", "
                + CB + "{\"action\":7,\"result\":3})]", Cocos2dxJavascriptJavaBridge.evaluated.toString());
    }

    @Test
    public void logEventReachesTheEventServer() {
        // Counted before logging, so a cold-start report already sent at app start cannot satisfy
        // the wait; exactly one more must arrive within 10 s.
        long sent = coldStarts();
        AdHelper.logEvent("app_use_cold_start");
        idleUntil(() -> coldStarts() == sent + 1, 10000);
    }

    private static long coldStarts() {
        return server.requests().stream().filter(r -> r.path.equals("/events/report") && r.json.contains("app_use_cold_start")).count();
    }
}
