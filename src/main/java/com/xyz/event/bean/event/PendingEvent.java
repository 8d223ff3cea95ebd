package com.xyz.event.bean.event;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A delayed event as stored in the Event table: its JSON and its insert id.
 */
public class PendingEvent {
    private String json;
    private long insertId;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getInsertId() {
        return insertId;
    }

    public void setInsertId(long insertId) {
        this.insertId = insertId;
    }

    /**
     * The events' JSON objects as one JSON array; an empty list gives "[]". Rows whose JSON does not
     * parse are left out.
     */
    public static String toJson(List<PendingEvent> events) {
        JSONArray array = new JSONArray();
        if (events != null) {
            for (PendingEvent event : events) {
                if (event == null || event.getJson() == null) {
                    continue;
                }
                try {
                    array.put(new JSONObject(event.getJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }
}
