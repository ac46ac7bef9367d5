/*
 * Tests the feed's social actions between two accounts: one publishes a post, a second logs in and
 * acts on it from the feed, the detail page or a profile, and each test checks both the screen and
 * the gateway tables. The fields a and b hold the values publish and login return, used wherever a
 * mobile is expected; the helpers and tests set them before reading them. board opens a post's
 * share board and reads its entries from the newest dialog, and the tests then pick an entry by
 * its label.
 */
package com.taotao.kuoyue

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.taotao.kuoyue.activitys.DynamicInfoActivity
import com.taotao.kuoyue.activitys.PersonalDataActivity
import com.taotao.kuoyue.activitys.QiandaoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class SocialTest : FeedBase() {
    private lateinit var a: String
    private lateinit var b: String

    /** A publishes [text]; a new account B then sees it in its feed: B's row of it. */
    private fun othersRow(text: String): View {
        a = publish(text)
        b = login()
        // The row is found in the home tab's list by its qianming text, so each test's post text
        // must be unique.
        return homeTab().list().refreshableView.row(R.id.qianming, text)
    }

    /**
     * null when no dyns row has this text, which deleteOwnPost relies on to show the post is gone.
     */
    private fun dyn(text: String) = gateway.table("dyns").firstOrNull { it["text"] == text }

    /**
     * Opens the detail page by the post's uuid and waits until its text has loaded.
     */
    private fun detail(text: String) = start(DynamicInfoActivity::class.java, Intent().putExtra("uuid", dyn(text)!!["uuid"]))
        .also { d -> waitFor { d.findViewById<TextView>(R.id.neirong).text.toString() == text } }

    private fun profile(mobile: String): ListView {
        val p = start(PersonalDataActivity::class.java, Intent().putExtra("uid", uid(mobile)))
        // The dongtai tab must be shown before its list is read.
        p.click(R.id.dongtai_tv)
        return p.findViewById(R.id.dongtai_lv)
    }

    /** Opens the share board from [row]; its entries. */
    private fun board(row: View): List<String> {
        row.findViewById<View>(R.id.fenxiang).performClick()
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() }
    }

    @Test
    fun likeFromFeed() {
        val row = othersRow("点赞我")
        row.findViewById<View>(R.id.dianzan).performClick()
        // Both the count on screen and laud_num in the table must reach 1.
        waitFor { row.text(R.id.zan) == "1" }
        assertEquals("1", dyn("点赞我")!!["laud_num"])
    }

    @Test
    fun commentFromFeed() {
        val row = othersRow("评论我")
        row.findViewById<View>(R.id.pl).performClick()
        // The comment box lives in the row's root view, not inside the row itself.
        val f = row.rootView
        val before = ShadowAlertDialog.getLatestAlertDialog()
        f.findViewById<View>(R.id.fasong).performClick()
        assertEquals("请输入评论内容", dialogAfter(before))
        f.findViewById<TextView>(R.id.plnr).text = "拍得好"
        f.findViewById<View>(R.id.fasong).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "评论成功" }
        // After a successful send the comment panel is hidden again.
        assertEquals(View.GONE, f.findViewById<View>(R.id.pinglun_ll).visibility)
        assertEquals("1", dyn("评论我")!!["com2_num"])
        assertTrue(gateway.table("comments").any { it["text"] == "拍得好" })
    }

    @Test
    fun followAndUnfollowFromFeed() {
        val row = othersRow("关注我")
        // Counts friend.fans events sent to the author: one follow gives exactly one, and the
        // unfollow is only checked on the button label.
        val fans = { gateway.table("events").count { it["to"] == uid(a) && it["event"] == "friend.fans" } }
        row.findViewById<View>(R.id.guanzhu).performClick()
        waitFor { row.text(R.id.guanzhu) == "已关注" }
        assertEquals(1, fans())
        row.findViewById<View>(R.id.guanzhu).performClick()
        waitFor { row.text(R.id.guanzhu) == "关注" }
    }

    @Test
    fun rewardNeedsCoins() {
        val row = othersRow("打赏我")
        // With no balance a 100-coin reward is refused; after a sign-in on QiandaoActivity a
        // 50-coin reward goes through.
        row.findViewById<View>(R.id.dashang).performClick()
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        pop.findViewById<View>(R.id.jb100).performClick()
        val before = ShadowAlertDialog.getLatestAlertDialog()
        pop.findViewById<View>(R.id.dashang).performClick()
        assertEquals("金币余额不足,请先充值", dialogAfter(before))
        val q = start(QiandaoActivity::class.java)
        val btn = q.findViewById<TextView>(R.id.qiandao_btn)
        // The sign-in button is clicked only once the tishi text has loaded.
        waitFor { q.findViewById<TextView>(R.id.tishi).text.isNotEmpty() }
        btn.performClick()
        waitFor { btn.text == "已签到" }
        // The refusal dialog is kept so dialogAfter waits for a newer one.
        val refused = ShadowAlertDialog.getLatestAlertDialog()
        pop.findViewById<View>(R.id.jb50).performClick()
        pop.findViewById<View>(R.id.dashang).performClick()
        assertEquals("打赏成功", dialogAfter(refused))
        // After the 50 reward the author and the rewarder both hold cash 5.
        assertEquals("5", gateway.user(a)!!["cash"])
        assertEquals("5", gateway.user(b)!!["cash"])
    }

    @Test
    fun shareReportsResult() {
        publish("分享我")
        login()
        val d = detail("分享我")
        // A detail page's share board offers exactly these four targets.
        assertEquals(listOf("QQ", "QQ空间", "微信", "微信朋友圈"), board(d.window.decorView))
        val open = ShadowAlertDialog.getLatestAlertDialog()
        choose("QQ")
        assertEquals("分享失败:没有安装QQ客户端, 未能分享", dialogAfter(open))
    }

    @Test
    fun deleteOwnPost() {
        // Ten filler posts come before the target, eleven in all, and the list only holds all 11
        // after scrolling to its end has loaded the rest.
        a = publish(*Array(10) { "第${it}条" }, "删掉我")
        val lv = profile(a)
        val row = lv.row(R.id.qianming, "删掉我")
        settle()
        lv.scrollToEnd()
        settle()
        assertEquals(11, lv.adapter.count)
        assertTrue(board(row).contains("删除"))
        choose("删除")
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确定删除?", shadowOf(confirm).message)
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("操作成功!", dialogAfter(confirm))
        // The post's row has left the dyns table.
        assertEquals(null, dyn("删掉我"))
    }

    @Test
    fun reportPostAndUser() {
        val row = othersRow("举报我")
        // On another user's post the last board entry is 举报.
        assertEquals("举报", board(row).last())
        val open = ShadowAlertDialog.getLatestAlertDialog()
        choose("举报")
        assertEquals("举报成功,我们会尽快处理", dialogAfter(open))
        val p = start(PersonalDataActivity::class.java, Intent().putExtra("uid", uid(a)))
        p.click(R.id.jubao)
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("发送举报信息后无法撤销,确定要举报该用户?", shadowOf(confirm).message)
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("举报成功,我们会尽快处理", dialogAfter(confirm))
        val r = gateway.table("reports")
        // The post report is stored with module 3 and the post's uuid, the user report with module
        // 2 and the author's uid.
        assertTrue(r.any { it["module"] == "3" && it["uuid"] == dyn("举报我")!!["uuid"] })
        assertTrue(r.any { it["module"] == "2" && it["target"] == uid(a) })
    }

    @Test
    fun avatarOpensProfile() {
        val row = othersRow("看我主页")
        row.findViewById<View>(R.id.headimg).performClick()
        // The avatar tap is checked by the class of the intent it started, and that intent then
        // opens the profile.
        val i = next(row.context as Activity)
        assertEquals(PersonalDataActivity::class.java.name, i.component!!.className)
        val p = start(PersonalDataActivity::class.java, i)
        waitFor { p.findViewById<TextView>(R.id.name).text.toString() == gateway.user(a)!!["nick"] }
        assertEquals(View.GONE, p.findViewById<View>(R.id.dianpu).visibility)
        p.click(R.id.dongtai_tv)
        p.findViewById<ListView>(R.id.dongtai_lv).row(R.id.qianming, "看我主页")
    }

    @Test
    fun likeTwiceReturnsToStart() {
        a = publish("赞两次")
        login()
        val d = detail("赞两次")
        // Two taps toggle the like: the count goes to 1 and back to 0, and laud_num ends at 0.
        for (n in listOf("1", "0")) {
            d.click(R.id.dianzan)
            waitFor { d.findViewById<TextView>(R.id.laud_num).text.toString() == n }
        }
        assertEquals("0", dyn("赞两次")!!["laud_num"])
    }

    @Test
    fun deleteOnlyOfferedOnOwnPosts() {
        a = publish("不是你的")
        login()
        homeTab() // stores B's profile, by which the list tells own posts
        // Even on the author's own profile list, the viewer's board has no 删除 entry.
        assertFalse(board(profile(a).row(R.id.qianming, "不是你的")).contains("删除"))
    }
}
