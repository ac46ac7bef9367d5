/*
 * Posts a follow request for the chat room member at pos, with the activity's token in the URL. On
 * success it sets that member's follow button label from the server's follow flag, or shows the
 * server's error message in a dialog. pview must still hold a view when the reply arrives, because
 * the forced unwrap throws otherwise.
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
import java.util.concurrent.atomic.AtomicReference

// Toggles following the chat room member at pos and updates the follow button in pview
internal class ChatRoomActivityMemberGuanzhuClick(
    private val activity: ChatRoomActivity, private val pos: Int, private val pview: AtomicReference<View?>
) : View.OnClickListener {
    override fun onClick(view: View) {
        Http.post {
            url = FConfig.baseUrl+"friend/act_follow?token="+FPublic.getToken(activity)
            params {
                "uid" - activity.list_renshu.get(pos).uuid
            }
            onSuccess{
                // The body is decoded with the platform default charset before logging and
                // parsing.
                val s = String(it, Charset.defaultCharset())
                Logger.json(s)
                val model = FJson.jpublic(s)
                if (model.code == 0) {
                   // The result field is read as a string and parsed again into its own object.
                   val result=JSON.parseObject(JSON.parseObject(s).getString("result"))
                    // A follow value of 0 shows the unfollowed label. Any other value, such as 1,
                    // shows the followed label.
                    if(result.getIntValue("follow")==0){
                        pview.get()!!.findViewById<TextView>(R.id.guanzhubtn).setText("关注")
                    }else{
                        pview.get()!!.findViewById<TextView>(R.id.guanzhubtn).setText("已关注")
                    }
                } else {
                    // A nonzero code leaves the button text unchanged.
                    activity.FshowDialog(model.errmsg)
                }
            }
            onFail(ChatRoomActivityMemberGuanzhuFail)
        }
    }

}
