/*
 * Supplies rows for a list-style view from an ArrayList of WdtdListModel, one row per element, so
 * getCount follows list.size. Each getView call fills a row: it loads the element's photo through
 * Glide as a 0.2 thumbnail with GlideCircleTransform, then sets the nick, registration-time and
 * contribution labels with Chinese prefixes.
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
import com.taotao.kuoyue.model.WdtdListModel
import com.taotao.kuoyue.utils.GlideCircleTransform

class WodetuanduiAdapter (var context: Context,var list:ArrayList<WdtdListModel>):BaseAdapter(){

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored, so every call inflates a new row. Passing parent with
        // attachToRoot false keeps the layout params without adding the row to parent.
        var v= LayoutInflater.from(context).inflate(R.layout.wodetuandui_item, parent, false)

        //获取头像控件
        var i=v.findViewById<FRoundImageView>(R.id.touxiang)
        //圆形头像
        Glide.with(context)
                .load(list.get(position).photo)
                .thumbnail(0.2f)
                .transform(GlideCircleTransform(context))
                .into(i)

        //昵称
        val nick=v.findViewById<TextView>(R.id.nick)
        nick.text=list.get(position).nick

        //注册时间
        var regtime = v.findViewById<TextView>(R.id.shijian)
        regtime.text = "注册时间:"+list.get(position).regtime

        //贡献数
        var total_num = v.findViewById<TextView>(R.id.gongxian)
        total_num.text = "贡献:"+list.get(position).total_num

        return v
    }

    override fun getItem(position: Int): Any {
        // Returns the position index itself, not the model, so callers wanting the record must
        // read list at that index.
        return position
    }

    override fun getItemId(position: Int): Long {
       return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }
}
