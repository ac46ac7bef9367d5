/*
 * Lists coin log entries from JinbiLogListModel. Each row inflates jinbolog_item and fills title
 * with desc, time with time and shuliang with money, each as text taken straight from the model.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.JinbiLogListModel

class JinboLogAdapter(var context: Context, var list: ArrayList<JinbiLogListModel>) : BaseAdapter() {
    override fun getItem(position: Int): Any = position

    override fun getCount(): Int = list.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view=LayoutInflater.from(context).inflate(R.layout.jinbolog_item,parent,false)
        view.findViewById<TextView>(R.id.title).text = list[position].desc
        view.findViewById<TextView>(R.id.time).text = list[position].time
        // The money value is shown as stored, without any formatting.
        view.findViewById<TextView>(R.id.shuliang).text = list[position].money
        return view
    }
}
