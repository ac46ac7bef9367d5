/*
 * Runs a screen with two feeds: a vertically paging RecyclerView of videos and a load-more list of
 * followed posts, with three tab labels that switch between them. A tab click sets `model`, shows
 * one view and hides the other, clears the matching list, resets `page` to 0, and reloads through
 * initData or initGuanzhuData, each of which posts a request object built from this fragment.
 * ViewPagerLayoutManager reports init, page selection and page release back through
 * OnViewPagerListener. playVideo starts the holder at a position and releaseVideo stops it.
 * playposition remembers the active video so onStop and the follow tab can release it.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.backends.pipeline.Fresco
import com.fangtao.ftlibrary.activity.FFragment
import com.fangtao.ftlibrary.view.FLoadMoreListView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.MyVideoAdapter
import com.taotao.kuoyue.model.FujindongtaiListModel
import com.taotao.kuoyue.model.FujindongtaiModel
import com.taotao.kuoyue.model.VideoListModel
import com.taotao.kuoyue.model.VideoModel
import com.taotao.kuoyue.video.VideoAdapter
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView
import com.taotao.kuoyue.video.wedgit.pagerlayoutmanager.OnViewPagerListener
import com.taotao.kuoyue.video.wedgit.pagerlayoutmanager.ViewPagerLayoutManager

import java.util.ArrayList

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class VideoFragment : FFragment(),OnViewPagerListener {

    lateinit var mView:View
    lateinit  var recyclerView: RecyclerView
    lateinit var pagerLayoutManager:ViewPagerLayoutManager
    /**
     * Last position passed to playVideo; onStop and the follow tab release this position, so it
     * must be updated before playback starts.
     */
    var playposition=0
    /**
     * Position played when the layout manager reports onInitComplete; nothing in this file assigns
     * it after its 0 default.
     */
    var daingqianbofang=0
    lateinit var videoAdapter:VideoAdapter
    /**
     * Page number for the next request; tab clicks reset it to 0 and load-more sets it from the
     * last loaded page.
     */
    var page=0
    var vieeomodel = VideoModel()
    /**
     * Tab selector: "0" for tongcheng, "1" for tuijian (the starting tab), "2" for the followed
     * list.
     */
    var model = "1"
    lateinit var  adapter: MyVideoAdapter
    lateinit var  adapter_dongtai:MyVideoAdapter
    var list = ArrayList<VideoListModel>()
    var model_guanzhu = FujindongtaiModel()
    var list_guanzhu = ArrayList<FujindongtaiListModel>()
    /**
     * Latest position from onPageSelected.
     */
    var sele = 0
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        Logger.d("VideoFragment")
        // These libraries are set up before the layout is inflated and before any video holder is
        // asked to play.
        Fresco.initialize(activity)
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        mView=inflater.inflate(R.layout.video_fragment,container,false)
        // initView must run first so adapters and listeners exist before initData's request can
        // come back.
        initView()
        initData()
        return mView
    }

    private fun initView() {
        //初始化布局管理器和适配器
        recyclerView =mView.findViewById(R.id.recyclerView)
        // Returning false below leaves the event to the RecyclerView, so paging still works; this
        // listener only adds a check on ACTION_UP.
        recyclerView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event!!.actionMasked){
                    MotionEvent.ACTION_UP->{
                        //第一页停在顶部时停止拖动后的滚动
                        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING&&pagerLayoutManager.findSnapPosition()==0){
                            val childAt = recyclerView.getChildAt(0)
                            // y == 0 means the first page sits flush at the top, and
                            // canScrollVertically(1) means content remains below; stopScroll then
                            // cancels leftover motion from the drag.
                            if (childAt.y==0f&&recyclerView.canScrollVertically(1)){
                                recyclerView.stopScroll()
                            }}
                    }

                }
                return false
            }

        })
        // The listener is set before the manager is attached, so its first onInitComplete already
        // reaches this fragment.
        pagerLayoutManager =ViewPagerLayoutManager(activity, RecyclerView.VERTICAL)
        pagerLayoutManager.setOnViewPagerListener(this)
        videoAdapter= VideoAdapter(activity,recyclerView)
        recyclerView.layoutManager=pagerLayoutManager
        recyclerView.adapter=videoAdapter
        adapter_dongtai = MyVideoAdapter(activity!!,list_guanzhu,1)
        mView.findViewById<FLoadMoreListView>(R.id.listview_guanzhu).adapter = adapter_dongtai
        mView.findViewById<FLoadMoreListView>(R.id.listview_guanzhu).setOnLoadMoreListener(object : FLoadMoreListView.OnLoadMoreListener{
            override fun onloadMore() {
                // current_page comes from the last followed-list response, so "3" gives page 4; a
                // non-numeric value makes toInt throw here.
                page = model_guanzhu.current_page.toInt()+1
                initGuanzhuData()
            }
        })
        mView.findViewById<FLoadMoreListView>(R.id.listview_guanzhu).setOnScrollListener(object : AbsListView.OnScrollListener{
            var totalItemCount2 = 0     //总共的item个数
            var firstVisibleItem2: Int = 0     //当前可见的最上方item的位置
            var visibleItemCount2: Int = 0   //可以看到（露出一部分都行）的item的个数
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                when(scrollState){


                    // As soon as the user starts dragging the followed list, videos in its visible
                    // rows are paused.
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL->{
                        scrollStop(view!!)
                    }
                }
            }

            override fun onScroll(
                view: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                firstVisibleItem2 = firstVisibleItem
                visibleItemCount2 = visibleItemCount
                totalItemCount2 = totalItemCount
            }
        })
        // tongcheng tab: highlight, show the video pager, clear the video list, then request page
        // 0 with model "0".
        mView.findViewById<TextView>(R.id.tongcheng).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                clearAllsytle()
                mView.findViewById<TextView>(R.id.tongcheng).setTextColor(Color.parseColor("#ffffff"))
                // getView()!! throws if the fragment's view is gone; a click can only arrive while
                // it exists.
                mView.findViewById<TextView>(R.id.tongcheng).setTypeface(getView()!!.findViewById<TextView>(R.id.tongcheng).getTypeface(), Typeface.BOLD)
                mView.findViewById<FLoadMoreListView>(R.id.listview_guanzhu).visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                model = "0"
                playposition=0
                list.clear()
                videoAdapter.notifyDataSetChanged()
                page = 0
                initData()

            }
        })
        mView.findViewById<TextView>(R.id.tuijian).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                clearAllsytle()

                getView()!!.findViewById<TextView>(R.id.tuijian).setTextColor(Color.parseColor("#ffffff"))
                getView()!!.findViewById<TextView>(R.id.tuijian).setTypeface(getView()!!.findViewById<TextView>(R.id.tuijian).getTypeface(), Typeface.BOLD)
                mView.findViewById<FLoadMoreListView>(R.id.listview_guanzhu).visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                model = "1"

                playposition=0
                list.clear()
                videoAdapter.notifyDataSetChanged()
                page = 0
                initData()

            }
        })
        // Follow tab: hides the pager and shows the followed list, which is refilled from page 0.
        mView.findViewById<TextView>(R.id.guanzhu_t).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                clearAllsytle()

                mView.findViewById<TextView>(R.id.guanzhu_t).setTextColor(Color.parseColor("#ffffff"))
                mView.findViewById<TextView>(R.id.guanzhu_t).setTypeface(mView.findViewById<TextView>(R.id.guanzhu_t).getTypeface(), Typeface.BOLD)
                mView.findViewById<FLoadMoreListView>(R.id.listview_guanzhu).visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                model = "2"
                // Called before playposition is reset, because releaseVideo needs the position of
                // the video still playing.
                releaseVideo(playposition)
                playposition=0
                list_guanzhu.clear()
                adapter_dongtai.notifyDataSetChanged()
                page = 0
                initGuanzhuData()
            }
        })

        mView.findViewById<ImageView>(R.id.xiangji).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens FabudongtaiActivity with extra "type" set to "1".
                val it = Intent(activity,FabudongtaiActivity::class.java)
                it.putExtra("type","1")
                startActivity(it)
            }

        })
    }

    /**
     * Pauses the ListVideoView in each child row of the given list. Indices run up to the video
     * list size, and getChildAt gives null past the visible rows, so those indices are skipped.
     * Any exception, such as a row without R.id.mvideo, ends the loop and is only printed.
     */
    private fun scrollStop(view: AbsListView) {
        try {

            for (i in 0 until list.size) {

                if(view?.getChildAt(i)!=null){
                    val view2 = view.getChildAt(i)
                    view2.findViewById<ListVideoView>(R.id.mvideo).pause()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Returns at once; the response is handled by the VideoFragmentInitData object, which is given
     * this fragment.
     */
    fun initData(){
        Http.post(VideoFragmentInitData(this))
    }

    private fun initGuanzhuData(){
        Http.post(VideoFragmentInitGuanzhuData(this))
    }

    /**
     * Resets all three tab labels to grey, normal weight, so the clicked tab can then be the only
     * one highlighted.
     */
    fun clearAllsytle(){
        mView.findViewById<TextView>(R.id.tongcheng).setTextColor(Color.parseColor("#888888"))
        mView.findViewById<TextView>(R.id.tongcheng).setTypeface(getView()!!.findViewById<TextView>(R.id.tongcheng).getTypeface(), Typeface.NORMAL)
        mView.findViewById<TextView>(R.id.tuijian).setTextColor(Color.parseColor("#888888"))
        mView.findViewById<TextView>(R.id.tuijian).setTypeface(getView()!!.findViewById<TextView>(R.id.tuijian).getTypeface(), Typeface.NORMAL)
        mView.findViewById<TextView>(R.id.guanzhu_t).setTextColor(Color.parseColor("#888888"))
        mView.findViewById<TextView>(R.id.guanzhu_t).setTypeface(mView.findViewById<TextView>(R.id.guanzhu_t).getTypeface(), Typeface.NORMAL)
    }

    /**
     * Leaving the screen stops the current pager video and pauses any playing videos in the
     * followed list.
     */
    override fun onStop() {
        super.onStop()
        releaseVideo(playposition)
        scrollStop(mView.findViewById<FLoadMoreListView>(R.id.listview_guanzhu))
    }
    //初始化成功
    override fun onInitComplete() {

        playVideo(daingqianbofang)
    }
    //滑动选中
    override fun onPageSelected(position: Int, isBottom: Boolean) {
        sele = position
        // The page's work runs on a new Thread built from this fragment and position, so the
        // layout manager callback returns without waiting.
        Thread(VideoFragmentPageSelectedThread(this, position)).start()
   }
    //释放资源
    override fun onPageRelease(isNext:Boolean,position:Int) {
        // Stops the page that scrolled away and shows its cover again.
        releaseVideo(position)
    }

    /**
     * Records the position first, then starts playback only if the holder is not already playing,
     * so a repeated call for the same page does not restart it. If no holder is laid out at that
     * position, the cast fails and the exception is only logged.
     */
    fun playVideo(position:Int){
        playposition=position
        Logger.d(position)
        try {
            val item=recyclerView.findViewHolderForLayoutPosition(position) as VideoAdapter.VideoViewHolder
            val dataByPosition = videoAdapter.getDataByPosition(position)
            if (!item.videoView.isPlaying){
                item.videoView.setVideoPath(dataByPosition.file)
                item.videoView.getMediaPlayer().setOnInfoListener(object :
                    IMediaPlayer.OnInfoListener {
                    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                        when (what) {
                            // The cover stays visible until the first frame renders, which hides
                            // the black surface while the video prepares.
                            IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {//第一帧开始
                                Logger.d("首帧加载完成")
                                item.sdvCover.visibility=View.GONE
                            }
                        }
                        // Every info event is reported as handled, not only the first-frame one.
                        return true
                    }
                })
                // Looping is set before prepareAsync so it is in place when playback begins;
                // prepareAsync returns without waiting for the video to load.
                item.videoView.isLooping = true
                item.videoView.prepareAsync()
            }
        }catch (e:Exception){
                Logger.d(e)
        }
    }


    /**
     * Stops playback and shows the cover so the next playVideo starts from a cover rather than a
     * stale frame. When the holder at that position is recycled or absent, the cast throws and the
     * empty catch makes the call do nothing.
     */
    fun releaseVideo(position:Int){
        try {
            val item=recyclerView.findViewHolderForLayoutPosition(position) as VideoAdapter.VideoViewHolder
            if(item.videoView!=null){
                item.videoView.stopPlayback()

                item.sdvCover.visibility=View.VISIBLE
            }
        }catch (e:Exception){

        }
    }

}
