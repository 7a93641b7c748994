// Stand-in for the app's network library: a failed request and what was answered.
package com.weltetia.jdsdk.network.toolbox;

public class HttpError {
    private final HttpResponse response;

    public HttpError(HttpResponse response) {
        this.response = response;
    }

    public HttpResponse getHttpResponse() {
        return response;
    }
}
