// Stand-in for the app's configuration: the gateway's host:port comes from the system property
// "gateway.host", which points at this machine.
package com.weltetia.jdsdk.config;

public class Configuration {
    public static String getNgwHost() {
        return System.getProperty("gateway.host", "localhost:8080");
    }

    public static String getOrderCenterHost() {
        return getNgwHost();
    }
}
