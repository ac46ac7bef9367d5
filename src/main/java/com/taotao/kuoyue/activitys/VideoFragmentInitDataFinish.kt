/*
 * Runs when the video-list request ends and hides the fragment's loading indicator.
 */
package com.taotao.kuoyue.activitys

class VideoFragmentInitDataFinish(private val outer:VideoFragmentInitData):()->Unit{
    override fun invoke() {
        outer.fragment.FdismissLoading()
    }

}
