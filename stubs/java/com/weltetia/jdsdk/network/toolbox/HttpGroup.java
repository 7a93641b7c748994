// Stand-in for the app's network library: sends each request on a thread of its own as an HTTP POST
// of the JSON params to http://HOST/client.action?functionId=ID, and tells the listener.
package com.weltetia.jdsdk.network.toolbox;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpGroup {
    private final int timeoutMillis;

    public interface CustomOnAllListener {
        void onStart();

        void onEnd(HttpResponse response);

        void onError(HttpError error);

        void onProgress(int total, int progress);
    }

    public HttpGroup(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void add(HttpSetting setting) {
        new Thread(() -> send(setting)).start();
    }

    private void send(HttpSetting setting) {
        setting.listener.onStart();
        HttpResponse response;
        boolean ok;
        try {
            URL url = new URL("http://" + setting.host + "/client.action?functionId="
                    + URLEncoder.encode(setting.functionId, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(setting.params.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            response = new HttpResponse(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            ok = false;
            response = new HttpResponse("");
        }
        if (ok) {
            setting.listener.onEnd(response);
        } else {
            setting.listener.onError(new HttpError(response));
        }
    }
}
