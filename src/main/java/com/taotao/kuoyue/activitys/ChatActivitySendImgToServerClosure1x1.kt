package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

/**
 * Adds the local image path as the "file" upload field.
 */
class ChatActivitySendImgToServerClosure1x1(val request: ChatActivitySendImgToServerClosure) : (RequestPairs) -> Unit {
    override fun invoke(p: RequestPairs) {
        with(p) { "file" - request.localurl }
    }
}
