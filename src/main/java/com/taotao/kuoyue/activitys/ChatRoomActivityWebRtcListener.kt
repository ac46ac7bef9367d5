/*
 * Handles events for the room websocket client. Each connect starts a ping thread, and each
 * disconnect calls connect on the activity's client again. Text messages are parsed as JSON and
 * dispatched by their cmd field.
 */
package com.taotao.kuoyue.activitys

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketFrame
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.webrtc.NVWebSocketClient

class ChatRoomActivityWebRtcListener(val activity:ChatRoomActivity) : NVWebSocketClient.WebSocketListener{

    @Throws(Exception::class)
    override fun onConnected(websocket: WebSocket, headers: Map<String, List<String>>) {


        // Each connect starts a new ping thread; the one before ends once its own socket has closed.
        Thread(ChatRoomActivityWebRtcPing(this, websocket)).start()

    }

    @Throws(Exception::class)
    override fun onTextMessage(websocket: WebSocket, text: String) {
        Logger.json(text)
        val json: JSONObject = JSON.parseObject(text)
        // A broadcast is parsed into a chat message and appended to list_msg here, off the UI
        // thread. Only the refresh step is posted to the UI thread.
        if (json.getString("cmd") == "rtc.room.broadcast") {
            activity.list_msg.add(FJson.chat_message(text))
            activity.runOnUiThread(ChatRoomActivityWebRtcRefresh(this))
        }

        // A kickout posts the toast and finish to the UI thread. Any other cmd value is ignored.
        if(json.getString("cmd")=="rtc.room.kickout"){
            activity.runOnUiThread(ChatRoomActivityWebRtcKickout(this))
        }
        websocket.socket.inputStream
    }

    override fun onDisconnected(websocket: WebSocket?, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean) {

        Logger.d("OS. WebSocket onDisconnected  断开连接")
        activity.sokect.connect()
    }



}
