/*
 * Builds the comment-posting request for DynamicInfoActivity as a function that Http.post can
 * take. It sets the same URL, parameters and callbacks as the send button's inline request,
 * reading uuid and the input text from the activity when it runs.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.vanniktech.emoji.EmojiEditText
import java.nio.charset.Charset

// 输入框发送评论的请求
internal class EditorActionRequest(private val activity: DynamicInfoActivity) : Function1<RequestWrapper, Unit> {

    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl + "lbs/comment?token=" + FPublic.getToken(activity)
        request.params {
            "uuid" - activity.uuid
            "context" - activity.findViewById<EmojiEditText>(R.id.edittext).text.toString()
        }
        request.onSuccess { bytes ->
            val string = String(bytes, Charset.defaultCharset())
            Logger.json(string)
            val model = FJson.jpublic(string)
            // On code 0 the input is cleared and the list emptied before initData reloads. Any
            // other code shows the server's errmsg.
            if (model.code == 0) {
                activity.findViewById<EmojiEditText>(R.id.edittext).setText("")
                activity.list.clear()
                activity.initData()
            } else
                activity.FshowDialog(model.errmsg)
        }
        request.onFail {
            activity.FshowDialog(it.message)
        }
        request.onStart {
            activity.FshowLoading()
        }
        request.onFinish {
            activity.FdismissLoading()
        }
    }
}
