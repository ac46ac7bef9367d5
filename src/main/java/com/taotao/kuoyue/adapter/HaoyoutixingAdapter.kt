/*
 * Lists notification rows from TuisongListModel entries. Each row shows the entry's time, a
 * circle-cropped avatar loaded from photo, and a sentence built from nick plus cash or say, chosen
 * by the event string.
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
import com.taotao.kuoyue.model.TuisongListModel
import com.taotao.kuoyue.utils.GlideCircleTransform

class HaoyoutixingAdapter(var context: Context, var list: ArrayList<TuisongListModel>) : BaseAdapter() {
    override fun getItem(position: Int): Any = position

    override fun getCount(): Int = list.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.haoyoutixing_item, parent, false)
        val content= view.findViewById<TextView>(R.id.content)
        // The content view holds the time, while the sentence goes into the name view.
        content.text=list[position].time
        Glide.with(context).load(list[position].photo).thumbnail(0.2f).transform(GlideCircleTransform(context)).into(view.findViewById<FRoundImageView>(R.id.img))
        // Event strings must match exactly. "friend.fans" and "friend.notice" give the same text,
        // as do "dynamic.reward" and "friend.reward". Any other event, including an empty one,
        // leaves the name view with its layout default.
        when (list[position].event) {
            "dynamic.fabulous" ->
                view.findViewById<TextView>(R.id.name).text = "${list[position].nick}给您的动态点赞了"
            "dynamic.reward" ->
                view.findViewById<TextView>(R.id.name).text = "${list[position].nick}给您打赏了${list[position].cash}金币"
            "dynamic.comment" ->
                view.findViewById<TextView>(R.id.name).text = "${list[position].nick}评论了您的动态:${list[position].say}"
            "friend.fans" ->
                view.findViewById<TextView>(R.id.name).text = "${list[position].nick}" + "关注了你"
            "friend.notice" ->
                view.findViewById<TextView>(R.id.name).text = "${list[position].nick}" + "关注了你"
            "friend.reward" ->
                view.findViewById<TextView>(R.id.name).text = "${list[position].nick}给您打赏了${list[position].cash}金币"

        }
        return view

    }
}
