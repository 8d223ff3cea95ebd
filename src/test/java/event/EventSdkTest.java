/*
 * Exercises the event SDK's send path and its local store of delayed events against the local
 * server. Instant events are posted at once, and the server's reply is handed to a listener.
 * Delayed events become rows in EventDbManager until reportDelayedEvents uploads them, and a
 * rejected upload keeps the row. Tests find their own rows and requests by a unique tag. They
 * drain the store first so leftover rows don't push theirs out of the ten-row query.
 */
package event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xyz.event.EventInit;
import com.xyz.event.EventListener;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.bean.event.PendingEvent;
import com.xyz.event.database.EventDbManager;
import com.xyz.event.filter.EventReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import support.AppTest;

/** Job 15: registered events are reported at once or stored, uploaded and deleted on code 200. */
public class EventSdkTest extends AppTest {
    /** A unique event extra to find an event by. */
    static String tag() {
        // nanoTime changes between calls, so each tag matches only the event it was put in.
        return "t" + System.nanoTime();
    }

    static boolean reported(String path, String tag) {
        return server.requests().stream().anyMatch(r -> r.path.equals(path) && r.json.contains(tag));
    }

    static EventDbManager db() {
        return EventDbManager.getInstance(RuntimeEnvironment.getApplication());
    }

    static List<PendingEvent> stored(String tag) {
        // queryRecentEvents returns at most ten rows, as the last test shows, so a row missing
        // here may be older rather than deleted; drain keeps that from happening.
        return db().queryRecentEvents().stream().filter(e -> e.getJson().contains(tag)).collect(Collectors.toList());
    }

    /** Uploads what earlier tests left, so the next rows fall within one upload (10 rows). */
    static void drain() {
        // One upload takes up to ten rows; the loop ends once the store is empty or after 30
        // rounds, so a store that never empties can't hang the test.
        for (int i = 0; i < 30 && !db().queryRecentEvents().isEmpty(); i++) {
            EventInit.getInstance().getEventCar().reportDelayedEvents();
        }
    }

    @Test
    public void instantEventIsHeardAndDelayedEventUploadedThenDeleted() throws Exception {
        EventReporter car = EventInit.getInstance().getEventCar();
        String[] reply = new String[1];
        String instant = tag();
        car.send(EventInfo.genEvent("app_use_cold_start", instant, new EventListener() {
            public void onSuccess(String message) { reply[0] = message; }
            public void onFail(String error) { reply[0] = error; }
        }));
        idleUntil(() -> reply[0] != null, 10000);
        // The listener gets the server's reply body, whose code must be 200.
        assertEquals(200, new JSONObject(reply[0]).getInt("code"));
        assertTrue(reported("/events/report", instant));

        drain();
        String delayed = tag();
        car.send(EventInfo.genEvent("app_show_withdrawal_page", delayed, null));
        idleUntil(() -> stored(delayed).size() == 1, 10000);
        // A forced code 500 shows that a rejected upload still goes out but leaves the row in
        // place; the finally restores the normal reply so other tests are unaffected.
        server.override("/events/delayreport", "{\"code\":500}");
        try {
            car.reportDelayedEvents();
        } finally {
            server.override("/events/delayreport", null);
        }
        assertTrue(reported("/events/delayreport", delayed));
        assertEquals(1, stored(delayed).size());
        // With the normal reply, the same row is uploaded again and then deleted.
        car.reportDelayedEvents();
        assertTrue(stored(delayed).isEmpty());
    }

    @Test
    public void deleteEventRemovesOnlyItsRow() {
        drain();
        String one = tag(), two = tag();
        for (String tag : new String[]{one, two}) {
            PendingEvent row = new PendingEvent();
            row.setJson("{\"t\":\"" + tag + "\"}");
            assertTrue(db().insertEvent(row));
        }
        // Deletes by the row's stored insert id; the other tag's row must remain.
        db().deleteEvent(stored(one).get(0).getInsertId());
        assertTrue(stored(one).isEmpty());
        assertEquals(1, stored(two).size());
    }

    @Test
    public void anOpenThatFailsIsTriedAgainByTheNextCall() throws Exception {
        // A new process, whose event database can't be opened at first (a folder has its name).
        File file = RuntimeEnvironment.getApplication().getDatabasePath("xyz_event.db");
        // A directory at the database path makes opening fail. Clearing the singleton field makes
        // getInstance build a new manager, as a new process would.
        assertTrue(file.mkdirs());
        Field instance = EventDbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        String tag = tag();
        PendingEvent row = new PendingEvent();
        row.setJson("{\"t\":\"" + tag + "\"}");
        // The insert fails while the folder exists. Once the folder is removed, the next insert
        // must open the database and succeed, so a failed open is not kept.
        assertFalse(db().insertEvent(row));
        assertTrue(file.delete());
        assertTrue(db().insertEvent(row));
        assertEquals(1, stored(tag).size());
    }

    @Test
    public void queryReturnsTheTenMostRecentRows() {
        drain();
        String[] tags = new String[11];
        for (int i = 0; i < tags.length; i++) {
            PendingEvent row = new PendingEvent();
            // Eleven rows after draining: the oldest falls outside the ten returned and the newest
            // is among them.
            row.setJson("{\"t\":\"" + (tags[i] = tag()) + "\"}");
            assertTrue(db().insertEvent(row));
        }
        assertTrue(stored(tags[0]).isEmpty());
        assertEquals(1, stored(tags[10]).size());
    }
}
