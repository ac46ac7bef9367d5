/*
 * Renders store reviews as ListView rows, copying each review's photo, nick, two time fields, text
 * and score from the caller's list into a newly inflated row.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.DianpuInfoStoreComListModel
import com.taotao.kuoyue.utils.GlideCircleTransform

import java.util.ArrayList

class DianpuPinglunAdapter : BaseAdapter {

    var context: Context
    var list: ArrayList<DianpuInfoStoreComListModel>

    constructor(context: Context, list: ArrayList<DianpuInfoStoreComListModel>) : super() {
        this.context = context
        this.list = list
    }

    /**
     * Returns the index, not the review model.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        // The row count tracks the list held by reference, so added reviews appear once the
        // adapter is told the data changed.
        return list.size

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View = LayoutInflater.from(context).inflate(R.layout.dianpupinglun_item, parent, false)
        // Glide first shows a thumbnail at 0.2 of the full size, then the full image, both passed
        // through the circle transform.
        Glide.with(context).load(list[position].photo).thumbnail(0.2f).transform(GlideCircleTransform(context)).into(view.findViewById<FRoundImageView>(R.id.touxiang));
        view.findViewById<TextView>(R.id.nick).setText(list[position].nick)
        view.findViewById<TextView>(R.id.time1).setText(list[position].com_time1)
        view.findViewById<TextView>(R.id.neirong).setText(list[position].com_context)
        view.findViewById<TextView>(R.id.time2).setText(list[position].com_time2)
        // The score goes into the com2_num view, while time1 and time2 each get their own field
        // rather than one combined value.
        view.findViewById<TextView>(R.id.com2_num).setText(list[position].com_score)
        return view
    }
}
