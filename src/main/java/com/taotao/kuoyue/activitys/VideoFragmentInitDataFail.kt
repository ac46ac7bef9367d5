/*
 * Failure handler for the video-list request; it only logs the error message and leaves the UI
 * unchanged.
 */
package com.taotao.kuoyue.activitys

import com.android.volley.VolleyError
import com.orhanobut.logger.Logger

object  VideoFragmentInitDataFail:(VolleyError)->Unit{
    override fun invoke(it: VolleyError) {
        Logger.e(it.message.toString())
    }

}
