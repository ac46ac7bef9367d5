/*
 * Hides the popup's loading dialog once the WeChat recharge request finishes.
 */
package com.taotao.kuoyue.popup

internal class RechargePopupWechatPayFinish(private val outer: RechargePopup) : () -> Unit {

    override fun invoke() {

        outer.FdismissLoading()
    }

}
