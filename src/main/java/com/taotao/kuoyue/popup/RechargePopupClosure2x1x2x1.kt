/*
 * Supplies the WeChat recharge params: amount from jine and payment type 1.
 */
package com.taotao.kuoyue.popup

import com.ohmerhe.kolley.request.RequestPairs

internal class RechargePopupClosure2x1x2x1(private val outer: RechargePopup) : (RequestPairs) -> Unit {

    override fun invoke(pairs: RequestPairs) {

        with(pairs) {
            "amount" - outer.jine.toString()
            "payment" - "1"
        }
    }

}
