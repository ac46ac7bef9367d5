/*
 * Handles events for the chat websocket client held in the shared atomic reference. On connect it
 * starts a ping thread, sends the invite text, then flags and closes the client. Each disconnect
 * makes it call connect on that same client again. Incoming text is only logged and parsed as
 * JSON. Every access to the reference throws UninitializedPropertyAccessException when it holds
 * null.
 */
package com.taotao.kuoyue.activitys

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketFrame
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.webrtc.ChatNVWebSocketClient
import java.util.concurrent.atomic.AtomicReference

class ChatRoomActivityInviteListener(val request:ChatRoomActivityInviteRequest,val sokect: AtomicReference<ChatNVWebSocketClient?>) : ChatNVWebSocketClient.WebSocketListener{

    @Throws(Exception::class)
    override fun onConnected(websocket: WebSocket, headers: Map<String, List<String>>) {
        // The ping thread loops only while this socket stays open, so it ends soon after the
        // disconnect below closes it.
        Thread(ChatRoomActivityChatPing(this, websocket)).start()


        // The invite text is sent first; the client is then flagged with disconnectedF before the
        // socket is closed.
        websocket.sendText(request.invite.get())
        (sokect.get() ?: throw UninitializedPropertyAccessException("sokect")).disconnectedF()
        (sokect.get() ?: throw UninitializedPropertyAccessException("sokect")).disconnect()



    }

    @Throws(Exception::class)
    override fun onTextMessage(websocket: WebSocket, text: String) {
        Logger.json(text)
        val json: JSONObject = JSON.parseObject(text)


        websocket.socket.inputStream
    }

    override fun onDisconnected(websocket: WebSocket?, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean) {

        // This reconnects after every disconnect, whether or not the server closed the socket.
        Logger.d("OS. WebSocket onDisconnected  断开连接")
        (sokect.get() ?: throw UninitializedPropertyAccessException("sokect")).connect()
    }



}
