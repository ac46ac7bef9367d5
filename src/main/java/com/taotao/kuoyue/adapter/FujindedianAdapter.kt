/*
 * Builds the list rows for a list of FujindedianListModel entries, choosing one of two layouts per
 * row. Entries whose isAD is true get an ad_item row with a title, up to three images from the
 * comma-separated adv_images, and a close button. That button removes the entry from the shared
 * list and redraws. All other entries get a fujindedian_item row with a logo, name, range, class
 * and count text, plus three badges that appear only when their flag equals "1". The list is kept
 * by reference, so removals here also change the caller's list.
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
import com.taotao.kuoyue.R
import com.taotao.kuoyue.model.FujindedianListModel

import java.util.ArrayList

class FujindedianAdapter(context: Context, list : ArrayList<FujindedianListModel>) : BaseAdapter() {
    var inflater = LayoutInflater.from(context)
    var list : ArrayList<FujindedianListModel> = list
    var context : Context = context
    override fun getCount(): Int { return list.size }
    /**
     * Returns the position itself rather than the model, so a caller of getItem receives an Int
     * index.
     */
    override fun getItem(position: Int): Any {return position}
    override fun getItemId(position: Int): Long { return position.toLong() }
    /**
     * convertView is never used, so each call inflates a fresh row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (list.get(position).isAD){
            val view = inflater.inflate(R.layout.ad_item, parent, false)
            val title = view.findViewById<TextView>(R.id.title)
            title.text = list.get(position).adv_title1
            // For "a.jpg,b.jpg", imgs has two entries: img1 and img2 load, then imgs[2] throws and
            // the catch ends the block.
            val imgs = list.get(position).adv_images.split(",")
            // Fewer than three images simply leaves the remaining slots empty
            try {
                Glide.with(context).load(imgs[0]).thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.img1))
                Glide.with(context).load(imgs[1]).thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.img2))
                Glide.with(context).load(imgs[2]).thumbnail(0.2f).into(view.findViewById<ImageView>(R.id.img3))
            }catch (e:Exception){}
            val imgclose = view.findViewById<ImageView>(R.id.adclose)
            // The handler captures the position this row had when it was built. It removes that
            // index and calls notifyDataSetChanged, so the list rebuilds its rows and later
            // entries move up one place.
            imgclose.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    list.removeAt(position)
                    notifyDataSetChanged()
                }
            })
            return view
        } else {
            val view = inflater.inflate(R.layout.fujindedian_item,parent,false)

            Glide.with(context)
                    .load(list.get(position).getLogo())
                    .thumbnail(0.2f)
                    .into(view.findViewById<ImageView>(R.id.img))
            // The three badges are only switched to VISIBLE and never hidden here. Because every
            // row is newly inflated, any row that does not match keeps the layout's default
            // visibility.
            if(list.get(position).getActivity_new() == "1"){
                val huodong = view.findViewById<TextView>(R.id.huodong)
                huodong.setVisibility(View.VISIBLE)
            }
            if(list.get(position).getMch_join() == "1"){
                val join = view.findViewById<ImageView>(R.id.mch_join)
                join.setVisibility(View.VISIBLE)
            }
            if (list.get(position).getAtrt_stick() == "1"){
                val zhiding = view.findViewById<ImageView>(R.id.zhiding)
                zhiding.setVisibility(View.VISIBLE)
            }
            // Fills the text fields straight from the model getters, with no formatting applied.
            val name = view.findViewById<TextView>(R.id.name)
            name.text = this.list.get(position).getName()
            val juli = view.findViewById<TextView>(R.id.juli)
            juli.text = this.list.get(position).getRange()

            val tagg = view.findViewById<TextView>(R.id.tagg)
            tagg.text = this.list.get(position).getMch_class()

            val pinglun = view.findViewById<TextView>(R.id.pinglunshu)
            pinglun.text = this.list.get(position).getCom2_num()

            return view
        }
    }
}
