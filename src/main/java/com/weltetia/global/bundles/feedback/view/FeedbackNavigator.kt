/*
 * Navigator for the feedback screen that adds nothing to BaseNavigator.
 */
package com.weltetia.global.bundles.feedback.view

import com.weltetia.cleanmvp.presenter.BaseNavigator

class FeedbackNavigator : BaseNavigator() {

}
