/*
 * Turns a list of FujindongtaiListModel entries into rows for a HomeFragment list, where each
 * entry is shown either as an ad row or as a post row. getView inflates a fresh row on every call
 * and ignores convertView, so no state carries over from an older row. Post rows choose text-only,
 * image grid or video layout from the entry's type. The row view is held in an AtomicReference so
 * click listeners and the helper click classes can reach its children. Comment taps go back to the
 * fragment, and image taps open ImagePagerActivity through imageBrower.
 */
package com.taotao.kuoyue.adapter

import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FGridView
import com.fangtao.ftlibrary.view.FRoundImageView
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.activitys.ChatActivity
import com.taotao.kuoyue.activitys.HomeFragment
import com.taotao.kuoyue.activitys.PersonalDataActivity
import com.taotao.kuoyue.model.FujindongtaiListModel
import com.taotao.kuoyue.photoselect.ImagePagerActivity
import com.taotao.kuoyue.popup.RewardPopup
import com.taotao.kuoyue.utils.DateUtils
import com.taotao.kuoyue.utils.GlideCircleTransform
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference

class FujindongtaiAdapter(
    var context: HomeFragment,

    var list: ArrayList<FujindongtaiListModel>
) : BaseAdapter() {
  /**
   * Built once from the fragment's activity when the adapter is created, and reused for every row.
   */
  var inflater = LayoutInflater.from(context.activity)

  override fun getCount(): Int {
    // Counts ad entries and post entries alike, because both live in the same list.
    return list.size
  }

  override fun getItem(position: Int): Any {
    // Returns the position itself, not the model, so callers must index list themselves.
    return position
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }


  override fun getView(
      position: Int,
      convertView: View?,
      parent: ViewGroup?
  ): View {
    // Boxes the row so listeners created below can reach it; the same reference is handed to the
    // Follow, Laud and Video click classes.
    val view = AtomicReference<View?>()
    if (list[position].isAD) {
      view.set(inflater.inflate(R.layout.ad_item, parent, false))
      val title = view.get()!!.findViewById<TextView>(R.id.title)
      title.text = list[position].adv_title1
      // The ad's image field is comma-separated. With "a,b", images[2] throws, the catch swallows
      // it, and img3 stays empty while a and b are still loaded.
      val images = list[position].adv_images.split(",")
      try {
        Glide.with(context).load(images[0]).thumbnail(0.2f)
            .into(view.get()!!.findViewById<ImageView>(R.id.img1))
        Glide.with(context).load(images[1]).thumbnail(0.2f)
            .into(view.get()!!.findViewById<ImageView>(R.id.img2))
        Glide.with(context).load(images[2]).thumbnail(0.2f)
            .into(view.get()!!.findViewById<ImageView>(R.id.img3))
      } catch (e: Exception) {
      }
      val adclose = view.get()!!.findViewById<ImageView>(R.id.adclose)
      adclose.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          // Removes by the position captured when this row was bound. notifyDataSetChanged then
          // rebinds every row, so the remaining rows pick up their shifted positions.
          list.removeAt(position)
          notifyDataSetChanged()
        }
      })
      return view.get()!!
    }

    view.set(inflater.inflate(R.layout.fujindongtai_item, parent, false))


    Glide.with(context).load(list[position].photo).thumbnail(0.2f)
        .transform(GlideCircleTransform(context.activity))
        .into(view.get()!!.findViewById<FRoundImageView>(R.id.headimg))
    val nick = view.get()!!.findViewById<TextView>(R.id.nick)
    nick.text = list[position].nick
    val time = view.get()!!.findViewById<TextView>(R.id.time)
    time.text = DateUtils.showTimeText(list[position].time)
    val qianming = view.get()!!.findViewById<TextView>(R.id.qianming)
    qianming.text = list[position].text
    val range = view.get()!!.findViewById<TextView>(R.id.range)
    range.text = list[position].range
    val zan = view.get()!!.findViewById<TextView>(R.id.zan)
    zan.text = list[position].laud_num
    val com2_num = view.get()!!.findViewById<TextView>(R.id.com2_num)
    com2_num.text = list[position].com2_num
    // Only the followed case is written; otherwise the layout's default text stays, which works
    // because the row is always freshly inflated.
    if (list[position].follow == "1") {
      val guanzhu = view.get()!!.findViewById<TextView>(R.id.guanzhu)
      guanzhu.text = "已关注"
    }
    // Any type other than "1", "2" or "3" matches no branch, so the grid and video keep their
    // layout defaults.
    when (list[position].type) { //1：纯文字动态 ；2：图文动态；3：视频动态
      "1" -> {
        val fgv = view.get()!!.findViewById<FGridView>(R.id.fgv)
        fgv.visibility = View.GONE
        val videoView = view.get()!!.findViewById<ListVideoView>(R.id.videoView)
        videoView.visibility = View.GONE
      }
      "2" -> {
        val fgv = view.get()!!.findViewById<FGridView>(R.id.fgv)
        fgv.visibility = View.VISIBLE
        val videoView = view.get()!!.findViewById<ListVideoView>(R.id.videoView)
        videoView.visibility = View.GONE
        var imageUrls = ArrayList<String>()
        // An empty file string still yields one empty entry, so the grid gets one item.
        for (i in list[position].file.split(",")) {
          imageUrls.add(i)
        }

        // one to four images are laid out in two columns
        if (imageUrls.size in 1..4) fgv.numColumns = 2
        // Each URL becomes one cell of the grid; "a,b,c" gives three cells in two columns, while
        // five or more keep the layout's column count.
        val adapter = GridViewAdapter(context.activity!!, imageUrls)
        fgv.adapter = adapter
        fgv.onItemClickListener = object : AdapterView.OnItemClickListener {
          override fun onItemClick(
              parent: AdapterView<*>?,
              view: View,
              position: Int,
              id: Long
          ) {
            // Here position is the tapped grid cell, which shadows the row position; it becomes
            // the starting index in the pager.
            imageBrower(position, imageUrls)
          }

        }
      }
      "3" -> {
        val fgv = view.get()!!.findViewById<FGridView>(R.id.fgv)
        fgv.visibility = View.GONE
        val videoView = view.get()!!.findViewById<ListVideoView>(R.id.videoView)
        videoView.visibility = View.GONE
        val videoimg = view.get()!!.findViewById<ImageView>(R.id.videoimg)
        videoimg.visibility = View.VISIBLE
        // Held in references so this row's thumbnail listener and FujindongtaiAdapterVideoClick
        // share the same URL list and play flag.
        val urls = AtomicReference<List<String>?>()
        urls.set(list[position].file.split(","))
        val isbofang = AtomicReference<Boolean?>(false)

        // Tags the thumbnail with its row position.
        videoimg.tag = position
        // The thumbnail URL is the first file entry with ".jpg" appended, so "v.mp4" loads
        // "v.mp4.jpg".
        Glide.with(context).load(urls.get()!![0] + ".jpg").thumbnail(0.2f)
            .into(view.get()!!.findViewById<ImageView>(R.id.videoimg))

        view.get()!!.findViewById<ImageView>(R.id.videoimg)
            .setOnClickListener(object : View.OnClickListener {
              override fun onClick(v: View) {
                // Swaps the thumbnail for the player, then loads the first URL, enables looping
                // and prepares asynchronously. The play flag is reset to false on each start.
                view.get()!!.findViewById<ImageView>(R.id.videoimg).visibility = View.GONE
                view.get()!!.findViewById<ListVideoView>(R.id.videoView).visibility = View.VISIBLE
                view.get()!!.findViewById<ListVideoView>(R.id.videoView).setVideoPath(urls.get()!![0])
                view.get()!!.findViewById<ListVideoView>(R.id.videoView).setLooping(true)
                view.get()!!.findViewById<ListVideoView>(R.id.videoView).prepareAsync()
                isbofang.set(false)
                val r = Rect()
                view.get()!!.findViewById<ListVideoView>(R.id.videoView).getHitRect(r) //获得surfaceView的坐标对角线矩形
              }
            })


        // Taps on the playing video go to FujindongtaiAdapterVideoClick, which gets the adapter,
        // row, parent and the shared flag and URLs.
        view.get()!!.findViewById<ListVideoView>(R.id.videoView)
            .setOnClickListener(FujindongtaiAdapterVideoClick(this, view, parent, isbofang, urls))
      }
    }

    val pl = view.get()!!.findViewById<ImageView>(R.id.pl)
    pl.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // Commenting is handled by the fragment, which receives only the row position.
        context.dongtaipinglun(position)
      }

    })

    val guanzhu1 = view.get()!!.findViewById<TextView>(R.id.guanzhu)
    // Follow and like handling get the row reference so they can update this row's views.
    guanzhu1.setOnClickListener(FujindongtaiAdapterFollowClick(this, position, view))

    val dianzan = view.get()!!.findViewById<ImageView>(R.id.dianzan)
    dianzan.setOnClickListener(FujindongtaiAdapterLaudClick(this, position, view))

    val chat = view.get()!!.findViewById<ImageView>(R.id.chat)
    chat.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        val intent = Intent(context.activity, ChatActivity::class.java)
        // The chat screen is opened for the post's author, with uid as "tid" plus nick and photo.
        intent.putExtra("tid", list[position].uid)
        intent.putExtra("nick", list[position].nick)
        intent.putExtra("photo", list[position].photo)
        context.activity!!.startActivity(intent)
      }

    })
    val fenxiang = view.get()!!.findViewById<ImageView>(R.id.fenxiang)
    fenxiang.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // Shares the post by its uuid with the author's nick and post text, passing the fixed "1"
        // and 3 arguments as they stand.
        FPublic.share(
            context.activity!!,
            list[position].uuid,
            "1",
            list[position].nick,
            list[position].text,
            3
        )
      }

    })


    val dashang = view.get()!!.findViewById<ImageView>(R.id.dashang)
    dashang.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // The popup gets the author's uid and is anchored at the reward icon, shown with bottom
        // gravity.
        val popup = RewardPopup(
            context.activity!!, list[position].uid,
            view.get()!!.findViewById<ImageView>(R.id.dashang)
        )
        popup.showAtLocation(
            view.get()!!.findViewById<ImageView>(R.id.dashang),
            Gravity.BOTTOM, 0, 0
        )
      }

    })

    val headimg = view.get()!!.findViewById<FRoundImageView>(R.id.headimg)
    headimg.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // The intent is built from the fragment's context and started through the fragment itself
        // rather than its activity.
        val intent = Intent(context.context, PersonalDataActivity::class.java)
        intent.putExtra("uid", list[position].uid)
        context.startActivity(intent)
      }

    })
    return view.get()!!
  }

  /**
   *
   * @param position 图片所在的position
   * @param imageUrls imgurl
   */
  private fun imageBrower(
      position: Int,
      imageUrls: ArrayList<String>
  ) {
    // Opens the full-screen image pager for one post's images.
    val intent = Intent(context.activity, ImagePagerActivity::class.java)
    // 图片url
    intent.putExtra("image_urls", imageUrls as Serializable)
    // 当前显示的图片index
    intent.putExtra("image_index", position)
    context.activity!!.startActivity(intent)
  }
}
