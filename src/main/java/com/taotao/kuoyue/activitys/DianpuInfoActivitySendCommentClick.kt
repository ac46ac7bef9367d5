/*
 * Sends the same shop comment request as the editor-action listener, but from a button click.
 * Empty text shows a prompt; otherwise a fixed score, the shop id and the field text are posted
 * with the user's token.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.vanniktech.emoji.EmojiEditText
import java.nio.charset.Charset

class DianpuInfoActivitySendCommentClick(val activity: DianpuInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val et = activity.findViewById<EmojiEditText>(R.id.edittext)
        // Unlike the editor listener, this only returns early, because onClick has no consumed
        // flag.
        if (et.text!!.isEmpty()) {
            activity.FshowDialog("请输入评论内容")
            return
        }

        Http.post {
            url = FConfig.baseUrl + "store/comment?token=${FPublic.getToken(activity)}"
            params {
                "score" - "5"
                "mch_uuid" - activity.mch_uuid
                "context" - activity.findViewById<EmojiEditText>(R.id.edittext).text.toString()
            }

            onSuccess {
                val json = it.toString(Charset.defaultCharset())
                Logger.json(json)
                val model = FJson.jpublic(json)
                if (model.code == 0) {
                    val m = FJson.pinglun_dp(json)
                    // On code 0 the new comment is parsed from the same response body and inserted
                    // first; any other code shows the server's errmsg.
                    activity.listPL.add(0, m)
                    activity.adapter.notifyDataSetChanged()
                    activity.findViewById<EmojiEditText>(R.id.edittext).setText("")
                } else {
                    activity.FshowDialog(model.errmsg)
                }
            }
            onFail {
                // Failures are only logged, and the field keeps its text.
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
