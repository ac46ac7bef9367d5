/*
 * Hides the activity's loading indicator once the room join request finishes.
 */
package com.taotao.kuoyue.activitys

internal class ChatRoomActivityInitDataOnFinish(val initData: ChatRoomActivityInitDataRequest) : () -> Unit {
    override fun invoke() {
        initData.activity.FdismissLoading()
    }
}
