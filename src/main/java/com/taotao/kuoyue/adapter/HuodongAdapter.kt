/*
 * Lists activity entries from HuodongListModel. Each row inflates duodong_item, loads ac_cover
 * into img through Glide with a thumbnail first, and fills nr with ac_title and time with time.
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
import com.taotao.kuoyue.model.HuodongListModel

class HuodongAdapter(var context: Context, var list: ArrayList<HuodongListModel>) : BaseAdapter() {
    override fun getItem(position: Int): Any = position

    override fun getCount(): Int = list.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.duodong_item, parent,false)
        // A thumbnail at 0.2 of full size is shown until the full cover image arrives.
        Glide.with(context).load(list[position].ac_cover).thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.img))
        view.findViewById<TextView>(R.id.nr).text = list[position].ac_title
        view.findViewById<TextView>(R.id.time).text = list[position].time
        return view
    }
}
