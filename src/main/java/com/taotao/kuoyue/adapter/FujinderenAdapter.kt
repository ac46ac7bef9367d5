/*
 * Builds the list rows for a list of FujinderenListModel entries, using the same two-layout split
 * on isAD. Ad rows load up to three images and have a close button that removes the entry from the
 * shared list. Other rows show a circular photo, nick, range, time, a sex icon and a gift icon.
 * Tapping the gift icon opens a RewardPopup for that row's uid.
 */
package com.taotao.kuoyue.adapter

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FRoundImageView
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.FujinderenListModel
import com.taotao.kuoyue.popup.RewardPopup
import com.taotao.kuoyue.utils.GlideCircleTransform

import java.util.ArrayList

class FujinderenAdapter(activity: Activity, list:ArrayList<FujinderenListModel>) : BaseAdapter() {
    var list :ArrayList<FujinderenListModel> = list
    var inflater= LayoutInflater.from(activity)
    var activity :Activity=activity
    override fun getCount(): Int {return list.size}
    /**
     * Returns the position itself rather than the model, so a caller of getItem receives an Int
     * index.
     */
    override fun getItem(position: Int): Any {return position}
    override fun getItemId(position: Int): Long {return position.toLong()}
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (list.get(position).isAD){
            val view = inflater.inflate(R.layout.ad_item, parent, false)
            val title = view.findViewById<TextView>(R.id.title)
            title.text = list.get(position).adv_title1
            // Splitting "a,b,c,d" yields four entries, and only the first three are loaded. With
            // fewer entries, the exception from the missing index is swallowed by the catch.
            val imgs = list.get(position).adv_images.split(",")
            // Fewer than three images simply leaves the remaining slots empty
            try {
                Glide.with(activity).load(imgs[0]).thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.img1))
                Glide.with(activity).load(imgs[1]).thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.img2))
                Glide.with(activity).load(imgs[2]).thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.img3))
            }catch (e:Exception){}
            val imgclose = view.findViewById<ImageView>(R.id.adclose)
            // Removes the index captured at build time, then notifyDataSetChanged makes the list
            // call getView again for the shortened data.
            imgclose.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    list.removeAt(position)
                    notifyDataSetChanged()
                }
            })
            return view
        } else {
            // Unlike the ad row, this inflate passes no parent, so the root's layout attributes
            // are not turned into LayoutParams for a parent here.
            val view = inflater.inflate(R.layout.fujinderen_item, null, false)
            // GlideCircleTransform is applied before the image lands in the FRoundImageView.
            Glide.with(activity).load(list.get(position).photo).thumbnail(0.2f).transform(GlideCircleTransform(activity)).into(view.findViewById<FRoundImageView>(R.id.headimg))
            val nick = view.findViewById<TextView>(R.id.nick)
            nick.text = list.get(position).nick
            val juli = view.findViewById<TextView>(R.id.juli)
            juli.text = list.get(position).range
            val shijian = view.findViewById<TextView>(R.id.shijian)
            shijian.text = list.get(position).time
            // Only the exact string "0" selects nan_icon. Any other value selects nv_icon.
            if(list.get(position).sex == "0"){
                val sex = view.findViewById<ImageView>(R.id.sex)
                sex.setImageResource(R.mipmap.nan_icon)
            } else{
                val sex =view.findViewById<ImageView>(R.id.sex)
                sex.setImageResource(R.mipmap.nv_icon)
            }

            val liwu = view.findViewById<ImageView>(R.id.liwu)
            liwu.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The popup receives the activity, this row's uid and the liwu view, and is
                    // shown with bottom gravity and zero offsets, using liwu as the view passed to
                    // showAtLocation.
                    RewardPopup(activity,list.get(position).uid,view.findViewById<ImageView>(R.id.liwu))
                            .showAtLocation(view.findViewById<ImageView>(R.id.liwu), Gravity.BOTTOM, 0, 0)
                }
            })
            return view
        }
    }
}
