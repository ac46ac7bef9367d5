/*
 * Hides the activity's loading indicator once the logout request finishes.
 */
package com.taotao.kuoyue.activitys

internal class ChatRoomActivityLogoutFinish(val logout: ChatRoomActivityLogoutRequest) : () -> Unit {
    override fun invoke() {
        logout.activity.FdismissLoading()
    }
}
