/*
 * Configures the chat-join request for ChatActivity, passing the user's token in the query string
 * and no form parameters. A success body with code 0 yields the gateway and token for the WebRTC
 * session. Any other code, or a network failure, is shown in a dialog. A loading indicator spans
 * the request from start to finish.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class ChatActivityInitDataRequest(private val activity: ChatActivity) : (RequestWrapper) -> Unit {
    override fun invoke(r: RequestWrapper) {
        r.url = FConfig.baseUrl + "chat/join" + "?" + "token" + "=" + FPublic.getToken(activity)
        r.params {

        }
        r.onSuccess { it ->
            val str = it.toString(Charset.defaultCharset())
            Logger.json(str)
            val modelP = FJson.jpublic(str)
            if (modelP.code == 0) {
                val model = FJson.ChatJoin(str)
                // Both values are stored on the activity before initwebRtc runs.
                activity.chat_gateway = model.chat_gateway
                activity.chat_token = model.chat_token
                activity.initwebRtc()
            } else
                activity.FshowDialog(modelP.errmsg)
        }
        r.onFail { err ->
            activity.FshowDialog(err.message)
        }
        r.onStart {
            activity.FshowLoading()
        }
        r.onFinish {
            activity.FdismissLoading()
        }
    }

}
