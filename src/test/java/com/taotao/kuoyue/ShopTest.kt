/*
 * Drives the shop and event screens end to end under Robolectric against the test gateway, then
 * checks both what the screens show and the rows the gateway stored. The helpers build on each
 * other: fill types the shop form and uploads its pictures, shop publishes that form and returns
 * the id now on the user record, open shows a shop by id, and event fills the event form reached
 * from the owner's shop page. Every dialog step reads latest, the newest AlertDialog, so the click
 * that opens a picker or chooser must come just before it is read. Each upload is awaited through
 * the activity's URL field before the next step starts.
 */
package com.taotao.kuoyue

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.taotao.kuoyue.activitys.*
import com.taotao.kuoyue.adapter.GridViewAdapter
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class ShopTest : AppTest() {

    /**
     * A getter, not a stored value: each read fetches whichever AlertDialog was shown last, so it
     * follows dialogs that open later in a test.
     */
    private val latest get() = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * Runs before each test so the app sees external storage as mounted.
     */
    @Before
    fun sdCard() = ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)

    /**
     * The gateway's user record for the mobile the app has stored; the !! fails the test when the
     * gateway has no such user.
     */
    private fun me() = gateway.user(FPublic.getMobile(app))!!

    /**
     * Clicks a button of the newest dialog, then runs the main looper until idle, so work posted
     * by the click has run before the test goes on.
     */
    private fun press(which: Int) {
        latest.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the "+" cell of a photo grid. */
    private fun Activity.addPhoto(id: Int) = findViewById<RecyclerView>(id).run {
        // A RecyclerView only creates view holders after measure and layout; without them
        // findViewHolderForAdapterPosition returns null and the !! below fails.
        measure(0, 0); layout(0, 0, 1000, 1000)
        // Takes the last adapter position as the add cell, e.g. position 0 while the grid has no
        // pictures and itemCount is 1.
        findViewHolderForAdapterPosition(adapter!!.itemCount - 1)!!.itemView.performClick()
    }

    /**
     * The cast fails unless a TimePickerDialog is the newest dialog, so a time field must have
     * been clicked just before.
     */
    private fun time(h: Int, m: Int) = (latest as TimePickerDialog).run { updateTime(h, m); press(AlertDialog.BUTTON_POSITIVE) }

    /**
     * DatePickerDialog months count from 0, so the caller's month is lowered by one: date(2030, 5,
     * 1) selects 1 May 2030.
     */
    private fun date(y: Int, m: Int, d: Int) = (latest as DatePickerDialog).run { updateDate(y, m - 1, d); press(AlertDialog.BUTTON_POSITIVE) }

    /** Fills the shop form, cover and one carousel and one detail picture included. */
    private fun fill(d: DianpufabuActivity) {
        d.type(R.id.shangjiamingcheng, "老王茶馆")
        d.type(R.id.hangyefenlei, "餐饮")
        d.type(R.id.shangjiadizhi, "广东省深圳市南山区科技园")
        d.type(R.id.lianxidianhua, "075512345678")
        d.type(R.id.shangjiajiesao, "好茶好水")
        // 9:00 and 18:30 come back as 09:00-18:30 in the stored hours and on the shop page.
        d.click(R.id.startTime); time(9, 0)
        d.click(R.id.endTime); time(18, 30)
        // Each picture goes through pick(), and the wait on the matching URL field holds the next
        // step until that upload has produced a URL.
        d.click(R.id.shangjiafengmiantu); pick(d)
        waitFor { d.SJFMT_Url.isNotEmpty() }
        // The carousel and detail grids each get one picture through their add cells.
        d.addPhoto(R.id.shangjialunbotu); pick(d)
        waitFor { d.SJLBT_Url.isNotEmpty() }
        d.addPhoto(R.id.shangjiaxiangqingtu); pick(d)
        waitFor { d.SJXQT_Url.isNotEmpty() }
    }

    /** A new account publishes a shop through DianpufabuActivity; its mch_uuid. */
    private fun shop(): String {
        home()
        val d = start(DianpufabuActivity::class.java)
        fill(d)
        // Publishing must report success before the user record is read for its shop id.
        assertEquals("店铺发布成功", d.ask(R.id.lijifabu))
        // The user record is expected to carry the new shop's mch_uuid once publishing has
        // succeeded.
        return me()["mch_uuid"]!!
    }

    /**
     * The shop name being filled in marks the shop data as loaded from the gateway.
     */
    private fun open(mch: String) = start(DianpuInfoActivity::class.java, Intent().putExtra("mch_uuid", mch)).also { a ->
        waitFor { a.findViewById<TextView>(R.id.mchName).text.isNotEmpty() }
    }

    /** The owner taps 发布活动 on the shop and fills the event form (title, times, cover, one detail picture). */
    private fun event(info: DianpuInfoActivity, from: Int, to: Int): FabudhuodongActivity {
        info.click(R.id.fabuhuodong)
        val f = start(FabudhuodongActivity::class.java, next(info))
        f.type(R.id.biaoti, "开业大酬宾")
        f.type(R.id.hdnr, "全场八折")
        // One click on a time field brings up a date picker and then a time picker, answered in
        // that order: days from and to of May 2030, 10:00 start and 20:00 end.
        f.click(R.id.startTime); date(2030, 5, from); time(10, 0)
        f.click(R.id.endTime); date(2030, 5, to); time(20, 0)
        f.click(R.id.hdfmt); pick(f)
        // After picking, the cover goes through a crop screen started for a result; the test
        // answers it itself with RESULT_OK and the URI of a file it writes, as UCrop returns its
        // output.
        val crop = shadowOf(f).nextStartedActivityForResult
        // A 4x3 RGB image is enough to write a valid JPEG into the cache directory.
        val out = File(app.cacheDir, "SampleCropImage.jpg").also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        shadowOf(f).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(out)))
        waitFor { f.hdfmt_Url.isNotEmpty() }
        f.addPhoto(R.id.xiangqingtu); pick(f)
        waitFor { f.hdxq_Url.isNotEmpty() }
        return f
    }

    /** The share board's entries after tapping the event's share icon. */
    private fun board(h: HuodongInfoActivity) = latest.let { h.click(R.id.head_right); waitFor { latest !== it }; shadowOf(latest).items.map { it.toString() } }

    @Test
    fun publishShopFromMe() {
        val home = home()
        // Tab index 4 holds the woyaofabu entry; the wait covers its view being inflated.
        home.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(4)
        waitFor { home.findViewById<View>(R.id.woyaofabu) != null }
        home.click(R.id.woyaofabu)
        // Item 0 of the chooser leads to the shop form, which is started from the intent
        // next(home) gives.
        shadowOf(latest).clickOnItem(0)
        val d = start(DianpufabuActivity::class.java, next(home))
        // skzf starts selected, drawn in #fd4060; tapping it drops it and tapping mftc adds it, so
        // the stored facilities name 免费停车 where the default list in viewShopAsVisitor names 刷卡支付.
        assertEquals(Color.parseColor("#fd4060"), d.findViewById<TextView>(R.id.skzf).currentTextColor)
        d.click(R.id.skzf)
        d.click(R.id.mftc)
        fill(d)
        assertEquals("店铺发布成功", d.ask(R.id.lijifabu))
        // Declining the follow-up dialog must close the form.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(d.isFinishing)
        val s = gateway.table("shops").single { it["mch_uuid"] == me()["mch_uuid"] }
        // Only the city part of the typed address is stored as mch_city, and the banner is the
        // carousel URL list without its trailing comma.
        assertEquals(listOf("老王茶馆", "广东省深圳市南山区", "09:00-18:30", "免费WiFi,免费停车,禁止吸烟,提供包间", d.SJFMT_Url, d.SJLBT_Url.trimEnd(',')),
            listOf(s["mch_name"], s["mch_city"], s["mch_oh"], s["mch_faci"], s["mch_logo"], s["mch_banner"]))
        // Only the leading degrees of the stored longitude are checked.
        assertTrue(s["mch_lng"]!!.startsWith("114."))
    }

    @Test
    fun viewShopAsVisitor() {
        val mch = shop()
        // The second home() comes before open; with it the page hides the owner-only fabuhuodong
        // entry, which publishEventFromOwnShop finds visible without it.
        home()
        val a = open(mch)
        assertEquals("老王茶馆", a.findViewById<TextView>(R.id.head_title).text.toString())
        // Only the prefix is checked; the text goes on with a distance that is not fixed here.
        assertTrue(a.findViewById<TextView>(R.id.dizhi).text.startsWith("地址:广东省深圳市南山区科技园 | 距您"))
        assertEquals("09:00-18:30", a.findViewById<TextView>(R.id.yysj).text.toString())
        assertEquals("服务:刷卡支付,免费WiFi,禁止吸烟,提供包间", a.findViewById<TextView>(R.id.fuwu).text.toString())
        val shop = gateway.table("shops").single { it["mch_uuid"] == mch }
        // The picture grid's list is exactly the stored mch_imgdesc value as one entry.
        assertEquals(listOf(shop["mch_imgdesc"]), (a.findViewById<GridView>(R.id.sjtpms).adapter as GridViewAdapter).list)
        assertEquals(View.GONE, a.findViewById<View>(R.id.fabuhuodong).visibility)
        // Waits for the event request to finish before asserting the event grid is empty.
        waitFor { a.model_hd.total != null }
        assertEquals(0, a.findViewById<GridView>(R.id.huodongGV).adapter.count)
        a.click(R.id.llMapStore)
        val map = open(MapActivity::class.java, a)
        // The map screen starts a geo: URI with the stored latitude and longitude, labelled with
        // the shop name.
        assertEquals("geo:${shop["mch_lat"]},${shop["mch_lng"]}?q=${shop["mch_lat"]},${shop["mch_lng"]}(老王茶馆)", next(map).data.toString())
    }

    @Test
    fun reviewShopBySendAndIme() {
        val mch = shop()
        home()
        val a = open(mch)
        a.click(R.id.yhpl_ll)
        // Sending with an empty box gives the prompt and adds nothing.
        assertEquals("请输入评论内容", a.ask(R.id.send))
        a.type(R.id.edittext, "茶很香")
        a.click(R.id.send)
        val list = a.findViewById<ListView>(R.id.yhpl_nr)
        waitFor { list.adapter.count == 1 }
        a.type(R.id.edittext, "还会再来")
        // The keyboard's send action posts the second comment like the button does, and the box is
        // emptied afterwards.
        a.findViewById<EditText>(R.id.edittext).onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitFor { list.adapter.count == 2 }
        assertEquals("", a.findViewById<EditText>(R.id.edittext).text.toString())
        // Comments come newest first, both in the gateway table and in the listPL of a freshly
        // opened page.
        assertEquals(listOf("还会再来", "茶很香"), gateway.table("shopComs").filter { it["mch_uuid"] == mch }.map { it["com_context"] })
        assertEquals(listOf("还会再来", "茶很香"), open(mch).listPL.map { it.com_context })
    }

    @Test
    fun publishEventFromOwnShop() {
        val a = open(shop())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.fabuhuodong).visibility)
        // Days 1 to 3 are stored below as 2030-05-01 10:00 and 2030-05-03 20:00.
        val f = event(a, 1, 3)
        assertEquals("活动发布成功", f.ask(R.id.fabu))
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(f.isFinishing)
        val e = gateway.table("acts").single { it["mch_uuid"] == me()["mch_uuid"] }
        assertEquals(listOf("开业大酬宾", "2030-05-01 10:00", "2030-05-03 20:00", f.hdfmt_Url, f.hdxq_Url.trimEnd(',')),
            listOf(e["ac_title"], e["ac_start"], e["ac_end"], e["ac_cover"], e["ac_imgdesc"]))
    }

    @Test
    fun viewEventAndOwnerDeletesIt() {
        val mch = shop()
        // The answer to publishing is not checked here; reopening the shop and waiting for one
        // grid entry confirms the event exists.
        event(open(mch), 1, 2).ask(R.id.fabu)
        val a = open(mch)
        val grid = a.findViewById<GridView>(R.id.huodongGV)
        waitFor { grid.adapter.count == 1 }
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        val h = start(HuodongInfoActivity::class.java, next(a))
        assertEquals("开业大酬宾", h.findViewById<TextView>(R.id.hdtitle).text.toString())
        assertEquals("商家地址:广东省深圳市南山区科技园", h.findViewById<TextView>(R.id.sjdz).text.toString())
        assertEquals("活动时间:2030-05-01 10:00 - 2030-05-02 20:00", h.findViewById<TextView>(R.id.hdsj).text.toString())
        val items = board(h)
        // The delete entry is found by its label, so its place on the board does not matter.
        shadowOf(latest).clickOnItem(items.indexOf("删除"))
        assertEquals("确定删除?", shadowOf(latest).message.toString())
        // The confirm dialog is kept so dialogAfter can tell the result dialog apart from it.
        val ask = latest
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("操作成功!", dialogAfter(ask))
        assertTrue(gateway.table("acts").none { it["mch_uuid"] == me()["mch_uuid"] })
    }

    // ---- rules

    @Test
    fun shopFormChecks() {
        home()
        val d = start(DianpufabuActivity::class.java)
        // Checks come in form order: name, then address, then whether the address can be placed,
        // then completeness, which the untouched times and pictures still fail.
        assertEquals("请输入店铺名称", d.ask(R.id.lijifabu))
        d.type(R.id.shangjiamingcheng, "老王茶馆")
        d.type(R.id.hangyefenlei, "餐饮")
        assertEquals("请输入商家地址", d.ask(R.id.lijifabu))
        d.type(R.id.shangjiadizhi, "火星某处")
        d.type(R.id.lianxidianhua, "075512345678")
        d.type(R.id.shangjiajiesao, "好茶好水")
        assertEquals("请输入正确的地址!", d.ask(R.id.lijifabu))
        d.type(R.id.shangjiadizhi, "广东省深圳市南山区科技园")
        assertEquals("请填写完整的店铺信息", d.ask(R.id.lijifabu))
        // Chooser item 1 is answered through noPath, under which picking fails with 图片选择失败.
        d.click(R.id.shangjiafengmiantu); shadowOf(latest).clickOnItem(1)
        assertEquals("图片选择失败", noPath(d))
        // No shop was created, so the user's mch_uuid stays empty.
        assertEquals("", me()["mch_uuid"])
    }

    @Test
    fun secondShopRefused() {
        shop()
        // The same user fills a second complete form: it is refused and the table still holds one
        // shop for this uid.
        val d = start(DianpufabuActivity::class.java)
        fill(d)
        assertEquals("每个用户只能创建一个店铺", d.ask(R.id.lijifabu))
        assertEquals(1, gateway.table("shops").count { it["uid"] == me()["uid"] })
    }

    @Test
    fun eventFormChecks() {
        val a = open(shop())
        a.click(R.id.fabuhuodong)
        val f = start(FabudhuodongActivity::class.java, next(a))
        f.type(R.id.biaoti, "开业大酬宾")
        assertEquals("请填写完整的活动信息", f.ask(R.id.fabu))
        // A cancelled picker result is delivered first; the second pick, answered through noPath,
        // gives the failure message.
        f.click(R.id.hdfmt); shadowOf(latest).clickOnItem(1)
        shadowOf(f).receiveResult(shadowOf(f).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        f.click(R.id.hdfmt); shadowOf(latest).clickOnItem(1)
        assertEquals("图片选择失败", noPath(f))
        // Days 3 to 1 put the end before the start, which is refused on publishing.
        assertEquals("结束时间不能早于开始时间", event(a, 3, 1).ask(R.id.fabu))
        assertTrue(gateway.table("acts").none { it["mch_uuid"] == me()["mch_uuid"] })
    }

    @Test
    fun eventDeleteOnlyForOwner() {
        val mch = shop()
        event(open(mch), 1, 2).ask(R.id.fabu)
        // home() before open makes the viewer someone other than the owner, so the board lacks 删除
        // and the event stays stored.
        home()
        val v = open(mch)
        val grid = v.findViewById<GridView>(R.id.huodongGV)
        waitFor { grid.adapter.count == 1 }
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        val items = board(start(HuodongInfoActivity::class.java, next(v)))
        assertTrue(items.isNotEmpty() && "删除" !in items)
        assertEquals(1, gateway.table("acts").count { it["mch_uuid"] == mch })
    }
}
