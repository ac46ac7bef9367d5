package com.taotao.kuoyue.popup

internal class RechargePopupClosure2x1x2x5(private val outer: RechargePopup) : () -> Unit {

    override fun invoke() {

        // Runs when the request finishes, whether it succeeded or failed, so the loading dialog is
        // always hidden.
        outer.FdismissLoading()
    }

}
