/*
 * UI contract for the feedback screen. It extends IBaseUI with callbacks for orders, empty and
 * error states, submit results and load state.
 */
package com.weltetia.global.bundles.feedback.view

import com.weltetia.cleanmvp.presenter.IBaseUI
import com.weltetia.global.bundles.feedback.order2.OrderItem

interface FeedbackView : IBaseUI {
    public fun showEmptyView();
    public fun showSubmitError();

    public fun showOrders(items: List<OrderItem>?)

    public fun showSubmitSuccess()
    public fun showLoadError()
    public fun showLoadState(state: String?);

}
