/*
 * Interactor for the feedback screen whose I/O cancelling and state clearing both do nothing.
 */
package com.weltetia.global.bundles.feedback.interactor

import com.weltetia.cleanmvp.presenter.BaseInteractor

class FeedbackInteractor() : BaseInteractor() {
    override fun cancleIO() {

    }

    override fun clearState(position: Int) {

    }


}
