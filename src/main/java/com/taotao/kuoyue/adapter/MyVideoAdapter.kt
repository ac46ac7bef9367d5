/*
 * Binds each entry of a nearby-feed list to a newly inflated row showing avatar, nickname, text,
 * like and comment counts and a video cover image. Tapping the cover hides it and prepares a
 * looping video from the entry's first comma-separated file value; tapping the video then pauses
 * other visible rows' playing videos and toggles this one between pause and play. Like taps go to
 * MyVideoAdapterLaudClick with this adapter, the position and the row view, while share, comment
 * and avatar taps call the share helper, a comment popup or the profile screen.
 */
package com.taotao.kuoyue.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.activitys.PersonalDataActivity
import com.taotao.kuoyue.model.FujindongtaiListModel
import com.taotao.kuoyue.popup.PinglunPopup
import com.taotao.kuoyue.utils.GlideCircleTransform
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView
import java.util.concurrent.atomic.AtomicReference

class MyVideoAdapter(var context:Activity,var list: java.util.ArrayList<FujindongtaiListModel>,var s: Int) : BaseAdapter() {
    /**
     * Returns the position itself, not the model, so code needing the entry reads list directly.
     */
    override fun getItem(position: Int): Any {
        return position
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    var inflater = LayoutInflater.from(context)
    override fun getCount(): Int {
        return  list.size
    }
    var  myViewHolder: MyViewHolder? = null
    override fun getView(position: Int, viewc: View?, parent: ViewGroup?): View {

        // A new row is inflated on every call and convertView is ignored, so each row gets fresh
        // listeners and state; attachToRoot false lets the list add the row itself.
        var view = inflater.inflate(R.layout.myvideo_item,parent,false)
        // Any nonzero s reveals the avatar section; with s equal to 0 the layout's default
        // visibility is kept.
        if( s != 0){
            view.findViewById<LinearLayout>(R.id.touxiang_ll).visibility = View.VISIBLE
        }
        Glide.with(context).load(list[position].photo).thumbnail(0.2f).transform(GlideCircleTransform(context)).into(view.findViewById<FRoundImageView>(R.id.headimg))

        view.findViewById<TextView>(R.id.nick).text = list[position].nick

        view.findViewById<TextView>(R.id.content).text = list[position].text

        view.findViewById<TextView>(R.id.zan).text = list[position].laud_num
        view.findViewById<TextView>(R.id.pinglun).text = list[position].com2_num



        // Only the first entry is used: for file "a.mp4,b.mp4" split[0] is "a.mp4", and a value
        // with no comma yields the whole string.
        val split = list[position].file.split(",")

        // The cover URL is the first file entry with ".jpg" appended, so "a.mp4" loads
        // "a.mp4.jpg".
        Glide.with(context).load(split[0]+".jpg").thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.img))

        view.findViewById<ImageView>(R.id.img).setOnClickListener {
            view.findViewById<ImageView>(R.id.img).visibility = View.GONE
            view.findViewById<ListVideoView>(R.id.mvideo).setVideoPath(split[0])
            view.findViewById<ListVideoView>(R.id.mvideo).setLooping(true)
            view.findViewById<ListVideoView>(R.id.mvideo).prepareAsync()

            // Tracks whether this row's video has been prepared. The cover tap has just prepared it,
            // so a video tap after a pause resumes it.
            var isbofang = true
            //获取视频可见区域
            var rect = Rect()
            view.findViewById<ListVideoView>(R.id.mvideo).getHitRect(rect)
            view.findViewById<ListVideoView>(R.id.mvideo).setOnClickListener {

                //停止其他播放视频
                for (i in 0 until list.size){
                    // getChildAt indexes visible children, not list positions, so indexes past the
                    // visible rows return null and are skipped by this check.
                    if (parent != null && parent.getChildAt(i) != null) {
                        if (parent!!.getChildAt(i) !=view) {
                            parent!!.getChildAt(i).findViewById<ListVideoView>(R.id.mvideo).let { video ->
                                if (video.isPlaying) {
                                    parent!!.getChildAt(i).findViewById<ListVideoView>(R.id.mvideo).pause()
                                }
                            }
                        }
                    }
                }

                // A playing video is paused; otherwise the flag chooses between resuming and
                // preparing from the file path again.
                if( view.findViewById<ListVideoView>(R.id.mvideo).isPlaying){
                    //暂停播放

                    view.findViewById<ListVideoView>(R.id.mvideo).pause()

                }else{

                    if(isbofang){
                    //继续播放
                        view.findViewById<ListVideoView>(R.id.mvideo).start()
                }else{
                        //第一次播放
                       val split1 = list[position].file.split(",")
                        view.findViewById<ListVideoView>(R.id.mvideo).setVideoPath(split1[0])
                        view.findViewById<ListVideoView>(R.id.mvideo).setLooping(true)
                        view.findViewById<ListVideoView>(R.id.mvideo).prepareAsync()
                        isbofang = true
                    }
                }
            }

           view.findViewById<ImageView>(R.id.fenxiang).setOnClickListener {
               FPublic.share(context,list[position].uuid,"1",list[position].nick,list[position].text)
           }

        }


        // The row view is wrapped in an AtomicReference so the like request's success callback can
        // update this row's heart icon and count.
        view.findViewById<ImageView>(R.id.guanzhu).setOnClickListener (MyVideoAdapterLaudClick(this,position,AtomicReference<View?>(view)))

        view.findViewById<ImageView>(R.id.fenxiang).setOnClickListener {
           FPublic.share(context,list[position].uuid,"1",list[position].nick,list[position].text)
        }
        view.findViewById<ImageView>(R.id.pinghun_icon).setOnClickListener {
            // The comment popup for this entry's uuid is anchored to the bottom of the window with
            // no offset.
            PinglunPopup(context,list[position].uuid).showAtLocation(view.findViewById<View>(R.id.pinghun_icon), Gravity.BOTTOM, 0, 0)
        }

        view.findViewById<FRoundImageView>(R.id.headimg).setOnClickListener {
            val intent = Intent(context, PersonalDataActivity::class.java)
            // The profile screen receives the entry's uid under the "uid" extra.
            intent.putExtra("uid",list[position].uid)
            context.startActivity(intent)
        }
        return view
    }
    inner class MyViewHolder (view: View){
        var touxiang_ll: LinearLayout? = view.findViewById<LinearLayout>(R.id.touxiang_ll)
    }
}
