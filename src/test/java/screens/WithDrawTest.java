package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.smail.androidlibrary.R.id.*;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basemode.activity.InviteWithDrawActivity;
import com.example.basemode.entity.WithDraw;
import com.example.basemode.session.UserManager;
import com.example.basemode.session.WithDrawManager;
import com.mirenor.mclibrary.util.Prefs;

import org.junit.Test;

import java.lang.reflect.Field;

/** Job 9: withdraw options, the balance and smaller-first rules, submitting and a refused submit. */
public class WithDrawTest extends ScreenTest {
    private static final String SUBMIT = "/play/invitation/withdrawal";

    @Test
    public void optionsRulesSubmitAndRefusal() {
        Activity w = open(InviteWithDrawActivity.class, null);
        RecyclerView list = w.findViewById(recycler_content_list);
        BaseQuickAdapter<WithDraw.WithDrawal, ?> options = (BaseQuickAdapter<WithDraw.WithDrawal, ?>) list.getAdapter();
        // The options arrive asynchronously, so the looper is run until all four are bound or ten
        // seconds pass.
        idleUntil(() -> options.getItemCount() == 4, 10000);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("1 2 3 5", options.getData().stream().map(o -> "" + o.getId()).reduce((x, y) -> x + " " + y).get());
        assertTrue(options.getItem(0).isChecked());
        assertEquals("123.45元", text(w, tv_withdraw_cash));

        choose(list, 3); // 200元 is above the balance
        assertFalse(w.findViewById(ll_withdraw_submmit).isEnabled());
        choose(list, 1); // 1元 while 0.3元 is still available today
        // Counts are taken before submitting, so later comparisons see only requests that this
        // submit and its reloads cause.
        int sent = count(SUBMIT), loads = count("/play/invitation/withdrawalconfig"), balances = count("/play/invitation/config");
        submit(w);
        assertEquals("请先提现0.3元", lastToast());
        // An unchanged count shows that the refused submit never reached the server.
        assertEquals(sent, count(SUBMIT));

        choose(list, 0);
        submit(w);
        idleUntil(() -> "提现成功".equals(lastToast()), 10000);
        assertEquals(1, server.last(SUBMIT).params().get("withdrawalId").getAsInt());
        assertFalse(WithDrawManager.getInstance().isWithDrawAvailable(1));
        // Both configs must be fetched again before the next choice, so it acts on the reloaded
        // state.
        idleUntil(() -> count("/play/invitation/withdrawalconfig") > loads && count("/play/invitation/config") > balances, 10000);

        choose(list, 1); // the smaller one is used today, so 1元 goes out
        // From here the server answers the submit with code 500; the finally block passes null,
        // which restores the data file even if an assertion fails.
        server.override(SUBMIT, "{\"code\": 500, \"data\": null}");
        try {
            submit(w);
            idleUntil(() -> "提现失败,稍后再试".equals(lastToast()), 10000);
            assertEquals(2, server.last(SUBMIT).params().get("withdrawalId").getAsInt());
            assertTrue(WithDrawManager.getInstance().isWithDrawAvailable(2));
        } finally {
            server.override(SUBMIT, null);
        }
    }

    @Test
    public void balanceReloadAnswersWithoutAStoredUser() throws Exception {
        Prefs.clear();
        Field cached = UserManager.class.getDeclaredField("userInfo");
        cached.setAccessible(true);
        // Prefs.clear empties only the store; nulling this private field also drops the user held
        // in memory.
        cached.set(UserManager.getInstance(), null);
        // A one-element array lets the lambda set a flag, since lambdas capture only effectively
        // final locals.
        boolean[] answered = {false};
        UserManager.getInstance().loadInviteInfo((response, ok, code) -> answered[0] = true);
        idleUntil(() -> answered[0], 10000);
        assertNull(UserManager.getInstance().getUserInfo());
    }

    private static void choose(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling and idling lay the row out, so the next line finds a view holder instead of
        // null.
        idleFor(0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void submit(Activity w) {
        idleFor(500); // the screen's fast-click guard
        w.findViewById(ll_withdraw_submmit).performClick();
    }
}
