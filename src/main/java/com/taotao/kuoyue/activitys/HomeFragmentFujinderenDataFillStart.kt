package com.taotao.kuoyue.activitys

class HomeFragmentFujinderenDataClosure1x2x1x1(
    private val parent: HomeFragmentFujinderenDataClosure
) : Runnable {
    /**
     * Shows the loading indicator; meant to run on the UI thread.
     */
    override fun run() {
        parent.fragment.FshowLoading()
    }
}
