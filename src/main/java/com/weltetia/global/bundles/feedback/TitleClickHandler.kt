/*
 * Left title click clears the selected order and finishes the activity; right click does nothing.
 */
package com.weltetia.global.bundles.feedback

import com.weltetia.common.widget.TempTitle

class TitleClickHandler(private val activity: FeedbackActivity) :TempTitle.TitleClickListener {
  override fun onLeftClicked() {
    setSelectedOrder(activity, null)
    activity.finish()
  }

  override fun onRightClicked() {}
}
