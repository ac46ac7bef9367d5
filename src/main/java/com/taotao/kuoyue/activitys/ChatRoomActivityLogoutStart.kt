/*
 * Shows the activity's loading indicator when the logout request starts.
 */
package com.taotao.kuoyue.activitys

internal class ChatRoomActivityLogoutStart(val logout: ChatRoomActivityLogoutRequest) : () -> Unit {
    override fun invoke() {
        logout.activity.FshowLoading()
    }
}
