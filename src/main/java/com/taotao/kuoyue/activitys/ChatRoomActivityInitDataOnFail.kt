/*
 * Logs the message of a failed room join request and does nothing else.
 */
package com.taotao.kuoyue.activitys

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

internal object ChatRoomActivityInitDataOnFail : (VolleyError) -> Unit {
    override fun invoke(error: VolleyError) {
        Logger.e(error.message.toString())
    }
}
