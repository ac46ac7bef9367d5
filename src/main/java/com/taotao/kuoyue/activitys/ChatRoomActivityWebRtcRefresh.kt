/*
 * Redraws the message list, then clears list_renshu before gethuiyuan runs, all on the UI thread.
 */
package com.taotao.kuoyue.activitys

internal class ChatRoomActivityWebRtcRefresh(val listener: ChatRoomActivityWebRtcListener) : Runnable {
    override fun run() {
        listener.activity.adapter_message.notifyDataSetChanged()
        listener.activity.list_renshu.clear()
        listener.activity.gethuiyuan()
    }
}
