package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

/**
 * Builds the room join request: the token goes in the query string, other fields come from the
 * params class, and all callbacks capture this request to reach the activity.
 */
internal class ChatRoomActivityInitDataRequest(val activity: ChatRoomActivity) : (RequestWrapper) -> Unit {
    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl + "room/join?token=" + FPublic.getToken(activity)
        request.params(ChatRoomActivityInitDataParams(this))
        request.onSuccess(ChatRoomActivityInitDataSuccess(this))
        request.onFail(ChatRoomActivityInitDataOnFail)
        request.onStart(ChatRoomActivityInitDataOnStart(this))
        request.onFinish(ChatRoomActivityInitDataOnFinish(this))
    }
}
