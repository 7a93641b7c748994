/*
 * Computes screen heights in pixels: the full display height, read through reflection, and the
 * navigation bar height as that height minus DPIUtil.getHeight(). The bar height is computed once
 * and kept in a static field for all later callers.
 */
package com.weltetia.global.bundles.feedback.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.weltetia.jdsdk.utils.DPIUtil

object DisplayUtil {
    // NavBar高度
    private var sNavBarHeight: Int = -1

    /**
     * 获取NavBar的高度
     */
    @JvmStatic
    fun getNavBarHeight(context: Context): Int {
        // -1 marks "not yet computed"; after the first call the stored value is returned whatever
        // context is passed.
        if (sNavBarHeight == -1) {
            sNavBarHeight = getRealScreenHeight(context) - DPIUtil.getHeight()
        }
        return sNavBarHeight
    }

    @JvmStatic
    fun getRealScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        var realHeight = 0
        try {
            // Display.getRealMetrics is reached by reflection; any failure is printed and leaves
            // the height at 0.
            val displayClass = Class.forName("android.view.Display")
            val method = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(defaultDisplay, displayMetrics)
            realHeight = displayMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return realHeight
    }
}
