/*
 * Holds a set of strategy rules with a validity window and converts it to and from a JSON string.
 * toJson writes expiredTime, updateTime and, when rules are present, a "strategy" array of rule
 * objects; fromJson reads the same keys back and leaves any missing key at its default. Both
 * return null instead of throwing when the JSON cannot be built or parsed. isExpired adds the
 * expiry span to the stored update time and compares the sum with the current clock.
 */
package com.xyz.event.bean.strategy;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyConfig {
    /**
     * Null until set. While it is null, toJson leaves out the "strategy" key. fromJson also leaves
     * it null when that key is absent or does not hold an array.
     */
    private List<StrategyRule> rules;
    /**
     * Length of the validity window, added to updateTime in isExpired and compared with
     * System.currentTimeMillis, so both values are read as milliseconds.
     */
    private long expiredTime;
    private long updateTime;

    public List<StrategyRule> getRules() {
        return rules;
    }

    public void setRules(List<StrategyRule> rules) {
        this.rules = rules;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    
    /**
     * Returns null for a null config or on JSONException. Null rules are skipped, null add/reduce
     * lists leave their key out, and empty strings inside those lists are dropped, so fromJson may
     * not rebuild exactly the same lists.
     */
    public static String toJson(StrategyConfig data) {
        if (data == null) return null;
        try {
            JSONObject object = new JSONObject();
            object.put("expiredTime", data.getExpiredTime());
            object.put("updateTime", data.getUpdateTime());
            List<StrategyRule> list = data.getRules();
            if (list != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    StrategyRule rule = list.get(i);
                    if (rule != null) {
                        JSONObject item = new JSONObject();
                        item.put("type", rule.getType());
                        item.put("category", rule.getCategory());
                        item.put("subCategory", rule.getSubCategory());
                        item.put("point", rule.getPoint());
                        List<String> add = rule.getAddList();
                        if (add != null) {
                            JSONArray addArray = new JSONArray();
                            for (int j = 0; j < add.size(); j++) {
                                String a = add.get(j);
                                if (!TextUtils.isEmpty(a)) {
                                    addArray.put(a);
                                }
                            }
                            item.put("add", addArray);
                        }
                        List<String> reduce = rule.getReduceList();
                        if (reduce != null) {
                            JSONArray reduceArray = new JSONArray();
                            for (int j = 0; j < reduce.size(); j++) {
                                String a = reduce.get(j);
                                if (!TextUtils.isEmpty(a)) {
                                    reduceArray.put(a);
                                }
                            }
                            item.put("reduce", reduceArray);
                        }
                        array.put(item);
                    }
                }
                object.put("strategy", array);
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static StrategyConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            // A malformed string throws JSONException here, and the method returns null rather
            // than a partial config.
            JSONObject object = new JSONObject(json);
            StrategyConfig data = new StrategyConfig();
            if (object.has("strategy")) {
                JSONArray array = object.optJSONArray("strategy");
                if (array != null) {
                    List<StrategyRule> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        StrategyRule rule = new StrategyRule();
                        JSONObject item = array.optJSONObject(i);
                        // Each rule key is copied only when present, so absent keys stay null on
                        // the new rule.
                        if (item.has("type")) {
                            rule.setType(item.optString("type"));
                        }
                        if (item.has("category")) {
                            rule.setCategory(item.optString("category"));
                        }
                        if (item.has("subCategory")) {
                            rule.setSubCategory(item.optString("subCategory"));
                        }
                        if (item.has("point")) {
                            rule.setPoint(item.optString("point"));
                        }
                        //add
                        if (item.has("add")) {
                            JSONArray addArray = item.optJSONArray("add");
                            if (addArray != null) {
                                List<String> add = new ArrayList<>();
                                for (int j = 0; j < addArray.length(); j++) {
                                    // Unlike toJson, this keeps empty entries as they are read.
                                    add.add(addArray.optString(j));
                                }
                                rule.setAddList(add);
                            }
                        }
                        //reduces
                        if (item.has("reduce")) {
                            JSONArray reduceArray = item.optJSONArray("reduce");
                            if (reduceArray != null) {
                                List<String> reduce = new ArrayList<>();
                                for (int j = 0; j < reduceArray.length(); j++) {
                                    reduce.add(reduceArray.optString(j));
                                }
                                rule.setReduceList(reduce);
                            }
                        }
                        list.add(rule);
                    }
                    data.setRules(list);
                }
            }
            // Missing times stay 0. With both at 0, isExpired returns true for any clock value
            // after the epoch.
            if (object.has("expiredTime")) {
                data.setExpiredTime(object.optLong("expiredTime"));
            }
            if (object.has("updateTime")) {
                data.setUpdateTime(object.optLong("updateTime"));
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Expired only when the clock is strictly past updateTime + expiredTime. With updateTime
     * 1,000,000 and expiredTime 60,000, a clock of 1,060,000 still counts as fresh and 1,060,001
     * counts as expired.
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        if (updateTime + expiredTime < now) {
            return true;
        }
        return false;
    }
}
