/*
 * FeedbackView in which every callback does nothing and isRetain returns false. It fits wherever a
 * FeedbackView is required but nothing should be displayed or kept.
 */
package com.weltetia.global.bundles.feedback.view

import com.weltetia.global.bundles.feedback.order2.OrderItem

class EmptyFeedbackView : FeedbackView {
    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun showLoadState(state: String?) {

    }

    override fun isRetain(): Boolean {
        return false
    }

    override fun showToast(msg: String?) {

    }

    override fun showOrders(items: List<OrderItem>?) {

    }

    override fun showEmptyView() {

    }

    override fun showSubmitSuccess() {

    }

    override fun showLoadError() {

    }

    override fun showSubmitError() {

    }
}
