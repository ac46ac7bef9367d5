/*
 * Builds a kolley upload request that posts a chat image to user/upload with the saved token,
 * shows loading between start and finish, and shows the error message in a dialog on failure.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

class ChatActivitySendImgToServerRequest internal constructor(internal val activity: ChatActivity, internal val localurl: String) :
    (RequestWrapper) -> Unit {
    override fun invoke(p1: RequestWrapper) {
        p1.apply {
            url = FConfig.baseUrl + "user/upload?token=" + FPublic.getToken(activity)
            // The files and success handlers get this request object, which gives them its
            // activity and localurl.
            files(ChatActivitySendImgToServerFiles(this@ChatActivitySendImgToServerRequest))
            params(ChatActivitySendImgToServerParams)
            onSuccess(ChatActivitySendImgToServerSuccess(this@ChatActivitySendImgToServerRequest))
            onFail { error -> activity.FshowDialog(error.message) }
            onStart { activity.FshowLoading() }
            onFinish { activity.FdismissLoading() }
        }
    }
}
