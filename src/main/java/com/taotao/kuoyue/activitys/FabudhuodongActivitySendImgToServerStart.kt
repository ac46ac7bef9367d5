/*
 * Start callback that shows the activity's loading indicator until the finish callback runs.
 */
package com.taotao.kuoyue.activitys

class FabudhuodongActivitySendImgToServerStart(private val activity: FabudhuodongActivity) : () -> Unit{
    override fun invoke() {
        activity.FshowLoading()
    }
}
