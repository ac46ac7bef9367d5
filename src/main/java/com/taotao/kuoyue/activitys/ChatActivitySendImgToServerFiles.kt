/*
 * Adds the upload's file part under the key "file", taken from the request's localurl.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

class ChatActivitySendImgToServerFiles(val request: ChatActivitySendImgToServerRequest) : (RequestPairs) -> Unit {
    override fun invoke(p: RequestPairs) {
        with(p) { "file" - request.localurl }
    }
}
