/*
 * Configures a Kolley upload request to user/upload with the current token. The files and success
 * handlers receive this object, so they can reach activity and localurl. The params come from a
 * shared object.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

class ChatRoomActivitySendVoiceToServerRequest(
    val activity: ChatRoomActivity,
    val localurl: String
) : (RequestWrapper) -> Unit {

    override fun invoke(p1: RequestWrapper) {
        p1.apply {
            url = FConfig.baseUrl + "user/upload?token=${FPublic.getToken(activity)}"
            files(ChatRoomActivitySendVoiceToServerFiles(this@ChatRoomActivitySendVoiceToServerRequest))
            params(ChatRoomActivitySendVoiceToServerParams)
            onSuccess(ChatRoomActivitySendVoiceToServerSuccess(this@ChatRoomActivitySendVoiceToServerRequest))
            // Failures show the error's message in a dialog.
            onFail {
                activity.FshowDialog(it.message)
            }
        }
    }
}
