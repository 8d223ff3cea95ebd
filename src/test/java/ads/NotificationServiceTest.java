/*
 * Checks that the game screen, when the engine calls it, starts the notification service, and that
 * the service's foreground notification leads back to the game screen. The service intent is read
 * from the application shadow. The same intent is then driven through the service's create and
 * start-command steps. Last, the content intent of the last foreground notification is checked.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.example.basemode.service.NotificationService;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

/** Job 14: the game screen starts NotificationService, whose foreground notification opens the game screen. */
public class NotificationServiceTest extends AppTest {
    @Test
    public void foregroundNotificationOpensGame() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        GameBridgeTest.game();
        GameBridgeTest.fromEngine(AppActivity::startNotificationService);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Building the service from the intent the game sent lets whatever it carries reach
        // onStartCommand; the arguments are no flags and start id 1.
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
