package com.xyz.event.config;

import android.content.Context;

import com.xyz.event.bean.strategy.StrategyConfig;
import com.xyz.event.bean.strategy.StrategyRule;
import com.xyz.event.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.share.ShareUtil;
import org.json.JSONObject;

/**
 * Holds the event server's strategy and gives its rules by kind. A rule's type is "event" (rules
 * for reported events, EventReporter) or "http" (rules for the app's API paths,
 * HttpRequestFilter); its category is "action" (add/reduce lists name actions or paths: reduce
 * blocks, add also takes the other report path) or "param" (point names an action or path, and
 * add/reduce name the fields to add or drop); an event rule's subCategory is "instant" or "delay".
 */
public class EventConfigManager {
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_HTTP = "http";
    public static final String CATEGORY_ACTION = "action";
    public static final String CATEGORY_PARAM = "param";
    public static final String SUB_CATEGORY_INSTANT = "instant";
    public static final String SUB_CATEGORY_DELAY = "delay";

    private static volatile EventConfigManager instance;
    private Context context;
    private volatile StrategyConfig strategyConfig;

    public static EventConfigManager getInstance() {
        if (instance == null) {
            synchronized (EventConfigManager.class) {
                if (instance == null) {
                    instance = new EventConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the strategy from {host}/events/strategy, blocking, so it runs off the main thread.
     * The reply is {"code":200,"data":<StrategyConfig JSON>}; the config's updateTime is the time
     * it arrived, so it expires expiredTime ms later. It is also stored (ShareUtil's configurator)
     * and read back from there when nothing was fetched in this process. Any failure keeps the
     * strategy already held.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        try {
            JSONObject data = HttpUtils.postForData(this.context, "/events/strategy");
            if (data == null) {
                return;
            }
            StrategyConfig config = StrategyConfig.fromJson(data.toString());
            if (config == null) {
                return;
            }
            config.setUpdateTime(System.currentTimeMillis());
            strategyConfig = config;
            ShareUtil.getInstance(this.context).setConfigurator(StrategyConfig.toJson(config));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The strategy held, expired or not; null before any was fetched or stored.
     */
    public StrategyConfig getStrategyConfig() {
        if (strategyConfig == null && context != null) {
            strategyConfig = StrategyConfig.fromJson(ShareUtil.getInstance(context).getConfigurator());
        }
        return strategyConfig;
    }

    /**
     * Every rule of the strategy.
     */
    public List<StrategyRule> getStrategies() {
        StrategyConfig config = getStrategyConfig();
        return config == null ? null : config.getRules();
    }

    /**
     * Event action rules: which actions go to which report path.
     */
    public List<StrategyRule> getRootRules() {
        return getRules(TYPE_EVENT, CATEGORY_ACTION, null);
    }

    public List<StrategyRule> getInstantRules() {
        return getRules(TYPE_EVENT, CATEGORY_ACTION, SUB_CATEGORY_INSTANT);
    }

    public List<StrategyRule> getDelayRules() {
        return getRules(TYPE_EVENT, CATEGORY_ACTION, SUB_CATEGORY_DELAY);
    }

    /**
     * Event param rules: which fields an event's report carries.
     */
    public List<StrategyRule> getGateRules() {
        return getRules(TYPE_EVENT, CATEGORY_PARAM, null);
    }

    public List<StrategyRule> getInstantEventRules() {
        return getRules(TYPE_EVENT, CATEGORY_PARAM, SUB_CATEGORY_INSTANT);
    }

    public List<StrategyRule> getDelayEventRules() {
        return getRules(TYPE_EVENT, CATEGORY_PARAM, SUB_CATEGORY_DELAY);
    }

    /**
     * HTTP action rules: which whitelisted paths are blocked.
     */
    public List<StrategyRule> getActionRules() {
        return getRules(TYPE_HTTP, CATEGORY_ACTION, null);
    }

    /**
     * HTTP param rules: which params a whitelisted path's request carries.
     */
    public List<StrategyRule> getParamRules() {
        return getRules(TYPE_HTTP, CATEGORY_PARAM, null);
    }

    /**
     * The rules of that type and category (ignoring case), and of that subCategory unless it is
     * null.
     */
    private List<StrategyRule> getRules(String type, String category, String subCategory) {
        List<StrategyRule> result = new ArrayList<>();
        List<StrategyRule> rules = getStrategies();
        if (rules == null) {
            return result;
        }
        for (StrategyRule rule : rules) {
            if (rule == null || !type.equalsIgnoreCase(rule.getType())
                    || !category.equalsIgnoreCase(rule.getCategory())) {
                continue;
            }
            if (subCategory != null && !subCategory.equalsIgnoreCase(rule.getSubCategory())) {
                continue;
            }
            result.add(rule);
        }
        return result;
    }
}
