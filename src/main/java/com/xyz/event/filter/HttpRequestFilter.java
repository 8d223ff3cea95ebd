/*
 * Decides, per URL, whether an HTTP action may proceed and which parameters to send with it, using
 * rules from EventConfigManager. The rules apply only to URLs listed in UrlWhitelist's actions,
 * and only when a non-empty strategy list exists. Otherwise checkHttpAction allows the call and
 * getHttpParam returns the provider's default parameters. Matching runs in three passes in a fixed
 * order: an exact case-insensitive match, then a case-sensitive prefix, then an empty or "*"
 * wildcard entry. The class is a process-wide singleton that initialises EventDataProvider with
 * the application context when it is created.
 */
package com.xyz.event.filter;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.event.bean.EventDataProvider;
import com.xyz.event.bean.strategy.StrategyRule;
import com.xyz.event.config.EventConfigManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestFilter {
    private static volatile HttpRequestFilter instance;
    private Context context;
    /**
     * Double-checked locking on the volatile field creates a single instance. The context from the
     * first call is used, and contexts passed later are ignored.
     */
    public static HttpRequestFilter getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequestFilter.class) {
                if (instance == null) {
                    instance = new HttpRequestFilter(context);
                }
            }
        }
        return instance;
    }

    private HttpRequestFilter(Context context) {
        // With a null context the instance is still created, but context stays null and
        // EventDataProvider is not initialised here.
        if (context == null) return;
        this.context = context.getApplicationContext();
        EventDataProvider.getInstance().init(this.context);
    }
    
    /**
     * Returns false when any action rule's reduceList blocks the URL, and true otherwise. For the
     * url "/api/pay", a reduce entry "/API/PAY" blocks it in the exact pass and "/api" blocks it
     * in the prefix pass.
     */
    public boolean checkHttpAction(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (UrlWhitelist.getInstance().getActions().contains(url)) {
                List<StrategyRule> strategyList = EventConfigManager.getInstance().getStrategies();
                if (strategyList != null && strategyList.size() > 0) {
                    List<StrategyRule> list = EventConfigManager.getInstance().getActionRules();
                    if (list != null && list.size() > 0) {
                        boolean passesExact = true;//初始化通过
                        for (StrategyRule rule : list) {
                            if (rule == null) continue;
                            List<String> reduceList = rule.getReduceList();
                            if (reduceList == null) continue;
                            for (String p : reduceList) {
                                if (!TextUtils.isEmpty(p) && p.equalsIgnoreCase(url)) {//相等
                                    passesExact = false;
                                    break;
                                }
                            }
                            // The inner break only leaves the current rule's list. This break
                            // stops the scan of the remaining rules.
                            if (!passesExact) break;
                        }
                        if (!passesExact) return passesExact;
    
                        boolean passesPrefix = true;
                        for (StrategyRule rule : list) {
                            if (rule == null) continue;
                            List<String> reduceList = rule.getReduceList();
                            if (reduceList == null) continue;
                            for (String p : reduceList) {
                                // startsWith is case-sensitive, unlike the exact pass, so "/API"
                                // does not block "/api/pay" here.
                                if (!TextUtils.isEmpty(p) && url.startsWith(p)) {//开头
                                    passesPrefix = false;
                                    break;
                                }
                            }
                            if (!passesPrefix) break;
                        }
                        if (!passesPrefix) return passesPrefix;
    
                        boolean passesWildcard = true;
                        for (StrategyRule rule : list) {
                            if (rule == null) continue;
                            List<String> reduceList = rule.getReduceList();
                            if (reduceList == null) continue;
                            for (String p : reduceList) {
                                // This pass ignores the URL, so one such entry in any rule blocks
                                // every whitelisted action.
                                if (TextUtils.isEmpty(p) || p.equalsIgnoreCase("*")) {
                                    passesWildcard = false;
                                    break;
                                }
                            }
                            if (!passesWildcard) break;
                        }
                        return passesWildcard;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Non-whitelisted URLs, or an empty strategy or param rule list, get the provider's params
     * unchanged. Otherwise, within each pass, the first rule in list order whose point matches
     * wins. A matching rule with both lists null does not end the search, so the next, looser pass
     * is tried.
     */
    public JSONObject getHttpParam(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!UrlWhitelist.getInstance().getActions().contains(url)) {
                return EventDataProvider.getInstance().getParams(url);
            }
            List<StrategyRule> strategyList = EventConfigManager.getInstance().getStrategies();
            if (strategyList != null && strategyList.size() > 0) {
                List<StrategyRule> list = EventConfigManager.getInstance().getParamRules();
                if (list != null && list.size() > 0) {
                    List<String> add = null, reduce = null;
                    //这里首先根据实际url来查找配置
                    for (StrategyRule rule : list) {
                        if (rule == null) continue;
                        String p = rule.getPoint();
                        if (!TextUtils.isEmpty(p) && p.equalsIgnoreCase(url)) {//相等
                            add = rule.getAddList();
                            reduce = rule.getReduceList();
                            break;
                        }
                    }
                    if (add != null || reduce != null) {
                        return buildParams(url, add, reduce);
                    }
                    //如果没找到，按范围查找
                    for (StrategyRule rule : list) {
                        if (rule == null) continue;
                        String p = rule.getPoint();
                        if (!TextUtils.isEmpty(p) && url.startsWith(p)) {//开头
                            add = rule.getAddList();
                            reduce = rule.getReduceList();
                            break;
                        }
                    }
                    if (add != null || reduce != null) {
                        return buildParams(url, add, reduce);
                    }
                    //如果没找到，按通配符查找
                    for (StrategyRule rule : list) {
                        if (rule == null) continue;
                        String p = rule.getPoint();
                        // An empty or "*" point acts as the catch-all. It is reached only when no
                        // exact or prefix rule supplied lists.
                        if (TextUtils.isEmpty(p) || "*".equalsIgnoreCase(p)) {
                            add = rule.getAddList();
                            reduce = rule.getReduceList();
                            break;
                        }
                    }
                    if (add != null || reduce != null) {
                        return buildParams(url, add, reduce);
                    }
                }
            }
        }
        return EventDataProvider.getInstance().getParams(url);
    }
    
    /**
     * Adds first, then removes, so a name in both lists ends up absent. Example: params {a, b}
     * with add [c, a] and reduce [b] gives {a, c}, since a already exists and keeps its value.
     * Returns null when the provider has no params for the URL.
     */
    private JSONObject buildParams(String url, List<String> add, List<String> reduce) {
        //加减参数
        JSONObject params = EventDataProvider.getInstance().getParams(url);
        if (params == null) {
            return null;
        } else {
            if (add != null) {
                for (String s : add) {
                    if (!TextUtils.isEmpty(s) && !params.has(s)) {
                        try {
                            params.put(s, EventDataProvider.getInstance().getParamValue(s));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (reduce != null) {
                for (String s : reduce) {
                    if (!TextUtils.isEmpty(s) && params.has(s)) {
                        params.remove(s);
                    }
                }
            }
        }
        return params;
    }
}
