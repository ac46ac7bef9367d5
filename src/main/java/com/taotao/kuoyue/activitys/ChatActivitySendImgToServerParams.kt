/*
 * Adds the fixed form field "portrait" with the value "portrait" to every upload.
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

object ChatActivitySendImgToServerParams: (RequestPairs) -> Unit {
    override fun invoke(p: RequestPairs) {
        with(p) { "portrait" - "portrait" }
    }
}
