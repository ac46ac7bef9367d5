/*
 * Tests chat rooms with two users: user A drives the app, while user B, also registered through
 * the app, acts through direct HTTP calls to the gateway and a Peer WebSocket. ChatBase connects
 * the pieces: call posts form fields with a user's token, api unwraps "result", roomPeer and
 * chatPeer join over HTTP and connect to the socket URL that comes back, and the Peer extensions
 * wait for a matching JSON frame. The tests then compare what the app shows with the frames B
 * receives and the gateway's tables. This includes adapter rows, popups, dialogs and the online
 * count.
 */
package com.taotao.kuoyue

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.fangtao.ftlibrary.view.FLoadMoreListView
import com.lfq.pulltorefresh.library.PullToRefreshGridView
import com.taotao.kuoyue.activitys.ChatFragment
import com.taotao.kuoyue.activitys.ChatRoomActivity
import com.taotao.kuoyue.activitys.MyFriendsActivity
import com.taotao.kuoyue.activitys.MyShoucangActivity
import com.taotao.kuoyue.webrtc.NVWebSocketClient
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList

/** A second user outside the app: a plain WebSocket client on the stand-in's socket. */
class Peer(url: String) : WebSocketClient(URI(url)) {
    /**
     * A copy-on-write list lets the socket thread append while the test thread iterates inside
     * waitFor, with no concurrent-modification error.
     */
    val got = CopyOnWriteArrayList<String>()
    override fun onOpen(h: ServerHandshake) {}
    /**
     * Every text frame is kept in arrival order and none is removed, so repeated lookups for the
     * same predicate return the same first frame.
     */
    override fun onMessage(m: String) { got.add(m) }
    override fun onClose(code: Int, reason: String, remote: Boolean) {}
    override fun onError(e: Exception) {}
}

/** Helpers of the chat tests. One app per test process: user A drives the app, user B (an account made through the app first) talks over HTTP and a Peer socket with its own token. */
abstract class ChatBase : AppTest() {
    /**
     * The !! throws if the gateway has no user for this mobile.
     */
    fun user(m: String) = gateway.user(m)!!
    fun call(path: String, m: String, vararg kv: String): JSONObject {
        // The token travels in the query string; setting doOutput makes HttpURLConnection send a
        // POST with the body written below.
        val c = URL(gateway.baseUrl() + path + "?token=" + user(m)["token"]).openConnection() as HttpURLConnection
        c.doOutput = true
        // Pairs kv two at a time and URL-encodes only the values, so ("title", t, "type", "0")
        // becomes "title=<encoded t>&type=0"; an odd count fails at it[1].
        c.outputStream.write(kv.toList().chunked(2).joinToString("&") { it[0] + "=" + URLEncoder.encode(it[1], "UTF-8") }.toByteArray())
        return JSON.parseObject(c.inputStream.readBytes().toString(Charsets.UTF_8))
    }
    /**
     * Where a test needs the response code, for example 1 when a join is refused, it uses call
     * directly.
     */
    fun api(path: String, m: String, vararg kv: String): JSONObject = call(path, m, *kv).getJSONObject("result")
    /**
     * Waits, while the main looper keeps running, until any kept frame matches, then returns the
     * first match.
     */
    fun Peer.raw(p: (JSONObject) -> Boolean): String { waitFor { got.any { p(JSON.parseObject(it)) } }; return got.first { p(JSON.parseObject(it)) } }
    fun Peer.frame(p: (JSONObject) -> Boolean): JSONObject = JSON.parseObject(raw(p))
    /**
     * Matches a room broadcast whose data.type is [type] and whose data.user.uuid is the uid of
     * mobile [m], and returns its data object.
     */
    fun Peer.row(type: String, m: String) = frame { it.getString("cmd") == "rtc.room.broadcast" && it.getJSONObject("data").getString("type") == type &&
            it.getJSONObject("data").getJSONObject("user").getString("uuid") == user(m)["uid"] }.getJSONObject("data")
    /**
     * The HTTP join returns room_gateway, the socket URL; connectBlocking waits for the handshake,
     * so sends made right after it go out.
     */
    fun roomPeer(m: String, room: String) = Peer(api("room/join", m, "room_uuid", room).getString("room_gateway")).also { it.connectBlocking() }
    fun chatPeer(m: String) = Peer(api("chat/join", m).getString("chat_gateway")).also { it.connectBlocking() }
    /** Peer [p] sends a 1:1 message of [type] with [key]=[v] to [to]. */
    fun say(p: Peer, to: String, type: String, key: String, v: String) =
        p.send("{\"cmd\":\"rtc.chat.sendmsg\",\"touid\":\"${user(to)["uid"]}\",\"data\":{\"type\":\"$type\",\"$key\":\"$v\"}}")
    /**
     * Titles the room "房间" plus the owner's mobile; the tests pass "2" for a room like the one the
     * popup's simi_tv option creates.
     */
    fun newRoom(m: String, type: String = "0") = api("room/creater", m, "title", "房间$m", "type", type).getString("room_uuid")
    fun open(room: String): ChatRoomActivity = start(ChatRoomActivity::class.java, Intent().putExtra("room_uuid", room)).also { a ->
        waitFor { runCatching { a.sokect.connectStatus == NVWebSocketClient.ConnectStatus.CONNECT_SUCCESS }.getOrDefault(false) } }
    /**
     * Builds a fresh view for every position with a null convertView, so rows that are not laid
     * out are read too.
     */
    fun texts(a: Adapter, parent: ViewGroup, id: Int) = (0 until a.count).map { a.getView(it, null, parent).findViewById<TextView>(id).text.toString() }
    fun touch(v: View, action: Int) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 100f, 0))
    /** Holds the talk button over 1 s; the shadow recorder writes no file, so the test puts the clip where the app records. */
    fun holdToTalk(a: Any, v: View) {
        // The clip must exist at mFileName, which is read by reflection from [a], before the
        // release; the sleep makes the hold exceed one second.
        touch(v, MotionEvent.ACTION_DOWN); touch(v, MotionEvent.ACTION_MOVE)
        File(a.javaClass.getDeclaredField("mFileName").apply { isAccessible = true }.get(a) as String).writeBytes(ByteArray(64))
        Thread.sleep(1100)
        touch(v, MotionEvent.ACTION_UP)
    }
}

class ChatRoomTest : ChatBase() {

    private fun rows(a: ChatRoomActivity) = texts(a.adapter_message, a.findViewById(R.id.messageList), R.id.neirong)
    private fun nick(m: String) = user(m)["nick"]
    /**
     * Opens Home as a new account, selects the second tab and waits until the ChatFragment's room
     * list has loaded.
     */
    private fun chatTab(): ChatFragment = home().run {
        findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(1)
        supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first().also { f -> waitFor { f.list.isNotEmpty() } }
    }
    private fun grid(f: ChatFragment) = f.mView.findViewById<PullToRefreshGridView>(R.id.listview).refreshableView
    /**
     * The content of the newest PopupWindow, used by the create-room form and the member menu.
     */
    private fun popup() = shadowOf(app).latestPopupWindow.contentView

    @Test
    fun browseRoomsByTabAndOpenOne() {
        // B's account is made first; chatTab's home() then logs in the app as another account.
        val b = login()
        val room = newRoom(b)
        val pb = roomPeer(b, room)
        val f = chatTab()
        // B's room sits at index i of the list; "1人正在玩" holds because only B's peer has joined.
        val i = f.list.indexOfFirst { it.room_uuid == room }
        assertEquals(listOf("房间$b", "1人正在玩"), listOf(texts(f.adapter, grid(f), R.id.title)[i], texts(f.adapter, grid(f), R.id.online)[i]))
        // The guanfang_tv list must hold exactly these two titles, in any order.
        f.mView.findViewById<View>(R.id.guanfang_tv).performClick()
        waitFor { f.list.isNotEmpty() }
        assertEquals(setOf("扩约官方交友大厅", "扩约新人报到"), texts(f.adapter, grid(f), R.id.title).toSet())
        // Clicking grid position 1 must start the room whose uuid is list[1].
        grid(f).performItemClick(null, 1, 0)
        assertEquals(f.list[1].room_uuid, next(f.activity!!).getStringExtra("room_uuid"))
        // Closes B's socket so it stays connected into no later test.
        pb.close()
    }

    @Test
    fun createRoomFromPopup() {
        val f = chatTab()
        f.mView.findViewById<View>(R.id.chuangjian).performClick()
        popup().findViewById<View>(R.id.queding).performClick()
        // The latest dialog at this point is kept, so the second dialogAfter waits for the success
        // dialog rather than the validation one.
        val empty = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("房间名称必填!!", dialogAfter())
        popup().findViewById<EditText>(R.id.roomname).setText("周末登山")
        popup().findViewById<View>(R.id.simi_tv).performClick()
        popup().findViewById<View>(R.id.queding).performClick()
        assertEquals("创建成功", dialogAfter(empty))
        confirm()
        // The confirm opens the new room; its uuid comes from that Intent, and the gateway row
        // must carry the typed title and type "2".
        val room = next(f.activity!!).getStringExtra("room_uuid")
        val row = gateway.table("rooms").first { it["room_uuid"] == room }
        assertEquals(listOf("周末登山", "2"), listOf(row["title"], row["type"]))
    }

    @Test
    fun twoUsersTalkInARoom() {
        // home() logs in a second account, and mobile() returns it because that login was stored
        // last; a is the app's user.
        val b = login(); home(); val a = mobile()
        val room = newRoom(b)
        val pb = roomPeer(b, room)
        val act = open(room)
        // Waiting for A's join broadcast ensures the app is in the room before it sends.
        pb.row("join", a)
        act.type(R.id.emoji_et, "你好")
        act.click(R.id.send)
        // Text messages carry their words under "context".
        assertEquals("你好", pb.row("text", a).getString("context"))
        pb.send("{\"cmd\":\"rtc.room.sendmsg\",\"room\":\"$room\",\"data\":{\"type\":\"text\",\"context\":\"晚上好\"}}")
        pb.send("{\"cmd\":\"rtc.room.sendmsg\",\"room\":\"$room\",\"data\":{\"type\":\"voice\",\"file\":\"${gateway.baseUrl()}b.amr\"}}")
        // B's text must show as "nick:text", and the voice message must appear as a list item of
        // type voice.
        waitFor { rows(act).contains("${nick(b)}:晚上好") && act.list_msg.any { it.type == "voice" } }
        holdToTalk(act, act.findViewById(R.id.shuohua))
        // Holding the talk button uploads the clip; B receives a voice message whose file URL lies
        // under /files/.
        assertTrue(pb.row("voice", a).getString("file").contains("/files/"))
        waitFor { act.findViewById<TextView>(R.id.xxren).text == "2" }
        pb.closeBlocking()
        // Closing B's socket must add B's leave row.
        waitFor { rows(act).contains("${nick(b)} 离开房间") }
        assertTrue(rows(act).containsAll(listOf("${nick(a)} 加入房间", "${nick(a)}:你好")))
    }

    @Test
    fun favouriteRoomsThenPageThroughAndRemoveOne() {
        val b = login(); home(); val a = mobile()
        // Ten follows go through the API and an eleventh through the app's guanzhu button, 11 in
        // all.
        repeat(10) { api("room/follow", a, "room_uuid", newRoom(b)) }
        val act = open(newRoom(b))
        act.click(R.id.guanzhu)
        waitFor { act.findViewById<TextView>(R.id.guanzhu).text == "已关注" }
        val fav = start(MyShoucangActivity::class.java)
        val lv = fav.findViewById<FLoadMoreListView>(R.id.listview)
        // With 11 follows and 10 shown on the first page, the first scroll loads the 11th and the
        // second asks for page 3, which adds nothing.
        waitFor { fav.list.size == 10 }
        assertEquals(listOf(nick(b), "1人正在玩"), listOf(texts(fav.adapter, lv, R.id.name)[0], texts(fav.adapter, lv, R.id.renshu)[0]))
        lv.scrollToEnd()
        waitFor { fav.list.size == 11 }
        lv.scrollToEnd()
        waitFor { fav.model.current_page == "3" }
        assertEquals(11, fav.list.size)
        // Deleting the first row unfollows it, so both the list and the gateway total drop to 10.
        fav.adapter.getView(0, null, lv).findViewById<View>(R.id.shanc).performClick()
        assertEquals("已取消关注", dialogAfter())
        confirm()
        waitFor { fav.list.size == 10 }
        assertEquals(10, api("room/follows", a).getIntValue("total"))
    }

    @Test
    fun inviteFriendIntoPrivateRoom() {
        val b = login(); home(); val a = mobile()
        val room = newRoom(a, "2")
        // A private room by A: B's direct join is refused with code 1 before any invite.
        assertEquals(1, call("room/join", b, "room_uuid", room).getIntValue("code"))
        val pb = chatPeer(b)
        val act = open(room)
        act.click(R.id.lxradd)
        // backing out of the picker invites nobody
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        act.click(R.id.lxradd)
        // The second tap must open MyFriendsActivity for a result.
        val pick = shadowOf(act).nextStartedActivityForResult
        assertEquals(MyFriendsActivity::class.java.name, pick.intent.component!!.className)
        // the friend picked in MyFriendsActivity (job 49's screen) comes back as its result
        shadowOf(act).receiveResult(pick.intent, 2, Intent().putExtra("uid", user(b)["uid"]).putExtra("nick", nick(b)))
        // The invite reaches B's chat socket as a sendmsg whose data.uid is A and whose context
        // has type invite and the room's uuid.
        val inv = pb.frame { it.getString("cmd") == "rtc.chat.sendmsg" }.getJSONObject("data")
        assertEquals(listOf(user(a)["uid"], "invite", room), listOf(inv.getString("uid"), inv.getJSONObject("context").getString("type"), inv.getJSONObject("context").getString("room_uuid")))
        // After the invite, B's join succeeds and returns the room.
        assertEquals(room, api("room/join", b, "room_uuid", room).getString("room_uuid"))
    }

    @Test
    fun ownerKicksMemberOut() {
        val b = login(); home(); val a = mobile()
        val room = newRoom(a)
        val pb = roomPeer(b, room)
        val act = open(room)
        // Both A and B must be in the member list before the member menu is used.
        waitFor { act.list_renshu.size == 2 }
        act.findViewById<AdapterView<*>>(R.id.listview_renshu).performItemClick(View(act), act.list_renshu.indexOfFirst { it.uid == user(b)["uid"] }, 0)
        popup().findViewById<View>(R.id.tichu).performClick()
        pb.frame { it.getString("cmd") == "rtc.room.kickout" }
        waitFor { rows(act).contains("${nick(b)} 被踢出聊天室") }
        // After the kick, the gateway's online set holds only A.
        assertEquals(setOf(user(a)["uid"]), gateway.online(room))
    }

    @Test
    fun setRoomBackgroundFromGallery() {
        home()
        val room = newRoom(mobile())
        val act = open(room)
        // The background is picked like an avatar; its stored URL must lie under /files/.
        act.click(R.id.beijingset)
        pick(act)
        assertEquals("背景设置成功", dialogAfter())
        assertTrue(gateway.table("rooms").first { it["room_uuid"] == room }["room_bgimg"]!!.contains("/files/"))
    }

    @Test
    fun ownerDissolvesRoomAndMemberLeaves() {
        val b = login(); home(); val a = mobile()
        val mine = newRoom(a); val theirs = newRoom(b)
        val pb = roomPeer(b, mine)
        val act = open(mine)
        // Confirming the dissolve kicks B and finishes A's screen; afterwards B's join to the
        // dissolved room returns code 1.
        assertEquals("确定解散该聊天室?", act.ask(R.id.jiesan))
        confirm()
        pb.frame { it.getString("cmd") == "rtc.room.kickout" }
        waitFor { act.isFinishing }
        assertEquals(1, call("room/join", b, "room_uuid", mine).getIntValue("code"))
        val pb2 = roomPeer(b, theirs)
        // the member leaves with the X; the system then destroys the screen, which closes its socket
        val c = Robolectric.buildActivity(ChatRoomActivity::class.java, Intent().putExtra("room_uuid", theirs)).setup()
        pb2.row("join", a)
        c.get().click(R.id.close)
        assertTrue(c.get().isFinishing)
        c.pause().stop().destroy()
        pb2.row("roomout", a)
    }
}
