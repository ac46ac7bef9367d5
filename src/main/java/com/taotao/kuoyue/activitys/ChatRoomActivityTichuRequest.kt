/*
 * Builds a Kolley request to room/kickout for the member at position pos, then forwards the
 * returned grantcode over the room's WebSocket. On success it reads grantcode from the result
 * object, checks the socket, and sends an rtc.room.kickout command. It then dismisses the popup
 * and calls gethuiyuan. A loading indicator is shown from onStart and hidden in onFinish.
 */
package com.taotao.kuoyue.activitys

import com.alibaba.fastjson.JSON
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.popup.ChatroomDashangPopup
import com.taotao.kuoyue.webrtc.NVWebSocketClient
import java.nio.charset.Charset

internal class ChatRoomActivityTichuRequest(
    private val activity: ChatRoomActivity,
    private val pos: Int,
    private val popup: ChatroomDashangPopup
) : (RequestWrapper) -> Unit {

    override fun invoke(p1: RequestWrapper) {
        p1.apply {
            url = FConfig.baseUrl + "room/kickout?token=${FPublic.getToken(activity)}"
            params {
                "room_uuid" - activity.room_uuid
                "user_uuid" - activity.list_renshu[pos].uuid
            }
            onSuccess {
                val str = String(it, Charset.defaultCharset())
                Logger.json(str)
                val bfReponse = FJson.jpublic(str)
                if (bfReponse.code == 0) {
                    // result is read as a string and parsed a second time, so it must itself be a
                    // JSON object that holds grantcode.
                    val jsonObject = JSON.parseObject(str)
                    val result = jsonObject.getString("result")
                    val json_result = JSON.parseObject(result)
                    val grantcode = json_result.getString("grantcode")
                    // If the socket isn't connected, a dialog is shown and the handler returns
                    // early. The popup then stays open and gethuiyuan is not called.
                    if (activity.sokect.connectStatus != NVWebSocketClient.ConnectStatus.CONNECT_SUCCESS) {
                        activity
                            .FshowDialog("正在连接服务器.....")
                        return@onSuccess
                    }
                    // The message carries cmd rtc.room.kickout, room set to room_uuid, and
                    // data.grantcode taken from the response.
                    activity.sokect
                        .sendMsg("{\"cmd\":\"rtc.room.kickout\",\"room\":\"${activity.room_uuid}\",\"data\":{\"grantcode\":\"$grantcode\"}}")

                    popup.dismiss()
                    activity.gethuiyuan()
                } else {
                    activity.FshowDialog(bfReponse.errmsg)
                }
            }
            // Failures are only logged, and no dialog is shown.
            onFail {
                Logger.e(it.message.toString())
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
