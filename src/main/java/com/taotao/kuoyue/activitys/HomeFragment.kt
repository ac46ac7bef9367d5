/*
 * Shows a home screen with one pull-to-refresh list that switches between three tabs, a nearby
 * feed, nearby people and nearby shops, chosen by type_fujin. Each tab owns its own row list, page
 * model and adapter; a tab click swaps its adapter in and loads page 1 only if that tab's list is
 * empty, pull-down reloads page 1, and pull-up asks for the page after the model's current_page.
 * Loading is handed to request objects through Http.post, while getListAD and addOnUi let loaders
 * on a worker thread append an ad row on the UI thread. When MyApp has no coordinates a location
 * fix is sought; a good fix is saved, ends the updates and reloads the feed.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity
import com.lfq.pulltorefresh.library.PullToRefreshBase
import com.lfq.pulltorefresh.library.PullToRefreshListView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.fangtao.ftlibrary.activity.FFragment
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.FujindedianAdapter
import com.taotao.kuoyue.adapter.FujinderenAdapter
import com.taotao.kuoyue.adapter.FujindongtaiAdapter
import com.taotao.kuoyue.http.FTHttpUtils
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.FujindedianListModel
import com.taotao.kuoyue.model.FujindedianModel
import com.taotao.kuoyue.model.FujinderenListModel
import com.taotao.kuoyue.model.FujinderenModel
import com.taotao.kuoyue.model.FujindongtaiListModel
import com.taotao.kuoyue.model.FujindongtaiModel
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest

import java.util.ArrayList
import java.util.HashMap

class HomeFragment : FFragment() {

    /**
     * Feed adapter, built in initClick; the location listener and the feed tab click both call it,
     * so initClick has to have run before either does.
     */
    internal lateinit var adapter_dongtai: FujindongtaiAdapter
    internal lateinit var adapter_fujinderen: FujinderenAdapter
    internal lateinit var adapter_fujindedian: FujindedianAdapter
    /**
     * Set to this in onCreateView before initClick, which hands it to the feed adapter.
     */
    lateinit var homeFragment: HomeFragment
    lateinit var mView: View
    /**
     * Each tab keeps its rows here across tab switches, so a tab that already has rows shows them
     * again without a new request.
     */
    internal var list_fujinderen: ArrayList<FujinderenListModel> =
        ArrayList<FujinderenListModel>()
    /**
     * Page state of the last loaded page per tab; pull-up reads its current_page to choose the
     * next page number.
     */
    internal var model_fujinderen: FujinderenModel =
        FujinderenModel()
    internal var model_dongtai: FujindongtaiModel =
        FujindongtaiModel()
    internal var list_dongtai: ArrayList<FujindongtaiListModel> =
        ArrayList<FujindongtaiListModel>()
    internal var list_fujindedian: ArrayList<FujindedianListModel> =
        ArrayList<FujindedianListModel>()
    internal var model_fujindedian: FujindedianModel =
        FujindedianModel()
    /**
     * Null until onCreateView; startLocation and the listener dereference it with !!, while
     * onDestroyView tolerates null.
     */
    internal var mLocationManager: TencentLocationManager? = null
    var type_fujin: String = "0" //0: 附近动态 1: 附近的人 2: 附近的店铺
    /**
     * Set to the current tab code only on pull-up, never on pull-down; nothing in this class reads
     * it.
     */
    var type_fujinshuaxin: String = ""
    var sex_fujinderen: String = ""
    /**
     * Coordinates of the latest fix as the text of the Double values; only the location listener
     * writes them.
     */
    var lng: String = ""
    var lat: String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mView = inflater.inflate(R.layout.home_fragment, container, false)

        mLocationManager = TencentLocationManager.getInstance(activity)
        homeFragment = this

        // The "0" check sees MyApp's values as they stand before the saved ones are loaded below.
        // With no coordinates the feed waits for the fix, whose listener requests page 1;
        // otherwise page 1 is requested at once.
        if (MyApp.lat == "0" || MyApp.lng == "0") {
            startLocation()
            Toast.makeText(activity, "位置获取中...", Toast.LENGTH_LONG).show()
        } else {
            getDynamic("1")
        }

        // Saved values overwrite MyApp on every view creation; a fix that arrives later overwrites
        // them again and saves itself.
        MyApp.address = FPublic.getData("address", activity!!)
        MyApp.city = FPublic.getData("city", activity!!)
        MyApp.lat = FPublic.getData("lat", activity!!)
        MyApp.lng = FPublic.getData("lng", activity!!)
        Logger.d("MyApp.lat:" + MyApp.lat)
        Logger.d("MyApp.lng:" + MyApp.lng)


        // initClick builds the three adapters and the handlers, so it comes before the user info
        // and banner loads.
        initClick()
        getUserInfo()
        getBannerimg()
        return mView
    }

    /**
     * Registers listener for repeated updates every 3000 ms; they continue until a fix succeeds or
     * onDestroyView removes them.
     */
    private fun startLocation() {
        // 在加载使用前，需要先调用库加载方法，否则可能报错
        try {
            // If the library cannot be linked the error is swallowed and the request below is
            // still made.
            System.loadLibrary("tencentloc")
        } catch (e: UnsatisfiedLinkError) {

        }


        // The return code is only logged, so a failed registration is not shown to the user beyond
        // the earlier toast.
        var error = mLocationManager!!.requestLocationUpdates(
            TencentLocationRequest.create().setRequestLevel(3).setInterval(3000),
            listener)
        Logger.d("error:" + error)
    }


    private
    /**
     * On a good fix it stores coordinates, address and city in the fields, in MyApp and in saved
     * data, reloads the feed from page 1 and stops updates. On an error it only logs, so updates
     * keep arriving at the interval.
     */
    val listener: TencentLocationListener = object : TencentLocationListener {
        override fun onLocationChanged(location: TencentLocation, error: Int, reason: String) {
            if (error == TencentLocation.ERROR_OK) {
                lat = location.getLatitude().toString() //纬度
                lng = location.getLongitude().toString() //经度
                MyApp.address = location.getAddress()

                MyApp.city = location.getCity()
                MyApp.lat = lat
                MyApp.lng = lng
                FPublic.saveData("address", location.getAddress(), activity!!)
                FPublic.saveData("city", location.getCity(), activity!!)
                FPublic.saveData("lat", lat, activity!!)
                FPublic.saveData("lng", lng, activity!!)
                Logger.d("定位成功:" + location.getAddress())
                // The feed is emptied and redrawn before page 1 is requested, so the list starts
                // empty for the new position.
                list_dongtai.clear()
                adapter_dongtai.notifyDataSetChanged()
                getDynamic("1") //定位成功请求列表
                /*
         * 可根据自己的需求决定此处是否需要移除定位请求
         * 如果退出应用后仍然希望继续接受定位回调，不需要执行此处的代码
         */
                mLocationManager!!.removeUpdates(this)
            } else {
                Logger.d("定位失败: $reason")
            }
        }

        override fun onStatusUpdate(name: String, status: Int, desc: String) {}
    }

    /**
     * Sets the header, builds the three adapters and wires every click, refresh and scroll
     * handler; all tabs share one list view and the feed adapter is the one shown first.
     */
    fun initClick() {
        mView.findViewById<TextView>(R.id.head_title).text = "扩约"
        mView.findViewById<TextView>(R.id.head_title).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.head_right).setImageResource(R.mipmap.more_h)
        mView.findViewById<ImageView>(R.id.head_left).setImageResource(R.mipmap.saoma_icon)
        adapter_dongtai = FujindongtaiAdapter(homeFragment, list_dongtai)
        mView.findViewById<PullToRefreshListView>(R.id.listview).setAdapter(adapter_dongtai)
        mView.findViewById<PullToRefreshListView>(R.id.listview).mode = PullToRefreshBase.Mode.BOTH
        // Both gestures act on whichever tab type_fujin names at the moment of the gesture.
        mView.findViewById<PullToRefreshListView>(R.id.listview).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            // Pull-down discards the current tab's rows and asks for page 1.
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                when (type_fujin) {
                    "0" -> {
                        list_dongtai.clear()
                        adapter_dongtai.notifyDataSetChanged()
                        getDynamic("1")
                    }
                    "1" -> {
                        list_fujinderen.clear()
                        adapter_fujinderen.notifyDataSetChanged()
                        fujinderenData("1")
                    }
                    "2" -> {
                        list_fujindedian.clear()
                        adapter_fujindedian.notifyDataSetChanged()
                        fujindedianData("1")
                    }
                }
            }

            // Pull-up asks for the page after the one held in the tab's model: with current_page
            // "2" it requests "3". The rows are not cleared, so the next page adds to them.
            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                when (type_fujin) {
                    "0" -> {
                        var current_page = model_dongtai.current_page
                        type_fujinshuaxin = "0"
                        getDynamic((current_page.toInt() + 1).toString())
                    }
                    "1" -> {
                        var current_page = model_fujinderen.current_page
                        type_fujinshuaxin = "1"
                        fujinderenData((current_page.toInt() + 1).toString())
                    }
                    "2" -> {
                        var current_page = model_fujindedian.current_page
                        type_fujinshuaxin = "2"
                        fujindedianData((current_page.toInt() + 1).toString())
                    }
                }
            }
        })
        //附近的人
        adapter_fujinderen = FujinderenAdapter(activity!!, list_fujinderen)
        //附近的店
        adapter_fujindedian = FujindedianAdapter(activity!!, list_fujindedian)

        //扫码
        mView.findViewById<ImageView>(R.id.head_left).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    CaptureActivity::class.java
                )
            )
        }
        //附近动态
        mView.findViewById<LinearLayout>(R.id.fjdt_fl).setOnClickListener {
            // A tab click greys all tabs, highlights its own label and underline and shows its
            // adapter; it loads page 1 only when its list is empty, so a tab with rows keeps them
            // and its paging.
            type_fujin = "0"
            clearTitleStyle()
            mView.findViewById<PullToRefreshListView>(R.id.listview).mode = PullToRefreshBase.Mode.BOTH
            mView.findViewById<TextView>(R.id.fjdt_tv)
                .setTextColor(Color.parseColor("#fd4060"))
            mView.findViewById<View>(R.id.fjdt_v).visibility = View.VISIBLE
            mView.findViewById<PullToRefreshListView>(R.id.listview).setAdapter(adapter_dongtai)

            if (list_dongtai.size > 0) {
                return@setOnClickListener
            }
            list_dongtai.clear()
            adapter_dongtai.notifyDataSetChanged()
            getDynamic("1")

        }

        //附近的人
        mView.findViewById<LinearLayout>(R.id.fjdr_fl).setOnClickListener {
            type_fujin = "1"
            clearTitleStyle()
            mView.findViewById<PullToRefreshListView>(R.id.listview).mode = PullToRefreshBase.Mode.BOTH
            mView.findViewById<TextView>(R.id.fjdr_tv)
                .setTextColor(Color.parseColor("#fd4060"))
            mView.findViewById<View>(R.id.fjdr_v).visibility = View.VISIBLE
            // Only the people tab shows the filter icon and bar; clearTitleStyle hides them again
            // when another tab is chosen.
            mView.findViewById<ImageView>(R.id.shaixuan).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.shaixuan_ll).visibility = View.VISIBLE
            mView.findViewById<PullToRefreshListView>(R.id.listview).setAdapter(
                adapter_fujinderen)

            if (list_fujinderen.size > 0) {
                return@setOnClickListener
            }
            list_fujinderen.clear()
            adapter_fujinderen.notifyDataSetChanged()
            fujinderenData("1")
        }

        //附近店
        mView.findViewById<LinearLayout>(R.id.fjdd_fl).setOnClickListener {
            type_fujin = "2"
            clearTitleStyle()
            mView.findViewById<PullToRefreshListView>(R.id.listview).mode = PullToRefreshBase.Mode.BOTH
            mView.findViewById<TextView>(R.id.fjdd_tv)
                .setTextColor(Color.parseColor("#fd4060"))
            mView.findViewById<View>(R.id.fjdd_v).visibility = View.VISIBLE
            mView.findViewById<PullToRefreshListView>(R.id.listview).setAdapter(
                adapter_fujindedian)


            // As with the other tabs, a list that already has rows skips the first-page request.
            if (list_fujindedian.size > 0) {
                return@setOnClickListener
            }
            list_fujindedian.clear()
            adapter_fujindedian.notifyDataSetChanged()
            fujindedianData("")
        }


        //筛选
        mView.findViewById<ImageView>(R.id.shaixuan).setOnClickListener(HomeFragmentSexFilterClick(this))
        //item动作
        mView.findViewById<PullToRefreshListView>(R.id.listview)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    Logger.d("itemClick")
                    //附近动态
                    if (type_fujin.equals("0")) {
                        // Item positions count the list's header row first, so position 1 is index
                        // 0 of the tab's list.
                        if (list_dongtai[position - 1].isAD) {

                            // An ad row opens its link in HtmlActivity with its title and returns
                            // before the detail screen is opened.
                            var intent =
                                Intent(activity, HtmlActivity::class.java)
                            intent.putExtra("url", list_dongtai[position - 1].adv_ahref);
                            intent.putExtra("title", list_dongtai[position - 1].adv_title1);
                            startActivity(intent)
                            return
                        }
                        var intent =
                            Intent(activity, DynamicInfoActivity::class.java)
                        intent.putExtra("uuid", list_dongtai[position - 1].uuid)
                        startActivity(intent)
                    }

                    //附近的人
                    if (type_fujin.equals("1")) {
                        if (list_fujinderen[position - 1].isAD) {
                            var intent =
                                Intent(activity, HtmlActivity::class.java)
                            intent.putExtra("url", list_fujinderen[position - 1].adv_ahref);
                            intent.putExtra("title", list_fujinderen[position - 1].adv_title1);
                            startActivity(intent)
                            return
                        }

                        var intent =
                            Intent(activity, PersonalDataActivity::class.java)
                        // People rows are opened by uid; feed and shop rows pass their uuid, under
                        // the extra name uuid for the feed and mch_uuid for shops.
                        intent.putExtra("uid", list_fujinderen[position - 1].uid)
                        startActivity(intent)
                    }

                    //附近店铺
                    if (type_fujin.equals("2")) {
                        if (list_fujindedian[position - 1].isAD) {

                            var intent =
                                Intent(activity, HtmlActivity::class.java)
                            intent.putExtra("url", list_fujindedian[position - 1].adv_ahref);
                            intent.putExtra("title", list_fujindedian[position - 1].adv_title1);
                            startActivity(intent)
                            return
                        }
                        var intent =
                            Intent(activity, DianpuInfoActivity::class.java)
                        intent.putExtra("mch_uuid", list_fujindedian[position - 1].uuid)
                        startActivity(intent)
                    }
                }
            })

        //监听滑动，隐藏评论栏并暂停视频
        mView.findViewById<PullToRefreshListView>(R.id.listview)
            .setOnScrollListener(object : AbsListView.OnScrollListener {
                // Only the start of a finger-driven scroll acts; idle and fling do nothing.
                override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                    //开始触摸滑动时隐藏评论栏，并暂停播放中的视频
                    when (scrollState) {
                        AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        }
                        AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                            // Hides the comment bar that dongtaipinglun shows; videos are paused
                            // only on the feed tab, the only tab whose rows scrollStop checks.
                            this@HomeFragment.view!!.findViewById<LinearLayout>(R.id.pinglun_ll).visibility =
                                View.GONE
                            if (type_fujin.equals("0")) {
                                scrollStop(view!!)
                            }
                        }
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {
                        }
                    }
                }

                override fun onScroll(
                    view: AbsListView?,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int,
                ) {
                }
            })

        mView.findViewById<ImageView>(R.id.head_right).setOnClickListener {

            startActivity(
                Intent(
                    activity!!,
                    FabudongtaiActivity::class.java
                )
            )
        }

        // Closing hides the whole banner frame.
        mView.findViewById<ImageView>(R.id.bannerclose).setOnClickListener {
            mView.findViewById<FrameLayout>(R.id.bannerfl).visibility = View.GONE
        }


    }

    /**
     * Resets all three tab labels to grey with no underline and hides the filter controls, so each
     * tab click starts from the same state and highlights only itself.
     */
    private fun clearTitleStyle() {
        mView.findViewById<TextView>(R.id.fjdt_tv)
            .setTextColor(Color.parseColor("#666666"))
        mView.findViewById<View>(R.id.fjdt_v).visibility = View.GONE
        mView.findViewById<TextView>(R.id.fjdr_tv)
            .setTextColor(Color.parseColor("#666666"))
        mView.findViewById<View>(R.id.fjdr_v).visibility = View.GONE
        mView.findViewById<TextView>(R.id.fjdd_tv)
            .setTextColor(Color.parseColor("#666666"))
        mView.findViewById<View>(R.id.fjdd_v).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.shaixuan).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.shaixuan_ll).visibility = View.GONE
    }

    /**
     * Requests one page of the feed. The response is handled in the request object.
     */
    fun getDynamic(page: String) {
        // Only posts the request object; both the request and its response handling are in
        // HomeFragmentGetDynamicRequest.
        Http.post.invoke(HomeFragmentGetDynamicRequest(this, page))
    }

    fun getUserInfo() {
        Http.post.invoke(HomeFragmentGetUserInfoRequest(this))
    }

    /**
     * 请求广告并加入当前类型的列表
     */
    fun getListAD(adtype: Int) {


        //请求数据
        var url = FConfig.baseUrl + "config/advert" + "?token=" + FPublic.getToken(activity!!)
        // FTHttpUtils Post returns the body directly, so this is a blocking call and getListAD has
        // to run off the main thread; rows reach the list through addOnUi. The form sends the ad
        // model number and MyApp.city, with the token in the URL.
        var map = HashMap<String, String>()
        map.put("model", adtype.toString())
        map.put("city", MyApp.city)
        val result: String = FTHttpUtils.getmInstance().Post(url, map)!!
        val jPublic = FJson.jpublic(result)
        // Only code 0 adds an ad; any other code leaves all lists as they are.
        if (jPublic.code == 0) {
            var resultJSON = JSON.parseObject(result)
            // The advert is an object held under result; its image, title and link are copied into
            // a single ad row.
            var resultobjJSONString = resultJSON.getString("result")
            var advertJSON = JSON.parseObject(resultobjJSONString)
            var adv_images = advertJSON.getString("adv_images")
            var adv_title1 = advertJSON.getString("adv_title1")
            var adv_ahref = advertJSON.getString("adv_ahref")


            // The ad goes to the tab named by type_fujin when this line runs, not to a tab chosen
            // from adtype; each branch builds that tab's row type with isAD set, so the item click
            // handler opens it in HtmlActivity.
            if (type_fujin == "0") {
                var addModel = FujindongtaiListModel()
                addModel.isAD = true
                addModel.adv_images = adv_images
                addModel.adv_ahref = adv_ahref
                addModel.adv_title1 = adv_title1
                addOnUi(list_dongtai, addModel, adapter_dongtai)
            }

            if (type_fujin == "1") {
                var addModel = FujinderenListModel()
                addModel.isAD = true
                addModel.adv_images = adv_images
                addModel.adv_ahref = adv_ahref
                addModel.adv_title1 = adv_title1
                addOnUi(list_fujinderen, addModel, adapter_fujinderen)
            }

            if (type_fujin == "2") {
                var addModel = FujindedianListModel()
                addModel.isAD = true
                addModel.adv_images = adv_images
                addModel.adv_ahref = adv_ahref
                addModel.adv_title1 = adv_title1
                addOnUi(list_fujindedian, addModel, adapter_fujindedian)
            }
        }
    }

    /**
     * The loaders fill the lists on a worker thread; each row is added on the UI thread and the
     * adapter told at once, so the list view never reads a list that changed unseen.
     */
    fun <T> addOnUi(list: ArrayList<T>, item: T, adapter: BaseAdapter) {
        activity!!.runOnUiThread {
            list.add(item)
            adapter.notifyDataSetChanged()
        }
    }


    fun getBannerimg() {
        Http.post.invoke(HomeFragmentGetBannerimgRequest(this))
    }


    fun fujinderenData(page: String) {
        // The request and the handling of its response both live in the request object.
        Http.post.invoke(HomeFragmentFujinderenDataRequest(this, page))

    }

    private fun fujindedianData(page: String) {
        // Called only from the shop tab's click and refresh handlers.
        Http.post.invoke(HomeFragmentFujindedianDataRequest(this, page))
    }

    /**
     * 暂停列表中正在播放的视频
     *
     * @param view 列表视图
     */
    private fun scrollStop(view: AbsListView) {
        //暂停所有播放中的视频
        for (i in 0 until list_dongtai.size) {
            // A row is skipped unless its item has type "3", the feed tab is showing and the row
            // is on screen. rowOf gives null for rows scrolled out because getChildAt returns null
            // outside the visible children: with one header and firstVisiblePosition 3, item 5 is
            // child 3 and item 0 is child -2.
            if (list_dongtai[i].type != "3" || type_fujin != "0" || rowOf(view as ListView, i) == null
            ) {
                continue
            }
            // A row with no videoView or a player error throws inside this block; it is logged and
            // the loop goes on to the next item.
            try {
                if (rowOf(view as ListView, i)!!
                        .findViewById<ListVideoView>(R.id.videoView).isPlaying
                ) {
                    rowOf(view as ListView, i)!!
                        .findViewById<ListVideoView>(R.id.videoView).pause()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.d(e.message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Updates still on (no fix came) end with the view, so no later fix reaches this fragment.
        mLocationManager?.removeUpdates(listener)
    }

    /** The shown row of feed item [i]: list positions count the header first, children the rows on screen. */
    private fun rowOf(lv: ListView, i: Int): View? = lv.getChildAt(i + lv.headerViewsCount - lv.firstVisiblePosition)

    /**
     * Leaving the screen pauses playing feed videos and closes the comment bar.
     */
    override fun onStop() {
        super.onStop()
        Logger.d("onStop")
        stopAllVideo()
        view!!.findViewById<LinearLayout>(R.id.pinglun_ll).visibility = View.GONE
    }


    /**
     * Same pass as scrollStop, but it finds the ListView through mView and refreshableView, so it
     * can run without a scroll event, as from onStop.
     */
    fun stopAllVideo() {
        Logger.d("stopAllVideo")
        for (i in 0 until list_dongtai.size) {
            // The same three skips as in scrollStop, plus a check that the list view was found in
            // mView.
            if (mView.findViewById<PullToRefreshListView>(R.id.listview) == null || list_dongtai?.get(
                    i
                )!!.type != "3" || type_fujin != "0" || rowOf(mView.findViewById<PullToRefreshListView>(
                    R.id.listview
                ).refreshableView, i) == null
            ) {
                continue
            }
            try {
                if (rowOf(mView.findViewById<PullToRefreshListView>(R.id.listview)
                        .refreshableView, i)!!.findViewById<ListVideoView>(R.id.videoView).isPlaying
                ) {
                    rowOf(mView.findViewById<PullToRefreshListView>(R.id.listview)
                        .refreshableView, i)!!
                        .findViewById<ListVideoView>(R.id.videoView).pause()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.d(e.message)
            }
        }
    }

    /**
     * Shows the comment bar and binds the send button to the feed row at pos; each call replaces
     * the previous handler, so a send goes to the row opened last.
     */
    fun dongtaipinglun(pos: Int) {
        view!!.findViewById<LinearLayout>(R.id.pinglun_ll).visibility = View.VISIBLE

        view!!.findViewById<Button>(R.id.fasong).setOnClickListener(
            HomeFragmentDongtaipinglunClick(
                this, pos
            )
        )
    }
}
