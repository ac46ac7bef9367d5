/*
 * Reacts to the chat socket's lifecycle for ChatActivity: each connection starts a background ping
 * loop, each disconnection immediately calls connect again, and text frames are dispatched by
 * their cmd field. Offline batches and live messages are both written to the local chat database.
 * Only entries from the current peer tid are added to the visible list, and adapter refreshes are
 * posted to the UI thread.
 */
package com.taotao.kuoyue.activitys

import com.alibaba.fastjson.JSON
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketFrame
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.db.ChatDB
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.webrtc.ChatNVWebSocketClient

class ChatActivityWebRtcListener(private val activity: ChatActivity) : ChatNVWebSocketClient.WebSocketListener {
    @Throws(Exception::class)
    override fun onConnected(websocket: WebSocket, headers: Map<String, List<String>>) {
        // Pings every 10 seconds while this socket is open; the thread ends once it closes, so a
        // reconnect's new thread replaces it.
        Thread {
            while (websocket.isOpen) {
                Thread.sleep(10000)
                // While isconn is false the loop keeps sleeping and skips the ping rather than
                // exiting.
                if (activity.sokect.isconn)
                    websocket.sendText("{\"cmd\":\"rtc.chat.ping\",\"data\":{}}")

            }

        }.start()
    }

    @Throws(Exception::class)
    override fun onTextMessage(websocket: WebSocket, text: String) {
        Logger.json(text)
        val json = JSON.parseObject(text)
        if (json.getString("cmd") == "chat.send.offmsg") {
            val model = FJson.chatmsg(text)
            // Offline entries are filtered by uid here, whereas every entry in the batch is saved
            // below with "0" as the last column.
            for (i in model.data) {
                if (i.uid == activity.tid)
                    activity.list.add(i)
            }
            activity.runOnUiThread {
                activity.adapter.notifyDataSetChanged()
            }
            for (i in model.data) {
                ChatDB(i.uuid, FPublic.getMobile(activity), i.uid, i.msgtype, i.type, i.time, i.photo, i.context, i.nick, i.photo, "0").save()
            }
        }

        // Live messages are shown only if sent by the current peer, and stored under their
        // sender's uid.
        if (json.getString("cmd") == "rtc.chat.sendmsg") {
            val model = FJson.chatonlinemsg(text)
            if (model.uuid == activity.tid) {
                activity.list.addAll(model.data)
                activity.runOnUiThread {
                    activity.adapter.notifyDataSetChanged()
                }
            }
            for (i in model.data) {
                ChatDB(i.uuid, FPublic.getMobile(activity), i.uid, i.msgtype, i.type, i.time, i.photo, i.context, i.nick, i.photo, "0")
                        .save()
            }
            // After saving, the visible list is rebuilt from the local store on the UI thread,
            // replacing the entries appended above.
            activity.runOnUiThread {
                activity.list.clear()
                activity.initLocalData()
            }
        }
        websocket.socket.inputStream
    }

    override fun onDisconnected(websocket: WebSocket?, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean) {
        Logger.d("OS. WebSocket onDisconnected  断开连接")
        // Reconnects whether the server or the client closed the socket.
        activity.sokect.connect()
    }
}
