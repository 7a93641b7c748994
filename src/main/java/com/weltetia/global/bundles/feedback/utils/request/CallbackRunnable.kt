/*
 * Holds a callback together with its result, so the call can be posted to a Handler and run later
 * on that Handler's thread.
 */
package com.weltetia.global.bundles.feedback.utils.request

import com.jd.framework.json.JDJSONObject

internal class CallbackRunnable constructor(
    private val callback: BaseResponseCallback,
    private val success: Boolean,
    private val result: JDJSONObject
) : Runnable {

    override fun run() {
        this.callback.onResult(this.success, this.result)
    }
}
