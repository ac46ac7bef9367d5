/*
 * Passed to the chat join request as its params block, so that request sends no form fields.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

/**
 * Adds no request parameters.
 */
internal object ChatRoomActivityInviteParams : (RequestPairs) -> Unit {
    /**
     * The only value the join request carries is the token in its query string.
     */
    override fun invoke(pairs: RequestPairs) {
    }
}
