/*
 * Finish callback that dismisses the activity's loading indicator, pairing with the start
 * callback.
 */
package com.taotao.kuoyue.activitys

class FabudhuodongActivitySendImgToServerFinish(private val activity: FabudhuodongActivity) : () -> Unit{
    override fun invoke() {
        activity.FdismissLoading()
    }
}
