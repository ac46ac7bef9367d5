/*
 * Sends the activity's room_uuid as the room_uuid field of the logout request.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

internal class ChatRoomActivityLogoutParams(val logout: ChatRoomActivityLogoutRequest) : (RequestPairs) -> Unit {
    override fun invoke(pairs: RequestPairs) {
        with(pairs) { "room_uuid" - logout.activity.room_uuid }

    }
}
