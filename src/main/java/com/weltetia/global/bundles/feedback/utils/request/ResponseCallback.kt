package com.weltetia.global.bundles.feedback.utils.request

/**
 * 在主线程中回调onResult
 * 当前类用作主线程中回调
 */
interface ResponseCallback : BaseResponseCallback
