// Stand-in for the app's JSON library, on fastjson.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JDJSONObject {
    private final JSONObject json;

    public JDJSONObject() {
        this(new JSONObject());
    }

    JDJSONObject(JSONObject json) {
        this.json = json;
    }

    public static JDJSONObject parseObject(String text) {
        JSONObject json = JSON.parseObject(text);
        return json == null ? null : new JDJSONObject(json);
    }

    public JDJSONObject getJSONObject(String key) {
        JSONObject value = json.getJSONObject(key);
        return value == null ? null : new JDJSONObject(value);
    }

    public JDJSONArray getJSONArray(String key) {
        JSONArray value = json.getJSONArray(key);
        return value == null ? null : new JDJSONArray(value);
    }

    public String optString(String key) {
        String value = json.getString(key);
        return value == null ? "" : value;
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int defaultValue) {
        try {
            Integer value = json.getInteger(key);
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long optLong(String key) {
        try {
            Long value = json.getLong(key);
            return value == null ? 0 : value;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
