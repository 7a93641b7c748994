/*
 * Loading-more footer that inflates its own layout into itself. It then binds the inherited
 * loading, retry and reached-end views from JDLoadingMoreLayout.
 */
package com.weltetia.global.bundles.feedback.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.handmark.pulltorefresh.library.JDLoadingMoreLayout
import com.weltetia.global.bundles.feedback.feature.R

class FeedbackLoadingMoreLayout : JDLoadingMoreLayout {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    override fun getLoadingLayout() {
        LayoutInflater.from(context.applicationContext).inflate(R.layout.i, this, true)
        mFooterLoadingView = findViewById(R.id.a)
        mFootRetryView = findViewById(R.id.c)
        mFootReachEndView = findViewById(R.id.b)
        // A tap forwards to the retry listener only if one is set; with a null listener the tap
        // does nothing.
        mFootRetryView.setOnClickListener { mRetryListener?.onRetry() }
        // The footer starts in the reset state once its views are in place.
        mFooterState = FooterState.RESET
    }
}
