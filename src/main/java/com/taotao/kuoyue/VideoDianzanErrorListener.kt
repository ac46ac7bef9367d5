/*
 * Logs a Volley request failure's message; a missing message is logged as "null".
 */
package com.taotao.kuoyue

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

object VideoDianzanErrorListener : (VolleyError) -> Unit {
    override fun invoke(error: VolleyError) {
        Logger.e(error.message.toString())
    }
}
