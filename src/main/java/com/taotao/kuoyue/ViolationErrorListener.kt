/*
 * Volley failure handler for the report request that only logs the error message.
 */
package com.taotao.kuoyue

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

object ViolationErrorListener : (VolleyError) -> Unit {
    override fun invoke(error: VolleyError) {
        Logger.e(error.message.toString())
    }
}
