/*
 * Runs when the video-list request begins and shows the fragment's loading indicator.
 */
package com.taotao.kuoyue.activitys

class VideoFragmentInitDataStart(private val outer:VideoFragmentInitData):()->Unit{
    override fun invoke() {
        outer.fragment.FshowLoading()
    }

}
