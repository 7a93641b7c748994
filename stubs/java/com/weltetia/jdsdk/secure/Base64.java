// Stand-in for the app's Base64 helper, on java.util.Base64.
package com.weltetia.jdsdk.secure;

public class Base64 {
    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
