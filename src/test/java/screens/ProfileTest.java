/*
 * Checks the agreement pages, profile, settings and about screens on a logged-in user. Agreement
 * types 1 and 2 pick a title, a packaged page and an event that must reach the server's
 * delayed-report path. The profile and settings rows are clicked in turn, and assertOpens checks
 * the started screen and its agreementType extra.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.smail.androidlibrary.R.id.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.basemode.activity.*;
import com.example.basemode.c.LogoutDialog;
import com.example.basemode.c.MusicSwitchDialog;
import com.smail.androidlibrary.R;
import com.xyz.event.EventInit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 and 5: agreement pages, profile, settings and about screens. */
public class ProfileTest extends ScreenTest {
    @Test
    public void agreementTypesShowTitleLoadPageAndReportEvent() {
        // For type i + 1, each pair gives the event name expected in the upload and the page the
        // web view must load.
        String[][] pages = {{"app_show_user_agreement_page", "yqservice.html"}, {"app_show_privacy_policy_page", "yqprivate.html"}};
        int[] titles = {R.string.title_user_privacy, R.string.title_privacy};
        for (int i = 0; i < 2; i++) {
            Activity a = open(AgreementDetailsActivity.class, new Intent().putExtra("agreementType", i + 1));
            assertEquals(a.getString(titles[i]), text(a, public_bar_text));
            assertTrue(shadowOf((WebView) a.findViewById(web_view)).getLastLoadedUrl().endsWith(pages[i][1]));
            String event = pages[i][0];
            // Each delayed upload takes the 10 most recent stored rows.
            idleUntil(() -> {
                // Triggers an upload on every poll until a delayed-report request contains this
                // page's event.
                EventInit.getInstance().getEventCar().reportDelayedEvents();
                return server.requests().stream().anyMatch(r -> r.path.equals("/events/delayreport") && r.json.contains(event));
            }, 10000);
        }
    }

    @Test
    public void profileShowsUserCopiesCodeAndOpensRows() {
        Activity m = open(MineRealAcitvity.class, null);
        assertEquals("StandIn Player 邀请码:INV00001", text(m, tv_mine_wx_name, tv_mine_wx_invite));
        m.findViewById(iv_mine_wx_copy).performClick();
        assertEquals("INV00001", m.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", lastToast());
        // The ad container fills asynchronously, so the test waits for its first child.
        idleUntil(() -> ((ViewGroup) m.findViewById(fl_mine_ad)).getChildCount() > 0, 5000);

        assertOpens(m, rl_mine_invite, InviteActivity.class, -1);
        assertOpens(m, rl_mine_user, AgreementDetailsActivity.class, 1);
        assertOpens(m, rl_mine_privacy, AgreementDetailsActivity.class, 2);
        assertOpens(m, rl_mine_about, AboutActivity.class, -1);
        m.findViewById(rl_mine_sound).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicSwitchDialog);
        m.findViewById(rl_mine_out).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LogoutDialog);
    }

    @Test
    public void settingsRowsSwitchAndAboutTexts() throws Exception {
        Activity s = open(MineActivity.class, null);
        assertOpens(s, rl_mine_user, AgreementDetailsActivity.class, 1);
        assertOpens(s, rl_mine_privacy, AgreementDetailsActivity.class, 2);
        // Lets the fast-click guard lapse after the row clicks above, or the switch click is
        // ignored.
        idleFor(500); // fast-click guard
        s.findViewById(iv_mine_switch).performClick();
        assertTrue(s.findViewById(iv_mine_switch).isSelected());
        s.findViewById(iv_mine_back).performClick();
        assertTrue(s.isFinishing());

        Activity about = open(AboutActivity.class, null);
        // The about screen shows the installed package's version name.
        assertEquals(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName, text(about, tv_about_version));
        assertEquals("StandIn Games Ltd.", text(about, tv_about_company_name));
    }

    private static void assertOpens(Activity from, int row, Class<?> screen, int agreementType) {
        from.findViewById(row).performClick();
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // -1 is also getIntExtra's default, so rows that pass no type must not set the extra.
        assertEquals(agreementType, started.getIntExtra("agreementType", -1));
    }
}
