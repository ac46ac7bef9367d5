/*
 * Handles a tap on the follow button by posting room_uuid to room/follow with the saved token and
 * setting the guanzhu label from the reply. Non-zero codes show errmsg in a dialog instead.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class ChatRoomActivityGuanzhuClick(val activity: ChatRoomActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        Http.post {
            url = FConfig.baseUrl + "room/follow?token=" + FPublic.getToken(activity)
            params {
                "room_uuid" - activity.room_uuid
            }
            onSuccess { p1 ->
                var result = String(p1, Charset.defaultCharset())
                Logger.json(result)
                var modle = FJson.jpublic(result)

                if (modle.code == 0) {
                    var obj = JSON.parseObject(result)
                    // The result field is itself JSON text, so it is parsed a second time. A token
                    // string of "0" sets the label to 关注, and any other value sets it to 已关注.
                    var obj_res = JSON.parseObject(obj.getString("result"))
                    if (obj_res.getString("token") == "0") {
                        activity.findViewById<TextView>(R.id.guanzhu).text = "关注"
                    } else {
                        activity.findViewById<TextView>(R.id.guanzhu).text = "已关注"
                    }

                } else {
                    activity.FshowDialog(modle.errmsg)
                }

            }
            // Network failures are only logged and leave the label unchanged.
            onFail { p1 ->
                Logger.e(p1.message.toString())
            }
        }
    }
}
