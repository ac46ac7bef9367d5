/*
 * Supplies the init-data request's parameters: only room_uuid, read from the request's activity
 * when invoked.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

internal class ChatRoomActivityInitDataParams (val request:ChatRoomActivityInitDataRequest):(RequestPairs) -> Unit {
    override fun invoke(pairs: RequestPairs) {
        with(pairs) {
            "room_uuid" - request.activity.room_uuid
        }

    }
}
