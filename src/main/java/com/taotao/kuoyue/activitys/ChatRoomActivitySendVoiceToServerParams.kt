/*
 * Adds the fixed form field portrait=voice, which marks an upload as voice.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

object ChatRoomActivitySendVoiceToServerParams : (RequestPairs) -> Unit {
    override fun invoke(pairs: RequestPairs) {
        with(pairs) {
            "portrait" - "voice"
        }
    }
}
