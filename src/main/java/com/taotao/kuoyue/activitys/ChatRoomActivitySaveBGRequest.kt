/*
 * Saves an uploaded image address as the room background by posting room_uuid and bgimg to
 * room/editer with the user's token. A loading indicator runs from the start of the call to its
 * finish. The result appears in a dialog: msg on code 0, otherwise errmsg or the failure message.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class ChatRoomActivitySaveBGRequest(
    val activity: ChatRoomActivity,
    val imgurl: String
) : (RequestWrapper) -> Unit {
    override fun invoke(request: RequestWrapper) {
        with(request) {
            url = "${FConfig.baseUrl}room/editer?token=${FPublic.getToken(activity)}"
            params {
                "room_uuid" - activity.room_uuid
                "bgimg" - imgurl
            }
            onSuccess {
                val json = String(it, Charset.defaultCharset())
                val jpublic = FJson.jpublic(json)
                if (jpublic.code == 0) {
                    activity.FshowDialog(jpublic.msg)
                } else {
                    activity.FshowDialog(jpublic.errmsg)
                }
            }
            onFail {
                // Calling toString on the nullable message makes a null message show as the text
                // "null".
                activity.FshowDialog(it.message.toString())
            }
            onStart {
                activity.FshowLoading()
            }
            onFinish {
                activity.FdismissLoading()
            }
        }
    }
}
