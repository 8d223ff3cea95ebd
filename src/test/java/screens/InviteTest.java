/*
 * Drives the invite, bind dialog, record, rule and profit screens against the shared fake server.
 * A test replaces a path's reply with server.override, and restoreReplies resets those paths after
 * each test. count and server.last read back recorded requests, which shows which calls a screen
 * made and with what parameters. Screens load asynchronously, so checks wait with idleUntil, and
 * idleFor steps past click and lookup guards.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.smail.androidlibrary.R.id.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.basemode.activity.*;
import com.example.basemode.c.InviteBindDialog;
import com.example.basemode.values.LabelNumber;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6, 7, 8 and 10: the invite screen, bind dialog, record and rule screens, profit details. */
public class InviteTest extends ScreenTest {
    private static final String CONFIG = "/play/invitation/config", BIND = "/play/invitation/invite", PROFIT = "/play/invitation/profitdetails", LOOKUP = "/play/invitation/getinvite";

    @After
    public void restoreReplies() {
        // A null override restores the default reply, so later tests see the stub data.
        server.override(CONFIG, null);
        server.override(BIND, null);
        server.override(PROFIT, null);
    }

    @Test
    public void inviteShowsConfigAndInviterAndOpensRows() {
        Activity a = open(InviteActivity.class, null);
        // The config arrives asynchronously; the cash text being filled in means the other fields
        // are set.
        idleUntil(() -> text(a, tv_invite_cash).equals("123.45元"), 10000);
        assertEquals("567.89元 400.0元 2.5元 30.0元 15.0元 2 我的师傅 Master Li 8.88元", text(a, tv_invite_totalamount, tv_invite_annualamount,
                tv_invite_todayamount, tv_invite_friendsamount, tv_invite_indirectamount, tv_invite_num,
                tv_invite_master_tag, tv_invite_master_name, tv_invite_master_cash));
        assertTrue(shown(a, rl_invite_master_info));
        // With an inviter present, the master block shows and the code entry stays hidden.
        assertFalse(shown(a, tv_invite_input_code));
        int[] rows = {ll_invite_num, iv_invtie_rule, iv_invite_withdraw, ll_invite_profit};
        Class<?>[] screens = {InviteRecordActivity.class, InviteRuleActivity.class, InviteWithDrawActivity.class, InviteProfitdetailsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first row, the record screen, must carry the config's friend list as its
            // inviteInfo extra.
            assertTrue(i > 0 || next.getStringExtra("inviteInfo").contains("Friend D"));
        }
    }

    @Test
    public void noInviterOffersBindAndLabelNumberReloads() throws Exception {
        JsonObject reply = data("play_invitation_config");
        // Without an inviter the screen shows its no-master tag and lets the user open the bind
        // dialog.
        reply.getAsJsonObject("data").remove("inviter");
        server.override(CONFIG, reply.toString());
        Activity a = open(InviteActivity.class, null);
        idleUntil(() -> text(a, tv_invite_master_tag).equals("暂无师傅"), 10000);
        assertFalse(shown(a, rl_invite_master_info));
        a.findViewById(tv_invite_input_code).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InviteBindDialog);

        reply.getAsJsonObject("data").addProperty("canBeInvitat", 2);
        server.override(CONFIG, reply.toString());
        // Posting a LabelNumber makes the screen reload its config, which now sets canBeInvitat to
        // 2 and hides the code entry.
        EventBus.getDefault().post(new LabelNumber("", 1));
        idleUntil(() -> text(a, tv_invite_master_tag).equals("您已经有徒弟了，无法成为别人的徒弟"), 10000);
        assertFalse(shown(a, tv_invite_input_code));
    }

    @Test
    public void bindDialogLooksUpCodeThenBindsAndReloadsInvite() {
        Activity a = open(InviteActivity.class, null);
        InviteBindDialog d = new InviteBindDialog(a);
        d.show();
        EditText code = d.findViewById(et_bind_master);
        View enter = d.findViewById(iv_invite_bind_enter);
        int looks = count(LOOKUP);
        code.setText("ABCD123");
        // A 7-character code triggers no lookup, and the enter button stays disabled.
        idleFor(300);
        assertFalse(enter.isEnabled());
        assertEquals(looks, count(LOOKUP));
        code.setText("ABCD1234");
        idleUntil(enter::isEnabled, 10000);
        // An 8-character code triggers one lookup, and its reply enables enter.
        assertEquals(looks + 1, count(LOOKUP));

        server.override(BIND, "{\"code\": 500, \"data\": \"refused\"}");
        enter.performClick();
        // A refused bind keeps the dialog open and shows the failure toast.
        idleUntil(() -> "绑定失败，请重试".equals(lastToast()), 10000);
        assertTrue(d.isShowing());
        server.override(BIND, null);
        int loads = count(CONFIG);
        idleFor(2000); // the enter button's throttle
        enter.performClick();
        idleUntil(() -> !d.isShowing(), 10000);
        assertEquals("绑定成功", lastToast());
        // The code sent to the bind path is the one that was looked up.
        assertEquals("ABCD1234", server.last(BIND).params().get("invitationCode").getAsString());
        // A successful bind makes the invite screen load its config again.
        idleUntil(() -> count(CONFIG) > loads, 10000);
    }

    @Test
    public void bindDialogEnablesEnterOnlyForTheCodeLookedUp() {
        InviteBindDialog d = new InviteBindDialog(open(InviteActivity.class, null));
        d.show();
        EditText code = d.findViewById(et_bind_master);
        View enter = d.findViewById(iv_invite_bind_enter);
        code.setText("ABCD1234");
        // The first lookup's reply is for a code that is no longer in the field, so it must not
        // enable enter.
        code.setText("ABCD12345"); // typed on before the lookup's reply
        idleFor(1000);
        assertFalse(enter.isEnabled());
        idleFor(2000); // the lookup's throttle
        code.setText("ABCD1234");
        idleUntil(enter::isEnabled, 10000);
        code.setText("ABCD12345");
        // Editing the text after a successful lookup disables enter at once, before any new reply.
        assertFalse(enter.isEnabled());
    }

    @Test
    public void recordTabsShowListsOrEmptyTextAndRuleGoesBack() throws Exception {
        // Without an inviteInfo extra the record screen finishes at once.
        assertTrue(open(InviteRecordActivity.class, null).isFinishing());
        JsonObject info = data("play_invitation_config").getAsJsonObject("data");
        // Removing the indirect list makes that tab show its empty text.
        info.remove("indirectfriends");
        Activity r = open(InviteRecordActivity.class, new Intent().putExtra("inviteInfo", info.toString()));
        assertTrue(r.findViewById(iv_record_friend).isSelected());
        assertEquals(2, rows(r, rv_invite_record));
        idleFor(500); // fast-click guard
        r.findViewById(iv_record_indirect).performClick();
        assertTrue(shown(r, tv_invite_record_null));
        idleFor(500);
        r.findViewById(iv_record_wait).performClick();
        assertEquals(1, rows(r, rv_invite_record));

        Activity rule = open(InviteRuleActivity.class, null);
        rule.findViewById(iv_invtie_rule_back).performClick();
        assertTrue(rule.isFinishing());
    }

    @Test
    public void profitShowsDaysOrEmptyView() {
        Activity p = open(InviteProfitdetailsActivity.class, null);
        idleUntil(() -> rows(p, recycler_content_list) == 2, 10000);
        assertEquals("2024-05-02 1.2 0.3 1.5", text(p, tv_invite_profit_date, tv_invite_profit_friend, tv_invite_profit_indirect, tv_invite_profit_sum));

        server.override(PROFIT, "{\"code\": 200, \"data\": {\"profitDetails\": []}}");
        Activity empty = open(InviteProfitdetailsActivity.class, null);
        idleUntil(() -> shown(empty, tv_invite_profit_null), 10000);
        assertFalse(shown(empty, recycler_content_list));
    }

    private static int rows(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        // Counts 0 for a hidden list or one without an adapter, so an empty-state screen reads as
        // no rows.
        return rv.isShown() && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : 0;
    }
}
