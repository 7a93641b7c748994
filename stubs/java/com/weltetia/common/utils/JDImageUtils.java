// Stand-in for the app's image loader: hands the URL to Fresco.
package com.weltetia.common.utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class JDImageUtils {
    public static void displayImage(String url, SimpleDraweeView view) {
        view.setImageURI(url);
    }
}
