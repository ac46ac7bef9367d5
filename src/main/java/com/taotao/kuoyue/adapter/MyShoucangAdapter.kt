/*
 * Binds each MyShoucangListModel in list to a freshly inflated myshoucang_item row: Glide loads
 * the image, and the row shows the name, a type label, the city with the distance, the online
 * count and a sex icon. The jiaru control opens ChatRoomActivity with the row's room_uuid as the
 * "room_uuid" extra. Both shancimg and shanc hand that same room_uuid to the owning activity's
 * shanchu. The adapter holds list by reference, so changes to it appear only after the adapter is
 * notified.
 */
package com.taotao.kuoyue.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.taotao.kuoyue.R
import com.taotao.kuoyue.activitys.ChatRoomActivity
import com.taotao.kuoyue.activitys.MyShoucangActivity
import com.taotao.kuoyue.model.MyShoucangListModel

class MyShoucangAdapter(context: MyShoucangActivity, var list: ArrayList<MyShoucangListModel>) : BaseAdapter() {

    var inflater: LayoutInflater  //填充器。它的作用是将xml布局转化为view
    var context: MyShoucangActivity

    init {
        inflater = LayoutInflater.from(context)
        this.context = context
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Returns the position itself rather than the model, so callers must index list with it.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?):View{

        // convertView is ignored, so every call inflates a new row instead of reusing a recycled
        // one.
        val view = inflater.inflate(R.layout.myshoucang_item, parent, false)

        // thumbnail(0.2f) first shows a copy at 20% of the full size while the full image loads.
        val load = Glide.with(context).load(list[position].getImage()).thumbnail(0.2f)
        load.into(view.findViewById<ImageView>(R.id.img))

        val name = view.findViewById<TextView>(R.id.name)
        name.text=list[position].getNick()

        val type=list[position].getType()
        // A null type, or any value other than "0", "1" or "2", leaves the type view with the
        // layout's own text.
        if (type != null) {
            when (type) {
                "0" -> {
                    val typ = view.findViewById<TextView>(R.id.type)
                    typ.text = "公开"
                }
                "1" -> {
                    val typ = view.findViewById<TextView>(R.id.type)
                    typ.text = "同城"
                }
                "2" -> {
                    val typ = view.findViewById<TextView>(R.id.type)
                    typ.text = "私密"
                }
            }
        }

        val weizhi=view.findViewById<TextView>(R.id.weizhi)
        weizhi.text=list[position].getCity()+"    "+list[position].getDistance()

        val renshu=view.findViewById<TextView>(R.id.renshu)
        renshu.text=list[position].getOnline()+"人正在玩"

        // Any sex value other than "0", null included, gets nv_icon.
        if(list[position].getSex()=="0"){
            val sex=view.findViewById<ImageView>(R.id.sex)
            sex.setImageResource(R.mipmap.nan_icon)
        }else{
            val sex=view.findViewById<ImageView>(R.id.sex)
            sex.setImageResource(R.mipmap.nv_icon)
        }
        var jiaru=view.findViewById<TextView>(R.id.jiaru)
        jiaru.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, ChatRoomActivity::class.java)
                // The model is read at click time by the position captured when this row was
                // built.
                val bean=list.get(position)
                intent.putExtra("room_uuid",bean.room_uuid)
                context.startActivity(intent)
            }
        })

        var shancimg=view.findViewById<ImageView>(R.id.shancimg)
        shancimg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                context.shanchu(list.get(position).room_uuid)
            }
        })
        var shanc=view.findViewById<TextView>(R.id.shanc)
        shanc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                context.shanchu(list.get(position).room_uuid)
            }
        })

        return view
    }
}
