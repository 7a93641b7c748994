// Stand-in for the app's JSON library, on fastjson.
package com.jd.framework.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONObject;

public class JDJSONArray implements JSONAware {
    private final JSONArray array;

    public JDJSONArray() {
        this(new JSONArray());
    }

    JDJSONArray(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.size();
    }

    public void add(Object value) {
        array.add(value);
    }

    public JDJSONObject getJSONObject(int index) {
        JSONObject json = array.getJSONObject(index);
        return json == null ? null : new JDJSONObject(json);
    }

    @Override
    public String toJSONString() {
        return array.toJSONString();
    }
}
