package com.taotao.kuoyue.popup

internal class RechargePopupClosure2x1x2x4(private val outer: RechargePopup) : () -> Unit {

    override fun invoke() {

        // Runs as the request starts, paired with the dismiss in RechargePopupClosure2x1x2x5.
        outer.FshowLoading()
    }

}
