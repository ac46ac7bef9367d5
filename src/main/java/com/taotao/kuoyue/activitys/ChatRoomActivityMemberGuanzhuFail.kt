/*
 * A Volley failure callback that only logs the error's message.
 */
package com.taotao.kuoyue.activitys

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

internal object ChatRoomActivityMemberGuanzhuFail : (VolleyError) -> Unit {

    override fun invoke(p1: VolleyError) {
        Logger.e(p1.message.toString())
    }
}
