/*
 * Routes analytics events either to an immediate encrypted HTTP upload or into a local database
 * for a later batch upload. send hands each event to a background executor, and dispatchEvent
 * refreshes the strategy config if it is missing or expired. dispatchByAction then picks the
 * instant and/or delay path from the event registry, and the handle*Rules methods decide from the
 * root, instant and delay rules which paths actually run. The report* methods choose per-event add
 * and reduce field lists before sendInstantReport posts the JSON or storeDelayedEvent saves it.
 * reportDelayedEvents later uploads the stored rows and deletes them once the server answers with
 * code 200.
 */
package com.xyz.event.filter;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.xyz.event.api.ApiConfig;
import com.xyz.event.bean.EventDataProvider;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.bean.event.PendingEvent;
import com.xyz.event.bean.strategy.StrategyConfig;
import com.xyz.event.bean.strategy.StrategyRule;
import com.xyz.event.config.EventConfigManager;
import com.xyz.event.database.EventDbManager;
import com.xyz.event.thread.ExecutorTask;
import com.xyz.event.thread.TaskExecutor;
import com.xyz.event.util.HttpUtils;
import com.xyz.event.util.Logger;

import java.util.List;

import org.cocos2dx.lib.security.DecryptManager;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    private Context context;
    /**
     * Volatile so that a thread which skips the lock in getInstance sees a fully constructed
     * reporter.
     */
    private static volatile EventReporter instance;

    /**
     * Only the first call's context is used; later calls return the existing reporter whatever
     * context they pass.
     */
    public static EventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * The application context is kept so the singleton holds no reference to a shorter-lived
     * context such as an Activity. EventDataProvider is initialised here so it is ready before any
     * event is shaped.
     */
    private EventReporter(Context context) {
        this.context = context.getApplicationContext();
        EventDataProvider.getInstance().init(context.getApplicationContext());
    }

    /**
     * The MobclickAgent call runs synchronously on the caller's thread. All rule checks and
     * network or database work run later on the TaskExecutor thread. A null info still queues a
     * task, which returns at once.
     */
    public void send(final EventInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getEventAction())) {
            MobclickAgent.onEvent(context, info.getEventAction());
        }
        TaskExecutor.getInstance().execute(new ExecutorTask() {
            @Override
            public void doWork() {
                if (info == null) {
                    return;
                }
                dispatchEvent(info);
            }
        });
    }

    /**
     * Runs entirely on the calling thread, including the HTTP post, so the caller blocks for the
     * whole network round trip.
     */
    public void reportDelayedEvents() {
        //查询历史事件
        List<PendingEvent> pendingEventList = EventDbManager.getInstance(context).queryRecentEvents();
        // A null query result ends the call before any request is made.
        if (pendingEventList == null) {
            return;
        }
        String dataJsonArray = PendingEvent.toJson(pendingEventList);
        // A serialised result of "[]" means there are no rows to send, so the method returns
        // without a request.
        if (TextUtils.isEmpty(dataJsonArray) || "[]".equalsIgnoreCase(dataJsonArray)) {
            return;
        }
        Logger.error("XYZ", "延时上报:" + dataJsonArray);
        //开始上报
        DecryptManager session = new DecryptManager();
        String contentJson = session.getHttpBody(dataJsonArray);
        if (TextUtils.isEmpty(contentJson)) {
            return;
        }
        HttpRequestFilter httpRequestFilter = HttpRequestFilter.getInstance(context);
        // When the filter refuses the upload, a substitute event goes through send instead. The
        // rows stay in the database for a later call.
        if (!httpRequestFilter.checkHttpAction("http_event_delay_report")) {
            EventReporter.getInstance(context).send(EventInfo.genEvent("event_schedule_upload_exp"));
            return;
        }
        String json = HttpUtils.httpPost(context, ApiConfig.getHost() + "/events/delayreport", contentJson.getBytes(), session);
        json = session.getResponseBody(json);
        Logger.error("XYZ", "延时返回:" + json);
        //处理返回
        handleDelayResponse(pendingEventList, json);
    }

    /**
     * Deletes the uploaded rows only when the reply parses as JSON with a "code" of 200. An empty
     * reply, a missing or different code, or a parse error keeps every row, so the same batch is
     * sent again next time. Only the rows queried before the upload are deleted, so events stored
     * meanwhile wait for the next batch.
     */
    private void handleDelayResponse(List<PendingEvent> pendingEventList, String jsonString) {
        //清除历史事件
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.has("code")) {
                return;
            }
            int code = jsonObject.optInt("code");
            if (code != 200) {
                return;
            }

            for (PendingEvent pendingEvent : pendingEventList) {
                if (pendingEvent == null) {
                    continue;
                }
                // Null entries are skipped, and each remaining row is deleted by its own insert id
                // in a separate database call.
                long id = pendingEvent.getInsertId();
                EventDbManager.getInstance(context).deleteEvent(id);
            }
        } catch (JSONException ce) {
            ce.printStackTrace();
        }
    }

    /**
     * Reinitialises the strategy config when it is missing or expired. Dispatch then goes ahead in
     * every case with whatever rules the manager holds afterwards.
     */
    private void dispatchEvent(EventInfo info) {
        StrategyConfig config = EventConfigManager.getInstance().getStrategyConfig();
        if (config == null) {
            EventConfigManager.getInstance().init(context);
        }
        if (config != null && config.isExpired()) {
            EventConfigManager.getInstance().init(context);
        }

        dispatchByAction(info);
    }


    /**
     * An action must be registered to go anywhere. An action found in both the instant and the
     * delay set runs both handlers, one after the other, so it may be both uploaded and stored.
     */
    private void dispatchByAction(EventInfo info) {
        Logger.error("XYZ", "dispatchActionType");

        if (TextUtils.isEmpty(info.getEventAction())) {
            return;
        }
        if (!EventRegistry.getInstance().getRegisteredEvents().contains(info.getEventAction())) {
            Logger.error("XYZ", "没有注册事件，不做上报处理");
            return;
        }

        if (EventRegistry.getInstance().getInstantEvents().contains(info.getEventAction())) {
            handleInstantRules(info);
        }

        if (EventRegistry.getInstance().getDelayEvents().contains(info.getEventAction())) {
            handleDelayRules(info);
        }
    }

    /**
     * With no root rules the event is uploaded at once and the delay rules are not consulted.
     * Otherwise two independent checks run. Step one uploads unless the action appears, compared
     * case-insensitively, in some instant rule's reduce list. Step two also stores the event for
     * delayed upload if it appears in some delay rule's add list. For example, action "Login" with
     * an instant reduce list ["login"] and a delay add list ["LOGIN"] is not uploaded but is
     * stored.
     */
    private void handleInstantRules(EventInfo info) {
        List<StrategyRule> strategyRules = EventConfigManager.getInstance().getRootRules();
        if (strategyRules == null || strategyRules.size() <= 0) {
            reportInstantEvent(info);
            return;
        }
        //第一步，不在即时规则的reduce-list中，立即上报
        List<StrategyRule> instantRules = EventConfigManager.getInstance().getInstantRules();
        // With root rules present, an empty or null instant-rule list leaves this branch empty, so
        // the event is not uploaded instantly at all.
        if (instantRules == null || instantRules.size() <= 0) {

        } else {
            boolean allowed = true;
            //判断是否属于减项，也就是不能上报的项目
            for (StrategyRule strategyRule : instantRules) {
                if (strategyRule == null) {
                    continue;
                }
                List<String> reduceList = strategyRule.getReduceList();
                if (reduceList == null) {
                    continue;
                }
                for (String reduce : reduceList) {
                    if (TextUtils.isEmpty(reduce)) {
                        continue;
                    }
                    if (reduce.equalsIgnoreCase(info.getEventAction())) {
                        allowed = false;
                        break;
                    }
                }
                if (!allowed) {
                    break;
                }
            }
            if (allowed) {
                reportInstantEvent(info);
            }
        }

        //第二步，根据延时规则进行上报
        List<StrategyRule> delayRules = EventConfigManager.getInstance().getDelayRules();
        // Likewise, no delay rules means no delayed copy is stored.
        if (delayRules == null || delayRules.size() <= 0) {

        } else {
            boolean inAddList = false;
            //判断是否属于增项，也就是需要上报的项目
            for (StrategyRule strategyRule : delayRules) {
                if (strategyRule == null) {
                    continue;
                }
                List<String> addList = strategyRule.getAddList();
                if (addList == null) {
                    continue;
                }
                for (String add : addList) {
                    if (TextUtils.isEmpty(add)) {
                        continue;
                    }
                    if (add.equalsIgnoreCase(info.getEventAction())) {
                        inAddList = true;
                        break;
                    }
                }
                if (inAddList) {
                    break;
                }
            }
            if (inAddList) {
                reportDelayedEvent(info);
            }
        }
    }

    /**
     * Mirrors handleInstantRules with the roles swapped. With no root rules the event is stored
     * straight away. Otherwise it is stored unless some delay rule's reduce list names the action,
     * and it is also uploaded at once if some instant rule's add list names it.
     */
    private void handleDelayRules(EventInfo info) {
        List<StrategyRule> strategyRuleList = EventConfigManager.getInstance().getRootRules();
        if (strategyRuleList == null || strategyRuleList.size() <= 0) {
            reportDelayedEvent(info);
            return;
        }
        //第一步，不在延时规则的reduce-list中，延时上报
        List<StrategyRule> delayRules = EventConfigManager.getInstance().getDelayRules();
        // With root rules present but no delay rules, step one stores nothing.
        if (delayRules == null || delayRules.size() <= 0) {

        } else {
            boolean allowed = true;
            //判断是否属于减项，也就是不能上报的项目
            for (StrategyRule strategyRule : delayRules) {
                if (strategyRule == null) {
                    continue;
                }
                List<String> reduceList = strategyRule.getReduceList();
                if (reduceList == null) {
                    continue;
                }
                for (String reduce : reduceList) {
                    if (TextUtils.isEmpty(reduce)) {
                        continue;
                    }
                    if (reduce.equalsIgnoreCase(info.getEventAction())) {
                        allowed = false;
                        break;
                    }
                }
                if (!allowed) {
                    break;
                }
            }
            if (allowed) {
                reportDelayedEvent(info);
            }
        }

        //第二步，根据即时规则进行上报
        List<StrategyRule> instantRules = EventConfigManager.getInstance().getInstantRules();
        if (instantRules == null || instantRules.size() <= 0) {

        } else {
            boolean inAddList = false;
            //判断是否属于增项，也就是需要上报的项目
            for (StrategyRule strategyRule : instantRules) {
                if (strategyRule == null) {
                    continue;
                }
                List<String> addList = strategyRule.getAddList();
                if (addList == null) {
                    continue;
                }
                for (String add : addList) {
                    if (TextUtils.isEmpty(add)) {
                        continue;
                    }
                    if (add.equalsIgnoreCase(info.getEventAction())) {
                        inAddList = true;
                        break;
                    }
                }
                if (inAddList) {
                    break;
                }
            }
            if (inAddList) {
                reportInstantEvent(info);
            }
        }
    }

    /**
     * Chooses the extra and removed fields for an instant upload. With no gate rules the event is
     * sent unchanged. Otherwise the instant event rules are searched in three passes, and the
     * first rule whose point matches wins: case-insensitive equality, then a case-sensitive prefix
     * of the action, then a point that is "*" or empty. A matched rule whose add and reduce lists
     * are both null counts as no match, so the next pass runs. For "pay_ok" with points ["PAY",
     * "pay", "*"], the first pass fails and "pay" wins as a prefix.
     */
    private void reportInstantEvent(EventInfo info) {
        List<String> addList = null;
        List<String> reduceList = null;
        List<StrategyRule> gateRules = EventConfigManager.getInstance().getGateRules();
        if (gateRules == null || gateRules.size() <= 0) {
            sendInstantReport(info, addList, reduceList);
            return;
        } else {
            List<StrategyRule> instantEventRules = EventConfigManager.getInstance().getInstantEventRules();
            // Gate rules are present but there are no instant event rules, so the event is dropped
            // without any upload.
            if (instantEventRules == null || instantEventRules.size() <= 0) {

            } else {
                //查找事件 完全匹配
                for (StrategyRule strategyRule : instantEventRules) {
                    if (strategyRule == null) {
                        continue;
                    }
                    String point = strategyRule.getPoint();
                    if (TextUtils.isEmpty(point)) {
                        continue;
                    }
                    if (point.equalsIgnoreCase(info.getEventAction())) {
                        addList = strategyRule.getAddList();
                        reduceList = strategyRule.getReduceList();
                        break;
                    }
                }
                if (addList == null && reduceList == null) {
                    //查找事件 部分匹配
                    for (StrategyRule strategyRule : instantEventRules) {
                        if (strategyRule == null) {
                            continue;
                        }
                        String point = strategyRule.getPoint();
                        if (TextUtils.isEmpty(point)) {
                            continue;
                        }
                        // The prefix pass skips empty points; only the wildcard pass accepts them.
                        if (info.getEventAction().startsWith(point)) {
                            addList = strategyRule.getAddList();
                            reduceList = strategyRule.getReduceList();
                            break;
                        }
                    }
                    if (addList == null && reduceList == null) {
                        //查找事件 通配匹配
                        for (StrategyRule strategyRule : instantEventRules) {
                            if (strategyRule == null) {
                                continue;
                            }
                            String point = strategyRule.getPoint();
                            if (TextUtils.isEmpty(point) || "*".equalsIgnoreCase(point)) {
                                addList = strategyRule.getAddList();
                                reduceList = strategyRule.getReduceList();
                                break;
                            }
                        }
                        // No pass produced a list, so the event is not uploaded.
                        if (addList == null && reduceList == null) {
                            //不处理
                        } else {
                            sendInstantReport(info, addList, reduceList);
                        }
                    } else {
                        sendInstantReport(info, addList, reduceList);
                    }
                } else {
                    sendInstantReport(info, addList, reduceList);
                }
            }
        }
    }

    /**
     * Runs the same three-pass lookup as reportInstantEvent, over the delay event rules, and ends
     * in storeDelayedEvent. With gate rules but no delay event rules, or with no match, nothing is
     * stored.
     */
    private void reportDelayedEvent(EventInfo info) {
        List<String> addList = null;
        List<String> reduceList = null;
        List<StrategyRule> gateRules = EventConfigManager.getInstance().getGateRules();
        if (gateRules == null || gateRules.size() <= 0) {
            storeDelayedEvent(info, addList, reduceList);
            return;
        } else {
            List<StrategyRule> delayEventRules = EventConfigManager.getInstance().getDelayEventRules();
            if (delayEventRules == null || delayEventRules.size() <= 0) {

            } else {
                //查找事件 完全匹配
                for (StrategyRule strategyRule : delayEventRules) {
                    if (strategyRule == null) {
                        continue;
                    }
                    String point = strategyRule.getPoint();
                    if (TextUtils.isEmpty(point)) {
                        continue;
                    }
                    if (point.equalsIgnoreCase(info.getEventAction())) {
                        addList = strategyRule.getAddList();
                        reduceList = strategyRule.getReduceList();
                        break;
                    }
                }
                if (addList == null && reduceList == null) {
                    //查找事件 部分匹配
                    for (StrategyRule strategyRule : delayEventRules) {
                        if (strategyRule == null) {
                            continue;
                        }
                        String point = strategyRule.getPoint();
                        if (TextUtils.isEmpty(point)) {
                            continue;
                        }
                        if (info.getEventAction().startsWith(point)) {
                            addList = strategyRule.getAddList();
                            reduceList = strategyRule.getReduceList();
                            break;
                        }
                    }
                    if (addList == null && reduceList == null) {
                        //查找事件 通配匹配
                        for (StrategyRule strategyRule : delayEventRules) {
                            if (strategyRule == null) {
                                continue;
                            }
                            String point = strategyRule.getPoint();
                            if (TextUtils.isEmpty(point) || "*".equalsIgnoreCase(point)) {
                                addList = strategyRule.getAddList();
                                reduceList = strategyRule.getReduceList();
                                break;
                            }
                        }
                        if (addList == null && reduceList == null) {
                            //不处理
                        } else {
                            storeDelayedEvent(info, addList, reduceList);
                        }
                    } else {
                        storeDelayedEvent(info, addList, reduceList);
                    }
                } else {
                    storeDelayedEvent(info, addList, reduceList);
                }
            }
        }
    }

    /**
     * Builds the upload JSON from the provider's base object, then writes the event's own keys
     * over any base values of the same name. Add keys are filled from the provider only when
     * absent, so existing values win. Reduce keys are removed afterwards, so a key in both lists
     * ends up absent. For example, base {a:1} with add ["a","b"] and reduce ["b"] gives {a:1} plus
     * the event keys.
     */
    private void sendInstantReport(EventInfo info, List<String> addList, List<String> reduceList) {
        JSONObject dataJsonObject = EventDataProvider.getInstance().toInstantJson(info);
        if (dataJsonObject == null) {
            return;
        }
        // The event keys are written only when info has a non-empty action. A JSONException on one
        // put skips the remaining event keys, but the upload still goes ahead.
        if (info != null && !TextUtils.isEmpty(info.getEventAction())) {
            try {
                dataJsonObject.put("sessionID", info.getSessionId());
                dataJsonObject.put("eventAction", info.getEventAction());
                dataJsonObject.put("eventCode", info.getEventCode());
                dataJsonObject.put("eventTime", info.getEventTime());
                dataJsonObject.put("extra", info.getExtra());
            } catch (JSONException ce) {
                ce.printStackTrace();
            }
        }
        if (addList != null) {
            for (String add : addList) {
                if (TextUtils.isEmpty(add)) {
                    continue;
                }
                if (!dataJsonObject.has(add)) {
                    try {
                        dataJsonObject.put(add, EventDataProvider.getInstance().getValue(add));
                    } catch (JSONException ce) {
                        ce.printStackTrace();
                    }
                }
            }
        }
        if (reduceList != null) {
            for (String reduce : reduceList) {
                if (TextUtils.isEmpty(reduce)) {
                    continue;
                }
                if (dataJsonObject.has(reduce)) {
                    dataJsonObject.remove(reduce);
                }
            }
        }
        Logger.error("XYZ", "实时上报:" + dataJsonObject.toString());
        //发送到服务端
        DecryptManager session = new DecryptManager();
        // An empty encrypted body ends the send silently, and no callback is made.
        String encryptContent = session.getHttpBody(dataJsonObject.toString());
        if (TextUtils.isEmpty(encryptContent)) {
            return;
        }
        HttpRequestFilter httpRequestFilter = HttpRequestFilter.getInstance(context);
        // When the filter refuses the call, a substitute event goes back through send and is
        // processed asynchronously, and no callback reaches the caller.
        if (!httpRequestFilter.checkHttpAction("http_event_instant_report")) {
            EventReporter.getInstance(context).send(EventInfo.genEvent("event_schedule_upload_exp"));
            return;
        }
        Logger.error("XYZ", "接口域名==" + ApiConfig.getHost());
        // The post returns its reply as a string, so the executor thread waits here until the
        // request finishes.
        String result = HttpUtils.httpPost(context, ApiConfig.getHost() + "/events/report", encryptContent.getBytes(), session);
        // onSuccess fires only when both the raw reply and its decrypted text are non-empty.
        // Otherwise onFail fires. Either callback runs on the executor thread, and only when info
        // has a callback.
        if (!TextUtils.isEmpty(result)) {
            result = session.getResponseBody(result);
            if (!TextUtils.isEmpty(result)) {
                if (info != null && info.getCallback() != null) {
                    info.getCallback().onSuccess(result);
                    Logger.error("XYZ", "实时返回:" + result);
                }
            } else {
                if (info != null && info.getCallback() != null) {
                    info.getCallback().onFail("decrypt result is null");
                    Logger.error("XYZ", "实时返回:decrypt result is null");
                }
            }
        } else {
            if (info != null && info.getCallback() != null) {
                info.getCallback().onFail("encrypt result is null");
                Logger.error("XYZ", "实时返回:encrypt result is null");
            }
        }
    }

    /**
     * Nothing is stored when the JSON could not be built.
     */
    private void storeDelayedEvent(EventInfo info, List<String> addList, List<String> reduceList) {
        PendingEvent pendingEvent = buildDelayedEvent(info, addList, reduceList);
        if (pendingEvent == null) {
            return;
        }
        //存储到本地数据库
        EventDbManager.getInstance(context).insertEvent(pendingEvent);
    }

    /**
     * Shapes the row with the same steps as sendInstantReport, but starting from toDelayJson. Only
     * the JSON is set on the PendingEvent; the insert id later used for deletion is not set here.
     */
    private PendingEvent buildDelayedEvent(EventInfo info, List<String> addList, List<String> reduceList) {
        JSONObject dataJsonObject = EventDataProvider.getInstance().toDelayJson(info);
        if (dataJsonObject == null) {
            return null;
        }
        if (info != null && !TextUtils.isEmpty(info.getEventAction())) {
            try {
                dataJsonObject.put("sessionID", info.getSessionId());
                dataJsonObject.put("eventAction", info.getEventAction());
                dataJsonObject.put("eventCode", info.getEventCode());
                dataJsonObject.put("eventTime", info.getEventTime());
                dataJsonObject.put("extra", info.getExtra());
            } catch (JSONException ce) {
                ce.printStackTrace();
            }
        }
        if (addList != null) {
            for (String add : addList) {
                if (TextUtils.isEmpty(add)) {
                    continue;
                }
                if (!dataJsonObject.has(add)) {
                    try {
                        dataJsonObject.put(add, EventDataProvider.getInstance().getValue(add));
                    } catch (JSONException ce) {
                        ce.printStackTrace();
                    }
                }
            }
        }
        if (reduceList != null) {
            for (String reduce : reduceList) {
                if (TextUtils.isEmpty(reduce)) {
                    continue;
                }
                if (dataJsonObject.has(reduce)) {
                    dataJsonObject.remove(reduce);
                }
            }
        }
        PendingEvent pendingEvent = new PendingEvent();
        pendingEvent.setJson(dataJsonObject.toString());
        return pendingEvent;
    }
}
