// Stand-in for the app's toast helper: Android toasts on the application context.
package com.weltetia.jdsdk.widget;

import android.widget.Toast;

import com.weltetia.host.HostApplication;

public class ToastUtils {
    public static void showToast(String text) {
        Toast.makeText(HostApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(int resId) {
        Toast.makeText(HostApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
