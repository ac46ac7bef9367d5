// Stands in for the app's gateway host (FConfig.baseUrl) and its outside services, all on 127.0.0.1:
//   kuoyue.baseUrl     = http://127.0.0.1:<port>/gateway/            JSON endpoints (Api), page/h5/id/*, user/share
//   kuoyue.shareUrl    = http://127.0.0.1:<port>/gateway/user/share
//   kuoyue.crashUrl    = http://127.0.0.1:<port>/index/index/bug      crash-report receiver
//   kuoyue.geocoderUrl = http://127.0.0.1:<port>/ws/geocoder/v1/?key=YOUR_MAP_API_KEY&address=   geocoder (the app appends the address)
//   uploads at /files/<name> (and <name>.jpg covers), plain images at /img/<name>.png
//   WebSocket (Sockets): ws://127.0.0.1:<wsport>/ws/room?room=<room_uuid>&token=<room_token>, ws://127.0.0.1:<wsport>/ws/chat?token=<chat_token>
// Run: java backend.Gateway <port> [wsport]; sign key from system property kuoyue.key.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gateway {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final HttpServer http;
    final Sockets ws;
    final Api api;
    final String host;

    public static void main(String[] a) throws Exception {
        Gateway g = start(Integer.parseInt(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 0);
        System.out.println("[gateway] " + g.baseUrl() + " ws port " + g.wsPort());
        Thread.currentThread().join();
    }

    public static Gateway start(int port) throws Exception { return start(port, 0); }

    public static Gateway start(int port, int wsPort) throws Exception { return new Gateway(port, wsPort); }

    Gateway(int port, int wsPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        InputStream in = Gateway.class.getResourceAsStream("data.json");
        String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                : Files.readString(Paths.get(System.getProperty("kuoyue.backendData", "stubs/backend/backend/data.json")));
        JsonObject data = new JsonParser().parse(text.replace("{host}", host)).getAsJsonObject();
        data.addProperty("host", host);
        api = new Api(data, System.getProperty("kuoyue.key", "YOUR_NATIVE_KEY_"));
        ws = new Sockets(api, wsPort);
        api.sockets = ws;
        ws.start();
        ws.up.await(10, TimeUnit.SECONDS);
        api.wsBase = "ws://127.0.0.1:" + ws.getPort();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "gateway-http"); t.setDaemon(true); return t; }));
        http.start();
    }

    // ---- the API tests use
    public int port() { return http.getAddress().getPort(); }
    public int wsPort() { return ws.getPort(); }
    public String baseUrl() { return host + "/gateway/"; }
    public String shareUrl() { return baseUrl() + "user/share"; }
    public String crashUrl() { return host + "/index/index/bug"; }
    public String geocoderUrl() { return host + "/ws/geocoder/v1/?key=YOUR_MAP_API_KEY&address="; }

    /** Sets kuoyue.baseUrl, kuoyue.shareUrl, kuoyue.crashUrl and kuoyue.geocoderUrl to this server. */
    public Gateway wire() {
        System.setProperty("kuoyue.baseUrl", baseUrl());
        System.setProperty("kuoyue.shareUrl", shareUrl());
        System.setProperty("kuoyue.crashUrl", crashUrl());
        System.setProperty("kuoyue.geocoderUrl", geocoderUrl());
        return this;
    }

    public void stop() {
        http.stop(0);
        try { ws.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** The last unused SMS code sent to mobile for purpose (register, login, forgot, bank), or null. */
    public String smsCode(String mobile, String purpose) {
        synchronized (api) { String v = api.codes.get(mobile + "|" + purpose); return v == null ? null : v.substring(0, v.indexOf('|')); }
    }

    /** A copy of the user with this mobile (uid, nick, cash, level, isReal, token, ...), or null. */
    public Map<String, String> user(String mobile) {
        synchronized (api) { Api.Row u = api.users.get(api.byMobile.get(mobile)); return u == null ? null : new LinkedHashMap<>(u); }
    }

    /** Copies of the rows of one state table: users, dyns, shops, rooms, acts, bills, events, comments, cards, shopComs, orders, withdrawals, reports, crashes, files. */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> table(String name) {
        synchronized (api) {
            try {
                Object t = Api.class.getDeclaredField(name).get(api);
                List<Map<String, String>> l = new ArrayList<>();
                for (Object r : t instanceof Map ? ((Map<String, Object>) t).values() : (List<Object>) t) l.add(new LinkedHashMap<>((Map<String, String>) r));
                return l;
            } catch (ReflectiveOperationException e) { throw new IllegalArgumentException(name); }
        }
    }

    /** Uids online on the room socket. */
    public Set<String> online(String room) { synchronized (api) { return new LinkedHashSet<>(ws.online(room)); } }

    /** The operator's approval of a pending real-name check (user/real): isReal becomes "1". */
    public void approveReal(String mobile) {
        synchronized (api) { Api.Row u = api.users.get(api.byMobile.get(mobile)); if (u != null && u.g("isReal").equals("2")) u.put("isReal", "1"); }
    }

    // ---- HTTP
    static void parse(String s, Map<String, String> into, boolean form) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try { k = URLDecoder.decode(k, StandardCharsets.UTF_8); v = URLDecoder.decode(form ? v : v.replace("+", "%2B"), StandardCharsets.UTF_8); } catch (Exception e) { }
            if (!k.isEmpty() && (into.getOrDefault(k, "").isEmpty())) into.put(k, v);
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String match(String s, String re) { Matcher m = Pattern.compile(re).matcher(s); return m.find() ? m.group(1) : null; }

    static void multipart(byte[] body, String boundary, Api.Req r) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(body, d, 0); i >= 0; ) {
            int s = i + d.length + 2, h = indexOf(body, crlf2, s), next = h < 0 ? -1 : indexOf(body, d, h + 4);
            if (next < 0) break;
            String head = new String(body, s, h - s, StandardCharsets.UTF_8), name = match(head, "(?:^|[;\\s])name=\"([^\"]*)\""), fn = match(head, "filename=\"([^\"]*)\"");
            byte[] content = Arrays.copyOfRange(body, h + 4, Math.max(h + 4, next - 2));
            if (fn != null) { if (r.file == null) { r.file = content; r.fileName = fn; } }
            else if (name != null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
            i = next;
        }
    }

    void reply(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    void json(HttpExchange x, Object o) throws IOException { reply(x, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }

    void html(HttpExchange x, int status, String title, String body) throws IOException {
        reply(x, status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath();
            Api.Req r = new Api.Req();
            r.host = host;
            parse(x.getRequestURI().getRawQuery(), r.q, false);
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = Objects.toString(x.getRequestHeaders().getFirst("Content-Type"), "");
            if (ct.contains("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            else if (ct.contains("json") && body.length > 0) new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                    .forEach(e -> r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            else parse(new String(body, StandardCharsets.UTF_8), r.p, true);
            r.q.forEach(r.p::putIfAbsent);
            if (path.startsWith("/gateway/page/h5/id/")) {
                JsonElement p = api.data.getAsJsonObject("pages").get(path.substring(20).replace(".html", ""));
                if (p == null) html(x, 404, "扩约", "<p>页面不存在</p>");
                else html(x, 200, p.getAsJsonObject().get("title").getAsString(), p.getAsJsonObject().get("body").getAsString());
            } else if (path.equals("/gateway/user/share")) share(x, r);
            else if (path.startsWith("/gateway/")) {
                r.path = URLDecoder.decode(path.substring(9), StandardCharsets.UTF_8).replaceAll("^/+|/+$", "");
                Object res;
                int code = 0;
                String err = "";
                synchronized (api) {
                    try { res = api.call(r); } catch (Api.Fail f) { code = f.code; err = f.getMessage(); res = List.of(); }
                }
                System.out.println("[gateway] " + r.path + " -> " + code + (err.isEmpty() ? "" : " " + err));
                json(x, Api.m("code", code, "errmsg", err, "result", res));
            } else if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] b;
                boolean cover;
                synchronized (api) { b = api.blobs.get(name); cover = b == null && name.endsWith(".jpg") && api.blobs.containsKey(name.substring(0, name.length() - 4)); }
                if (cover) reply(x, 200, "image/png", Qr.png(320, 180, (px, py) -> 0x202020 + (py * 80 / 180 << 16)));
                else if (b == null) reply(x, 404, "text/plain", "not found".getBytes());
                else reply(x, 200, Objects.toString(URLConnection.guessContentTypeFromName(name), "application/octet-stream"), b);
            } else if (path.startsWith("/img/")) {
                int c = path.hashCode() & 0x7F7F7F | 0x404040;
                reply(x, 200, "image/png", Qr.png(96, 96, (px, py) -> c));
            } else if (path.equals("/index/index/bug")) {
                Api.Row c = new Api.Row();
                for (String k : new String[]{"user", "mobileType", "OS", "time", "version", "packname", "test"}) c.put(k, r.p(k));
                c.put("received", Api.now());
                synchronized (api) { api.crashes.add(c); }
                System.out.println("[crash] " + c.g("packname") + " " + c.g("version") + " user " + c.g("user") + " " + c.g("time") + " (" + c.g("test").length() + " chars)");
                json(x, Api.m("code", 0, "errmsg", "", "result", Api.m("msg", "ok")));
            } else if (path.startsWith("/ws/geocoder/v1")) json(x, geocode(r.p("key"), r.p("address")));
            else reply(x, 404, "text/plain", "not found".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            json(x, Api.m("code", 500, "errmsg", "服务器错误", "result", List.of()));
        }
    }

    // user/share: the QR image of the caller's invite link (token only), the invite page (fatheruid), or a shared item's page (uuid, module).
    void share(HttpExchange x, Api.Req r) throws IOException {
        String uid, page = "";
        synchronized (api) {
            uid = api.tokens.get(r.p("token"));
            Api.Row by = api.users.get(uid != null ? uid : r.p("fatheruid"));
            if (!r.p("uuid").isEmpty() || !r.p("module").isEmpty()) {
                String u = r.p("uuid"), md = r.p("module");
                Api.Row d = api.dyns.get(u), s = api.shops.get(u), a = api.acts.get(u);
                if ((md.equals("0") || md.equals("1")) && d != null && !d.g("publicstate").equals("1")) {
                    page = "<h3>" + esc(api.users.get(d.g("uid")).g("nick")) + "</h3><p>" + esc(d.g("time")) + "</p><p>" + esc(d.g("text")) + "</p>";
                    for (String f : d.g("file").split(",")) if (!f.isEmpty()) page += d.g("type").equals("3") ? "<video controls src=\"" + esc(f) + "\" poster=\"" + esc(f) + ".jpg\"></video>" : "<img width=\"100%\" src=\"" + esc(f) + "\">";
                } else if (md.equals("2") && s != null)
                    page = "<h3>" + esc(s.g("mch_name")) + "</h3><img width=\"100%\" src=\"" + esc(s.g("mch_logo")) + "\"><p>" + esc(s.g("mch_addr")) + "</p><p>" + esc(s.g("mch_txtdesc")) + "</p>";
                else if (md.equals("3") && a != null)
                    page = "<h3>" + esc(a.g("ac_title")) + "</h3><img width=\"100%\" src=\"" + esc(a.g("ac_cover")) + "\"><p>" + esc(a.g("ac_start") + " - " + a.g("ac_end")) + "</p><p>" + esc(a.g("ac_txtdesc")) + "</p>";
                else page = "<p>内容不存在或已删除</p>";
            } else if (uid == null && by != null) page = "<h3>" + esc(by.g("nick")) + " 邀请你加入扩约</h3>";
            if (!page.isEmpty() && by != null) page += "<p>注册扩约时填写推荐人: " + esc(by.g("uid")) + "</p>";
        }
        if (!page.isEmpty()) html(x, 200, "扩约", page);
        else if (uid != null) reply(x, 200, "image/png", Qr.qrPng(shareUrl() + "?fatheruid=" + uid));
        else json(x, Api.m("code", 10005, "errmsg", "当前账号在别处登录", "result", List.of()));
    }

    // The geocoder: "<province><city><district>..." against the city table of data.json; the point is spread inside the city by the address.
    Object geocode(String key, String address) {
        if (key.isEmpty()) return Api.m("status", 311, "message", "key格式错误");
        Matcher m = Pattern.compile("^(.+?(?:省|自治区))?(.+?(?:自治州|地区|盟|市))?(.+?(?:区|县|旗|市))?").matcher(address.replaceAll("[\\s+]", ""));
        JsonObject c = m.find() && m.group(2) != null ? api.data.getAsJsonObject("cities").getAsJsonObject(m.group(2)) : null;
        if (c == null) return Api.m("status", 347, "message", "查询无结果");
        int h = address.hashCode();
        double lng = c.get("lng").getAsDouble() + (h % 1000) / 20000.0, lat = c.get("lat").getAsDouble() + (h / 1000 % 1000) / 20000.0;
        String district = m.group(3) == null ? "" : m.group(3);
        return Api.m("status", 0, "message", "query ok", "result", Api.m("title", address,
                "location", Api.m("lng", Math.round(lng * 1e6) / 1e6, "lat", Math.round(lat * 1e6) / 1e6),
                "address_components", Api.m("province", c.get("province").getAsString(), "city", m.group(2), "district", district, "street", "", "street_number", ""),
                "reliability", 7, "level", district.isEmpty() ? 4 : 6));
    }
}
