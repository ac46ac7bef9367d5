package com.taotao.kuoyue.popup

internal class RechargePopupWechatPayStart(private val outer: RechargePopup) : () -> Unit {

    override fun invoke() {

        // Runs as the request starts, paired with the dismiss in RechargePopupWechatPayFinish.
        outer.FshowLoading()
    }

}
