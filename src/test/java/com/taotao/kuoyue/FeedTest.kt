/*
 * Tests Home's nearby feed, the people and shop tabs, the scanner, picture and video posts, and
 * paging of the feed. FeedBase places each test at random coordinates, set as the kuoyue.lat and
 * kuoyue.lng system properties and cleared afterwards, and resets MyApp.lat so the app takes the
 * position again. publish() registers an account, opens Home so its feed request records that
 * position, and posts each text through FabudongtaiActivity. loaded() polls until no request is
 * unanswered and no background thread runs HomeFragment code, then idles the main looper, so the
 * assertions see finished lists.
 */
package com.taotao.kuoyue

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity
import com.lfq.pulltorefresh.library.PullToRefreshListView
import com.taotao.kuoyue.activitys.DianpufabuActivity
import com.taotao.kuoyue.activitys.DynamicInfoActivity
import com.taotao.kuoyue.activitys.FabudongtaiActivity
import com.taotao.kuoyue.activitys.HomeActivity
import com.taotao.kuoyue.activitys.HomeFragment
import com.taotao.kuoyue.adapter.FujinderenAdapter
import com.taotao.kuoyue.adapter.FujindongtaiAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import kotlin.random.Random

/** Shared by FeedTest and SocialTest: each test stands at its own place, posts are seeded through Home's 发布 screen. */
abstract class FeedBase : AppTest() {
    @Before
    fun place() {
        // Grants location, storage, phone-state and camera permissions up front, so no screen
        // stops at a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
        MyApp.lat = "0" // as in a fresh process: the location stand-in reports the fix below
        // Latitude falls in [-60, 60) and longitude in [-170, 170), formatted to five decimals,
        // such as "12.34567".
        System.setProperty("kuoyue.lat", "%.5f".format(Random.nextDouble(-60.0, 60.0)))
        System.setProperty("kuoyue.lng", "%.5f".format(Random.nextDouble(-170.0, 170.0)))
    }

    @After
    fun leave() { System.clearProperty("kuoyue.lat"); System.clearProperty("kuoyue.lng") }

    /** A new account opens Home, taps 发布 and publishes each text; its mobile. */
    fun publish(vararg texts: String): String {
        val m = login()
        val home = homeTab() // its feed request tells the gateway where the posts stand
        home.homeFragment.mView.findViewById<View>(R.id.head_right).performClick()
        assertStarted(FabudongtaiActivity::class.java, home)
        // Each text gets a fresh FabudongtaiActivity, and each post must return to HomeActivity.
        for (t in texts) start(FabudongtaiActivity::class.java).run { type(R.id.neirong, t); click(R.id.head_right); assertStarted(HomeActivity::class.java, this) }
        return m
    }

    /** Home, once the loads that it starts have run their last step. */
    fun homeTab(): HomeActivity = start(HomeActivity::class.java).also { loaded() }

    /**
     * Waits until Home's list loads have run their last step: each fills its list from a thread of
     * its own, which posts the rows and then that step, so no request may be unanswered, no such
     * thread (nor one not yet running) be alive, and the UI thread then runs what they posted.
     */
    fun loaded() {
        // Threads in the system group are ignored; a thread with an empty stack, not yet running,
        // or with any frame whose class starts with HomeFragment's name, such as an inner class
        // HomeFragment$1, counts as busy.
        waitFor { answered() && Thread.getAllStackTraces().none { (t, s) -> t.threadGroup?.name != "system" &&
            (s.isEmpty() || s.any { it.className.startsWith(HomeFragment::class.java.name) }) } }
        // Runs on the UI thread what the finished loader threads posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun HomeActivity.list(): PullToRefreshListView = homeFragment.mView.findViewById(R.id.listview)

    /**
     * Reads only the children that are laid out now, and skips rows without that TextView.
     */
    fun ListView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** The shown row whose [id] text is [text], once it is there. */
    fun ListView.row(id: Int, text: String): View {
        waitFor { texts(id).contains(text) }
        return (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id)?.text?.toString() == text }
    }

    /**
     * Unwraps the header wrapper to get the app's own adapter.
     */
    fun ListView.inner() = (adapter as HeaderViewListAdapter).wrappedAdapter

    /** Becomes true when the adapter next tells its list that its data changed. */
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun choose(item: String) = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).run { clickOnItem(items.indexOf(item)) }

    /**
     * Each call overwrites the same p.png with a new 40×30 PNG.
     */
    fun png(a: Activity) = File(a.cacheDir, "p.png").apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

class FeedTest : FeedBase() {

    @Test
    fun feedShowsNearbyPosts() {
        val a = publish("早上好")
        // A second account at the same position views the feed, so A's post shows at "0m".
        login()
        val row = homeTab().list().refreshableView.row(R.id.qianming, "早上好")
        assertEquals(gateway.user(a)!!["nick"], row.text(R.id.nick))
        assertEquals("0m", row.text(R.id.range))
    }

    @Test
    fun peopleTabFiltersBySex() {
        val nick = gateway.user(login())!!["nick"]!!
        // Opening Home records A's position for the people tab.
        homeTab() // A's Home sends where A is
        login()
        val h = homeTab()
        h.homeFragment.mView.findViewById<View>(R.id.fjdr_fl).performClick()
        loaded()
        val lv = h.list().refreshableView
        lv.row(R.id.nick, nick)
        val people = lv.inner() as FujinderenAdapter
        // Filter item 2 must hide A and item 1 must show A; ad rows are left out of the check.
        for ((item, shown) in listOf(2 to false, 1 to true)) {
            h.homeFragment.mView.findViewById<View>(R.id.shaixuan).performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
            loaded()
            assertEquals(shown, people.list.any { !it.isAD && it.nick == nick })
        }
    }

    @Test
    fun shopsTabListsShops() {
        login()
        val d = start(DianpufabuActivity::class.java)
        for ((id, v) in listOf(R.id.shangjiamingcheng to "老王面馆", R.id.hangyefenlei to "餐饮", R.id.shangjiadizhi to "北京市朝阳区建国路1号",
                R.id.lianxidianhua to "01088886666", R.id.shangjiajiesao to "手工拉面")) d.type(id, v)
        d.click(R.id.shangjiafengmiantu)
        pick(d)
        // The cover uploads asynchronously; publishing waits for its URL.
        waitFor { d.SJFMT_Url.isNotEmpty() }
        val before = ShadowAlertDialog.getLatestAlertDialog()
        d.click(R.id.lijifabu)
        assertEquals("店铺发布成功", dialogAfter(before))
        val shop = gateway.table("shops").first { it["mch_name"] == "老王面馆" }
        // Moves the position to the shop's stored coordinates, so the shop shows at "0m".
        System.setProperty("kuoyue.lat", shop["mch_lat"]!!)
        System.setProperty("kuoyue.lng", shop["mch_lng"]!!)
        val h = homeTab()
        h.homeFragment.mView.findViewById<View>(R.id.fjdd_fl).performClick()
        assertEquals("0m", h.list().refreshableView.row(R.id.name, "老王面馆").text(R.id.juli))
    }

    @Test
    fun scanOpensScanner() {
        login()
        val h = homeTab()
        h.homeFragment.mView.findViewById<View>(R.id.head_left).performClick()
        assertStarted(CaptureActivity::class.java, h)
    }

    @Test
    fun feedRowOpensDetail() {
        val a = publish("看海")
        login()
        val h = homeTab()
        val lv = h.list().refreshableView
        val row = lv.row(R.id.qianming, "看海")
        // The row's position comes from the list itself, so any header rows are taken into
        // account.
        lv.performItemClick(row, lv.getPositionForView(row), 0)
        val i = next(h)
        assertEquals(DynamicInfoActivity::class.java.name, i.component!!.className)
        val d = start(DynamicInfoActivity::class.java, i)
        waitFor { d.findViewById<TextView>(R.id.neirong).text.toString() == "看海" }
        assertEquals(gateway.user(a)!!["nick"], d.findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun postPictures() {
        val a = login()
        val pub = start(FabudongtaiActivity::class.java)
        val before = ShadowAlertDialog.getLatestAlertDialog()
        pub.click(R.id.head_right)
        // An empty post is refused with a dialog.
        assertEquals("请输入要发布的内容", dialogAfter(before))
        pub.click(R.id.tupian)
        for (round in 1..2) {
            // Laying the grid out at 600×600 creates its cells; the last cell starts the picker
            // answered next.
            pub.findViewById<RecyclerView>(R.id.recycleview_show).run { measure(0, 0); layout(0, 0, 600, 600); getChildAt(childCount - 1).performClick() }
            shadowOf(pub).receiveResult(next(pub), Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(pub))))
            // The first upload is let finish; the second is left pending, so the next publish is
            // refused as still uploading.
            if (round == 1) settle()
        }
        assertEquals("图片上传中,请稍后", pub.ask(R.id.head_right))
        settle()
        pub.click(R.id.head_right)
        assertStarted(HomeActivity::class.java, pub)
        // The post has type "2", and its comma-separated file list holds two PNGs.
        val d = gateway.table("dyns").last { it["uid"] == uid(a) }
        assertEquals("2", d["type"])
        assertEquals(2, d["file"]!!.split(",").count { it.endsWith(".png") })
        // A video after a picture: the video is posted.
        val v = start(FabudongtaiActivity::class.java)
        v.click(R.id.shiping)
        // The video request is read with next(v) instead of the for-result default.
        assertEquals("视屏选择失败", noPath(v, next(v)))
        v.findViewById<RecyclerView>(R.id.recycleview_show).run { measure(0, 0); layout(0, 0, 600, 600); getChildAt(childCount - 1).performClick() }
        shadowOf(v).receiveResult(next(v), Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(v))))
        settle()
        v.click(R.id.shiping)
        Robolectric.setupContentProvider(Picked::class.java, "picked")
        // Picked returns the PNG's path in _data, so this pick has a path.
        shadowOf(v).receiveResult(next(v), Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked" + png(v).path)))
        v.click(R.id.head_right)
        assertStarted(HomeActivity::class.java, v)
        assertEquals("3", gateway.table("dyns").last { it["uid"] == uid(a) }["type"])
    }

    @Test
    fun feedPagingStopsAtLastPage() {
        // Eleven posts, "第0条" to "第10条"; waiting for the last one means the first page is in.
        publish(*Array(11) { "第${it}条" })
        login()
        val h = homeTab()
        val ptr = h.list()
        val lv = ptr.refreshableView
        lv.row(R.id.qianming, "第10条")
        val feed = lv.inner() as FujindongtaiAdapter
        var before: Int
        // Each round jumps to the end, scrolls as far as the list allows, then drags upward from y
        // 300 to y 50 to trigger the next load; the loop stops once a round adds no rows.
        do {
            before = feed.count
            lv.setSelection(lv.count - 1)
            shadowOf(Looper.getMainLooper()).idle()
            while (lv.canScrollList(1)) lv.scrollListBy(100)
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 50f, 0))
            loaded()
        } while (feed.count > before)
        val shown = feed.list.filter { !it.isAD }.map { it.uuid }
        // The non-ad rows must be every gateway post except type "3" ones, with no post shown
        // twice across pages.
        assertEquals(gateway.table("dyns").filter { it["type"] != "3" }.map { it["uuid"] }.toSet(), shown.toSet())
        assertEquals(shown.size, shown.toSet().size)
    }
}
