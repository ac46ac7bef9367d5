/*
 * Backs a list with SystemNotificationModel entries, filling each row's title, time and content
 * TextViews from the entry at that position.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.SystemNotificationModel
import java.util.ArrayList

class SystemNotificationAdapter(context: Context, var list: ArrayList<SystemNotificationModel>) : BaseAdapter() {
    var inflater = LayoutInflater.from(context)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new systemnotification_item row is inflated on every call, with no parent attached.
        var view = this.inflater.inflate(R.layout.systemnotification_item, null, false)
        view.findViewById<TextView>(R.id.title).text = list[position].title
        view.findViewById<TextView>(R.id.time).text = list[position].time
        view.findViewById<TextView>(R.id.content).text = list[position].content
        return view
    }

    /**
     * getItem hands back the position itself as the item, and getItemId returns that same position
     * as a Long.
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
}
