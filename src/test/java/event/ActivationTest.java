/*
 * Checks that the first-activation event and the next-day retention event each reach the event
 * server once, and only inside their windows. Each test counts requests whose JSON holds an event
 * name. It moves the clock by rewriting the first-activation and retention times stored in Prefs,
 * then calls the reporter's record and report steps. Because the retention send is delayed, the
 * looper is idled past that delay before counting.
 */
package event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.analytics.ActivationReporter;
import com.mirenor.mclibrary.util.Prefs;
import com.mirenor.mclibrary.util.common.DateUtil;
import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;

import org.junit.Test;

import java.time.Duration;
import java.util.GregorianCalendar;

import support.AppTest;

/** Job 16: first-activation and next-day retention events go once each, within a week. */
public class ActivationTest extends AppTest {
    private static final long DAY = DateUtil.MILLIS_PER_DAY;
    private static final String FIRST = "app_use_first_activation", STAY = "app_use_retention_activation";

    /**
     * Matches any request whose body contains the text, so it works for an event name or a unique
     * marker.
     */
    private static long count(String action) {
        return server.requests().stream().filter(r -> r.json.contains(action)).count();
    }

    /** Runs the retention send's delay, then waits for a marker sent after it on the same path. */
    private static void runRetentionDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // A fresh nanoTime marker can't match any earlier request, so the count reaches 1 only
        // once this send has arrived.
        String marker = "m" + System.nanoTime();
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_use_cold_start", marker, null));
        idleUntil(() -> count(marker) == 1, 10000);
    }

    @Test
    public void activationAndNextDayRetentionAreReportedOnce() {
        // Waits until app start has sent the first activation and set its flag, so the counts
        // taken next are a baseline that later calls must not raise.
        idleUntil(() -> Prefs.getBoolean("is_first_activation_event", false), 10000);
        long first = count(FIRST), stays = count(STAY);
        // A repeat first-activation report must send nothing because the flag is already set.
        ActivationReporter.reportFirstActivation();
        // Backdating the first activation by exactly one day makes today the next day, so
        // recordActivationDates stores a retention time above 0.
        Prefs.putLong("sp_first_activation_time", DateUtil.nowMillis() - DAY);
        ActivationReporter.recordActivationDates();
        long stay = Prefs.getLong("sp_second_stay_activation_time", 0L);
        assertTrue(stay > 0);
        ActivationReporter.reportSecondStayActivation();
        ActivationReporter.reportSecondStayActivation(); // called again within the random delay
        runRetentionDelay();
        idleUntil(() -> Prefs.getBoolean("sp_second_stay_activation_event", false), 10000);
        // Recording and reporting again after the retention flag is set must change nothing: the
        // stored time stays the same and no second request goes.
        ActivationReporter.recordActivationDates();
        ActivationReporter.reportSecondStayActivation();
        runRetentionDelay();
        // Joining both counts in one string shows both numbers when the check fails.
        assertEquals(first + " " + (stays + 1), count(FIRST) + " " + count(STAY));
        assertEquals(stay, Prefs.getLong("sp_second_stay_activation_time", 0L));
    }

    @Test
    public void nothingIsRecordedOrReportedOutsideItsDayOrWeek() {
        idleUntil(() -> Prefs.getBoolean("is_first_activation_event", false), 10000);
        long first = count(FIRST), stays = count(STAY);
        // Two days back is past the next day, so no retention time is recorded and the read falls
        // back to 0.
        Prefs.putLong("sp_first_activation_time", DateUtil.nowMillis() - 2 * DAY);
        ActivationReporter.recordActivationDates();
        assertEquals(0L, Prefs.getLong("sp_second_stay_activation_time", 0L));
        // With the flag cleared and both times moved eight days back, both events are outside the
        // one-week window, so neither report may send.
        Prefs.putBoolean("is_first_activation_event", false);
        Prefs.putLong("sp_first_activation_time", DateUtil.nowMillis() - 8 * DAY);
        Prefs.putLong("sp_second_stay_activation_time", DateUtil.nowMillis() - 8 * DAY);
        ActivationReporter.reportFirstActivation();
        ActivationReporter.reportSecondStayActivation();
        runRetentionDelay();
        assertEquals(first + " " + stays, count(FIRST) + " " + count(STAY));

        // nextDay must cross a leap-year February 28, and plusOneWeek must add exactly seven days
        // of milliseconds.
        assertEquals("2024-02-29", DateUtil.nextDay("2024-02-28"));
        long jan10 = new GregorianCalendar(2025, 0, 10).getTimeInMillis();
        assertEquals(jan10 + 7 * DAY, DateUtil.plusOneWeek(jan10));
    }
}
