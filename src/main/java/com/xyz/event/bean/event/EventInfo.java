package com.xyz.event.bean.event;

import com.xyz.event.EventListener;

import java.util.UUID;

/**
 * One event to report: its action (which is also its code), the time it was made, the session of
 * this app process, its extra params JSON and the listener for an instant report's reply.
 */
public class EventInfo {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private String eventAction;
    private String eventCode;
    private long eventTime;
    private String sessionId;
    private String extra;
    private EventListener callback;

    public static EventInfo genEvent(String action) {
        return genEvent(action, "", null);
    }

    public static EventInfo genEvent(String action, String paramsJson, EventListener listener) {
        EventInfo info = new EventInfo();
        info.eventAction = action;
        info.eventCode = action;
        info.eventTime = System.currentTimeMillis();
        info.sessionId = SESSION_ID;
        info.extra = paramsJson;
        info.callback = listener;
        return info;
    }

    public String getEventAction() {
        return eventAction;
    }

    public String getEventCode() {
        return eventCode;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExtra() {
        return extra;
    }

    public EventListener getCallback() {
        return callback;
    }
}
