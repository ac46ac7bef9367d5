/*
 * Renders a chat conversation from ChatActivityModel messages, choosing a left or right row layout
 * by type and filling text, voice or image content by msgtype. Each row wires three click
 * handlers: the avatar opens PersonalDataActivity for received messages, the voice icon marks the
 * message in ChatDB and toggles playback through PlayTool, and the picture opens
 * ImagePagerActivity through imageBrower. The message's context string serves as the text body,
 * the audio source, the image source and the key of the database update.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.taotao.kuoyue.R
import com.taotao.kuoyue.activitys.PersonalDataActivity
import com.taotao.kuoyue.db.ChatDB
import com.taotao.kuoyue.model.ChatActivityModel
import com.taotao.kuoyue.photoselect.ImagePagerActivity
import com.taotao.kuoyue.utils.GlideCircleTransform
import com.taotao.kuoyue.utils.PlayTool

import java.util.ArrayList

class ChatActivityAdapter(context: Context, list: ArrayList<ChatActivityModel>) : BaseAdapter() {

    var list: ArrayList<ChatActivityModel>
    var inflater = LayoutInflater.from(context)
    var context: Context

    init {
        this.list = list
        this.context = context
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Shadows the convertView parameter: every row is inflated anew, so a recycled left row is
        // never reused for a right-side message or the reverse.
        var convertView: View
        if (list[position].type == "0") {  //收到的消息
            convertView = inflater.inflate(R.layout.chat_activity_left_item, null, false)
        } else {
            // Any type other than "0" lands here, so the right layout is the default.
            convertView = inflater.inflate(R.layout.chat_activity_right_item, null, false)
        }
        val img = convertView.findViewById(R.id.img) as FRoundImageView
        val time = convertView.findViewById(R.id.time) as TextView
        val content = convertView.findViewById(R.id.content) as TextView
        Glide.with(context).load(list[position].photo).thumbnail(0.2f)
                .transform(GlideCircleTransform(context)).into(img)
        time.text = list[position].time
        // When isshow is "1" the icon starts as yy_icon1, the same image the voice click handler
        // sets.
        if (list[position].isshow == "1") {
            val voice_iv = convertView.findViewById(R.id.voice_iv) as ImageView
            voice_iv.setImageResource(R.mipmap.yy_icon1)
        }

        // A msgtype other than text, voice or images matches no branch and leaves the inflated
        // layout's default visibility.
        when (list[position].msgtype) {
            "text" -> {
                content.text = list[position].context
                content.visibility = View.VISIBLE
                val voice_iv = convertView.findViewById(R.id.voice_iv) as ImageView
                voice_iv.visibility = View.GONE
                val tp = convertView.findViewById(R.id.tupian) as ImageView
                tp.visibility = View.GONE
            }
            "voice" -> {
                val view = convertView.findViewById(R.id.tupian) as ImageView
                view.visibility = View.GONE
                val voice_iv = convertView.findViewById(R.id.voice_iv) as ImageView
                voice_iv.visibility = View.VISIBLE
                // Shadows the outer time view; the content TextView shows the clip length, e.g. a
                // getAmrDuration result of 7 displays "7s".
                val time = convertView.findViewById(R.id.content) as TextView
                time.text = PlayTool.getAmrDuration(list[position].context.toString()).toString() + "s"
            }
            "images" -> {
                content.visibility = View.GONE
                // Only the images branch hides tuwen.
                val view = convertView.findViewById(R.id.tuwen) as LinearLayout
                view.visibility = View.GONE
                val voice_iv = convertView.findViewById(R.id.voice_iv) as ImageView
                voice_iv.visibility = View.GONE
                val tupian = convertView.findViewById(R.id.tupian) as ImageView
                tupian.visibility = View.VISIBLE
                Glide.with(context).load(list[position].context.toString()).thumbnail(0.2f).into(convertView.findViewById(R.id.tupian) as ImageView)
            }
        }

        img.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                // Only rows with type "0" react; tapping the avatar on a right-side row does
                // nothing.
                if(list[position].type == "0") {
                    val intent = Intent(context, PersonalDataActivity::class.java)
                    intent.putExtra("uid", list[position].uid)
                    context.startActivity(intent)
                }
            }
        })

        val voice_iv = convertView.findViewById(R.id.voice_iv) as ImageView
        voice_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Mark the voice message as listened to
                ChatDB.executeQuery("update chat_db set isshow = 1 where context = ?", *arrayOf(list[position].context.toString()))
                val voice_iv = convertView.findViewById(R.id.voice_iv) as ImageView
                // Setting the icon directly updates the visible row without reloading the list.
                voice_iv.setImageResource(R.mipmap.yy_icon1)
                // When status() is false the clip is played, otherwise stop() is called, so a
                // second tap acts as a stop.
                if(!PlayTool.status()) PlayTool.PlayVoice(list[position].context.toString())
                else PlayTool.stop()
            }
        })

        val tu_iv = convertView.findViewById(R.id.tupian) as ImageView
        tu_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A one-item list, so the pager opens at index 0 on this image.
                val imageUrls = ArrayList<String>()
                imageUrls.add(list[position].context)
                imageBrower(0, imageUrls)
            }
        })
        return convertView
    }

    override fun getItem(position: Int): Any {
        // Returns the position, not the message model.
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * The receiving activity must read the same image_urls and image_index extra keys.
     */
    private fun imageBrower(position: Int, imageUrls: ArrayList<String>) {
        val intent = Intent(this.context, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", imageUrls)
        intent.putExtra("image_index", position)
        this.context.startActivity(intent)
    }
}
