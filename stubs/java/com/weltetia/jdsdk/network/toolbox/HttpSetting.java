// Stand-in for the app's network library: one request to the gateway, its function and JSON params.
package com.weltetia.jdsdk.network.toolbox;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

public class HttpSetting {
    String host;
    String functionId;
    final JSONObject params = new JSONObject();
    HttpGroup.CustomOnAllListener listener;

    public void setHost(String host) {
        this.host = host;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    /** The stand-in shows no progress bar of its own. */
    public ViewGroup getProgressBarRootLayout() {
        return null;
    }

    /** Answers are always parsed with fastjson here. */
    public void setUseFastJsonParser(boolean useFastJsonParser) {
    }

    public void setListener(HttpGroup.CustomOnAllListener listener) {
        this.listener = listener;
    }

    public void putJsonParam(String name, Object value) {
        params.put(name, value);
    }
}
