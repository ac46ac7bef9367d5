/*
 * Shows a grid of images from a list of strings. Each cell inflates gridviewadapter_item, and
 * Glide loads that position's string into its imgv view, showing a thumbnail at 0.2 of full size
 * first.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.taotao.kuoyue.R

/**
 *
 * 图片适配
 *
 */
class GridViewAdapter(var context: Context, var list: ArrayList<String>) : BaseAdapter() {
    var inflater = LayoutInflater.from(context)
    /**
     * Returns the position itself, not the string stored at it.
     */
    override fun getItem(position: Int): Any = position

    override fun getCount(): Int = list.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row view is inflated on every call, and convertView is not reused.
        val view = inflater.inflate(R.layout.gridviewadapter_item, parent,false)
        Glide.with(context).load(list[position]).thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.imgv))
        return view
    }

}
