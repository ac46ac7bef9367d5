/*
 * Fills the multipart files block of a voice upload, putting the request's localurl under the part
 * name file.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

class ChatRoomActivitySendVoiceToServerFiles(
    private val request: ChatRoomActivitySendVoiceToServerRequest
) : (RequestPairs) -> Unit {
    override fun invoke(pairs: RequestPairs) {
        with(pairs) {
            "file" - request.localurl
        }
    }
}
