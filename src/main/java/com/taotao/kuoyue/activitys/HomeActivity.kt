/*
 * Hosts a five-page home screen where a bottom navigation bar and a non-preloading view pager
 * drive each other: picking a tab moves the pager, and a page change selects the matching tab, and
 * both paths update the window title. The bar is built before the pager, then the crash reporter
 * is started. One badge on the fourth tab is shared through the companion object; it is hidden at
 * startup and whenever that tab is picked. The back key is intercepted so a second press within
 * two seconds sends the user to the launcher.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.ShapeBadgeItem
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.HomeAdapter
import com.taotao.kuoyue.view.NoPreloadViewPager
import com.tencent.bugly.Bugly
import com.umeng.socialize.UMShareAPI
import crossoverone.statuslib.StatusUtil

class HomeActivity : FBaseActivity(), BottomNavigationBar.OnTabSelectedListener, NoPreloadViewPager.OnPageChangeListener {


    /**
     * Fragment order here must match the order of the bar items, because the same index is passed
     * between the bar and the pager in both directions.
     */
    private lateinit var mList: MutableList<Fragment>
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private var mExitTime: Long = 0

    /**
     * Set to each index reported by onPageSelected.
     */
    var shangci: Int = 0
    /**
     * Set to the tab being left in onTabUnselected.
     */
    var scxz: Int = 0
    /**
     * Set to the tab chosen in onTabSelected.
     */
    var xianzai: Int = 0
    lateinit var homeFragment: HomeFragment
    lateinit var videoFragment: VideoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.home_activity)
        // 处理状态栏
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)


        // The bar is initialised first, so page callbacks that call selectTab on it find it
        // already set up.
        initBottomNavigationBar()
        initViewPager()

        // Bugly 启动
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

    private fun initViewPager() {

        videoFragment = VideoFragment()
        homeFragment = HomeFragment()

        mList = ArrayList<Fragment>()
        // Only the home and video fragments are kept in fields; the other three are reachable only
        // through this list.
        mList.add(homeFragment)
        mList.add(ChatFragment())
        mList.add(videoFragment)
        mList.add(MessageFragment())
        mList.add(MyFragment())

        // The listener is set on this lookup and the adapter on the second lookup below; both
        // resolve to the same view.
        val noPreloadViewPager = findViewById(R.id.viewPager) as NoPreloadViewPager
        noPreloadViewPager.setOnPageChangeListener(this@HomeActivity)

        val manager = supportFragmentManager
        val adapter = HomeAdapter(manager, mList)
        val viewPager1 = findViewById(R.id.viewPager) as NoPreloadViewPager
        viewPager1.adapter = adapter
    }

    private fun initBottomNavigationBar() {
        // -------------1.实例化：
        val bottomNavigationBar = findViewById(R.id.bottom_navigation_bar) as BottomNavigationBar
        bottomNavigationBar.setTabSelectedListener(this)
        // -------------2.背景样式：
        //设置BottomNavigationBar的模式：这里设置为模式MODE_FIXED 和 背景样式BACKGROUND_STYLE_STATIC
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
        bottomNavigationBar.setBarBackgroundColor(R.color.black)
        // -------------3.未选中颜色
        bottomNavigationBar.setInActiveColor("#666666")

        // ---------------4.添加菜单：icon和text
        badge.hide()

        (findViewById(R.id.bottom_navigation_bar) as BottomNavigationBar)
                .addItem(BottomNavigationItem(R.mipmap.home_a, "首页").setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.home)).setActiveColorResource(R.color.white))
                .addItem(BottomNavigationItem(R.mipmap.chat_a, "聊天").setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.chat)).setActiveColorResource(R.color.white))
                .addItem(BottomNavigationItem(R.mipmap.video_a, "视频").setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.video)).setActiveColorResource(R.color.white))
                .addItem(BottomNavigationItem(R.mipmap.message_a, "消息").setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.message)).setActiveColorResource(R.color.white).setBadgeItem(badge))
                .addItem(BottomNavigationItem(R.mipmap.my_a, "我的").setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.my)).setActiveColorResource(R.color.white))
                .setFirstSelectedPosition(0)
                .initialise()
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onTabSelected(position: Int) {

        xianzai = position
        // Moving the pager keeps the page in step with the tab that was tapped.
        findViewById<NoPreloadViewPager>(R.id.viewPager)!!.currentItem = position

        uptitle(position)

        // Index 3 is the message tab, which carries the badge, so opening it clears the badge.
        if (position == 3) {
            badge.hide()
        }

        // The video page at index 2 passes the opposite status-bar flags; every other page
        // restores the white background with dark text.
        if (position == 2) {
            StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
            StatusUtil.setSystemStatus(this, true, false)

        } else {
            StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
            StatusUtil.setSystemStatus(this, false, true)//恢复状态栏,白底黑字
        }

    }

    override fun onTabUnselected(position: Int) {
        scxz = position
    }

    override fun onTabReselected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {
        (findViewById(R.id.bottom_navigation_bar) as BottomNavigationBar).selectTab(position)

        uptitle(position)


        shangci = position
    }

    /**
     * Maps a page index to a title; any index outside 0 to 4 leaves the title unchanged.
     */
    fun uptitle(pos: Int) {

        if (pos == 0) {
            title = "首页"
        } else if (pos == 1) {
            title = "聊天"
        } else if (pos == 2) {
            title = "视屏"
        } else if (pos == 3) {
            title = "消息"
        } else if (pos == 4) {
            title = "我的"
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms shows the toast and stores 10,000. A press at 11,500
            // differs by 1,500, so it opens the launcher. A press at 12,500 would differ by 2,500
            // and show the toast again. A gap of exactly 2,000 counts as the second press.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                FshowToast("再按一次退出程序")
                mExitTime = System.currentTimeMillis()
            } else {
                // A home intent moves the app to the background instead of finishing this
                // activity.
                val intent = Intent()
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)
            }
            // Every back press is consumed, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the UMeng share SDK so the share and login requests it started
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Held in the companion object, so every instance of this activity shares one badge, and
         * its hidden or shown state carries over when the activity is recreated.
         */
        var badge: ShapeBadgeItem = ShapeBadgeItem().setShape(ShapeBadgeItem.SHAPE_OVAL)
    }
}
