/*
 * Shows a kicked-out toast, then closes the room activity.
 */
package com.taotao.kuoyue.activitys

internal class ChatRoomActivityWebRtcKickout(val listener: ChatRoomActivityWebRtcListener) : Runnable{
    override fun run() {
        listener.activity.FshowToast("您已经被管理员踢出了房间")
        listener.activity.finish()
    }
}
