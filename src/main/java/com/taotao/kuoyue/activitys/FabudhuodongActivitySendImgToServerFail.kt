/*
 * Upload failure callback that shows the Volley error's message in the activity's dialog.
 */
package com.taotao.kuoyue.activitys

import com.android.volley.VolleyError

class FabudhuodongActivitySendImgToServerFail(private val activity: FabudhuodongActivity) : (VolleyError) -> Unit{
    override fun invoke(p1: VolleyError) {
        activity.FshowDialog(p1.message)
    }
}
