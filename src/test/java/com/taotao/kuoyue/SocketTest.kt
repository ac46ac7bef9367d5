/*
 * Tests the app's WebSocket clients under Robolectric. Two tests run them against Closer, a local
 * server that drops the first connection, to show that a client reconnects by itself until
 * disconnectedF is called, after which a server close leaves it CLOSED. The others use room and
 * chat peers to send frames through the gateway and check how FJson parses the broadcasts and
 * offline batches, and that a kickout frame ends the kicked member's room screen.
 */
package com.taotao.kuoyue

import android.os.Looper
import com.taotao.kuoyue.activitys.ChatActivity
import com.taotao.kuoyue.activitys.ChatActivityWebRtcListener
import com.taotao.kuoyue.activitys.ChatRoomActivity
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.webrtc.ChatNVWebSocketClient
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

/** A socket server that closes the first connection from its side and counts connections. */
class Closer : WebSocketServer(InetSocketAddress("127.0.0.1", 0)) {
    /**
     * Incremented on each onOpen, so it counts every connection including reconnects.
     */
    val opens = AtomicInteger()
    /**
     * Released in onStart; server() waits on it so no client connects before the server listens.
     */
    val up = CountDownLatch(1)
    /**
     * Port 0 in the constructor lets the system choose a free port, which port reads once the
     * server has started.
     */
    val url get() = "ws://127.0.0.1:$port/ws"
    /**
     * Only the first open is closed from the server side; later connections stay up.
     */
    override fun onOpen(c: WebSocket, h: ClientHandshake) { if (opens.incrementAndGet() == 1) c.close() }
    override fun onClose(c: WebSocket, code: Int, reason: String, remote: Boolean) {}
    override fun onMessage(c: WebSocket, m: String) {}
    override fun onError(c: WebSocket?, e: Exception) {}
    override fun onStart() { up.countDown() }
}

class SocketTest : ChatBase() {

    private fun server() = Closer().apply { start(); up.await() }

    /** The listener reconnects after the server's close; once disconnectedF is called, a server close is final. */
    private fun reconnectsUntilFinal(s: Closer, status: () -> Any, final: () -> Unit) {
        // Two opens with a connected status mean the client came back after the forced close.
        waitFor { s.opens.get() == 2 && status().toString() == "CONNECT_SUCCESS" }
        final()
        // After final(), the server closes every connection it holds; the client must reach CLOSED
        // and stay there.
        s.connections.forEach { it.close() }
        waitFor { status().toString() == "CLOSED" }
        // Runs anything posted to the main looper, so a reconnect would show up as a third open
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("CLOSED", 2), listOf(status().toString(), s.opens.get()))
        s.stop()
    }

    @Test
    fun roomSocketReconnectsAfterServerCloseUntilDisconnectedF() {
        val s = server()
        val a = Robolectric.buildActivity(ChatRoomActivity::class.java).create().get()
        // room_gateway is set before initwebRtc so the socket connects to the local server.
        a.room_gateway = s.url
        a.initwebRtc()
        reconnectsUntilFinal(s, { a.sokect.connectStatus }) { a.sokect.disconnectedF() }
    }

    @Test
    fun chatSocketReconnectsAfterServerCloseUntilDisconnectedF() {
        val s = server()
        val a = Robolectric.buildActivity(ChatActivity::class.java).create().get()
        // as ChatActivity.initwebRtc does with the gateway chat/join answers
        a.sokect = ChatNVWebSocketClient(s.url, "t").apply { connect(); setWebSocketListener(ChatActivityWebRtcListener(a)) }
        reconnectsUntilFinal(s, { a.sokect.connectStatus }) { a.sokect.disconnectedF() }
    }

    @Test
    fun kickoutFrameClosesTheKickedMembersRoom() {
        // b owns the room; a is the mobile of the account whose room screen is opened.
        val b = login(); home(); val a = mobile()
        val room = newRoom(b)
        val pb = roomPeer(b, room)
        val act = open(room)
        pb.row("join", a)
        val g = api("room/kickout", b, "room_uuid", room, "user_uuid", user(a)["uid"]!!).getString("grantcode")
        // The kickout frame carries the grantcode that the room/kickout call returned.
        pb.send("{\"cmd\":\"rtc.room.kickout\",\"room\":\"$room\",\"data\":{\"grantcode\":\"$g\"}}")
        waitFor { act.isFinishing }
        assertEquals("您已经被管理员踢出了房间", ShadowToast.getTextOfLatestToast())
        // Joining again after the kick answers with code 1.
        assertEquals(1, call("room/join", a, "room_uuid", room).getIntValue("code"))
    }

    @Test
    fun roomFramesParse() {
        val b = login(); val c = login()
        val room = newRoom(b)
        val pb = roomPeer(b, room); val pc = roomPeer(c, room)
        pc.send("{\"cmd\":\"rtc.room.sendmsg\",\"room\":\"$room\",\"data\":{\"type\":\"text\",\"context\":\"嗨\"}}")
        pc.send("{\"cmd\":\"rtc.room.sendmsg\",\"room\":\"$room\",\"data\":{\"type\":\"voice\",\"file\":\"http://h/v.amr\"}}")
        val g = api("room/kickout", b, "room_uuid", room, "user_uuid", user(c)["uid"]!!).getString("grantcode")
        pb.send("{\"cmd\":\"rtc.room.kickout\",\"room\":\"$room\",\"data\":{\"grantcode\":\"$g\"}}")
        // For each type, takes the broadcast about c's action and parses it with chat_message.
        val rows = listOf("join", "text", "voice", "kickout").map { t -> FJson.chat_message(pb.raw { it.getString("cmd") == "rtc.room.broadcast" &&
                it.getJSONObject("data").run { getString("type") == t && getJSONObject("user").getString("uuid") == user(c)["uid"] } }) }
        // Text fills context, voice fills file, and join and kickout leave both empty.
        assertEquals(listOf("join::", "text:嗨:", "voice::http://h/v.amr", "kickout::"), rows.map { "${it.type}:${it.context}:${it.file}" })
        assertTrue(rows.all { it.cmd == "rtc.room.broadcast" && it.user_uuid == user(c)["uid"] && it.user_nick == user(c)["nick"] })
    }

    @Test
    fun chatFramesParseOnlineAndOfflineBatch() {
        val b = login(); val c = login(); val d = login()
        val pc = chatPeer(c); val pd = chatPeer(d)
        say(pc, b, "text", "context", "一")
        say(pc, b, "voice", "file", "http://h/v.amr")
        say(pc, d, "text", "context", "到")
        pd.frame { it.getString("cmd") == "rtc.chat.sendmsg" } // C's frames before this one are queued for B
        val pb = chatPeer(b)
        // B's offline batch holds C's two earlier messages to B in sending order, without the one
        // sent to d.
        val off = FJson.chatmsg(pb.raw { it.getString("cmd") == "chat.send.offmsg" }).data
        assertEquals(listOf("text:一", "voice:http://h/v.amr"), off.map { it.msgtype + ":" + it.context })
        // With B online, the next message arrives as a single rtc.chat.sendmsg frame.
        say(pc, b, "text", "context", "二")
        val on = FJson.chatonlinemsg(pb.raw { it.getString("cmd") == "rtc.chat.sendmsg" })
        assertEquals(user(c)["uid"], on.uuid)
        assertEquals("text:二", on.data.single().run { msgtype + ":" + context })
        // Offline and online messages alike carry C's uid and nick and type 0.
        assertTrue((off + on.data).all { it.uid == user(c)["uid"] && it.nick == user(c)["nick"] && it.type == "0" })
    }
}
