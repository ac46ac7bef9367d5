/*
 * Fills one freshly inflated row per position with five text fields from a
 * MutualNotificationModel, ignoring convertView.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.MutualNotificationModel

class MutualNotificationAdapter(context: Context, var list: ArrayList<MutualNotificationModel>) : BaseAdapter() {
    var inflater: LayoutInflater =  LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call, so nothing from an earlier row can carry over.
        val view = inflater.inflate(R.layout.mutualnotification_item,null,false)
        view.findViewById<TextView>(R.id.title).text = list[position].title
        view.findViewById<TextView>(R.id.time).text = list[position].time
        view.findViewById<TextView>(R.id.name).text = list[position].name
        view.findViewById<TextView>(R.id.neirong).text = list[position].content
        // The dianzan value is shown as text directly, so it must already be a string in the
        // model.
        view.findViewById<TextView>(R.id.dianzan).text = list[position].dianzan
        return view
    }

    /**
     * Returns the position rather than the model object; getItemId mirrors it as a Long.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
