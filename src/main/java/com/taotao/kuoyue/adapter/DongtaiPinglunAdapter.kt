/*
 * Renders post comments as ListView rows with avatar, nick, time and text taken from the caller's
 * list. A type flag fixed at construction picks the text style. A value of 1 makes nick and text
 * white; any other value, including the default 0, keeps the layout's colors.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.DongtaiPinglunListModel
import com.taotao.kuoyue.utils.GlideCircleTransform

import java.util.ArrayList

class DongtaiPinglunAdapter : BaseAdapter {


    var context : Context
    var list : ArrayList<DongtaiPinglunListModel>
    /**
     * Only the value 1 changes output; it is set in the constructor and read in getView.
     */
    var type = 0

    /**
     * type defaults to 0, so callers passing two arguments get the layout colors.
     */
    constructor(context: Context, list: ArrayList<DongtaiPinglunListModel>, type:Int = 0) : super() {
        this.context=context
        this.list=list
        this.type=type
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

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view : View =LayoutInflater.from(context).inflate(R.layout.dongtaipinglun_item,parent,false)
        Glide.with(context).load(list[position].photo).thumbnail(0.2f).transform(GlideCircleTransform(context)).into(view.findViewById<FRoundImageView>(R.id.touxiang))
        // No branch resets colors for other types; this holds only because each row is freshly
        // inflated and never reused.
        if (type==1){//type为1时使用白色文字
            // White goes to nick and neirong only, while time1 keeps its layout color.
            view.findViewById<TextView>(R.id.nick).setTextColor(Color.parseColor("#ffffff"))
            view.findViewById<TextView>(R.id.neirong).setTextColor(Color.parseColor("#ffffff"))
        }
        // The three text fields come from the model at position, which the ListView keeps below
        // getCount.
        view.findViewById<TextView>(R.id.nick).setText(list[position].nick)
        view.findViewById<TextView>(R.id.time1).setText(list[position].time)
        view.findViewById<TextView>(R.id.neirong).setText(list[position].text)
        return view
    }
}
