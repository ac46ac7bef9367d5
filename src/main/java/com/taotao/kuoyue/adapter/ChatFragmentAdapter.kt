/*
 * Fills chat room rows from ChatroomListModel entries, inflating chat_fragment_item for each
 * position and binding the image, title, city, online count, distance and a sex icon. The list is
 * held by reference, so changes to it appear once the list view requests its rows again.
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
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.ChatroomListModel

import java.util.ArrayList

class ChatFragmentAdapter(context: Context, list: ArrayList<ChatroomListModel>) : BaseAdapter() {
    var list: ArrayList<ChatroomListModel>
    var inflater = LayoutInflater.from(context)
    var context: Context
    init {
        this.list = list
        this.context = context
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflated with a null parent and never reused, so each row starts from the layout's
        // defaults.
        val convertView = inflater.inflate(R.layout.chat_fragment_item, null, false)
        Glide.with(context).load(list[position].image).thumbnail(0.2f)
                .into(convertView.findViewById(R.id.img) as ImageView)
        val title = convertView.findViewById(R.id.title) as TextView
        title.text = list[position].title
        val name = convertView.findViewById(R.id.name) as TextView
        // name is also filled from title, so both views show the same text.
        name.text = list[position].title
        val city = convertView.findViewById(R.id.city) as TextView
        city.text = list[position].city
        val online = convertView.findViewById(R.id.online) as TextView
        // online is turned into a string and followed by a fixed suffix.
        online.text = list[position].online.toString() + "人正在玩"
        val juli = convertView.findViewById(R.id.juli) as TextView
        // Distance is given in metres, shown in kilometres
        val km = list[position].distance
        // E.g. a distance of 1534 becomes 1.534 and is formatted as "1.53km"; String.format uses
        // the default locale, so some locales print a comma.
        juli.text = String.format("%.2f", km.toFloat() / 1000f) + "km"
        // Only sex "0" gets nan_icon; any other value gets nv_icon.
        if(list[position].sex == "0") {
            val sex = convertView.findViewById(R.id.sex) as ImageView
            sex.setImageResource(R.mipmap.nan_icon)

        }else{
            val sex = convertView.findViewById(R.id.sex) as ImageView
            sex.setImageResource(R.mipmap.nv_icon)
        }

        return convertView
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }
}
