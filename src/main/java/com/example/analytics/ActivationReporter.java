/*
 * Records when the app was first activated and when it was opened again on the next day, and sends
 * one analytics event for each within a window after the stored time. recordActivationDates writes
 * both timestamps to Prefs. reportFirstActivation and reportSecondStayActivation return early
 * until a positive time is stored under their key, then send once and persist a done flag on
 * success. Two static flags block a second send while one is pending in this process, and both
 * callbacks clear them, so a failure lets a later call try again. The retention event goes out
 * after a random delay on the calling thread's looper.
 */
package com.example.analytics;

import android.os.Handler;
import android.os.Looper;

import com.mirenor.mclibrary.util.Logger;
import com.mirenor.mclibrary.util.Prefs;
import com.mirenor.mclibrary.util.common.DateUtil;
import com.xyz.event.EventInit;
import com.xyz.event.EventListener;
import com.xyz.event.bean.event.EventInfo;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationReporter {

    /**
     * True from just before the send until onSuccess or onFail runs; being static and in memory,
     * it resets when the process restarts, while the persisted done flag in Prefs survives.
     */
    private static boolean firstActivationReporting = false;
    /**
     * Same role for the retention event, but it is set before the delay starts, so it also covers
     * the wait until the posted Runnable runs.
     */
    private static boolean secondStayReporting = false;

    // 在首次激活后的有效期内上报首次激活事件，上报成功后不再上报
    public static void reportFirstActivation() {
        // Persisted done flag; only onSuccess sets it true, so once it is set every later call
        // returns at the first check.
        boolean isFirstActivationEvent = Prefs.getBoolean("is_first_activation_event", false);

        Logger.logError("Activation", "首次激活是否上报" + isFirstActivationEvent);
        Logger.logError("Activation", "首次激活是否正在上报" + firstActivationReporting);
        // 如果首次激活事件已上报，不再执行任何操作
        if (isFirstActivationEvent) {
            return;
        }
        // 检查首次激活事件是否正在上报中
        if (firstActivationReporting) {
            return;
        }
        // 读取第一次激活的日期
        long firstActivationTime = Prefs.getLong("sp_first_activation_time", 0L);
        Logger.logError("Activation", "首次激活时间" + firstActivationTime);

        // 执行激活上报
        // 如果第一次激活的日期未记录，则不执行任何操作
        if (firstActivationTime > 0) {
            // The window ends at the value plusOneWeek derives from the stored time; after that
            // deadline nothing is sent and the done flag stays false, and since
            // recordActivationDates never overwrites a stored first time, later calls meet the
            // same passed deadline.
            long reportTime = DateUtil.plusOneWeek(firstActivationTime);

            Logger.logError("Activation", "首次激活上报有效时间：" + reportTime);
            // 检查当前时间是否在有效期内
            if (reportTime > DateUtil.nowMillis()) {
                Logger.logError("Activation", "首次激活上报有效时间内");

                Prefs.getString("is_for_the_first_plan_no");

                JSONObject paramsJson = new JSONObject();
                try {
                    paramsJson.put("firstActivationTime", firstActivationTime);
                    // Set only after the JSON object is filled, so if put throws the flag stays
                    // false and the next call can try again.
                    firstActivationReporting = true;
                    // 上报激活事件
                    EventInit.getInstance().getEventCar()
                            .send(EventInfo.genEvent("app_use_first_activation", paramsJson.toString(), new EventListener() {
                                @Override
                                public void onSuccess(String message) {
                                    // 上报成功事件
                                    Prefs.putBoolean("is_first_activation_event", true);
                                    Logger.logError("EventReport", "app_use_first_activation" + message);
                                    firstActivationReporting = false;
                                }

                                @Override
                                public void onFail(String error) {
                                    // 上报失败事件
                                    Prefs.putBoolean("is_first_activation_event", false);
                                    // Clearing the in-memory flag together with the false done
                                    // flag keeps the event eligible, so the next call inside the
                                    // window sends it again.
                                    firstActivationReporting = false;
                                    Logger.logError("EventReport", "app_use_first_activation" + error + "失败");
                                }
                            }));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 在次留激活后的有效期内上报次留激活事件，上报成功后不再上报
    public static void reportSecondStayActivation() {
        boolean isSecondStayEvent = Prefs.getBoolean("sp_second_stay_activation_event", false);
        Logger.logError("Activation", "次留是否上报" + isSecondStayEvent);

        Logger.logError("Activation", "次留是否正在上报" + secondStayReporting);
        // 如果次留激活已上报，不再执行任何操作
        if (isSecondStayEvent) {
            return;
        }

        if (secondStayReporting) {
            return;
        }

        // Zero means recordActivationDates has not yet run on the day after the first activation,
        // so nothing is scheduled.
        long secondStayTime = Prefs.getLong("sp_second_stay_activation_time", 0L);
        Logger.logError("Activation", "次留激活时间" + secondStayTime);

        // 执行次留激活上报
        if (secondStayTime > 0) {
            long reportTime = DateUtil.plusOneWeek(secondStayTime);
            Logger.logError("Activation", "次留激活上报有效时间：" + reportTime);
            // 检查当前时间是否在有效期内
            if (reportTime > DateUtil.nowMillis()) {
                // 添加一个随机延迟时间（0至1分钟之间）
                int randomDelay = new Random().nextInt(60000); // 生成一个随机数，范围在0至1分钟（60000毫秒）之间
                // Set when the send is scheduled, so a call during the delay schedules no second one.
                secondStayReporting = true;

                // 创建一个延迟任务
                Handler handler = new Handler(Looper.myLooper());

                // The Handler uses Looper.myLooper(), so the Runnable runs on the calling thread
                // after the delay; for example, if nextInt returned 42000 it runs about 42 seconds
                // later, and calls during that wait return at the secondStayReporting check.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logError("Activation", "次留激活上报有效时间内");
                        JSONObject paramsJson = new JSONObject();
                        try {
                            // secondStayTime is captured from the enclosing call, so the payload
                            // carries the value read before the delay even if Prefs changes
                            // meanwhile.
                            paramsJson.put("secondStayActivationTime", secondStayTime);
                            // 上报次留激活事件
                            EventInit.getInstance().getEventCar()
                                    .send(EventInfo.genEvent("app_use_retention_activation", paramsJson.toString(), new EventListener() {
                                        @Override
                                        public void onSuccess(String message) {
                                            // 上报成功事件
                                            Prefs.putBoolean("sp_second_stay_activation_event", true);
                                            // Only this callback marks the retention event done;
                                            // after it, reportSecondStayActivation returns at its
                                            // first check.
                                            secondStayReporting = false;
                                            Logger.logError("EventReport", "app_use_retention_activation" + message);
                                        }

                                        @Override
                                        public void onFail(String error) {
                                            // 上报失败事件
                                            Prefs.putBoolean("sp_second_stay_activation_event", false);
                                            secondStayReporting = false;
                                            Logger.logError("EventReport", "app_use_retention_activation失败==" + error);
                                        }
                                    }));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, randomDelay); // 设置延迟时间
            }
        }
    }


    // 记录首次激活和次留激活的日期
    public static void recordActivationDates() {
        // 首次激活日期记录，如果已经记录过，则不再覆盖
        long firstActivationTime = Prefs.getLong("sp_first_activation_time", 0L);
        long secondStayTime = Prefs.getLong("sp_second_stay_activation_time", 0L);
        Logger.logError("Activation", "首次激活日期" + firstActivationTime);
        Logger.logError("Activation", "次留激活日期" + secondStayTime);
        // On a fresh install the first call only stores the first activation time, so a retention
        // time can never be stored in that same call.
        if (firstActivationTime <= 0) {
            Prefs.putLong("sp_first_activation_time", DateUtil.nowMillis());
        } else {
            String firstActivationDate = DateUtil.formatTime(firstActivationTime, DateUtil.FORMAT_DATE);
            // If the first activation date is day D, secondStayDate is the text for D plus one day.
            // Retention is stored only when today() returns that same text.
            String secondStayDate = DateUtil.nextDay(firstActivationDate);

            Logger.logError("Activation", "次留激活日期" + firstActivationDate);
            Logger.logError("Activation", "次留有效日期" + secondStayDate);
            // 次留激活日期仅在首次激活的次日记录，如果已经记录过，则不覆盖
            if (secondStayTime <= 0) {
                // Example: first activation stored on day D; later calls on D store nothing, the
                // first call on D plus one stores the current time, and if the app is first opened
                // again on D plus two the text never matches and the retention time stays zero.
                if (secondStayDate.equals(DateUtil.today())) {
                    Prefs.putLong("sp_second_stay_activation_time", DateUtil.nowMillis());
                }
            }
        }
    }

}
