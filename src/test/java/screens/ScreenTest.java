/*
 * Base for the screen tests. Before each test it saves the stub server's login user and waits
 * until the event SDK has an sdkUid, since screen requests depend on it. The static helpers read
 * stub JSON from stubs/server-data under the working directory, open screens with an optional
 * intent, join view texts and count recorded requests.
 */
package screens;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.basemode.entity.UserInfo;
import com.example.basemode.session.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xyz.event.EventInit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import support.AppTest;

/** A logged-in user (the server's login data) and the sdkUid that the screens' requests wait for. */
abstract class ScreenTest extends AppTest {
    @Before
    public void loggedIn() throws Exception {
        login(data("play_login").getAsJsonObject("data"));
        idleUntil(() -> !TextUtils.isEmpty(EventInit.getInstance().getSdkUid()), 10000);
    }

    static void login(JsonObject user) {
        UserManager.getInstance().saveUserInfo(new Gson().fromJson(user, UserInfo.class));
    }

    /**
     * Reads the stub file as UTF-8, so the Chinese text in the stub data compares correctly.
     */
    static JsonObject data(String name) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server-data/" + name + ".json")), "UTF-8")).getAsJsonObject();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // With no intent given, a plain intent aimed at the screen is used; setup() runs it to
        // resumed.
        return Robolectric.buildActivity(screen, intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static String text(Activity a, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            // Joins the texts with single spaces, so ids showing "a" and "b" give "a b".
            all.append(all.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        }
        return all.toString();
    }

    static int count(String path) {
        return (int) server.requests().stream().filter(r -> r.path.equals(path)).count();
    }
}
