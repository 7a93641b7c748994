// Stand-in for the app's network library: hands out the group that sends requests.
package com.weltetia.common.network;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class HttpGroupUtils {
    public static HttpGroup getHttpGroupaAsynPool(int timeoutMillis) {
        return new HttpGroup(timeoutMillis);
    }
}
