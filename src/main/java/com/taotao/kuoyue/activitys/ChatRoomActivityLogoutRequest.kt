/*
 * Builds the room logout request: the token goes in the query string, room_uuid comes from the
 * params class, and the start, success and finish callbacks capture this request to reach the
 * activity.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestWrapper
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic

internal class ChatRoomActivityLogoutRequest(val activity: ChatRoomActivity) : (RequestWrapper) -> Unit {
    override fun invoke(request: RequestWrapper) {
        request.url = FConfig.baseUrl + "room/logout?token=" + FPublic.getToken(activity)

        request.params(ChatRoomActivityLogoutParams(this))
        request.onSuccess(ChatRoomActivityLogoutSuccess(this))
        request.onFail(ChatRoomActivityLogoutFail)
        request.onStart(ChatRoomActivityLogoutStart(this))
        request.onFinish(ChatRoomActivityLogoutFinish(this))
    }
}
