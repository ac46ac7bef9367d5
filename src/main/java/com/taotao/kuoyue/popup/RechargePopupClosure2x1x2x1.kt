package com.taotao.kuoyue.popup

import com.ohmerhe.kolley.request.RequestPairs

internal class RechargePopupClosure2x1x2x1(private val outer: WechatRequest) : (RequestPairs) -> Unit {

    override fun invoke(pairs: RequestPairs) {

        with(pairs) {
            "amount" - outer.outer.outer.outer.jine.toString()
            "payment" - "1"
        }
    }

}
