/*
 * Posts a shop comment when the keyboard action fires on the comment field. Empty text is
 * rejected; otherwise a fixed score, the shop id and the text are sent with the user's token. On a
 * zero result code the parsed comment is prepended to the activity's list and the field is
 * cleared. The loading indicator is shown when the request starts and hidden when it finishes,
 * whether it succeeded or failed.
 */
package com.taotao.kuoyue.activitys

import android.view.KeyEvent
import android.widget.TextView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.vanniktech.emoji.EmojiEditText
import java.nio.charset.Charset

class DianpuInfoActivityEditorActionListener(val activity: DianpuInfoActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val et = activity.findViewById<EmojiEditText>(R.id.edittext)
        // A hardware Enter reports key-down and key-up; only key-down posts.
        if (event?.action == KeyEvent.ACTION_UP) return true
        // Empty text shows a prompt dialog and consumes the action without sending any request.
        if (et.text!!.isEmpty()) {
            activity.FshowDialog("请输入评论内容")
            return true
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
                    // Index 0 puts the new comment at the top of the list, and the adapter is then
                    // told to redraw.
                    activity.listPL.add(0, m)
                    activity.adapter.notifyDataSetChanged()
                    activity.findViewById<EmojiEditText>(R.id.edittext).setText("")
                } else {
                    activity.FshowDialog(model.errmsg)
                }
            }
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
        return true
    }
}
