/*
 * Configures a Kolley request that fetches the member list of the activity's room, with the saved
 * token in the query and room_uuid as a parameter. With code 0 it replaces list_renshu, shows the
 * list's size and refreshes adapter_renshu. Other codes show errmsg, and code 10005 also clears
 * the saved token and opens MainActivity.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MainActivity
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class ChatRoomActivityGethuiyuanRequest(val activity: ChatRoomActivity) : (RequestWrapper) -> Unit {
    override fun invoke(wrapper: RequestWrapper) {
        wrapper.url = FConfig.baseUrl+ "room/userlist?token=" + FPublic.getToken(activity)
        wrapper.params {
            "room_uuid" - activity.room_uuid
        }
        wrapper.onSuccess { p1 ->
            var result = String(p1, Charset.defaultCharset())
            Logger.json(result)
            var modle = FJson.jpublic(result)

            if (modle.code==0){
                // The list is cleared before adding, so repeated fetches replace the members
                // rather than append them; three parsed members make xxren show "3".
                activity.list_renshu.clear()
                var list= FJson.ChatRoomrenshu(result)
                activity.list_renshu.addAll(list)
                activity.findViewById<TextView>(R.id.xxren).text=activity.list_renshu.size.toString()
                activity.adapter_renshu.notifyDataSetChanged()


            }else{
                if (modle.code==10005){
                    Toast.makeText(activity,"当前账号在别处登录,请重新登录!!",Toast.LENGTH_LONG).show()

                    FPublic.saveData("token", "",activity)
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
                activity.FshowDialog(modle.errmsg)
            }
        }
        // Failures are only logged, and the displayed list stays as it was.
        wrapper.onFail { p1 ->
            Logger.e(p1.message.toString())
        }
    }
}
