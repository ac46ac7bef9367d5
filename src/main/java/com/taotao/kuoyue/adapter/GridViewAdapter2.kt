/*
 * Shows the same image grid as GridViewAdapter, but inflates gridviewadapter_item2. The cell count
 * is read live from list.size, so changes to list appear only after the adapter is notified.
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

 class GridViewAdapter2(var context: Context, var list: ArrayList<String>) : BaseAdapter() {
    var inflater = LayoutInflater.from(context)
    /**
     * Like getItemId, this gives back the position rather than the list element.
     */
    override fun getItem(position: Int): Any = position

    override fun getCount(): Int = list.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
       val view = inflater.inflate(R.layout.gridviewadapter_item2,parent,false)
        Glide.with(context).load(list[position]).thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.imgv))
        return view
    }
}
