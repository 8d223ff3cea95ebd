/*
 * A lazily created singleton holds the application context, appKey and channel. EventDataProvider
 * reads appKey and channel back through the getters for every request it builds. init configures
 * ApiConfig and the data provider and runs the app's listener, all on the caller's thread. It then
 * queues one background task and starts a self-repeating report loop once per process. The
 * remaining getters hand out the SDK's other singletons, passing the stored context where they
 * need one.
 */
package com.xyz.event;

import android.content.Context;

import com.xyz.event.api.ApiConfig;
import com.xyz.event.bean.EventDataProvider;
import com.xyz.event.config.EventConfigManager;
import com.xyz.event.exception.EventInitException;
import com.xyz.event.filter.EventRegistry;
import com.xyz.event.filter.EventReporter;
import com.xyz.event.filter.HttpRequestFilter;
import com.xyz.event.filter.UrlWhitelist;
import com.xyz.event.thread.ExecutorTask;
import com.xyz.event.thread.TaskExecutor;
import com.xyz.event.util.HttpUtils;

import org.cocos2dx.lib.Constant;
import org.cocos2dx.lib.share.ShareUtil;
import org.json.JSONObject;

/**
 * Entry of the event SDK. init sets the event server's hosts, has the app register its paths and
 * events, then, off the main thread, gets this device's sdkUID, provinceId and cityId from
 * {host}/events/init, loads the strategy, and uploads the stored delayed events every
 * DELAY_REPORT_INTERVAL ms.
 */
public class EventInit {
    /**
     * 60,000 ms between the end of one delayed upload and the start of the next.
     */
    private static final long DELAY_REPORT_INTERVAL = 60 * 1000L;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile EventInit instance;
    /**
     * Application context, so no activity is held; null until init runs.
     */
    private Context context;
    /**
     * Empty until init copies the builder's values, which themselves default to empty.
     */
    private String appKey = "";
    private String channel = "";
    /**
     * Set on the first init, so later init calls replace hosts and keys but start no second report
     * loop.
     */
    private boolean reportScheduled;

    public static EventInit getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (EventInit.class) {
                if (instance == null) {
                    instance = new EventInit();
                }
            }
        }
        return instance;
    }

    public void init(Context context, Builder builder) throws EventInitException {
        // Null input is rejected before any field changes, so a failed call leaves earlier
        // settings intact.
        if (context == null || builder == null) {
            throw new EventInitException("context and builder are required");
        }
        this.context = context.getApplicationContext();
        appKey = builder.appKey;
        channel = builder.channel;
        // ApiConfig is configured before the data provider, the listener and the queued background
        // task run.
        ApiConfig.setTestHost(builder.hostDebug);
        ApiConfig.setProductionHost(builder.hostRelease);
        ApiConfig.useTestHost = builder.debug;
        // The provider needs the context first; its getParams returns null until it has one.
        EventDataProvider.getInstance().init(this.context);
        if (builder.initListener != null) {
            // Runs on the caller's thread, before the device-info request is queued.
            builder.initListener.register();
        }
        TaskExecutor.getInstance().execute(new ExecutorTask() {
            @Override
            public void doWork() {
                // Both steps run in this order in one task: device info is requested first, then
                // the strategy loads.
                requestDeviceInfo();
                EventConfigManager.getInstance().init(EventInit.this.context);
            }
        });
        if (!reportScheduled) {
            reportScheduled = true;
            scheduleDelayedReport();
        }
    }

    /**
     * Reply: {"code":200,"data":{"sdkUID":..,"provinceId":..,"cityId":..}}, stored as ShareUtil
     * params under the Constant keys.
     */
    private void requestDeviceInfo() {
        try {
            // Null data leaves the stored sdkUID, provinceId and cityId as they were.
            JSONObject data = HttpUtils.postForData(context, "/events/init");
            if (data == null) {
                return;
            }
            ShareUtil share = ShareUtil.getInstance(context);
            // optString gives "" for a missing key, so a reply lacking a field overwrites the
            // stored value with "".
            share.setParam(Constant.sdkUID, data.optString(Constant.sdkUID));
            share.setParam(Constant.provinceId, data.optString(Constant.provinceId));
            share.setParam(Constant.cityId, data.optString(Constant.cityId));
        } catch (Exception e) {
            // Errors are printed and swallowed, so the strategy init in the same task still runs.
            e.printStackTrace();
        }
    }

    private void scheduleDelayedReport() {
        // Each run schedules the next only after it finishes, so uploads never overlap and the
        // chain never stops.
        TaskExecutor.getInstance().executeDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getEventCar().reportDelayedEvents();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scheduleDelayedReport();
            }
        }, DELAY_REPORT_INTERVAL);
    }

    public EventRegistry getEventManager() {
        return EventRegistry.getInstance();
    }

    public EventReporter getEventCar() {
        // Passes the context stored by init, which is null before init.
        return EventReporter.getInstance(context);
    }

    public UrlWhitelist getHttpManager() {
        return UrlWhitelist.getInstance();
    }

    public HttpRequestFilter getHttpCar() {
        return HttpRequestFilter.getInstance(context);
    }

    public String getSdkUid() {
        // Reads the stored param, which is filled only after /events/init replies with data.
        return ShareUtil.getInstance(context).getParam(Constant.sdkUID);
    }

    public String getProvinceId() {
        return ShareUtil.getInstance(context).getParam(Constant.provinceId);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Collects init settings with chainable setters. appKey, channel and umAppKey default to "",
     * the hosts to null and debug to false.
     */
    public static class Builder {
        private String appKey = "";
        private String channel = "";
        private String umAppKey = "";
        private String hostDebug;
        private String hostRelease;
        private boolean debug;
        private InitListener initListener;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUmAppKey(String umAppKey) {
            this.umAppKey = umAppKey;
            return this;
        }

        public Builder setHostDebug(String hostDebug) {
            this.hostDebug = hostDebug;
            return this;
        }

        public Builder setHostRelease(String hostRelease) {
            this.hostRelease = hostRelease;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }
    }
}
