/*
 * Checks how a strategy served from /events/strategy changes three things: which API paths may be
 * called, which common parameters each path carries, and whether an event is sent at once or
 * stored for later upload. Each test loads rules by overriding the server reply and rerunning
 * EventConfigManager.init. The @After step restores the default reply and reloads it, so no rule
 * leaks into other tests. The class also round-trips a strategy through JSON and checks that
 * RequestParams merges the saved user into request parameters.
 */
package event;

import static event.EventSdkTest.reported;
import static event.EventSdkTest.stored;
import static event.EventSdkTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.basemode.api.RequestParams;
import com.example.basemode.entity.UserInfo;
import com.example.basemode.session.UserManager;
import com.google.gson.Gson;
import com.xyz.event.EventInit;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.bean.strategy.StrategyConfig;
import com.xyz.event.bean.strategy.StrategyRule;
import com.xyz.event.config.EventConfigManager;
import com.xyz.event.filter.HttpRequestFilter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;
import support.AppTest;

/** The event server's strategy gates and fills API requests and routes events; request params merge. */
public class StrategyRulesTest extends AppTest {
    /**
     * The first rule is an action rule that blocks two paths, one written in upper case and one a
     * prefix. Three param rules follow: drop brand for login, add eventTime for the invitation
     * point, and drop model for the * point. Two event rules then move app_use_today_cold_start to
     * the delayed list and app_show_share_page to the instant list.
     */
    private static final String RULES = "{\"type\":\"http\",\"category\":\"action\",\"reduce\":[\"/PLAY/RULE\",\"/play/answer/\"]},"
            + "{\"type\":\"http\",\"category\":\"param\",\"point\":\"/play/login\",\"reduce\":[\"brand\"]},"
            + "{\"type\":\"http\",\"category\":\"param\",\"point\":\"/play/invitation\",\"add\":[\"eventTime\"]},"
            + "{\"type\":\"http\",\"category\":\"param\",\"point\":\"*\",\"reduce\":[\"model\"]},"
            + "{\"type\":\"event\",\"category\":\"action\",\"subCategory\":\"instant\",\"reduce\":[\"app_use_today_cold_start\"],\"add\":[\"app_show_share_page\"]},"
            + "{\"type\":\"event\",\"category\":\"action\",\"subCategory\":\"delay\",\"reduce\":[\"app_show_share_page\"],\"add\":[\"app_use_today_cold_start\"]}";

    private static void load(String rules) {
        // An expiredTime of 3600000 ms keeps the loaded rules from expiring during a test.
        server.override("/events/strategy", "{\"code\":200,\"data\":{\"strategy\":[" + rules + "],\"expiredTime\":3600000}}");
        EventConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreStrategy() {
        server.override("/events/strategy", null);
        EventConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void httpRulesBlockAndFillWhitelistedPaths() {
        load(RULES);
        HttpRequestFilter filter = EventInit.getInstance().getHttpCar();
        // Blocking ignores case and treats a listed path as a prefix: /PLAY/RULE blocks
        // /play/rule, and /play/answer/ blocks /play/answer/config.
        assertFalse(filter.checkHttpAction("/play/rule"));
        assertFalse(filter.checkHttpAction("/play/answer/config"));
        assertTrue(filter.checkHttpAction("/play/login"));
        JSONObject login = filter.getHttpParam("/play/login");
        JSONObject config = filter.getHttpParam("/play/invitation/config");
        JSONObject user = filter.getHttpParam("/play/userInfo");
        // /play/login's own rule drops brand, and the * rule doesn't apply to it, so model stays.
        // /play/invitation/config matches the /play/invitation point as a prefix, so it gains
        // eventTime and keeps model. /play/userInfo has no point of its own, so the * rule drops
        // model and brand stays.
        assertTrue(!login.has("brand") && login.has("model") && !login.has("eventTime"));
        assertTrue(config.has("eventTime") && config.has("model"));
        assertTrue(!user.has("model") && user.has("brand"));
        // A path outside the whitelist is left alone, even by the * rule.
        assertTrue(filter.getHttpParam("/not/listed").has("model"));

        // Adding a * action rule blocks every whitelisted path, yet a path outside the list stays
        // allowed.
        load(RULES + ",{\"type\":\"http\",\"category\":\"action\",\"reduce\":[\"*\"]}");
        assertFalse(filter.checkHttpAction("/play/login"));
        assertTrue(filter.checkHttpAction("/not/listed"));
    }

    @Test
    public void eventRuleListsBlockOnePathAndAddTheOther() {
        // Draining first keeps the new delayed row within the ten rows stored() can see.
        EventSdkTest.drain();
        load(RULES);
        String instant = tag(), delayed = tag();
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_use_today_cold_start", instant, null));
        EventInit.getInstance().getEventCar().send(EventInfo.genEvent("app_show_share_page", delayed, null));
        // Waits for both outcomes together: the cold-start event, now delayed, appears as a row,
        // and the share event, now instant, reaches /events/report. The next lines check that
        // neither went the other way.
        idleUntil(() -> stored(instant).size() == 1 && reported("/events/report", delayed), 10000);
        assertFalse(reported("/events/report", instant));
        assertTrue(stored(delayed).isEmpty());
    }

    @Test
    public void strategyConfigSurvivesJsonAndExpires() {
        long now = System.currentTimeMillis();
        StrategyConfig config = StrategyConfig.fromJson("{\"strategy\":[" + RULES + "],\"expiredTime\":60000,\"updateTime\":" + now + "}");
        StrategyConfig back = StrategyConfig.fromJson(StrategyConfig.toJson(config));
        // Index 4 is the instant event rule; reading fields after toJson then fromJson shows each
        // field, lists and point included, is written and read back.
        StrategyRule rule = back.getRules().get(4);
        assertEquals(Arrays.asList("event", "action", "instant"), Arrays.asList(rule.getType(), rule.getCategory(), rule.getSubCategory()));
        assertEquals(Arrays.asList("app_show_share_page"), rule.getAddList());
        assertEquals(Arrays.asList("/PLAY/RULE", "/play/answer/"), back.getRules().get(0).getReduceList());
        assertEquals("/play/invitation", back.getRules().get(2).getPoint());
        assertEquals(now, back.getUpdateTime());
        assertFalse(back.isExpired());
        // An updateTime 60001 ms ago is beyond a 60000 window, so this config is expired, while
        // the fresh one above is not.
        assertTrue(StrategyConfig.fromJson("{\"expiredTime\":60000,\"updateTime\":" + (now - 60001) + "}").isExpired());
    }

    @Test
    public void mergeParamsAddsSavedUserAndCommonParams() throws Exception {
        // The finally puts back an empty UserInfo so later tests start with no user.
        UserManager.getInstance().saveUserInfo(new Gson().fromJson("{\"openid\":\"o-1\",\"usersecret\":\"s-1\"}", UserInfo.class));
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("code", "c-1");
            Map<String, Object> merged = RequestParams.mergeParams("/play/login", params);
            // mergeParams writes the user's fields into the caller's map too, not only into the
            // map it returns.
            assertEquals("o-1", params.get("openid"));
            assertEquals("s-1", params.get("usersecret"));
            Buffer body = new Buffer();
            RequestParams.toBody(merged).writeTo(body);
            // The body is written into an okio Buffer and read back through the request's
            // getResponseBody; the JSON must carry the user fields, the caller's code and platform
            // android.
            JSONObject sent = new JSONObject(RequestParams.toRequest(merged).getResponseBody(body.readUtf8()));
            assertEquals("o-1 s-1 c-1 android", sent.get("openid") + " " + sent.get("usersecret") + " "
                    + sent.get("code") + " " + sent.get("platform"));
        } finally {
            UserManager.getInstance().saveUserInfo(new UserInfo());
        }
    }
}
