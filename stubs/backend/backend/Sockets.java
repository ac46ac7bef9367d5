// Stands in for the app's two WebSocket gateways: the room gateway (rtc.room.*) and the 1:1 chat gateway (rtc.chat.*, chat.send.offmsg).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Runs a local WebSocket server on 127.0.0.1. Each socket joins a room or a 1:1 chat, chosen from
 * its path and from a token that is looked up in Api's token maps, either at open or with its
 * first message. All handlers lock on api, so the rooms, chats and offline maps, seq and Api's
 * tables change one event at a time. Room sockets broadcast text, voice, join, kickout and roomout
 * events to every socket in their room. The holder of a matching grant code can use it once to
 * close the room or to bar a member for ten minutes. A chat message goes to the recipient's last
 * open chat socket; otherwise it is queued until that user's next chat connection, which gets the
 * queue in one chat.send.offmsg frame. The up latch opens once the server has started.
 */
class Sockets extends WebSocketServer {
    static final class Att { String kind = "", uid = "", room = ""; }

    final Api api;
    final CountDownLatch up = new CountDownLatch(1);
    final Map<String, List<WebSocket>> rooms = new HashMap<>();
    final Map<String, Deque<WebSocket>> chats = new HashMap<>();
    final Map<String, List<Object>> offline = new HashMap<>();
    int seq;

    Sockets(Api api, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.api = api;
        setReuseAddr(true);
        setDaemon(true);
    }

    Set<String> online(String room) {
        Set<String> s = new LinkedHashSet<>();
        for (WebSocket c : rooms.getOrDefault(room, List.of())) s.add(((Att) c.getAttachment()).uid);
        return s;
    }

    void send(WebSocket c, Object o) { if (c.isOpen()) c.send(Gateway.GSON.toJson(o)); }

    @Override public void onOpen(WebSocket c, ClientHandshake h) {
        synchronized (api) {
            Att a = new Att();
            c.setAttachment(a);
            String rd = c.getResourceDescriptor();
            a.kind = rd.contains("chat") ? "chat" : rd.contains("room") ? "room" : "";
            Map<String, String> q = new HashMap<>();
            if (rd.contains("?")) for (String kv : rd.substring(rd.indexOf('?') + 1).split("[&?]")) {
                int i = kv.indexOf('=');
                if (i > 0 && q.getOrDefault(kv.substring(0, i), "").isEmpty()) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            String tok = q.getOrDefault("token", "");
            if (tok.isEmpty()) tok = h.hasFieldValue("token") ? h.getFieldValue("token") : h.getFieldValue("Authorization").replaceFirst("^Bearer ", "");
            auth(c, a, tok, q.getOrDefault("room", ""));
        }
    }

    void auth(WebSocket c, Att a, String tok, String room) {
        if (tok.isEmpty() || !a.uid.isEmpty()) return;
        String[] rt = api.roomTokens.get(tok);
        String ct = api.chatTokens.get(tok), st = api.tokens.get(tok);
        if (rt != null && !a.kind.equals("chat")) enterRoom(c, a, rt[0], rt[1]);
        else if (ct != null && !a.kind.equals("room")) enterChat(c, a, ct);
        else if (st != null && a.kind.equals("chat")) enterChat(c, a, st);
        else if (st != null && api.members.getOrDefault(room, Map.of()).containsKey(st)) enterRoom(c, a, st, room);
    }

    void enterRoom(WebSocket c, Att a, String uid, String room) {
        Api.Row rm = api.rooms.get(room);
        if (rm == null || !rm.g("closed").isEmpty() || api.kicked.getOrDefault(room + ">" + uid, 0L) > System.currentTimeMillis()) return;
        boolean was = online(room).contains(uid);
        a.kind = "room"; a.uid = uid; a.room = room;
        rooms.computeIfAbsent(room, k -> new ArrayList<>()).add(c);
        api.members.computeIfAbsent(room, k -> new LinkedHashMap<>()).putIfAbsent(uid, Api.now());
        if (!was) broadcast(room, "join", uid, "", "");
    }

    void enterChat(WebSocket c, Att a, String uid) {
        a.kind = "chat"; a.uid = uid;
        chats.computeIfAbsent(uid, k -> new ArrayDeque<>()).addLast(c);
        List<Object> q = offline.remove(uid);
        if (q != null) send(c, Api.m("cmd", "chat.send.offmsg", "uuid", Api.id(), "seq", String.valueOf(++seq), "data", q));
    }

    void broadcast(String room, String type, String uid, String context, String file) {
        Api.Row u = api.users.get(uid);
        Object msg = Api.m("cmd", "rtc.room.broadcast", "uuid", Api.id(), "seq", String.valueOf(++seq), "data", Api.m("type", type, "context", context, "file", file,
                "user", Api.m("uuid", uid, "nick", u.g("nick"), "photo", u.g("photo"), "sex", u.g("sex"))));
        for (WebSocket c : rooms.getOrDefault(room, List.of())) send(c, msg);
    }

    // Leaves the room without a roomout row (kicked or room closed); the socket stays open so the client does not reconnect in a loop.
    void eject(WebSocket c, String room) {
        send(c, Api.m("cmd", "rtc.room.kickout", "room", room, "data", Api.m("uid", ((Att) c.getAttachment()).uid)));
        ((Att) c.getAttachment()).room = "";
    }

    @Override public void onMessage(WebSocket c, String text) {
        synchronized (api) {
            JsonObject f;
            try { f = new JsonParser().parse(text).getAsJsonObject(); } catch (Exception e) { return; }
            Att a = c.getAttachment();
            JsonObject d = f.has("data") && f.get("data").isJsonObject() ? f.getAsJsonObject("data") : new JsonObject();
            if (a.uid.isEmpty()) auth(c, a, s(f, "token").isEmpty() ? s(d, "token") : s(f, "token"), s(f, "room"));
            if (a.uid.isEmpty()) return;
            String cmd = s(f, "cmd"), room = a.room;
            if (cmd.equals("rtc.room.sendmsg") && !room.isEmpty()) {
                String type = s(d, "type"), file = s(d, "file").isEmpty() ? s(d, "url") : s(d, "file");
                if (type.equals("text") && !s(d, "context").isEmpty()) broadcast(room, "text", a.uid, s(d, "context"), "");
                if (type.equals("voice") && !file.isEmpty()) broadcast(room, "voice", a.uid, "", file);
            } else if (cmd.equals("rtc.room.off") || cmd.equals("rtc.room.kickout")) {
                String[] g = api.grants.get(s(d, "grantcode"));
                if (g == null || !g[3].equals(a.uid) || !g[1].equals(cmd.equals("rtc.room.off") ? "off" : "kick")) return;
                api.grants.remove(s(d, "grantcode"));
                List<WebSocket> l = rooms.getOrDefault(g[0], new ArrayList<>());
                if (g[1].equals("off")) {
                    api.rooms.get(g[0]).put("closed", Api.now());
                    for (WebSocket x : l) if (x != c) eject(x, g[0]); else a.room = "";
                    rooms.remove(g[0]);
                    api.members.remove(g[0]);
                    api.roomTokens.values().removeIf(t -> t[1].equals(g[0]));
                    System.out.println("[room] " + g[0] + " closed by " + a.uid);
                } else {
                    for (Iterator<WebSocket> i = l.iterator(); i.hasNext(); ) {
                        WebSocket x = i.next();
                        if (((Att) x.getAttachment()).uid.equals(g[2])) { eject(x, g[0]); i.remove(); }
                    }
                    api.members.getOrDefault(g[0], new HashMap<>()).remove(g[2]);
                    api.kicked.put(g[0] + ">" + g[2], System.currentTimeMillis() + 600_000);
                    api.roomTokens.values().removeIf(t -> t[0].equals(g[2]) && t[1].equals(g[0]));
                    broadcast(g[0], "kickout", g[2], "", "");
                    System.out.println("[room] " + g[0] + " kicked " + g[2]);
                }
            } else if (cmd.equals("rtc.chat.sendmsg") && a.kind.equals("chat")) {
                String to = s(f, "touid");
                if (!api.users.containsKey(to) || to.equals(a.uid)) return;
                @SuppressWarnings("unchecked") Map<String, Object> ctx = Gateway.GSON.fromJson(d, LinkedHashMap.class);
                if (!ctx.containsKey("file") && ctx.containsKey("url")) ctx.put("file", ctx.get("url"));
                if (s(d, "type").equals("invite")) api.invited.add(s(d, "room_uuid") + ">" + to);
                Api.Row me = api.users.get(a.uid);
                Object msg = Api.m("uuid", Api.id(), "time", Api.now(), "uid", a.uid, "context", ctx, "info", Api.m("nick", me.g("nick"), "photo", me.g("photo")));
                WebSocket peer = null;
                for (WebSocket x : chats.getOrDefault(to, new ArrayDeque<>())) if (x.isOpen()) peer = x;
                if (peer != null) send(peer, Api.m("cmd", "rtc.chat.sendmsg", "uuid", a.uid, "seq", String.valueOf(++seq), "data", msg));
                else offline.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
                System.out.println("[chat] " + a.uid + " -> " + to + (peer != null ? " delivered" : " queued"));
            }
        }
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    @Override public void onClose(WebSocket c, int code, String reason, boolean remote) {
        synchronized (api) {
            Att a = c.getAttachment();
            if (a == null) return;
            if (a.kind.equals("chat")) chats.getOrDefault(a.uid, new ArrayDeque<>()).remove(c);
            if (a.room.isEmpty()) return;
            rooms.getOrDefault(a.room, new ArrayList<>()).remove(c);
            if (!online(a.room).contains(a.uid)) {
                api.members.getOrDefault(a.room, new HashMap<>()).remove(a.uid);
                broadcast(a.room, "roomout", a.uid, "", "");
            }
        }
    }

    @Override public void onError(WebSocket c, Exception e) { System.out.println("[ws] error " + e); }

    @Override public void onStart() { up.countDown(); }
}
