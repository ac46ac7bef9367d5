/*
 * Shows the user's own video posts as a paged list, fetched by POST from the lbs/dynamic endpoint
 * with the stored location, type 3, model 2 and a page number. onCreate loads the ijk native
 * libraries, styles the status bar, wires the list through initClick and only then requests page
 * 1, because initData uses the lateinit adapter. The scroll listener keeps the latest onScroll
 * positions. When scrolling settles with the last row flush at the bottom, it asks for
 * current_page + 1 of the last parsed model. Touch-scrolling pauses the players in the visible
 * rows, and tapping a row opens DynamicInfoActivity with that row's uuid.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.MyVideoAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.FujindongtaiListModel
import com.taotao.kuoyue.model.FujindongtaiModel
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView
import crossoverone.statuslib.StatusUtil
import kotlinx.android.synthetic.main.myvideo_activity.*
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.nio.charset.Charset

class MyVideoActivity : FBaseActivity() {

    lateinit var adapter: MyVideoAdapter
    /**
     * Backing list shared with the adapter; row-click positions index straight into it, so it must
     * stay in step with what the adapter shows.
     */
    var list = ArrayList<FujindongtaiListModel>()
    /**
     * Last parsed page response; only its current_page is read here, to work out which page to
     * request next.
     */
    var model = FujindongtaiModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myvideo_activity)
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        StatusUtil.setUseStatusBarColor(this, 0x0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        initClick()
        initData(1)
    }

    private fun initClick() {
        head_left.setOnClickListener { finish() }
        head_right.visibility = View.GONE
        head_title.text = "我的视屏"
        adapter = MyVideoAdapter(this, list, 0)
        listview.adapter = adapter
        listview.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> { //空闲状态
                        // The three counters only come from onScroll, so they hold the last
                        // reported values. Example: first 5, visible 4, total 9 gives 5+4=9, so
                        // the last row is on screen. The bottom check below still skips a last row
                        // that is only partly shown.
                        if (firstVisibleItem2 + visibleItemCount2 == totalItemCount2) {
                            val localView = listview.getChildAt(listview.childCount - 1)
                            if (localView != null && localView.bottom == listview.height) {
                                // The server's current_page string drives paging: after a response
                                // with current_page "2", this requests page 3.
                                initData(model.current_page.toInt() + 1)
                            }
                        }
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {  //滚动状态
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> { //触摸后滚动
                        // Pauses video as soon as a drag starts; a fling or idle state pauses
                        // nothing.
                        scrollStop(view!!)
                    }
                }
            }

            //                firstVisibleItem2 可见条目的第一个;visibleItemCount2 可见条目的总数;totalItemCount2 总条目数
            var firstVisibleItem2 = 0
            var visibleItemCount2 = 0
            var totalItemCount2 = 0
            // Stores the positions because onScrollStateChanged is not given them.
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                firstVisibleItem2 = firstVisibleItem
                visibleItemCount2 = visibleItemCount
                totalItemCount2 = totalItemCount
            }
        })

        listview.setOnItemClickListener { parent, view, position, id ->
            var intent = Intent(this, DynamicInfoActivity::class.java)
            intent.putExtra("uuid", list[position].uuid)
            startActivity(intent)
        }
    }


    private fun initData(page: Int) {
        Http.post {
            // The token goes in the query string, while location and page go as form parameters.
            url = FConfig.baseUrl + "lbs/dynamic?token=" + FPublic.getToken(this@MyVideoActivity)
            params {
                "lng" - MyApp.lng
                "lat" - MyApp.lat
                "type" - "3"
                "model" - "2"
                "page" - page.toString()
            }
            onSuccess {
                val response = String(it, Charset.defaultCharset())
                Logger.json(response)
                val fJson = FJson.jpublic(response)
                if (fJson.code == 0) {
                    model = FJson.fujindongtai(response)
                    // Pages are appended rather than replaced, so list grows with every successful
                    // load. The adapter shares this list, so after the first page
                    // notifyDataSetChanged is enough and the scroll position stays.
                    this@MyVideoActivity.list.addAll(model.data)
                    // Re-attaching the adapter on page 1 shows the first rows; later pages rely
                    // only on notifyDataSetChanged.
                    if (page == 1) listview.adapter = adapter
                    adapter.notifyDataSetChanged()
                } else {
                    // On a non-zero code the server's errmsg is shown and list and model stay
                    // unchanged, so the next bottom scroll asks for the same page again.
                    this@MyVideoActivity.FshowDialog(fJson.errmsg)
                }
            }
            onFail { error -> Logger.e(error.message.toString()) }
            // The loading indicator spans the request from start to finish, whether it succeeds or
            // fails.
            onStart { this@MyVideoActivity.FshowLoading() }
            onFinish { this@MyVideoActivity.FdismissLoading() }
        }
        // Runs right after the request is queued, before any response, so it only refreshes the
        // rows already in list.
        adapter.notifyDataSetChanged()
    }

    private fun scrollStop(view: AbsListView) {
        // getChildAt indexes visible child views, not list positions, so indices past the visible
        // rows return null and are skipped.
        for (i in 0..list.size - 1) {
            if (view != null && view.getChildAt(i) != null) {       //滑动的时候拿到可见item
                val firstView = view!!.getChildAt(i)
                val holder = firstView.findViewById<ListVideoView>(R.id.mvideo)
                holder.pause()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses the players in the rows still attached when the screen is destroyed.
        scrollStop(listview)
        finish()
    }

}
