package com.taotao.kuoyue.activitys

import com.neovisionaries.ws.client.WebSocket

/**
 * Keeps the room connection alive by sending a room ping every 10 seconds; the loop ends once the
 * socket is closed.
 */
internal class ChatRoomActivityWebRtcPing(val listener: ChatRoomActivityWebRtcListener, val websocket: WebSocket) : Runnable {
    override fun run() {
        while (websocket.isOpen) {
            Thread.sleep(10000);//睡眠10秒
            // room_uuid is read on every pass, so a changed room is used from the next ping on.
            val message = "{\"cmd\":\"rtc.room.ping\",\"room\":\"" + listener.activity.room_uuid + "\",\"data\":{}}"



            websocket.sendText(message)
        }
    }
}
