package com.taotao.kuoyue.activitys

class VideoFragmentPageSelectedThread(val fragment: VideoFragment,
                                      val position:Int):Runnable {
    override fun run() {
        // Waits one second off the UI thread, then continues on it, unless the screen was left.
        Thread.sleep(1000)
        fragment.activity?.runOnUiThread(VideoFragmentPageSelectedUiRunnable(this))
    }

}
