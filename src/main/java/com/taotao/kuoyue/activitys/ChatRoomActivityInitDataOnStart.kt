/*
 * Shows the activity's loading indicator when the room join request starts.
 */
package com.taotao.kuoyue.activitys

internal class ChatRoomActivityInitDataOnStart(val initData: ChatRoomActivityInitDataRequest) : () -> Unit {
    override fun invoke() {
        initData.activity.FshowLoading()
    }
}
