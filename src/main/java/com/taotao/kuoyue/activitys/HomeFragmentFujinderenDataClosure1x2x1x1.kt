package com.taotao.kuoyue.activitys

class HomeFragmentFujinderenDataClosure1x2x1x1(
    private val parent: FujinderenDataParseRunnable
) : Runnable {
    /**
     * Shows the loading indicator; meant to run on the UI thread.
     */
    override fun run() {
        parent.parent.parent.fragment.FshowLoading()
    }
}
