/*
 * Logs a failed Volley request's error message, writing "null" when the message is absent.
 */
package com.taotao.kuoyue

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

object RemoveDynamicErrorListener : (VolleyError) -> Unit {
    override fun invoke(error: VolleyError) {
        Logger.e(error.message.toString())
    }
}
