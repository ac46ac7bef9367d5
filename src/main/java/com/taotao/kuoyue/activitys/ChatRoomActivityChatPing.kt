package com.taotao.kuoyue.activitys

import com.neovisionaries.ws.client.WebSocket

/**
 * Sends a chat ping every 10 seconds, but only while the client reports isconn; ends once the
 * socket is closed. Throws if the socket reference is empty.
 */
internal class ChatRoomActivityChatPing(val listener: ChatRoomActivityInviteListener, val websocket: WebSocket) : Runnable{
    override fun run() {
        while (websocket.isOpen) {
            Thread.sleep(10000);//睡眠10秒
            var message="{\"cmd\":\"rtc.chat.ping\",\"data\":{}}";
            if((listener.sokect.get() ?: throw UninitializedPropertyAccessException("sokect")).isconn) {
                websocket.sendText(message)
            }
        }
    }
}
