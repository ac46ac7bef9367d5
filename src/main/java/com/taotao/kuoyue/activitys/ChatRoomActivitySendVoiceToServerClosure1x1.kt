package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

/**
 * Puts the voice clip's local path under the "file" field.
 */
class ChatRoomActivitySendVoiceToServerClosure1x1(
    private val request: ChatRoomActivitySendVoiceToServerClosure
) : (RequestPairs) -> Unit {
    override fun invoke(pairs: RequestPairs) {
        with(pairs) {
            "file" - request.localurl
        }
    }
}
