/*
 * Builds each full-screen page in code: a video view filling the page, a cover image stacked above
 * it, a like icon with its count on the end edge and a one-line comment box at the bottom.
 * onBindViewHolder shows the cover, loads it and wires the like and send actions to FPublic with
 * the item's uuid. Binding does not start the video; holder.videoView is left for other code to
 * drive, and getDataByPosition exposes the item behind a position.
 */
package com.taotao.kuoyue.video

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.VideoListModel
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView
import com.vanniktech.emoji.EmojiEditText

/**
 * Full-screen pages of the video tab: each page is the video with its cover above it until the
 * first frame shows, a like button with its count and a comment box.
 */
class VideoAdapter(val context: Context?, val recyclerView: RecyclerView) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {
    private var list = ArrayList<VideoListModel>()

    // The fragment passes its whole accumulated list, so the adapter shows that same list.
    fun addData(list: ArrayList<VideoListModel>) {
        this.list = list
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    fun getDataByPosition(position: Int): VideoListModel = list[position]

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val page = FrameLayout(parent.context)
        page.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val videoView = ListVideoView(parent.context)
        page.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        val cover = ImageView(parent.context)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        // Added after the video view, so it draws on top and hides the video for as long as it
        // stays visible.
        page.addView(cover, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val side = LinearLayout(parent.context)
        side.orientation = LinearLayout.VERTICAL
        val xihuan = ImageView(parent.context)
        val xihuanshu = TextView(parent.context)
        side.addView(xihuan)
        side.addView(xihuanshu)
        // The like column is vertically centred on the end edge and drawn above both the video and
        // the cover.
        page.addView(side, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        val pinglun = EmojiEditText(parent.context)
        pinglun.setSingleLine()
        // Single line with the send action, so the keyboard offers a send key whose action reaches
        // the listener set in onBindViewHolder.
        pinglun.imeOptions = EditorInfo.IME_ACTION_SEND
        page.addView(pinglun, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        return VideoViewHolder(page, videoView, cover, xihuan, xihuanshu, pinglun)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Reset on every bind so a reused page starts with its cover showing.
        holder.sdvCover.visibility = View.VISIBLE
        // The cover is the video's address plus ".jpg", as in the other video lists.
        Glide.with(holder.itemView.context).load(list[position].file.split(",")[0] + ".jpg").into(holder.sdvCover)
        val item = list[position]
        // Only a laud of "1" picks video_xihuan_a; any other value, including null, picks
        // video_xihuan.
        holder.xihuan.setImageResource(if (item.laud == "1") R.mipmap.video_xihuan_a else R.mipmap.video_xihuan)
        holder.xihuanshu.text = item.laud_num
        // Passes the item's uuid and its laud as it was at bind time, together with this holder's
        // icon and count views; a rebind replaces the listener with the new item's.
        holder.xihuan.setOnClickListener { FPublic.videoDianzan(it.context, item.uuid, item.laud, holder.xihuan, holder.xihuanshu) }
        holder.pinglun.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) FPublic.videoPinglun(v.context, holder.pinglun, item.uuid)
            // Returns true for every action id, so the field consumes all editor actions, not only
            // send.
            true
        }
    }

    class VideoViewHolder(itemView: View, val videoView: ListVideoView, val sdvCover: ImageView, val xihuan: ImageView,
                          val xihuanshu: TextView, val pinglun: EmojiEditText) : RecyclerView.ViewHolder(itemView)
}
