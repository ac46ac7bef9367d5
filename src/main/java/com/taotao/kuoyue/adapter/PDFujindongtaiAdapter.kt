/*
 * Binds each post in the list to a row of the feed layout, filling author, time, text, distance
 * and counter fields, and picks a text, image-grid or video layout from the post type. Image posts
 * feed a nested grid whose taps open a pager. Video posts show a still until tapped, then play
 * inline and pause other rows' videos. Follow and like taps go to separate listener classes that
 * share a reference to the row, while reward and share taps are handled here.
 */
package com.taotao.kuoyue.adapter

import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView

import com.bumptech.glide.Glide
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.activitys.PersonalDataActivity
import com.taotao.kuoyue.model.FujindongtaiListModel
import com.taotao.kuoyue.photoselect.ImagePagerActivity
import com.taotao.kuoyue.popup.RewardPopup
import com.taotao.kuoyue.utils.DateUtils
import com.taotao.kuoyue.utils.GlideCircleTransform
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView
import kotlinx.android.synthetic.main.fujindongtai_item.view.*

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

/**
 * Every call reads list by index, so positions passed to getView and captured in listeners must
 * stay within the list's bounds.
 */
class PDFujindongtaiAdapter(var context: PersonalDataActivity, var list: ArrayList<FujindongtaiListModel>) : BaseAdapter() {
    var inflater = LayoutInflater.from(context)

    /**
     * Inflates a new row on every call instead of reusing convertView, so each listener and the
     * video state below belong only to the returned view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = inflater.inflate(R.layout.fujindongtai_item, parent, false)
        val group=parent

        Glide.with(context)
                .load(list[position].photo)
                .thumbnail(0.2f)
                .transform(GlideCircleTransform(context))
                .into(convertView.headimg)

        val nick = convertView.findViewById(R.id.nick) as TextView
        nick.text = list[position].nick

        val time = convertView.findViewById(R.id.time) as TextView
        time.text = DateUtils.showTimeText(list[position].time)

        val qianmu = convertView.findViewById(R.id.qianming) as TextView
        qianmu.text = list[position].text

        val range = convertView.findViewById(R.id.range) as TextView
        range.text = list[position].range

        val guanzhu_text = convertView.findViewById(R.id.zan) as TextView
        guanzhu_text.text = list[position].laud_num

        val reply_text = convertView.findViewById(R.id.com2_num) as TextView
        reply_text.text = list[position].com2_num


        // Only the followed label is set here; for any other value the layout's own text stays.
        if (list[position].follow == "1") {
            val guanzhu = convertView.findViewById(R.id.guanzhu) as TextView
            guanzhu.text = "已关注"
        }


        //1 纯文字
        //2 图片
        //3 视频
        when (list[position].type) {
            "1" -> {
                convertView.fgv.visibility = View.GONE
                convertView.videoView.visibility = View.GONE
            }
            "2" -> {
                convertView.fgv.visibility = View.VISIBLE
                convertView.videoView.visibility = View.GONE
                val imglist = java.util.ArrayList<String>()
                // Each comma-separated entry becomes one grid cell, in order; "a.jpg,b.jpg" gives
                // two cells.
                val urls = list[position].file.split(",")
                for (s in urls) {
                    imglist.add(s)
                }

                val adapter = GridViewAdapter(context, imglist)
                convertView.fgv.adapter = adapter
                // The tapped cell index becomes the pager's starting page, so it must index into
                // imglist.
                convertView.fgv.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view, i, l -> imageBrower(i, imglist) })
            }
            "3" -> {
                convertView.fgv.visibility = View.GONE
                convertView.videoView.visibility = View.GONE
                convertView.videoimg.visibility = View.VISIBLE

                // Only the first entry is used: once as the video path and once, with ".jpg"
                // appended, as the still image. "v.mp4" loads its still from "v.mp4.jpg".
                val urls = list[position].file.split(",")
                // Records whether the player's own tap handler has prepared the video; once true,
                // a tap on a paused video calls start instead of preparing again.
                var isbofang = false
                Glide.with(context)
                        .load(urls[0]+".jpg")
                        .thumbnail(0.2f)
                        .into(convertView.videoimg)
                // The first tap swaps the still for the player and starts asynchronous, looping
                // preparation. It leaves the flag false, so the next tap on a non-playing player
                // prepares rather than starts.
                convertView.videoimg.setOnClickListener(View.OnClickListener {
                    convertView.videoimg.visibility = View.GONE
                    convertView.videoView.visibility = View.VISIBLE
                    convertView.videoView.setVideoPath(urls[0])
                    convertView.videoView.isLooping = true
                    convertView.videoView.prepareAsync()
                    isbofang=false
                    val rect = Rect()
                    convertView.videoView.getHitRect(rect)
                })

                convertView.videoView.setOnClickListener(View.OnClickListener {
                    //先暂停显示在当前界面的其他视频
                    var i = 0
                    // Visits parent children at indexes below the list size, skipping missing ones
                    // and this row, and pauses any other video that is playing. An exception from
                    // any child, for example one without a video view, is swallowed so the loop
                    // goes on.
                    val viewGroupCount = list.size
                    while (i < viewGroupCount) {
                        if (group != null)
                        if (group.getChildAt(i) != null)
                        if (group.getChildAt(i) != convertView) {
                            try {
                                val firstView = group.getChildAt(i)
                                val videoView = firstView.findViewById(R.id.videoView) as ListVideoView
                                if (videoView.isPlaying()) {
                                    (group.getChildAt(i).findViewById(R.id.videoView) as ListVideoView)
                                            .pause()

                                }
                            } catch (e: Exception) {
                            }
                        }
                        i += 1
                    }


                    // After the others are paused, a tap toggles this row: a playing video pauses,
                    // a prepared paused one resumes, and an unprepared one is prepared.
                    if (convertView.videoView.isPlaying()) {
                        convertView.videoView.pause()
                    } else {
                        if(isbofang){
                            convertView.videoView.start()
                        }else{
                            try {
                                convertView.videoView.prepareAsync()
                                isbofang=true
                            }catch (e:IllegalStateException){
                                // If the player refuses preparation in its current state, the
                                // source and looping are set again and preparation is retried; the
                                // flag stays false.
                                convertView.videoView.setVideoPath(urls[0])
                                convertView.videoView.isLooping = true
                                convertView.videoView.prepareAsync()
                            }
                        }

                    }
                })
            }

        }

        // shared with the follow and like click handlers
        val viewRef = AtomicReference<View?>(convertView)

        convertView.guanzhu.setOnClickListener(PDFujindongtaiAdapterFollowClick(this, position, viewRef))

        convertView.dianzan.setOnClickListener(PDFujindongtaiAdapterLaudClick(this, position, viewRef))

        // Each tap builds a new reward popup for the post's author, anchored to the reward button
        // and shown at the bottom.
        convertView.dashang.setOnClickListener(View.OnClickListener {
            val mMorePop = RewardPopup(context,list[position].uid, convertView.dashang)
            mMorePop.showAtLocation(convertView.dashang, Gravity.BOTTOM, 0, 0) }

        )

        convertView.fenxiang.setOnClickListener(View.OnClickListener {
          // Posts whose uid equals the signed-in user's uid pass an extra trailing argument to the
          // share call; all others use the shorter form.
          if(list[position].uid.equals(FData.userInfo(context).uid)){
              FPublic.share(context, list[position].uuid, "1",list[position].nick,list[position].text,2)
          }else{
              FPublic.share(context, list[position].uuid, "1",list[position].nick,list[position].text)
          }
        })

        return convertView
    }

    /**
     * Returns the position itself, not the model, so callers must index list to get the post.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Starts the image pager with the whole URL list as a serializable extra plus the chosen
     * index, under the keys image_urls and image_index.
     */
    private fun imageBrower(position: Int, imageUrls: java.util.ArrayList<String>) {
        val intent = Intent(context, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", imageUrls as Serializable)
        intent.putExtra("image_index", position)
        context.startActivity(intent)
    }

}
