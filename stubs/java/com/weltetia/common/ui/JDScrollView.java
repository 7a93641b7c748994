// Stand-in for the app's common scroll view.
package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class JDScrollView extends ScrollView {
    public JDScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
