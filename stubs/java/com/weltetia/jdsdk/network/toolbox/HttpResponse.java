// Stand-in for the app's network library: an answer and its JSON (empty when it has none).
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

public class HttpResponse {
    private final JDJSONObject json;

    public HttpResponse(String body) {
        JDJSONObject parsed = null;
        try {
            parsed = JDJSONObject.parseObject(body);
        } catch (RuntimeException e) {
            // not JSON: left empty
        }
        json = parsed != null ? parsed : new JDJSONObject();
    }

    public JDJSONObject getFastJsonObject() {
        return json;
    }
}
