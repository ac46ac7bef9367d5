/*
 * Handles the body of a finished image upload. A code-0 reply is parsed for the uploaded file's
 * reference, which is sent to the peer tid over the chat socket, appended to the on-screen message
 * list and saved to the local chat database. If the socket is not connected, nothing is sent or
 * recorded and a waiting dialog is shown instead. A nonzero code shows the server's errmsg.
 */
package com.taotao.kuoyue.activitys

import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.db.ChatDB
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.ChatActivityModel
import com.taotao.kuoyue.webrtc.ChatNVWebSocketClient
import java.nio.charset.Charset
import java.util.Date

class ChatActivitySendImgToServerSuccess(val request: ChatActivitySendImgToServerRequest) : (ByteArray) -> Unit {
    override fun invoke(byte: ByteArray) {
        val str = byte.toString(Charset.defaultCharset())
        Logger.d(str)
        val modelP = FJson.jpublic(str)
        if (modelP.code == 0) {
            if (request.activity.sokect.connectStatus == ChatNVWebSocketClient.ConnectStatus.CONNECT_SUCCESS) {
                //发送socket消息
                val mstr = "{\"cmd\":\"rtc.chat.sendmsg\",\"touid\":\"${request.activity.tid}\",\"data\":{\"type\":\"images\",\"file\":\"${FJson.upfile(str)}\"}}"
                request.activity.sokect.sendMsg(mstr)
                val model = ChatActivityModel()
                model.msgtype = "images"
                model.type = "1"
                model.photo = FJson.userInfo(request.activity, FPublic.getData(FConfig.fileName_UserInfo, request.activity)).photo
                model.context = FJson.upfile(str)
                model.time = request.activity.sdf.format(Date())
                request.activity.list.add(model)
                request.activity.adapter.notifyDataSetChanged()
                //存入本地聊天数据库
                val db = ChatDB("", FPublic.getMobile(request.activity), request.activity.tid, "images", "1", request.activity.sdf.format(Date()), FJson.userInfo(request.activity, FPublic.getData(FConfig.fileName_UserInfo, request.activity)).photo, FJson.upfile(str), request.activity.nick, request.activity.photo, "1")
                db.save()
            } else {
                request.activity.FshowDialog("正在连接服务器.....")
            }
        } else {
            request.activity.FshowDialog(modelP.errmsg)
        }
    }

}
