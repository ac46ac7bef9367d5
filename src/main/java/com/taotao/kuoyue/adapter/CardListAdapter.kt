/*
 * Binds a list of CardListModel entries to list rows, inflating one cardlist_item layout per
 * position. Row 0 is always drawn as a fixed entry with its own icon and label, whatever list[0]
 * holds, while each later row loads the model's icon with Glide and shows its name with a
 * shortened card number.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.CardListModel

import java.util.ArrayList

class CardListAdapter(context: Context, list: ArrayList<CardListModel>) : BaseAdapter() {

    var list: ArrayList<CardListModel>
    var inflater = LayoutInflater.from(context)
    var context: Context

    init {
        this.list = list
        this.context = context
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh row is inflated on every call, so the right_ll visibility set for row 0 never
        // carries over to other rows.
        val itemView = this.inflater.inflate(R.layout.cardlist_item, parent, false)
        // The first row is the "add bank card" entry
        if (position == 0) {
            val view = itemView.findViewById(R.id.right_ll) as LinearLayout
            view.visibility = View.VISIBLE
            val view1 = itemView.findViewById(R.id.icon) as ImageView
            view1.setImageResource(R.mipmap.addband_icon)
            val view2 = itemView.findViewById(R.id.name) as TextView
            view2.text = "添加银行卡"
            return itemView
        }
        Glide.with(context)
                .load(list[position].icon).thumbnail(0.2f).into(itemView.findViewById(R.id.icon) as ImageView)
        val num = list[position].cardno
        // Show only the last four digits of the card number
        val tv = num.substring(list[position].cardno.length - 4, list[position].cardno.length)
        val view = itemView.findViewById(R.id.name) as TextView
        // Produces the name, two spaces, then the digits in parentheses, e.g. "Name  (5678)".
        view.text = list[position].name + "  (" + tv + ")"
        return itemView
    }

    override fun getItem(position: Int): Any {
        // Returns the position itself, not the model, so callers needing data must index list
        // directly.
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }
}
