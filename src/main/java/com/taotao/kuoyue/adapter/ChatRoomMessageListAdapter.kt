/*
 * Turns a list of chat room messages into ListView rows. Each row shows the sender's avatar
 * cropped to a circle, plus a line of text picked by the message type. Voice messages also show a
 * play icon. Tapping it starts playing the message file, or stops playback if PlayTool reports
 * that something is already playing. The adapter reads the caller's list directly, so changes to
 * it show only after the adapter is told the data changed.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.ChatRoomMessageListModel
import com.taotao.kuoyue.utils.GlideCircleTransform
import com.taotao.kuoyue.utils.PlayTool

import java.util.ArrayList

class ChatRoomMessageListAdapter : BaseAdapter {

    var context: Context
    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    var list: ArrayList<ChatRoomMessageListModel>
    var inflater: LayoutInflater

    constructor(context: Context, list: ArrayList<ChatRoomMessageListModel>) : super() {
        this.context = context
        this.list = list
        inflater = LayoutInflater.from(context)
    }

    /**
     * Returns the index itself, not the model, so callers needing the message must index list.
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

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and convertView is not used, so voice_iv visibility
        // or a click listener never carries over from an earlier row.
        val view: View = inflater.inflate(R.layout.chatroommessagelistadapter_item, parent, false)
        Glide.with(context).load(list[position].user_photo).thumbnail(0.2f).transform(GlideCircleTransform(context)).into(view.findViewById<FRoundImageView>(R.id.touxiang))
        // Types other than the five listed leave neirong as the layout sets it; text rows join
        // nick, a colon and the content, so nick A with content hi gives A:hi.
        when(list[position].type){
            "text"->{
                view.findViewById<TextView>(R.id.neirong).setText(list[position].user_nick+":"+list[position].context)
            }
            "voice"->{
                view.findViewById<ImageView>(R.id.voice_iv).visibility=View.VISIBLE
                // The label is the duration PlayTool reads from the file path plus an s suffix, so
                // a value of 3 shows as 3s.
                view.findViewById<TextView>(R.id.neirong).setText(PlayTool.getAmrDuration(list[position].file.toString()).toString()+"s")
            }
            "join"->{
                view.findViewById<TextView>(R.id.neirong).setText(list[position].user_nick+" 加入房间")
            }
            "roomout"->{
                view.findViewById<TextView>(R.id.neirong).setText(list[position].user_nick+" 离开房间")
            }
            "kickout"->{
                view.findViewById<TextView>(R.id.neirong).setText(list[position].user_nick+" 被踢出聊天室")
            }
        }
        // The listener is attached for every type, but only voice rows make the icon visible;
        // position is captured so a tap plays this row's file.
        view.findViewById<ImageView>(R.id.voice_iv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                 // When status() is true, a tap on any row's icon stops the current playback
                 // rather than switching to this row's file.
                 if (!PlayTool.status()){//如果没有播放则播放
                PlayTool.PlayVoice(list[position].file.toString())
                }else{//如果正在播放则停止播放
                PlayTool.stop()
                }
            }
        })
        return view
    }
}
