/*
 * Handles the logout response body, which is decoded with the platform default charset. When the
 * code is 0, it reads grantcode from the result object. If the room socket is connected, it sends
 * rtc.room.off with the room and grantcode and then closes the activity. Otherwise it shows a
 * connecting dialog. A nonzero code shows errmsg in a dialog.
 */
package com.taotao.kuoyue.activitys

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.webrtc.NVWebSocketClient
import java.nio.charset.Charset

internal class ChatRoomActivityLogoutSuccess(val logout: ChatRoomActivityLogoutRequest) : (ByteArray) -> Unit {
    override fun invoke(bytes: ByteArray) {

        val bodyText = String(bytes, Charset.defaultCharset())

        Logger.json(bodyText)
        val useruuidModel = FJson.jpublic(bodyText)

        if (useruuidModel.code == 0) { //正常
            //取grantcode
            val json: JSONObject = JSON.parseObject(bodyText)
            // The result field holds a JSON string, so it is parsed a second time to reach
            // grantcode.
            val item: JSONObject = JSON.parseObject(json.getString("result"))
            val grantcode= item.getString("grantcode")
            if(logout.activity.sokect.connectStatus== NVWebSocketClient.ConnectStatus.CONNECT_SUCCESS){
                //退出房间

                logout.activity.sokect.sendMsg("{\"cmd\":\"rtc.room.off\",\"room\":\""+logout.activity.room_uuid+"\",\"data\":{\"grantcode\":\""+grantcode+"\"}}")
                logout.activity.finish()

            }else{
                logout.activity.FshowDialog("正在连接服务器.....")
            }

        } else {
            logout.activity.FshowDialog(useruuidModel.errmsg)
        }

    }
}
