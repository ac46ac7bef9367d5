/*
 * Shows the picked photos as square cells a quarter of the screen wide, plus a trailing add cell
 * while fewer than selectMax are picked. getItemCount reserves that extra slot, getItemViewType
 * marks it as type 1, onCreateViewHolder builds a text cell or an image cell from that type, and
 * onBindViewHolder routes taps to the add listener or the photo listener. Neither setter notifies
 * the RecyclerView, so the caller refreshes it after setList or setSelectMax.
 */
package com.taotao.kuoyue.photoselect

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jph.takephoto.model.TImage

/**
 * Grid of the picked photos, followed by an "add" cell while fewer than selectMax are picked.
 */
class PhotoAdapter(val context: Context, val addListener: onAddPicListener, val picListener: onPicClickListener) :
        RecyclerView.Adapter<PhotoAdapter.Holder>() {

    fun interface onAddPicListener {
        fun onAddPicClick()
    }

    fun interface onPicClickListener {
        fun onPicClick(view: View, position: Int)
    }

    private var list: List<TImage> = ArrayList()
    private var selectMax = 9

    fun setSelectMax(max: Int) {
        selectMax = max
    }

    fun setList(list: List<TImage>) {
        this.list = list
    }

    /**
     * With selectMax 9, three photos give four items, and nine photos give nine items with no add
     * cell.
     */
    override fun getItemCount() = if (list.size < selectMax) list.size + 1 else list.size

    /**
     * Position list.size exists only when getItemCount counted the extra slot, so a full grid
     * never yields type 1.
     */
    override fun getItemViewType(position: Int) = if (position == list.size) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = parent.resources.displayMetrics.widthPixels / 4
        val cell = FrameLayout(context)
        cell.layoutParams = ViewGroup.LayoutParams(size, size)
        val view = if (viewType == 1) TextView(context).apply {
            text = "+"
            textSize = 32f
            gravity = Gravity.CENTER
            setBackgroundColor(Color.LTGRAY)
        } else ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        // The inner view is 8 px smaller and centered, leaving 4 px on each side; a 1080 px wide
        // screen gives 270 px cells with 262 px content.
        cell.addView(view, FrameLayout.LayoutParams(size - 8, size - 8, Gravity.CENTER))
        return Holder(cell, view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (getItemViewType(position) == 1) {
            holder.itemView.setOnClickListener { addListener.onAddPicClick() }
            return
        }
        val image = list[position]
        Glide.with(context).load(image.compressPath ?: image.originalPath).into(holder.view as ImageView)
        // adapterPosition is read at click time, so it follows the row even if items moved after
        // binding.
        holder.itemView.setOnClickListener { picListener.onPicClick(it, holder.adapterPosition) }
    }

    class Holder(itemView: View, val view: View) : RecyclerView.ViewHolder(itemView)
}
