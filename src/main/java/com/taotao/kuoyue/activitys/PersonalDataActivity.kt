/*
 * Shows the profile of the user whose "uid" arrives in the launching intent, with three tabs:
 * profile details, dynamics and videos. onCreate reads the uid, wires the header, tabs and list in
 * initClick, then getinfoData posts the user-info request and the first dynamics page. The
 * dynamics and video tabs share one list, list_dongtai, and one adapter: switching tabs clears the
 * list, sets type and requests page 1. Scrolling to the very bottom while idle requests the page
 * after model_dongtai.current_page. Any playing video in a visible row is paused when the list is
 * touched, a tab is chosen or the activity stops.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AbsListView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.PDFujindongtaiAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.FriendsnfoModel
import com.taotao.kuoyue.model.FujindongtaiListModel
import com.taotao.kuoyue.model.FujindongtaiModel
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView

import crossoverone.statuslib.StatusUtil

import kotlinx.android.synthetic.main.personaldata_activity.*

import java.nio.charset.Charset

class PersonalDataActivity : FBaseActivity() {
    /**
     * Backing list handed to adapter_dongtai; it is cleared in place, never replaced, so the
     * adapter keeps seeing the same instance.
     */
    var list_dongtai: ArrayList<FujindongtaiListModel> = ArrayList()
    /**
     * Its current_page is read when the list hits the bottom to pick the next page to request.
     */
    var model_dongtai: FujindongtaiModel = FujindongtaiModel()
    lateinit var adapter_dongtai: PDFujindongtaiAdapter
    var uid = ""
    /**
     * Set to "12" by the dynamics tab and "3" by the video tab before page 1 is requested.
     */
    var type = "12"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personaldata_activity)
        try {
            // A missing extra makes !! throw; the catch keeps uid as "".
            uid = intent.getStringExtra("uid")!!
        } catch (e: Exception) {
        }
        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT, Color.WHITE)
        StatusUtil.setSystemStatus(this, true, false)
        initClick()
        getinfoData()
    }

    //用户信息
    var infomodel = FriendsnfoModel()
    private fun initClick() {
        head_left.setImageResource(R.mipmap.back_white)
        head_right.setImageResource(R.mipmap.pd_guanzhu)
        // On the signed-in user's own profile the follow icon is swapped for the edit icon.
        if (uid == FData.userInfo(this).uid) {
            head_right.setImageResource(R.mipmap.bianji)
        }
        head_title.setTextColor(Color.WHITE)
        head_title.text = ""
        head_left.setOnClickListener {
            finish()
        }
        // Must run before getinfoData, because the first dynamics page is requested right after
        // this setup.
        adapter_dongtai = PDFujindongtaiAdapter(this, list_dongtai)
        dongtai_lv.adapter = adapter_dongtai
        ziliao_tv.setOnClickListener {
            clearStyle()
            ziliao_tv.setTextColor(Color.parseColor("#fd4060"))
            ziliao_v.visibility = View.VISIBLE
            ziliao_sv.visibility = View.VISIBLE
            stopAllVideo()
        }
        jubao.setOnClickListener(ReportClickListener(this))
        faqiduihua.setOnClickListener {
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("tid", uid)
            intent.putExtra("nick", infomodel.nick)
            intent.putExtra("photo", infomodel.photo)
            startActivity(intent)
        }
        dongtai_tv.setOnClickListener {
            clearStyle()
            dongtai_tv.setTextColor(Color.parseColor("#fd4060"))
            dongtai_v.visibility = View.VISIBLE
            dongtai_lv.visibility = View.VISIBLE
            stopAllVideo()
            // Clearing and notifying before requesting keeps items of the previous type from
            // mixing with the new page 1.
            list_dongtai.clear()
            adapter_dongtai.notifyDataSetChanged()
            type = "12"
            getDynamic(1)
        }
        shiping_tv.setOnClickListener {
            clearStyle()
            shiping_tv.setTextColor(Color.parseColor("#fd4060"))
            shiping_v.visibility = View.VISIBLE
            dongtai_lv.visibility = View.VISIBLE
            stopAllVideo()
            list_dongtai.clear()
            adapter_dongtai.notifyDataSetChanged()
            type = "3"
            getDynamic(1)
        }
        head_right.setOnClickListener(ProfileActionClickListener(this))
        dianpu.setOnClickListener {
            val intent = Intent(this, DianpuInfoActivity::class.java)
            intent.putExtra("mch_uuid", infomodel.mch_uuid)
            startActivity(intent)
        }
        dongtai_lv.setOnScrollListener(object : AbsListView.OnScrollListener {
            var visibleItemCount2 = 0    //当前窗口可见项总数
            var totalItemCount2: Int = 0     //总数
            var firstVisibleItem2: Int = 0     //第一个可见位置
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE ->{
                        //空闲状态
                        if (firstVisibleItem2 + visibleItemCount2 == totalItemCount2) {
                            // Runs only when first visible plus visible count equals the total,
                            // e.g. 5 + 4 == 9. The last child's bottom must also equal the list
                            // height, so the final row is fully shown. With current_page "2" this
                            // requests page 3.
                            val childView: View? = dongtai_lv.getChildAt(dongtai_lv.childCount - 1)
                            if (childView != null && childView.bottom == dongtai_lv.getHeight()) {
                                getDynamic(model_dongtai.current_page.toInt() + 1)
                            }
                        }
                    }
                    // A finger starting a drag pauses visible videos; flings and other states do
                    // nothing.
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                        //滑动状态  手指轻触
                        scrollStop(view!!)
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {
                        //惯性滑动 手指离开屏幕后
                    }
                    else -> {
                    }
                }
            }

            // onScrollStateChanged gets no positions, so the latest ones are cached here for its
            // idle bottom check.
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                //firstVisibleItem：当前窗口开始的第一个可见项
                firstVisibleItem2 = firstVisibleItem
                //visibleItemCount，当前窗口可见项总数
                visibleItemCount2 = visibleItemCount
                //totalItemCount，总数
                totalItemCount2 = totalItemCount
            }
        })
    }

    private fun getinfoData() {
        // The request object gets this activity, so its response handling can reach the activity's
        // state.
        Http.post(PersonalDataActivityGetinfoDataRequest(this))
        // The first dynamics page is requested at once, without waiting for the user info.
        getDynamic(1)
    }

    fun getDynamic(page: Int) {
        Http.post(PersonalDataActivityGetDynamicRequest(this, page))
    }

    /**
     * Greys all three tab labels and hides their indicators and both content views; each tab
     * handler then re-highlights its own tab.
     */
    private fun clearStyle() {
        ziliao_tv.setTextColor(Color.parseColor("#666666"))
        ziliao_v.visibility = View.GONE
        dongtai_tv.setTextColor(Color.parseColor("#666666"))
        dongtai_v.visibility = View.GONE
        shiping_tv.setTextColor(Color.parseColor("#666666"))
        shiping_v.visibility = View.GONE
        ziliao_sv.visibility = View.GONE
        dongtai_lv.visibility = View.GONE
    }

    /**
     * 滑动时暂停列表中正在播放的视频
     */
    private fun scrollStop(view: AbsListView) {
        // A row's child index is its adapter position minus firstVisiblePosition. For example,
        // item 7 with first visible 5 is child 2. Off-screen items give null and are skipped.
        for (i in 0 until list_dongtai.size) {
            if (view == null) {
                return
            }
            // Only items of type "3" are looked up for a videoView.
            if (list_dongtai[i].type == "3") {
                if (view.getChildAt(i - view.firstVisiblePosition) != null) {
                    try {
                        if (view.getChildAt(i - view.firstVisiblePosition).findViewById<ListVideoView>(R.id.videoView).isPlaying) {
                            view.getChildAt(i - view.firstVisiblePosition).findViewById<ListVideoView>(R.id.videoView).pause()
                        }
                    } catch (e: Exception) {
                        // A row of type "3" whose layout lacks the videoView only gets logged; the
                        // loop goes on to the next item.
                        e.printStackTrace()
                        Logger.d(e.message)
                    }

                }

            }
        }
    }


    /**
     * Leaving the screen pauses any video still playing in a visible row.
     */
    override fun onStop() {
        super.onStop()
        Logger.d("onStop")
        stopAllVideo()
    }

    /**
     * Does the same pause pass as scrollStop, but always on dongtai_lv. Tab handlers and onStop
     * call it.
     */
    fun stopAllVideo() {
        Logger.d("stopAllVideo")
        for (i in 0 until list_dongtai.size) {
            if (dongtai_lv == null) {
                return
            }
            if (list_dongtai[i].type == "3") {
                if (dongtai_lv.getChildAt(i - dongtai_lv.firstVisiblePosition) != null) {
                    try {
                        if (dongtai_lv.getChildAt(i - dongtai_lv.firstVisiblePosition).findViewById<ListVideoView>(R.id.videoView).isPlaying) {
                            dongtai_lv.getChildAt(i - dongtai_lv.firstVisiblePosition).findViewById<ListVideoView>(R.id.videoView).pause()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.d(e.message)
                    }

                }

            }
        }
    }
}
