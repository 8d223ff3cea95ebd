package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xyz.event.EventInit;

import org.junit.Test;

import support.AppTest;

/** Job 1: MyApplication.onCreate brings the event SDK up against the event server and reports activation. */
public class AppStartTest extends AppTest {
    @Test
    public void startRegistersPathsObtainsIdsAndReportsFirstActivation() {
        idleUntil(() -> server.last("/events/report") != null, 10000);
        assertEquals("sdk-uid-1", EventInit.getInstance().getSdkUid());
        assertEquals("11", EventInit.getInstance().getProvinceId());
        assertTrue(EventInit.getInstance().getHttpManager().getActions().contains("/play/login"));
        assertTrue(server.last("/events/report").json.contains("app_use_first_activation"));
    }
}
