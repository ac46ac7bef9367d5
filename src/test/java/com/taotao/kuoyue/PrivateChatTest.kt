/*
 * Robolectric tests of one-to-one chat between the app's user and a partner. The partner either
 * speaks through a socket peer from ChatBase or logs in on the device itself. Messages go out over
 * ChatActivity's socket, and each side keeps its own ChatDB rows, which history() reads back in
 * time order.
 */
package com.taotao.kuoyue

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lfq.pulltorefresh.library.PullToRefreshListView
import com.taotao.kuoyue.activitys.ChatActivity
import com.taotao.kuoyue.activitys.HomeActivity
import com.taotao.kuoyue.activitys.LoginActivity
import com.taotao.kuoyue.activitys.MessageFragment
import com.taotao.kuoyue.db.ChatDB
import com.taotao.kuoyue.webrtc.ChatNVWebSocketClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

class PrivateChatTest : ChatBase() {

    /**
     * Starts ChatActivity with the partner's uid, nick and photo as extras and waits until its
     * socket reports CONNECT_SUCCESS. An exception while the socket is not yet set up counts as
     * not connected.
     */
    private fun chat(with: String): ChatActivity = start(ChatActivity::class.java, Intent().putExtra("tid", user(with)["uid"])
            .putExtra("nick", user(with)["nick"]).putExtra("photo", user(with)["photo"])).also { a ->
        waitFor { runCatching { a.sokect.connectStatus == ChatNVWebSocketClient.ConnectStatus.CONNECT_SUCCESS }.getOrDefault(false) } }
    /**
     * Returns the data object of a chat-send frame the peer received whose content type is [type].
     */
    private fun Peer.msg(type: String) = frame { it.getString("cmd") == "rtc.chat.sendmsg" && it.getJSONObject("data").getJSONObject("context").getString("type") == type }.getJSONObject("data")
    /**
     * Each stored row reads as type, msgtype, ":" and content, for example "1text:在吗". Type 1
     * marks a row the owner sent and 0 one received.
     */
    private fun history(me: String, with: String) = ChatDB.find(ChatDB::class.java, "uid = ? and tid = ? order by time", me, user(with)["uid"]).map { it.type + it.msgtype + ":" + it.context }

    @Test
    fun connectedPeerGetsTextVoiceAndPictureAtOnce() {
        val b = login(); home(); val a = mobile()
        val pb = chatPeer(b)
        val act = chat(b)
        act.type(R.id.edittext, "在吗")
        act.click(R.id.send)
        val text = pb.msg("text")
        assertEquals(listOf(user(a)["uid"], "在吗", user(a)["nick"]), listOf(text.getString("uid"), text.getJSONObject("context").getString("context"), text.getJSONObject("info").getString("nick")))
        holdToTalk(act, act.findViewById(R.id.shuohua))
        assertTrue(pb.msg("voice").getJSONObject("context").getString("file").contains("/files/"))
        // a short press, then a new one half a second later: the timer counts the new recording alone
        val talk = act.findViewById<View>(R.id.shuohua)
        touch(talk, MotionEvent.ACTION_DOWN); touch(talk, MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        touch(talk, MotionEvent.ACTION_DOWN)
        // 1600 ms into the second press reads 00:01. Counting from the first press, 2.1 s in all,
        // would show 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertEquals("00:01", act.findViewById<TextView>(R.id.timem).text.toString())
        touch(talk, MotionEvent.ACTION_UP)
        act.click(R.id.jiahao)
        ShadowAlertDialog.getLatestAlertDialog().window!!.findViewById<View>(R.id.album).performClick()
        pick(act)
        assertTrue(pb.msg("images").getJSONObject("context").getString("file").contains("/files/"))
        say(pb, a, "text", "context", "在的")
        waitFor { "在的" in texts(act.adapter, act.findViewById<PullToRefreshListView>(R.id.listview).refreshableView, R.id.content) }
        // Cutting at ":http" drops the file URLs, so voice and picture rows compare as type and
        // msgtype alone.
        assertEquals(listOf("1text:在吗", "1voice", "1images", "0text:在的"), history(a, b).map { it.substringBefore(":http") })
    }

    @Test
    fun offlinePeerGetsMessageOnNextConnectAndBothKeepIt() {
        val b = login(); home(); val a = mobile()
        chat(b).apply { type(R.id.edittext, "明天见"); click(R.id.send) }
        // The message is stored as sent at once, though the partner has no connection yet.
        waitFor { history(a, b) == listOf("1text:明天见") }
        // B now logs in on this device (the app's own login) and opens the chat with A
        val login = start(LoginActivity::class.java)
        login.type(R.id.number, b); login.type(R.id.pwd, "secret1"); login.click(R.id.login)
        assertStarted(HomeActivity::class.java, login)
        // Waits until the stored profile names b, so that the app now acts as b.
        start(HomeActivity::class.java).also { h -> waitFor { FPublic.getData(FConfig.fileName_UserInfo, h).contains(b) } }
        val act = chat(a)
        // The held message reaches b when its chat socket connects. Each side then keeps its own
        // copy, one received and one sent.
        waitFor { act.list.any { it.type == "0" && it.context == "明天见" } }
        assertEquals(listOf("0text:明天见"), history(b, a))
        assertEquals(listOf("1text:明天见"), history(a, b))
    }

    @Test
    fun conversationListShowsOpensAndDeletesAPartner() {
        val b = login()
        val pb = chatPeer(b)
        home(); val a = mobile()
        val act = chat(b)
        say(pb, a, "text", "context", "收到请回复")
        waitFor { history(a, b).contains("0text:收到请回复") }
        act.finish()
        val h = start(HomeActivity::class.java)
        h.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(3)
        val f = h.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first()
        val lv = f.mView.findViewById<PullToRefreshListView>(R.id.listview).refreshableView
        // Four fixed notice rows plus the one conversation make five.
        waitFor { f.list.size == 5 }
        assertEquals(listOf("好友提醒", "扩约钱包", "点赞消息", "评论提醒", user(b)["nick"]), texts(f.adapter, lv, R.id.name))
        assertEquals(View.VISIBLE, f.adapter.getView(4, null, lv).findViewById<View>(R.id.reddian).visibility)
        // List position 5 is adapter row 4, one past the header. Opening it clears the unread dot.
        lv.performItemClick(View(h), 5, 0)
        assertEquals(user(b)["uid"], next(h).getStringExtra("tid"))
        assertEquals(View.GONE, f.adapter.getView(4, null, lv).findViewById<View>(R.id.reddian).visibility)
        // A long press asks to delete the chat. Confirming drops the row and the stored history
        // with b.
        lv.onItemLongClickListener.onItemLongClick(lv, null, 5, 0)
        assertEquals("确认删除和${user(b)["nick"]}的聊天记录?", dialogAfter())
        confirm()
        assertEquals(4, f.list.size)
        assertTrue(history(a, b).isEmpty())
    }
}
