/*
 * Builds each row of a message list from a MessageModel and shows a red dot when ChatDB holds
 * matching unshown records for that row. Four fixed ids stand for built-in entries that use a
 * bundled icon and hide content and time; every other id loads its head image through Glide with a
 * circular transform. Each call inflates a new row and runs its own database query, so no state is
 * kept between calls.
 */
package com.taotao.kuoyue.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.R
import com.taotao.kuoyue.db.ChatDB
import com.taotao.kuoyue.model.MessageModel
import com.taotao.kuoyue.utils.GlideCircleTransform

class MessageAdapter(var context: Context, var list: ArrayList<MessageModel>) : BaseAdapter() {
    var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored and a fresh row is inflated every time, so each view starts from
        // the layout defaults; that is why the dot below only ever needs switching on.
        val view = inflater.inflate(R.layout.message_item, null, false)

        // Matches rows whose tid equals this item's id, whose msgtype is anything but "voice" and
        // whose isshow is "0"; one match is enough to show the dot.
        val msg = ChatDB.findWithQuery(
            ChatDB::class.java,
            "Select * from chat_db where tid = ? and msgtype <> ? and isshow = ?",
            list[position].id,
            "voice",
            "0"
        )
        if (msg.size > 0) {
            Logger.d("有未读消息")
            view.findViewById<ImageView>(R.id.reddian).visibility = View.VISIBLE
        }
        // Only ids "-1", "-3", "-4" and "-5" pick built-in entries; any other id, "-2" included,
        // takes the Glide branch.
        if (list[position].id == "-1") {
            //好友提醒
            view.findViewById<FRoundImageView>(R.id.img).setImageResource(R.mipmap.haoyoutixing_msg)
            view.findViewById<TextView>(R.id.content).visibility = View.GONE
            view.findViewById<TextView>(R.id.time).visibility = View.GONE
        } else if (list[position].id == "-3") {
            //括约钱包
            view.findViewById<TextView>(R.id.content).visibility = View.GONE
            view.findViewById<TextView>(R.id.time).visibility = View.GONE
            view.findViewById<FRoundImageView>(R.id.img).setImageResource(R.mipmap.kuoyueqianbao_msg)
        } else if (list[position].id == "-4") {
            //点赞消息
            view.findViewById<FRoundImageView>(R.id.img).setImageResource(R.mipmap.dianzanxiaoxi_msg)
            view.findViewById<TextView>(R.id.content).visibility = View.GONE
            view.findViewById<TextView>(R.id.time).visibility = View.GONE
        } else if (list[position].id == "-5") {
            //评论消息
            view.findViewById<FRoundImageView>(R.id.img).setImageResource(R.mipmap.pingluntixing_msg)
            view.findViewById<TextView>(R.id.content).visibility = View.GONE
            view.findViewById<TextView>(R.id.time).visibility = View.GONE
        } else {
            Glide.with(context).load(list[position].headimg).thumbnail(0.2f)
                .transform(GlideCircleTransform(context)).into(view.findViewById<FRoundImageView>(R.id.img))
        }
        // These three are set for every row, so built-in entries still get content and time text,
        // but it stays hidden.
        view.findViewById<TextView>(R.id.name).text = list[position].nickname
        view.findViewById<TextView>(R.id.content).text = list[position].content
        view.findViewById<TextView>(R.id.time).text = list[position].time

        return view
    }

    /**
     * Returns the position, not the MessageModel, so callers must index list themselves.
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
