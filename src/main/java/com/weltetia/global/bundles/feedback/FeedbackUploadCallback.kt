package com.weltetia.global.bundles.feedback

import com.weltetia.global.bundles.feedback.upload.ImageUploader
import com.weltetia.jdsdk.widget.ToastUtils

class FeedbackUploadCallback(private val activity: FeedbackActivity) : ImageUploader.UploadListener {

  override fun onUploadSucceeded(imgList: List<String>) {
    handleUploadSuccess(activity, imgList)
  }

  /**
   * Only the failure toast is shown; the failed paths are not reported and the upload is not
   * retried.
   */
  override fun onUploadFailed(failedPath: List<String>) {
    ToastUtils.showToast("Feedback submit error!")
  }

}
