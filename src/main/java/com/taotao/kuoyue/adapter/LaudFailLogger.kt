/*
 * Logs the message of a failed Volley request as an error.
 */
package com.taotao.kuoyue.adapter

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

internal object LaudFailLogger : ((VolleyError) -> Unit) {
    override fun invoke(error: VolleyError) = Logger.e(error.message.toString())
}
