/*
 * Robolectric tests of the personal centre tab and the screens it opens. CentreBase acts as a
 * second client straight against the test gateway to set up users, follows, posts and sign-ins,
 * and stores a user's token so the app acts as that user. Each test then opens HomeActivity on the
 * centre tab. It checks the shown rows and counts against the gateway's stored users and tables.
 */
package com.taotao.kuoyue

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import com.taotao.kuoyue.activitys.*
import com.taotao.kuoyue.view.NoPreloadViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Helpers of the centre, wallet and video tests: another client's calls to the gateway, the stored token, list rows. */
abstract class CentreBase : AppTest() {
    /**
     * Posts [kv] as form fields to [path] as the user [mobile], with that user's gateway token in
     * the query string, and returns the reply body. kv alternates names and values, so api(m,
     * "lbs/laud", "uuid", "x") posts uuid=x. An odd count leaves a last chunk of one, and it[1]
     * throws.
     */
    fun api(mobile: String, path: String, vararg kv: String): String {
        val c = URL(gateway.baseUrl() + path + "?token=" + gateway.user(mobile)!!["token"]).openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.write(kv.toList().chunked(2).joinToString("&") { it[0] + "=" + URLEncoder.encode(it[1], "UTF-8") }.toByteArray())
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    /** The app now holds the token of [mobile], as after its login. */
    fun use(mobile: String) = FPublic.saveData(FConfig.fileName_Token, gateway.user(mobile)!!["token"]!!, RuntimeEnvironment.getApplication())

    fun last(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    /** The message of the dialog that [action] brings up. */
    fun said(action: () -> Unit): String = last().let { action(); dialogAfter(it) }

    /** Stores the profile of [mobile] the way HomeFragment and MyFragment do. */
    fun profile(mobile: String) = com.taotao.kuoyue.json.FJson.userInfo(RuntimeEnvironment.getApplication(), api(mobile, "user/porfile"))

    /** HomeActivity on tab 4 (MyFragment) once the profile has loaded and been stored. */
    fun centre(): HomeActivity {
        val home = start(HomeActivity::class.java)
        home.findViewById<NoPreloadViewPager>(R.id.viewPager).currentItem = 4
        // The safe calls keep the check false, rather than throwing, until the fragment has made
        // its views.
        waitFor { home.findViewById<TextView>(R.id.nickname)?.text?.isNotEmpty() == true }
        settle()
        return home
    }

    /**
     * Waits until the adapter holds exactly [count] rows, then builds each row fresh through
     * getView and reads its [text] view. Rows scrolled out of sight are read too, and a count of 0
     * checks that the list is empty.
     */
    fun rows(a: Activity, list: Int, text: Int, count: Int): List<String> {
        val lv = a.findViewById<ListView>(list)
        settle()
        waitFor { lv.adapter.count == count }
        return (0 until count).map { lv.adapter.getView(it, null, lv).findViewById<TextView>(text).text.toString() }
    }
}

class MyCentreTest : CentreBase() {

    @Test
    fun centreShowsProfileCountsAndCoins() {
        val fan = login()
        val me = login()
        api(fan, "friend/act_follow", "uid", uid(me))
        api(me, "user/daysignin")
        val home = centre()
        assertEquals(gateway.user(me)!!["nick"], home.findViewById<TextView>(R.id.nickname).text.toString())
        // The fan count can fill in after the nickname, so it gets its own wait.
        waitFor { home.findViewById<TextView>(R.id.fensishu).text.toString() == "1" }
        assertEquals("0", home.findViewById<TextView>(R.id.guanzhushu).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.wddp).visibility)
        (home.supportFragmentManager.fragments.first { it is MyFragment } as MyFragment).mView.performClick()
        // The clicked view passes the coin balance on as "cash". It is 10, from the day's sign-in
        // above.
        assertEquals("10", next(home).getStringExtra("cash"))
    }

    @Test
    fun checkInOnceADayGivesTheBonus() {
        val me = login()
        val home = centre()
        (home.supportFragmentManager.fragments.first { it is MyFragment } as MyFragment).mView.performClick()
        val q = open(QiandaoActivity::class.java, home)
        waitFor { q.findViewById<TextView>(R.id.tishi).text.isNotEmpty() }
        // Before signing in, the prompt shows zero days in a row and the 10-coin bonus.
        assertEquals("已连续签到0天,今日签到可得10金币", q.findViewById<TextView>(R.id.tishi).text.toString())
        assertEquals("签到", q.findViewById<TextView>(R.id.qiandao_btn).text.toString())
        q.click(R.id.qiandao_btn)
        waitFor { q.findViewById<TextView>(R.id.qiandao_btn).text == "已签到" }
        assertEquals(View.VISIBLE, q.findViewById<View>(R.id.v1).visibility)
        // The gateway's stored balance now holds that 10-coin bonus.
        assertEquals("10", gateway.user(me)!!["cash"])
        // A fresh screen reads today's sign-in back. Pressing again must add no second bill, so
        // the user keeps exactly one bills row and one reward row in the list.
        val again = start(QiandaoActivity::class.java)
        waitFor { again.findViewById<TextView>(R.id.tishi).text == "今日已签到,已连续签到1天" }
        again.click(R.id.qiandao_btn)
        assertEquals(listOf("第1天签到奖励"), rows(again, R.id.listview, R.id.title, 1))
        assertEquals(1, gateway.table("bills").count { it["uid"] == uid(me) })
    }

    @Test
    fun myVideosListsOnlyMyOwn() {
        val other = login()
        val me = login()
        // One video by another user, then twelve posts of mine: ten clips, "my clip" last, and a
        // type 1 text post. Only my eleven videos should list, newest first, ten on the first
        // page.
        api(other, "lbs/fabu", "type", "3", "text", "not mine", "video", "http://127.0.0.1/v/other.mp4")
        repeat(10) { api(me, "lbs/fabu", "type", "3", "text", "clip$it", "video", "http://127.0.0.1/v/$it.mp4") }
        api(me, "lbs/fabu", "type", "3", "text", "my clip", "video", "http://127.0.0.1/v/mine.mp4")
        api(me, "lbs/fabu", "type", "1", "text", "only words")
        val home = centre()
        home.click(R.id.myvideo)
        val mv = open(MyVideoActivity::class.java, home)
        assertEquals("my clip", rows(mv, R.id.listview, R.id.content, 10)[0])
        // at the end of page 1, page 2 comes in below where the list stands
        val lv = mv.findViewById<ListView>(R.id.listview)
        // Selecting row 9 and shrinking the list to the first child's height leaves only the last
        // loaded row showing, so the list stands at its end.
        lv.setSelection(9); lv.measure(0, 0); lv.layout(0, 0, 1000, 300); lv.layout(0, 0, 1000, lv.getChildAt(0).bottom)
        (AbsListView::class.java.getDeclaredField("mOnScrollListener").apply { isAccessible = true }.get(lv) as AbsListView.OnScrollListener)
            .onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        // Page two adds the eleventh video, the oldest one, clip0, at index 10.
        assertEquals("clip0", rows(mv, R.id.listview, R.id.content, 11)[10])
        // Laying out at full height again must leave the list scrolled down, not back at the top.
        lv.layout(0, 0, 1000, 300)
        assertTrue(lv.firstVisiblePosition > 0)
    }

    @Test
    fun followsFansAndFriends() {
        val friend = login()
        val fan = login()
        val me = login()
        api(me, "friend/act_follow", "uid", uid(friend))
        api(friend, "friend/act_follow", "uid", uid(me))
        api(fan, "friend/act_follow", "uid", uid(me))
        val nick = { m: String -> gateway.user(m)!!["nick"] }
        val home = centre()
        home.click(R.id.woguanzhude)
        assertEquals(listOf(nick(friend)), rows(open(MyGuanzhuActivity::class.java, home), R.id.listview, R.id.name, 1))
        home.click(R.id.fensi)
        // Fans come newest first, since fan followed me after friend did. Friends are only the
        // mutual follow.
        assertEquals(listOf(nick(fan), nick(friend)), rows(open(MyFensiActivity::class.java, home), R.id.listview, R.id.name, 2))
        home.click(R.id.myfriends)
        assertEquals(listOf(nick(friend)), rows(open(MyFriendsActivity::class.java, home), R.id.listview, R.id.name, 1))
    }

    @Test
    fun referFriendsQrCodeAndTeam() {
        val me = login()
        val b = newMobile()
        val reg = start(RegisterActivity::class.java)
        reg.type(R.id.phone, b)
        said { reg.click(R.id.sendcode) }
        reg.type(R.id.code, gateway.smsCode(b, "register"))
        reg.type(R.id.pwd1, "secret1")
        reg.type(R.id.pwd2, "secret1")
        // The referrer field takes my uid, which the gateway stores as the new user's father.
        reg.type(R.id.tuijianren, uid(me))
        reg.click(R.id.gouxuan)
        said { reg.click(R.id.reg) }
        assertEquals(uid(me), gateway.user(b)!!["father"])
        // use(me) makes the centre load my profile whatever registration stored.
        use(me)
        val home = centre()
        home.click(R.id.woyaofenxiang)
        val qr = open(FenxiangerweimaActivity::class.java, home)
        waitFor { qr.findViewById<android.widget.ImageView>(R.id.erweima).drawable != null }
        home.click(R.id.tuijianyouli)
        val tj = open(TuijianyouliActivity::class.java, home)
        tj.click(R.id.wodetuandui)
        val team = open(WodetuanduiActivity::class.java, tj)
        assertEquals(listOf(gateway.user(b)!!["nick"]), rows(team, R.id.listview, R.id.nick, 1))
        // b has brought in nobody, so the second-level team list must come down to 0 rows.
        team.click(R.id.erji)
        rows(team, R.id.listview, R.id.nick, 0)
    }

    @Test
    fun noticeListsShowWhatOthersDid() {
        val other = login()
        val me = login()
        val dyn = com.alibaba.fastjson.JSON.parseObject(api(me, "lbs/fabu", "type", "1", "text", "hello")).getJSONObject("result").getString("uuid")
        api(other, "user/daysignin")
        api(other, "friend/act_follow", "uid", uid(me))
        // The reward call takes my uid as uuid and 3 coins as cash.
        api(other, "friend/reward", "uuid", uid(me), "cash", "3")
        api(other, "lbs/laud", "uuid", dyn)
        api(other, "lbs/comment", "uuid", dyn, "context", "nice")
        val n = gateway.user(other)!!["nick"]
        val home = start(HomeActivity::class.java)
        home.findViewById<NoPreloadViewPager>(R.id.viewPager).currentItem = 3
        waitFor { home.supportFragmentManager.fragments.any { it is MessageFragment && it.isResumed } }
        val lv = (home.supportFragmentManager.fragments.first { it is MessageFragment } as MessageFragment).mView
            .findViewById<com.lfq.pulltorefresh.library.PullToRefreshListView>(R.id.listview).refreshableView
        val screens = listOf(HaoyoutixingActivity::class.java to "${n}关注了你", KuoyueqianbaoActivity::class.java to "${n}给您打赏了3金币",
            DianzanxiaoxiActivity::class.java to "${n}给您的动态点赞了", PingluntixingActivity::class.java to "${n}评论了您的动态:nice")
        screens.forEachIndexed { i, (type, text) ->
            lv.performItemClick(null, i + 1, 0)
            assertEquals(listOf(text), rows(open(type, home), R.id.listview, R.id.name, 1))
        }
    }

    @Test
    fun h5PagesOpenWithTheGatewayUrlAndTitle() {
        profile(login())
        val wallet = start(MyWalletActivity::class.java)
        wallet.click(R.id.guize)
        val page = open(HtmlActivity::class.java, wallet)
        assertEquals("金币规则", page.intent.getStringExtra("title"))
        // HtmlActivity's content root holds one view group whose children are the title TextView
        // and then the WebView.
        val web = (page.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
        assertEquals("金币规则", (web.getChildAt(0) as TextView).text.toString())
        assertEquals(gateway.baseUrl() + "page/h5/id/2.html", shadowOf(web.getChildAt(1) as android.webkit.WebView).lastLoadedUrl)
        assertTrue(URL(gateway.baseUrl() + "page/h5/id/2.html").readText().contains("<title>金币规则</title>"))
        // Each list holds four entries of mixed types, which destructure as Any, hence the casts
        // below. The two pages at id 4 differ only in title.
        for ((screen, link, path, title) in listOf(listOf(VipPayActivity::class.java, R.id.xieyi, "page/h5/id/4", "扩约会员协议"),
                listOf(RegisterActivity::class.java, R.id.yhxy, "page/h5/id/4", "扩约用户协议"),
                listOf(AccountSettingsActivity::class.java, R.id.guanyuwomen, "page/h5/id/1.html", "关于我们"))) {
            val from = start(screen as Class<out Activity>)
            from.click(link as Int)
            val sent = next(from)
            assertEquals(listOf(gateway.baseUrl() + path, title), listOf(sent.getStringExtra("url"), sent.getStringExtra("title")))
            assertEquals(200, (URL(gateway.baseUrl() + path).openConnection() as HttpURLConnection).responseCode)
        }
    }
}
