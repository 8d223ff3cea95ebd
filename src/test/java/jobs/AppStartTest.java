/*
 * Checks that application start registers the app's API paths with the event SDK, gets an SDK uid
 * and a province id from the event server, and sends exactly one first-activation report. The
 * @BeforeClass step waits out any earlier report and clears Prefs, so this class begins as a fresh
 * install.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.example.analytics.ActivationReporter;
import com.mirenor.mclibrary.app.ApplicationHolder;
import com.mirenor.mclibrary.util.Prefs;
import com.xyz.event.EventInit;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;

import support.AppTest;

/** Job 1: MyApplication.onCreate brings the event SDK up against the event server and reports activation. */
public class AppStartTest extends AppTest {
    /** An earlier test's activation report may still be in flight: this class's start must be a fresh install. */
    @BeforeClass
    public static void freshInstall() throws Exception {
        Field reporting = ActivationReporter.class.getDeclaredField("firstActivationReporting");
        reporting.setAccessible(true);
        // Polls the reporter's private flag every 20 ms and gives up after 500 tries, about 10 s,
        // so the clear below doesn't overlap a report still running.
        for (int i = 0; i < 500 && reporting.getBoolean(null); i++) Thread.sleep(20);
        if (ApplicationHolder.getApplication() != null) Prefs.clear();
    }

    @Test
    public void startRegistersPathsObtainsIdsAndReportsFirstActivation() {
        // The field is matched in the escaped form it takes inside the request JSON, and it is
        // tied to this install's stored time, so a report from an earlier install isn't counted.
        String at = "firstActivationTime\\\":" + Prefs.getLong("sp_first_activation_time", 0L);
        idleUntil(() -> reports(at) > 0 && !TextUtils.isEmpty(EventInit.getInstance().getProvinceId()), 10000);
        assertEquals("sdk-uid-1", EventInit.getInstance().getSdkUid());
        assertEquals("11", EventInit.getInstance().getProvinceId());
        assertTrue(EventInit.getInstance().getHttpManager().getActions().contains("/play/login"));
        // Exactly one matching report, so start must not send first activation twice.
        assertEquals(1, reports(at));
    }

    private static long reports(String at) {
        return server.requests().stream().filter(r -> r.path.equals("/events/report") && r.json.contains("app_use_first_activation") && r.json.contains(at)).count();
    }
}
