/*
 * Joins a chat by calling chat/join with the user's token and the fixed
 * ChatRoomActivityInviteParams. On a code-0 reply it parses the join data and opens a websocket
 * client to data.chat_gateway with data.chat_token. It then attaches a listener that holds both
 * this request and the shared client reference. A non-zero code or a failed call shows the error
 * text in a dialog on the activity.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.webrtc.ChatNVWebSocketClient
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference

class ChatRoomActivityInviteRequest(
    val activity: ChatRoomActivity,
    val invite: AtomicReference<String?>
) : (RequestWrapper) -> Unit {

    override fun invoke(request: RequestWrapper) {
        with(request) {
            url = "${FConfig.baseUrl}chat/join?token=${FPublic.getToken(activity)}"

            params(ChatRoomActivityInviteParams)

            onSuccess {
                val json = String(it, Charset.defaultCharset())
                Logger.json(json)
                val jpublic = FJson.jpublic(json)
                // The reply is first read as the common envelope; code 0 means success, and only
                // then is the same JSON parsed again as ChatJoin.
                if (jpublic.code == 0) {
                    val data = FJson.ChatJoin(json)
                    // shared with the socket listener so it can reach the client
                    val sokect = AtomicReference<ChatNVWebSocketClient?>()
                    sokect.set(ChatNVWebSocketClient(data.chat_gateway, data.chat_token))
                    sokect.get()!!.connect()
                    sokect.get()!!.setWebSocketListener(
                        ChatRoomActivityInviteListener(this@ChatRoomActivityInviteRequest, sokect)
                    )
                } else {
                    activity.FshowDialog(jpublic.errmsg)
                }
            }
            onFail {
                activity.FshowDialog(it.message)
            }
        }
    }

}
