/*
 * Passes each touch on a view, with its event, to FeedbackActivity.onTouchInput for the bound
 * activity.
 */
package com.weltetia.global.bundles.feedback;

import android.view.MotionEvent;
import android.view.View;

public final class FeedbackTouchHandler implements View.OnTouchListener {
    public final FeedbackActivity activity;

    public FeedbackTouchHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
    	FeedbackActivity.onTouchInput(this.activity, view, event);
        // False leaves the event unconsumed, so the view still handles it itself.
        return false;
    }
}
