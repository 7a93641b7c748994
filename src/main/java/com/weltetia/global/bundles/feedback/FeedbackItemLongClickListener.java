/*
 * Swallows long presses on adapter view items through one shared stateless instance.
 */
package com.weltetia.global.bundles.feedback;

import android.view.View;
import android.widget.AdapterView;

public final class FeedbackItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public static final FeedbackItemLongClickListener instance = new FeedbackItemLongClickListener();

    private FeedbackItemLongClickListener() { }

    /** @noinspection unused*/
    @Override
    public final boolean onItemLongClick(final AdapterView parent, final View view, final int position,
            final long id) {
        // True marks the long click handled, so no default long-press action such as a context
        // menu follows.
        return true;
    }
}
