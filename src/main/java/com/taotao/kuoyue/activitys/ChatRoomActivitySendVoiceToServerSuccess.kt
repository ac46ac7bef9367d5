/*
 * Handles the reply to a voice upload. On code 0 it sends a rtc.room.sendmsg message of type
 * voice, holding the uploaded file address, over the activity's socket. Otherwise it shows errmsg
 * in a dialog.
 */
package com.taotao.kuoyue.activitys

import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class ChatRoomActivitySendVoiceToServerSuccess(
    private val request: ChatRoomActivitySendVoiceToServerRequest
):((ByteArray) -> Unit){
    override fun invoke(it: ByteArray) {
        val json = String(it, Charset.defaultCharset())
        Logger.d(json)
        val pb = FJson.jpublic(json)
        if (pb.code == 0) {
            // The message JSON is built by hand, and its file value is read from the same reply by
            // FJson.upfile.
            request.activity.sokect.sendMsg(
                "{\"cmd\":\"rtc.room.sendmsg\",\"room\":\"${request.activity.room_uuid}\"," +
                        "\"data\":{\"type\":\"voice\",\"file\":\"${FJson.upfile(json)}\"}}"
            )
        } else {
            request.activity.FshowDialog(pb.errmsg)
        }
    }
}
