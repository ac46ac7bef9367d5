/*
 * Handles play and pause for the video in one list row. Clicking the row does not play anything
 * directly. It installs a listener on the row's videoView, so the toggle runs on that view's later
 * clicks. Each toggle first pauses the other playing rows in parentGroup. It then pauses this
 * video if it is playing, resumes it if hasStarted is true, or otherwise prepares it. hasStarted
 * and urls are AtomicReferences passed in by the caller, so the preparation state is shared across
 * listener instances that hold the same references.
 */
package com.taotao.kuoyue.adapter

import android.view.View
import android.view.ViewGroup

import com.taotao.kuoyue.R
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView

import java.util.concurrent.atomic.AtomicReference

class FujindongtaiAdapterVideoClick constructor(val adapter: FujindongtaiAdapter, val itemViewRef: AtomicReference<View?>, val parentGroup: ViewGroup?, val hasStarted: AtomicReference<Boolean?>, val urls: AtomicReference<List<String>?>) : View.OnClickListener {
    override fun onClick(view: View) {
        (itemViewRef.get() as View).findViewById<ListVideoView>(R.id.videoView).setOnClickListener {
            // Each index of adapter.list is also used as a child index of parentGroup. Indices
            // with no matching child return null and are skipped.
            for (i in adapter.list.indices) {

                setAllOtherToStoped(i, parentGroup, itemViewRef)
            }

            // Pausing leaves hasStarted true, so the next click resumes with start() instead of
            // preparing again.
            if ((itemViewRef.get() as View).findViewById<ListVideoView>(R.id.videoView).isPlaying) {
                (itemViewRef.get() as View).findViewById<ListVideoView>(R.id.videoView).pause()
            } else {
                if (hasStarted.get() == true) {
                    (itemViewRef.get() as View).findViewById<ListVideoView>(R.id.videoView).start()
                } else {
                    // On the first play, prepareAsync is tried on whatever source the view already
                    // has.
                    try {
                        (itemViewRef.get() as View).findViewById<ListVideoView>(R.id.videoView).prepareAsync()
                        hasStarted.set(true)
                    } catch (e: IllegalStateException) {
                        (itemViewRef.get() as View).findViewById<ListVideoView>(R.id.videoView).setVideoPath((urls.get() as List<String>)[0])
                        (itemViewRef.get() as View).findViewById<ListVideoView>(R.id.videoView).isLooping = true
                        (itemViewRef.get() as View).findViewById<ListVideoView>(R.id.videoView).prepareAsync()
                    }

                }
            }
        }
    }

    // Pauses the video of every other visible item that is currently playing
    private fun setAllOtherToStoped(i: Int, parentGroup: ViewGroup?, itemViewRef: AtomicReference<View?>) {
        // Any exception is swallowed, so a child without a videoView cannot stop the loop in the
        // caller.
        try {
            if (parentGroup != null) {
                if (parentGroup.getChildAt(i) != null) {
                    // Comparing by reference skips this row's own view, so its video is left for
                    // the toggle below.
                    if (parentGroup.getChildAt(i) != itemViewRef.get()) {

                        val view = parentGroup.getChildAt(i)
                                .findViewById<ListVideoView>(R.id.videoView)
                        if (view.isPlaying) {
                            parentGroup.getChildAt(i).findViewById<ListVideoView>(R.id.videoView).pause()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

    }
}
