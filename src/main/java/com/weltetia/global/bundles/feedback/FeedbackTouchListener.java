/*
 * Forwards each touch on a view to FeedbackActivity.onTouchView for the bound activity.
 */
package com.weltetia.global.bundles.feedback;

import android.view.MotionEvent;
import android.view.View;

public final class FeedbackTouchListener implements View.OnTouchListener {
    public final FeedbackActivity activity;

    public FeedbackTouchListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent evt) {
    	FeedbackActivity.onTouchView(this.activity, view, evt);
        // Returning false lets the view's own touch handling still run.
        return false;
    }
}
