package com.taotao.kuoyue.video

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.taotao.kuoyue.model.VideoListModel
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView

/**
 * Full-screen pages of the video tab: each page is the video with its cover above it until the
 * first frame shows.
 */
class VideoAdapter(val context: Context?, val recyclerView: RecyclerView) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {
    private var list = ArrayList<VideoListModel>()

    // The fragment passes its whole accumulated list, so the adapter shows that same list.
    fun addData(list: ArrayList<VideoListModel>) {
        this.list = list
    }

    fun getDataByPosition(position: Int): VideoListModel = list[position]

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val page = FrameLayout(parent.context)
        page.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val videoView = ListVideoView(parent.context)
        page.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        val cover = ImageView(parent.context)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        page.addView(cover, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return VideoViewHolder(page, videoView, cover)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.sdvCover.visibility = View.VISIBLE
        // The cover is the video's address plus ".jpg", as in the other video lists.
        Glide.with(holder.itemView.context).load(list[position].file.split(",")[0] + ".jpg").into(holder.sdvCover)
    }

    class VideoViewHolder(itemView: View, val videoView: ListVideoView, val sdvCover: ImageView) : RecyclerView.ViewHolder(itemView)
}
