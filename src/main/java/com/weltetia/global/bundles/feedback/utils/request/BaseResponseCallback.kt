/*
 * Receives a request's outcome flag and its parsed JSON body, which may be null.
 */
package com.weltetia.global.bundles.feedback.utils.request

import com.jd.framework.json.JDJSONObject

interface BaseResponseCallback {

    fun onResult(success: Boolean, result: JDJSONObject?)
}
