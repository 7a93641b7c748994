/*
 * Handles an image's delete click by removing the first selected media item with a matching path,
 * then refreshing the activity's images.
 */
package com.weltetia.global.bundles.feedback

import com.jd.lib.unification.album.entity.LocalMedia
import com.weltetia.global.bundles.feedback.adapter.ImageSelectAdapter

class ImageDeleteListener(private val activity: FeedbackActivity) : ImageSelectAdapter.ItemDeleteListener {
  override fun onItemDelete(adapter: ImageSelectAdapter?, path: String?) {
    val localMediaList = getLocalMediaList(activity) ?: return
    if (path != null) {
      val iterator = localMediaList.iterator()
      while (iterator.hasNext()) {
        val localMedia: LocalMedia = iterator.next()
        if (path == localMedia.path) {
          iterator.remove()
          // Stops at the first match, so duplicate paths lose only one entry.
          break
        }
      }
      refreshImages(activity)
    }
  }
}
