/*
 * Runs on the UI thread after the one-second delay. It records the position as the one now playing
 * and loads the next page when this position is still selected and is the adapter's last item. It
 * then plays the video at that position.
 */
package com.taotao.kuoyue.activitys

class VideoFragmentPageSelectedUiRunnable(private val outer:VideoFragmentPageSelectedThread):Runnable {
    override fun run() {
        outer.fragment.daingqianbofang = outer.position
        try {
            if (outer.fragment.sele == outer.position) {
                if (outer.position == outer.fragment.videoAdapter.itemCount - 1) {
                    // Example: current_page "2" gives page 3. A parse failure here is swallowed by
                    // the catch, and playback still goes ahead.
                    outer.fragment.page =
                            outer.fragment.vieeomodel.current_page.toInt() + 1
                    outer.fragment.initData()
                    //获取数据
                }
            }
        } catch (e: Exception) {
        }


        outer.fragment.playVideo(outer.position)
    }

}
