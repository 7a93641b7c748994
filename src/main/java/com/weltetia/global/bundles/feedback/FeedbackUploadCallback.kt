package com.weltetia.global.bundles.feedback

import com.weltetia.global.bundles.feedback.utils.ImageUploader
import com.weltetia.jdsdk.widget.ToastUtils

class FeedbackUploadCallback(private val activity: FeedbackActivity) : ImageUploader.UploadListener {

  override fun onSuccess(imgList: MutableList<String>) {
    handleUploadSuccess(activity, imgList)
  }

  /**
   * The failure toast is shown and the button enabled again; the failed paths are not reported and
   * the upload is not retried.
   */
  override fun onFailure(failedPath: MutableList<String>) {
    ToastUtils.showToast("Feedback submit error!")
    activity.hideProgress()
    updateSubmitButton(activity)
  }

}
