package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

/**
 * Adds no request parameters.
 */
internal object ChatRoomActivityOnActivityResultClosure1x1 : (RequestPairs) -> Unit {
    override fun invoke(pairs: RequestPairs) {
    }
}
