/*
 * Shows the members of a chat room as ListView rows, one per entry in the caller's list. Each row
 * holds only that member's photo, loaded by Glide as a 0.2 thumbnail first and cropped to a
 * circle.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.ChatRoomrenshuModel
import com.taotao.kuoyue.utils.GlideCircleTransform

import java.util.ArrayList

class ChatRoomRenshuAdapter : BaseAdapter {


    var context: Context
    var list: ArrayList<ChatRoomrenshuModel>

    constructor(context: Context, list: ArrayList<ChatRoomrenshuModel>) : super() {
        this.context = context
        this.list = list
    }


    /**
     * Returns the index rather than the model.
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
        // Inflated fresh on each call with parent given but not attached, so the list view
        // attaches the returned row itself.
        var view: View = LayoutInflater.from(context).inflate(R.layout.chatroomrenshu_item, parent, false)
        Glide.with(context).load(list[position].photo).thumbnail(0.2f).transform(GlideCircleTransform(context)).into(view.findViewById<FRoundImageView>(R.id.touxiang))

        return view
    }
}
