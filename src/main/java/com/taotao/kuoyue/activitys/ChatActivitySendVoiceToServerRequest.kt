/*
 * Uploads a recorded voice file and, once the server accepts it, relays it to the chat peer. The
 * invoke lambda sets up the RequestWrapper: it sends the file at localurl as multipart field
 * "file" with portrait=voice. On success it parses the JSON reply with FJson. If the code is 0 and
 * the activity's socket is connected, it sends an rtc.chat.sendmsg command to activity.tid, adds a
 * ChatActivityModel to the activity's list, refreshes the adapter and saves a ChatDB row.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.db.ChatDB
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.ChatActivityModel
import com.taotao.kuoyue.webrtc.ChatNVWebSocketClient
import java.nio.charset.Charset
import java.util.Date

class ChatActivitySendVoiceToServerRequest internal constructor(internal val activity: ChatActivity, internal val localurl: String) :
    (RequestWrapper) -> Unit {
    override fun invoke(p1: RequestWrapper) {
        p1.apply {
            url = FConfig.baseUrl + "user/upload?token=" + FPublic.getToken(activity)
            files { "file" - localurl }
            params { "portrait" - "voice" }
            // The reply bytes are decoded with the default charset and logged before they are
            // parsed.
            onSuccess { bytes ->
                val r = String(bytes, Charset.defaultCharset())
                Logger.d(r)
                val rt = FJson.jpublic(r)
                // If the code is not 0, only rt.errmsg is shown, and nothing is sent or stored.
                if (rt.code == 0) {
                    // The upload has already succeeded here, so when the socket is not connected
                    // the uploaded file is neither sent nor saved, and only a dialog appears.
                    if (activity.sokect.connectStatus == ChatNVWebSocketClient.ConnectStatus.CONNECT_SUCCESS) {
                        // The file reference that FJson.upfile takes from the reply is placed into
                        // the command by string templates, and type voice marks the payload kind.
                        val r1 =
                            "{\"cmd\":\"rtc.chat.sendmsg\",\"touid\":\"${activity.tid}\",\"data\":{\"type\":\"voice\",\"file\":\"${FJson.upfile(
                                r
                            )}\"}}"
                        activity.sokect.sendMsg(r1)
                        val model = ChatActivityModel().apply {
                            msgtype = "voice"
                            type = "1"
                            photo = FJson.userInfo(
                                activity, FPublic.getData(
                                    FConfig.fileName_UserInfo, activity
                                )
                            ).photo
                            context = FJson.upfile(r)
                            time = activity.sdf.format(Date())
                        }
                        activity.list.add(model)
                        activity.adapter.notifyDataSetChanged()
                        // This stores the same message as the model: own mobile, peer tid, voice,
                        // a fresh timestamp, own photo, the file reference, and the peer's nick
                        // and photo. The timestamp is formatted again, so it can differ from the
                        // model's.
                        ChatDB(
                            "",
                            FPublic.getMobile(activity),
                            activity.tid,
                            "voice",
                            "1",
                            activity.sdf.format(Date()),
                            FJson.userInfo(
                                activity, FPublic.getData(
                                    FConfig.fileName_UserInfo, activity
                                )
                            ).photo,
                            FJson.upfile(r),
                            activity.nick,
                            activity.photo,
                            "0"
                        ).save()
                    } else {
                        activity.FshowDialog("正在连接服务器.....")
                    }
                } else {
                    activity.FshowDialog(rt.errmsg)
                }
            }
            onFail { error -> activity.FshowDialog(error.message) }
            onStart { activity.FshowLoading() }
            onFinish { activity.FdismissLoading() }
        }
    }
}
