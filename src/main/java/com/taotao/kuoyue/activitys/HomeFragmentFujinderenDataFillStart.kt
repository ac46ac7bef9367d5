/*
 * Runnable whose only step is to show the parent request's fragment loading indicator.
 */
package com.taotao.kuoyue.activitys

class HomeFragmentFujinderenDataFillStart(
    private val parent: HomeFragmentFujinderenDataRequest
) : Runnable {
    override fun run() {
        parent.fragment.FshowLoading()
    }
}
