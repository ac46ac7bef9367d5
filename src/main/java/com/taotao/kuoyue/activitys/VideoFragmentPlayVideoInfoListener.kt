/*
 * Media-player info listener bound to one adapter view holder. When the player reports that video
 * rendering has started, it hides that holder's cover image so the video frames show; it returns
 * false for every event.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import com.taotao.kuoyue.video.VideoAdapter
import tv.danmaku.ijk.media.player.IMediaPlayer

// 监听
class VideoFragmentPlayVideoInfoListener(private val viewHolder:VideoAdapter.VideoViewHolder):IMediaPlayer.OnInfoListener {
    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // 隐藏视频封面
            viewHolder.sdvCover.visibility = View.INVISIBLE
        }
        return false
    }

}
