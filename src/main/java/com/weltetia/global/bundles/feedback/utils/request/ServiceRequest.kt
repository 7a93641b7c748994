/*
 * Wraps one HTTP call. The constructor fills an HttpSetting with the host, the function id and
 * fast JSON parsing, and addParam adds JSON parameters. request registers a listener and queues
 * the setting on an asynchronous pool. Both the error and the end events pass the response's
 * parsed JSON through deliver, flagged false or true. ResponseCallback instances get that result
 * posted onto the main thread.
 */
package com.weltetia.global.bundles.feedback.utils.request

import android.os.Handler
import android.os.Looper
import com.jd.framework.json.JDJSONObject
import com.weltetia.common.network.HttpGroupUtils
import com.weltetia.jdsdk.network.toolbox.HttpError
import com.weltetia.jdsdk.network.toolbox.HttpGroup
import com.weltetia.jdsdk.network.toolbox.HttpResponse
import com.weltetia.jdsdk.network.toolbox.HttpSetting

class ServiceRequest constructor(host: String, functionId: String) {
    private val settings: HttpSetting = HttpSetting()
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    init {
        settings.setHost(host)
        settings.setFunctionId(functionId)
        settings.getProgressBarRootLayout()
        settings.setUseFastJsonParser(true)
    }

    fun request(callback: BaseResponseCallback?) {
        settings.setListener(object : HttpGroup.CustomOnAllListener {

            override fun onError(httpError: HttpError) {
                val result: JDJSONObject =
                    httpError.httpResponse.fastJsonObject
                deliver(callback, false, result)
            }

            override fun onProgress(total: Int, progress: Int) {}

            override fun onEnd(httpResponse: HttpResponse) {
                val result: JDJSONObject =
                    httpResponse.fastJsonObject
                deliver(callback, true, result)
            }

            override fun onStart() {}
        })
        HttpGroupUtils.getHttpGroupaAsynPool(1000).add(settings)
    }

    private fun deliver(callback: BaseResponseCallback?, success: Boolean, result: JDJSONObject) {
        // The type decides the thread: ResponseCallback results are posted to the main looper, and
        // any other callback runs on the thread that raised the network event.
        if (callback is ResponseCallback) {
            this.handler.post(
                CallbackRunnable(
                    callback,
                    success,
                    result
                )
            )
        } else {
            callback!!.onResult(success, result)
        }
    }

    fun addParam(name: String?, value: Any?): ServiceRequest {
        // Null values are skipped rather than sent; returning this lets calls chain.
        if (value != null) {
            settings.putJsonParam(name, value)
        }
        return this
    }
}
