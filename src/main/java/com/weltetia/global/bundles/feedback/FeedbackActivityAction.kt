/*
 * Wraps openAlbum(activity) as a no-argument function for use as a callback.
 */
package com.weltetia.global.bundles.feedback

class FeedbackActivityAction(private val activity: FeedbackActivity) : Function0<Unit> {
  override fun invoke() {
    openAlbum(activity)
  }
}
