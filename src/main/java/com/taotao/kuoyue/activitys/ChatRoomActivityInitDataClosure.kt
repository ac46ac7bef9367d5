package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

/**
 * Builds the room join request: the token goes in the query string, other fields come from the
 * params closure, and all callbacks capture this closure to reach the activity.
 */
internal class ChatRoomActivityInitDataClosure(val activity: ChatRoomActivity) : (RequestWrapper) -> Unit {
    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl + "room/join?token=" + FPublic.getToken(activity)
        request.params(ChatRoomActivityInitDataClosure1x1(this))
        request.onSuccess(ChatRoomActivityInitDataClosure1x2(this))
        request.onFail(ChatRoomActivityInitDataOnFail)
        request.onStart(ChatRoomActivityInitDataOnStart(this))
        request.onFinish(ChatRoomActivityInitDataOnFinish(this))
    }
}
