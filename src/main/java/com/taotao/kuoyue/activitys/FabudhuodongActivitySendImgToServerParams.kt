/*
 * Shared upload parameter callback that adds a fixed "portrait" value under the key "portrait".
 */
package com.taotao.kuoyue.activitys

import com.ohmerhe.kolley.request.RequestPairs

object FabudhuodongActivitySendImgToServerParams : (RequestPairs) -> Unit{
    override fun invoke(p1: RequestPairs) {
        with(p1) {
            "portrait" - "portrait"
        }
    }
}
