// Stand-in for the app's screen helper: sizes from the display metrics.
package com.weltetia.jdsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DPIUtil {
    public static int dip2px(float dip) {
        return dip2px(Resources.getSystem().getDisplayMetrics(), dip);
    }

    public static int dip2px(Context context, float dip) {
        return dip2px(context.getResources().getDisplayMetrics(), dip);
    }

    private static int dip2px(DisplayMetrics metrics, float dip) {
        return (int) (dip * metrics.density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
