// Stands in for the app's HTTP gateway (FConfig.baseUrl): the JSON endpoints and their state, kept in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Api {
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static final class Row extends LinkedHashMap<String, String> {
        public String g(String k) { String v = get(k); return v == null ? "" : v; }
        int n(String k) { return num(g(k), 0); }
        Row s(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], String.valueOf(kv[i + 1])); return this; }
    }

    static final class Req {
        String path, host;
        String fileName = "";
        byte[] file;
        Map<String, String> q = new HashMap<>(), p = new HashMap<>();
        Row me;
        String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    static final SecureRandom RND = new SecureRandom();
    final JsonObject data;
    final String key;
    String wsBase = "";
    Sockets sockets;
    final Map<String, Row> users = new LinkedHashMap<>(), dyns = new LinkedHashMap<>(), shops = new LinkedHashMap<>(),
            rooms = new LinkedHashMap<>(), acts = new LinkedHashMap<>();
    final Map<String, String> byMobile = new HashMap<>(), tokens = new HashMap<>(), codes = new HashMap<>(),
            chatTokens = new HashMap<>(), follows = new LinkedHashMap<>(), favs = new LinkedHashMap<>();
    final Map<String, String[]> roomTokens = new HashMap<>(), grants = new HashMap<>();
    final Map<String, Map<String, String>> members = new HashMap<>();
    final Map<String, Long> kicked = new HashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    final Set<String> lauds = new HashSet<>(), invited = new HashSet<>();
    final List<Row> bills = new ArrayList<>(), events = new ArrayList<>(), comments = new ArrayList<>(), cards = new ArrayList<>(),
            shopComs = new ArrayList<>(), orders = new ArrayList<>(), withdrawals = new ArrayList<>(), reports = new ArrayList<>(),
            crashes = new ArrayList<>(), files = new ArrayList<>();
    int nextUid = 10000;
    final String service;

    Api(JsonObject data, String key) {
        this.data = data;
        this.key = key;
        JsonObject sv = data.getAsJsonObject("service");
        Row s = newUser(sv.get("mobile").getAsString(), "", "");
        s.put("nick", sv.get("nick").getAsString());
        service = s.g("uid");
        for (JsonElement e : data.getAsJsonArray("rooms")) {
            JsonObject o = e.getAsJsonObject();
            Row rm = new Row().s("room_uuid", id(), "uid", s.g("uid"), "title", o.get("title").getAsString(), "type", "2", "official", "1",
                    "city", "", "lng", "", "lat", "", "image", o.get("image").getAsString(), "room_bgimg", str("roomBg"), "time", now());
            rooms.put(rm.g("room_uuid"), rm);
        }
    }

    // ---- helpers
    static int num(String s, int def) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; } }
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
    static Map<String, Object> ok(String msg, Object... kv) { Map<String, Object> r = m(kv); r.put("msg", msg); return r; }
    static void need(boolean c, String msg) { if (!c) throw new Fail(1, msg); }
    static String fmt(String f) { return new SimpleDateFormat(f).format(new Date()); }
    static String now() { return fmt("yyyy-MM-dd HH:mm:ss"); }
    static String hex(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }
    static String rand(int n) { byte[] b = new byte[n]; RND.nextBytes(b); return hex(b); }
    static String id() { return rand(8); }
    static String digest(String alg, String s) {
        try { return hex(MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))); } catch (Exception e) { throw new RuntimeException(e); }
    }
    String str(String k) { return data.get(k).getAsString(); }
    static Map<String, Object> pick(Row r, String... keys) { Map<String, Object> o = new LinkedHashMap<>(); for (String k : keys) o.put(k, r.g(k)); return o; }
    Row user(String uid) { Row u = users.get(uid); if (u == null) throw new Fail(1, "用户不存在"); return u; }
    String flag(boolean b) { return b ? "1" : "0"; }
    boolean follows(Row a, Row b) { return follows.containsKey(a.g("uid") + ">" + b.g("uid")); }

    static double dist(String lng1, String lat1, String lng2, String lat2) {
        try {
            double a = Double.parseDouble(lng1), b = Double.parseDouble(lat1), c = Double.parseDouble(lng2), d = Double.parseDouble(lat2);
            if (a == 0 && b == 0 || c == 0 && d == 0) return -1;
            double p = Math.toRadians(d - b), q = Math.toRadians(c - a);
            double h = Math.pow(Math.sin(p / 2), 2) + Math.cos(Math.toRadians(b)) * Math.cos(Math.toRadians(d)) * Math.pow(Math.sin(q / 2), 2);
            return 12742000 * Math.asin(Math.sqrt(h));
        } catch (Exception e) { return -1; }
    }
    static String range(double d) { return d < 0 ? "未知" : d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000); }
    static double key(double d) { return d < 0 ? Double.MAX_VALUE : d; }

    static Map<String, Object> page(List<?> all, String pg) {
        int page = Math.max(1, num(pg, 1)), per = 10, from = (page - 1) * per;
        return m("current_page", page, "total", all.size(), "per_page", per, "last_page", Math.max(1, (all.size() + per - 1) / per),
                "start_page", 1, "data", from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + per)));
    }

    Row newUser(String mobile, String pass, String father) {
        String uid = String.valueOf(nextUid++);
        Row f = users.get(father);
        Row u = new Row().s("uid", uid, "mobile", mobile, "nick", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "sex", "0",
                "photo", str("host") + "/img/avatar-" + uid + ".png", "regtime", now(), "cash", 0, "mch_uuid", "", "real", "", "isReal", "0",
                "level", "0", "fathermobile", f == null ? "" : f.g("mobile"), "father", f == null ? "" : f.g("uid"), "service_uid", service == null ? uid : service);
        u.put("pass", pass.isEmpty() ? "" : digest("SHA-256", uid + ":" + pass));
        users.put(uid, u);
        byMobile.put(mobile, uid);
        return u;
    }

    Map<String, Object> login(Row u, String msg) {
        tokens.remove(u.g("token"));
        String t = rand(24);
        tokens.put(t, u.g("uid"));
        u.put("token", t);
        System.out.println("[gateway] login uid " + u.g("uid") + " token " + t);
        return ok(msg, "token", t, "mobile", u.g("mobile"), "uid", u.g("uid"));
    }

    /**
     * Unlike a gateway that really sends an SMS, this stub only stores the six-digit code under
     * the key "mobile|purpose" with its creation time and prints it to standard output. The code
     * is valid for ten minutes and is removed by useCode after one successful check.
     */
    void sms(String mobile, String purpose) {
        String c = String.format("%06d", RND.nextInt(1000000));
        codes.put(mobile + "|" + purpose, c + "|" + System.currentTimeMillis());
        System.out.println("[sms] mobile " + mobile + " purpose " + purpose + " code " + c);
    }

    void useCode(String mobile, String purpose, String code) {
        String v = codes.get(mobile + "|" + purpose);
        need(v != null && !code.isEmpty() && v.startsWith(code + "|")
                && System.currentTimeMillis() - Long.parseLong(v.substring(v.indexOf('|') + 1)) < 600_000, "验证码错误或已过期");
        codes.remove(mobile + "|" + purpose);
    }

    static String mobile(String m) { need(m.matches("1\\d{10}"), "请输入正确的手机号"); return m; }

    void coins(Row u, int delta, String desc) {
        u.put("cash", String.valueOf(u.n("cash") + delta));
        bills.add(0, new Row().s("uid", u.g("uid"), "desc", desc, "money", (delta > 0 ? "+" : "") + delta, "time", now(), "type", delta > 0 ? "1" : "2"));
        System.out.println("[coins] uid " + u.g("uid") + " " + (delta > 0 ? "+" : "") + delta + " balance " + u.g("cash") + " " + desc);
    }

    void event(Row to, Row actor, String ev, String uuid, String say, String cash) {
        if (to == null || to == actor) return;
        events.add(0, new Row().s("to", to.g("uid"), "event_id", id(), "event", ev, "time", now(), "uid", actor.g("uid"), "uuid", uuid, "say", say, "cash", cash));
    }

    void pos(Row me, Req r) {
        if (dist(r.p("lng"), r.p("lat"), "1", "1") >= 0) me.s("lng", r.p("lng"), "lat", r.p("lat"), "seen", now());
        if (!r.p("city").isEmpty()) me.put("city", r.p("city"));
    }

    int online(String room) { return sockets == null ? 0 : sockets.online(room).size(); }

    int cash(String s) { need(s.matches("\\d{1,9}") && num(s, 0) > 0, "请输入正确的金币数量"); return num(s, 0); }

    // ---- rows
    Map<String, Object> dynRow(Row d, Row me, String lng, String lat) {
        Row a = users.get(d.g("uid"));
        Map<String, Object> o = pick(d, "uuid", "uid", "type", "text", "file", "time", "addr", "city", "laud_num", "com2_num", "reward");
        o.putAll(m("range", range(dist(lng, lat, d.g("lng"), d.g("lat"))), "sex", a.g("sex"), "photo", a.g("photo"), "nick", a.g("nick"),
                "laud", flag(lauds.contains(me.g("uid") + ">" + d.g("uuid"))), "follow", flag(follows(me, a)), "cashtotal", d.g("reward")));
        if (d.g("type").equals("3")) o.put("file", d.g("file").split(",")[0]);
        return o;
    }

    Map<String, Object> userRow(Row u, String time, String idKey) {
        return m(idKey, u.g("uid"), "time", time, "nick", u.g("nick"), "sex", u.g("sex"), "photo", u.g("photo"));
    }

    List<Row> who(Predicate<String[]> f, int side) {
        List<Row> l = new ArrayList<>();
        for (String k : follows.keySet()) { String[] ab = k.split(">"); if (f.test(ab)) l.add(0, users.get(ab[side])); }
        return l;
    }

    Map<String, Object> roomRow(Row rm, Row me, boolean metres) {
        Row o = users.get(rm.g("uid"));
        double d = dist(me.g("lng"), me.g("lat"), rm.g("lng"), rm.g("lat"));
        return m("room_uuid", rm.g("room_uuid"), "uid", o.g("uid"), "title", rm.g("title"), "type", rm.g("official").isEmpty() ? rm.g("type") : "2",
                "image", rm.g("image"), "city", rm.g("city"), "online", String.valueOf(online(rm.g("room_uuid"))), "sex", o.g("sex"),
                "nick", o.g("nick"), "distance", metres ? String.valueOf(d < 0 ? 0 : Math.round(d)) : range(d));
    }

    Row room(String uuid) { Row rm = rooms.get(uuid); need(rm != null && rm.g("closed").isEmpty(), "房间不存在或已解散"); return rm; }
    Row ownRoom(Req r, String what) { Row rm = room(r.p("room_uuid")); need(rm.g("uid").equals(r.me.g("uid")), "只有房主可以" + what); return rm; }

    Map<String, Object> shopComRow(Row c) {
        Row u = users.get(c.g("uid"));
        Map<String, Object> o = pick(c, "com_uuid", "com_context", "com_score", "com_time1", "com_time2", "uid");
        o.putAll(m("nick", u.g("nick"), "sex", u.g("sex"), "photo", u.g("photo")));
        return o;
    }

    String activityNew(Row s) {
        String t = fmt("yyyy-MM-dd HH:mm");
        return flag(acts.values().stream().anyMatch(a -> a.g("mch_uuid").equals(s.g("mch_uuid")) && a.g("ac_end").compareTo(t) >= 0));
    }

    // ---- the sign of account/* (FPublic.getSignToString)
    boolean signOk(Req r) {
        TreeMap<String, String> t = new TreeMap<>();
        t.put("action", r.path);
        for (String k : new String[]{"appid", "model", "os", "sn"}) t.put(k, r.q.getOrDefault(k, ""));
        String base = t.entrySet().stream().filter(e -> !e.getValue().isEmpty()).map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        return digest("MD5", base + "&appkey=" + key).equalsIgnoreCase(r.q.getOrDefault("sign", ""));
    }

    // ---- the one dispatcher
    Object call(Req r) {
        if (r.path.startsWith("account/")) {
            if (!signOk(r)) throw new Fail(10001, "签名错误");
            return account(r);
        }
        String uid = tokens.get(r.q.getOrDefault("token", r.p("token")));
        if (uid == null) throw new Fail(10005, "当前账号在别处登录");
        r.me = users.get(uid);
        Row me = r.me;
        switch (r.path) {
            case "user/porfile": {
                if (!r.p("device").isEmpty()) me.put("device", r.p("device"));
                Map<String, Object> o = pick(me, "uid", "mobile", "photo", "nick", "sex", "regtime", "cash", "mch_uuid", "real", "isReal", "level", "fathermobile", "service_uid");
                o.put("msg", "");
                return o;
            }
            case "user/getuserinfo": {
                pos(me, r);
                Row u = r.p("uid").isEmpty() ? me : user(r.p("uid"));
                long laud = dyns.values().stream().filter(d -> d.g("uid").equals(u.g("uid"))).mapToLong(d -> d.n("laud_num")).sum();
                Map<String, Object> o = pick(u, "uid", "nick", "photo", "sex", "mobile", "level", "mch_uuid", "regtime");
                o.putAll(m("laud", String.valueOf(laud), "follow", flag(follows(me, u)), "follow_num", String.valueOf(who(a -> a[0].equals(u.g("uid")), 1).size()),
                        "fans", String.valueOf(who(a -> a[1].equals(u.g("uid")), 0).size()),
                        "range", range(dist(r.p("lng"), r.p("lat"), u.g("lng"), u.g("lat"))), "msg", ""));
                return o;
            }
            case "user/setPorfile": {
                if (r.p.containsKey("nick")) { need(!r.p("nick").isEmpty() && r.p("nick").length() <= 20, "请输入1-20个字的昵称"); me.put("nick", r.p("nick")); }
                if (r.p.containsKey("sex")) { need(r.p("sex").matches("[01]"), "性别参数错误"); me.put("sex", r.p("sex")); }
                if (r.p.containsKey("photo")) { need(!r.p("photo").isEmpty(), "请上传头像"); me.put("photo", r.p("photo")); }
                return ok("修改成功");
            }
            case "user/pwd":
                need(r.p("newpass").length() >= 6, "密码不能少于6位");
                me.put("pass", digest("SHA-256", me.g("uid") + ":" + r.p("newpass")));
                return ok("密码修改成功");
            case "user/logout":
                tokens.remove(me.g("token"));
                me.remove("token");
                return ok("已退出登录");
            case "user/upload":
            case "upload": {
                need(r.file != null && r.file.length > 0, "请选择要上传的文件");
                String n = r.fileName.replaceAll(".*[/\\\\]", ""), ext = n.contains(".") ? n.substring(n.lastIndexOf('.')).toLowerCase() : "";
                Row f = new Row().s("name", id() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ""), "uid", me.g("uid"), "kind", r.p("portrait"));
                f.put("url", str("host") + "/files/" + f.g("name"));
                files.add(f);
                blobs.put(f.g("name"), r.file);
                return ok("上传成功", "url", f.g("url"));
            }
            case "user/sendsms":
                need(r.p("purpose").equals("bank"), "参数错误");
                me.put("bankmobile", mobile(r.p("mobile")));
                sms(r.p("mobile"), "bank");
                return ok("验证码已发送");
            case "user/bank_query":
            {
                List<Object> l = new ArrayList<>();
                for (JsonElement b : banks()) l.add(m("name", b.getAsJsonObject().get("name").getAsString()));
                return l;
            }
            case "user/bank_list":
                return cards.stream().filter(c -> c.g("uid").equals(me.g("uid"))).map(c -> pick(c, "uuid", "name", "icon", "cardno")).collect(Collectors.toList());
            case "user/bank_add": {
                JsonObject b = null;
                for (JsonElement e : banks()) if (e.getAsJsonObject().get("name").getAsString().equals(r.p("name"))) b = e.getAsJsonObject();
                need(b != null, "请选择开户银行");
                need(r.p("cardno").matches("\\d{12,19}"), "请输入正确的银行卡号");
                need(cards.stream().noneMatch(c -> c.g("uid").equals(me.g("uid")) && c.g("cardno").equals(r.p("cardno"))), "该银行卡已添加");
                useCode(me.g("bankmobile"), "bank", r.p("code"));
                cards.add(new Row().s("uuid", id(), "uid", me.g("uid"), "name", r.p("name"), "icon", b.get("icon").getAsString(),
                        "cardno", r.p("cardno"), "mobile", me.g("bankmobile"), "holder", me.g("real")));
                return ok("添加成功");
            }
            case "user/postal": {
                int c = cash(r.p("cash"));
                need(me.g("isReal").equals("1"), "请先完成实名认证");
                Row card = cards.stream().filter(k -> k.g("uuid").equals(r.p("bank_uuid")) && k.g("uid").equals(me.g("uid"))).findFirst().orElse(null);
                need(card != null, "请选择提现银行卡");
                need(me.n("cash") >= c, "金币余额不足");
                coins(me, -c, "提现到" + card.g("name") + "(" + card.g("cardno").substring(card.g("cardno").length() - 4) + ")");
                withdrawals.add(new Row().s("uuid", id(), "uid", me.g("uid"), "cash", c, "bank_uuid", card.g("uuid"), "status", "pending", "time", now()));
                return ok("提现申请已提交,请等待处理");
            }
            case "user/real": {
                need(!me.g("isReal").equals("1"), "您已完成实名认证");
                need(!r.p("cert_front").isEmpty() && !r.p("cert_side").isEmpty(), "请上传身份证正反面照片");
                need(!r.p("realname").isEmpty(), "请输入真实姓名");
                need(idOk(r.p("cert_no")), "请输入正确的身份证号码");
                me.s("real", r.p("realname"), "cert_no", r.p("cert_no").toUpperCase(), "cert_front", r.p("cert_front"), "cert_side", r.p("cert_side"), "isReal", "2");
                return ok("提交成功,请等待审核");
            }
            case "user/recharge": {
                need(r.p("amount").matches("\\d{1,6}(\\.\\d{1,2})?") && Double.parseDouble(r.p("amount")) > 0, "请输入正确的充值金额");
                need(r.p("payment").matches("[12]"), "请选择支付方式");
                return ok("订单已创建", "paydata", order(me, "recharge", r.p("amount"), r.p("payment")));
            }
            case "user/upgrade": {
                String lv = r.p("level").matches("[123]") ? r.p("level") : "1";
                String price = data.getAsJsonObject("vip").get(lv).getAsString();
                order(me, "vip" + lv, price, "");
                return ok("会员订单已创建,请支付¥" + price + "后开通");
            }
            case "user/signin": {
                boolean today = me.g("signdate").equals(fmt("yyyy-MM-dd"));
                int streak = today || me.g("signdate").equals(yesterday()) ? me.n("signday") : 0;
                return ok("", "signday", String.valueOf(streak), "today", flag(today),
                        "signtxt", today ? "今日已签到,已连续签到" + streak + "天" : "已连续签到" + streak + "天,今日签到可得" + bonus(streak + 1) + "金币");
            }
            case "user/daysignin": {
                need(!me.g("signdate").equals(fmt("yyyy-MM-dd")), "今天已经签到过了");
                int streak = me.g("signdate").equals(yesterday()) ? me.n("signday") + 1 : 1;
                me.s("signday", streak, "signdate", fmt("yyyy-MM-dd"));
                coins(me, bonus(streak), "第" + streak + "天签到奖励");
                return ok("签到成功,获得" + bonus(streak) + "金币", "signday", String.valueOf(streak));
            }
            case "user/bill": {
                String md = r.p("module");
                return page(bills.stream().filter(b -> b.g("uid").equals(me.g("uid")) && (md.equals("1") ? b.g("type").equals("1") : !md.equals("2") || b.g("type").equals("2")))
                        .map(b -> pick(b, "desc", "money", "time", "type")).collect(Collectors.toList()), r.p("page"));
            }
            case "user/team": {
                int lv = Math.min(3, Math.max(1, num(r.p("level"), 1)));
                Set<String> gen = Set.of(me.g("uid"));
                for (int i = 0; i < lv; i++) {
                    Set<String> g = gen;
                    gen = users.values().stream().filter(u -> g.contains(u.g("father"))).map(u -> u.g("uid")).collect(Collectors.toCollection(LinkedHashSet::new));
                }
                Set<String> g = gen;
                return page(users.values().stream().filter(u -> g.contains(u.g("uid"))).map(u -> {
                    Map<String, Object> o = pick(u, "nick", "photo", "regtime", "uid");
                    o.put("total_num", String.valueOf(users.values().stream().filter(x -> x.g("father").equals(u.g("uid"))).count()));
                    return o;
                }).collect(Collectors.toList()), r.p("page"));
            }
            case "user/eventlist": {
                List<String> evs = Arrays.asList(r.p("event").split(","));
                return page(events.stream().filter(e -> e.g("to").equals(me.g("uid")) && (r.p("event").isEmpty() || evs.contains(e.g("event")))).map(e -> {
                    Row a = users.get(e.g("uid"));
                    Row d = dyns.get(e.g("uuid"));
                    return m("event_id", e.g("event_id"), "event", e.g("event"), "time", e.g("time"), "nick", a.g("nick"), "photo", a.g("photo"),
                            "sex", a.g("sex"), "uid", a.g("uid"), "context", m("uuid", e.g("uuid"), "text", d == null ? "" : d.g("text"), "say", e.g("say"), "cash", e.g("cash")));
                }).collect(Collectors.toList()), r.p("page"));
            }
            case "friend/act_follow": {
                Row u = user(r.p("uid"));
                need(u != me, "不能关注自己");
                String k = me.g("uid") + ">" + u.g("uid");
                boolean on = follows.remove(k) == null;
                if (on) { follows.put(k, now()); event(u, me, follows(u, me) ? "friend.notice" : "friend.fans", "", "", ""); }
                return ok(on ? "关注成功" : "已取消关注", "follow", on ? 1 : 0);
            }
            case "friend/follow":
                return page(who(a -> a[0].equals(me.g("uid")), 1).stream().map(u -> userRow(u, follows.get(me.g("uid") + ">" + u.g("uid")), "tid")).collect(Collectors.toList()), r.p("page"));
            case "friend/fans":
                return page(who(a -> a[1].equals(me.g("uid")), 0).stream().map(u -> userRow(u, follows.get(u.g("uid") + ">" + me.g("uid")), "uid")).collect(Collectors.toList()), r.p("page"));
            case "friend/my":
                return page(who(a -> a[0].equals(me.g("uid")) && follows.containsKey(a[1] + ">" + a[0]), 1).stream()
                        .map(u -> userRow(u, follows.get(me.g("uid") + ">" + u.g("uid")), "tid")).collect(Collectors.toList()), r.p("page"));
            case "friend/reward": {
                int c = cash(r.p("cash"));
                Row u = user(r.p("uuid"));
                need(u != me, "不能打赏自己");
                need(me.n("cash") >= c, "金币余额不足,请先充值");
                coins(me, -c, "打赏给" + u.g("nick"));
                coins(u, c, "收到" + me.g("nick") + "的打赏");
                event(u, me, "friend.reward", "", "", String.valueOf(c));
                return ok("打赏成功");
            }
            case "lbs/fabu": {
                pos(me, r);
                String type = r.p("type"), file = first(r, "imgurl", "imgs", "video", "file").replaceAll("^,+|,+$", "");
                if (!type.matches("[123]")) type = file.isEmpty() ? "1" : "2";
                String text = first(r, "content", "text");
                need(!type.equals("1") || !text.isEmpty(), "请输入动态内容");
                need(type.equals("1") || !file.isEmpty(), type.equals("3") ? "请上传视频" : "请上传图片");
                Row d = new Row().s("uuid", id(), "uid", me.g("uid"), "type", type, "text", text, "file", type.equals("1") ? "" : file, "time", now(),
                        "addr", r.p("addr"), "city", r.p("city").isEmpty() ? me.g("city") : r.p("city"), "lng", me.g("lng"), "lat", me.g("lat"),
                        "publicstate", r.p("publicstate").equals("1") ? "1" : "0", "laud_num", 0, "com2_num", 0, "reward", 0);
                dyns.put(d.g("uuid"), d);
                return ok("发布成功", "uuid", d.g("uuid"));
            }
            case "lbs/dynamic": {
                pos(me, r);
                String model = r.p("model"), types = r.p("type"), by = model.equals("2") ? me.g("uid") : r.p("uid");
                List<Row> l = dyns.values().stream().filter(d -> visible(d, me) && (types.isEmpty() || types.contains(d.g("type")))
                        && (model.equals("2") || model.equals("3") ? d.g("uid").equals(by) : true)).collect(Collectors.toList());
                Collections.reverse(l);
                if (!model.equals("2") && !model.equals("3")) l.sort(Comparator.comparingDouble(d -> key(dist(r.p("lng"), r.p("lat"), d.g("lng"), d.g("lat")))));
                return page(l.stream().map(d -> dynRow(d, me, r.p("lng"), r.p("lat"))).collect(Collectors.toList()), r.p("page"));
            }
            case "lbs/dynamicinfo": {
                Row d = dyn(r.p("uuid"), me);
                Map<String, Object> o = dynRow(d, me, me.g("lng"), me.g("lat"));
                o.put("file", d.g("file"));
                o.put("com2", comments.stream().filter(c -> c.g("dyn").equals(d.g("uuid"))).map(c -> {
                    Row u = users.get(c.g("uid"));
                    return m("uuid", c.g("uuid"), "text", c.g("text"), "time", c.g("time"), "uid", u.g("uid"), "sex", u.g("sex"), "photo", u.g("photo"), "nick", u.g("nick"));
                }).collect(Collectors.toList()));
                o.put("msg", "");
                return o;
            }
            case "lbs/comment": {
                Row d = dyn(r.p("uuid"), me);
                need(!r.p("context").isEmpty(), "请输入评论内容");
                comments.add(0, new Row().s("uuid", id(), "dyn", d.g("uuid"), "uid", me.g("uid"), "text", r.p("context"), "time", now()));
                d.put("com2_num", String.valueOf(d.n("com2_num") + 1));
                event(users.get(d.g("uid")), me, "dynamic.comment", d.g("uuid"), r.p("context"), "");
                return ok("评论成功");
            }
            case "lbs/laud": {
                Row d = dyn(r.p("uuid"), me);
                String k = me.g("uid") + ">" + d.g("uuid");
                boolean on = lauds.add(k);
                if (!on) lauds.remove(k);
                d.put("laud_num", String.valueOf(d.n("laud_num") + (on ? 1 : -1)));
                if (on) event(users.get(d.g("uid")), me, "dynamic.fabulous", d.g("uuid"), "", "");
                // "laud" answers the state before the tap: the app's VideoDianzanRequest reads "0" as liked now.
                return ok(on ? "点赞成功" : "已取消点赞", "laud", flag(!on), "laud_num", d.g("laud_num"));
            }
            case "lbs/remvedynamic": {
                Row d = dyn(r.p("uuid"), me);
                need(d.g("uid").equals(me.g("uid")), "只能删除自己的动态");
                dyns.remove(d.g("uuid"));
                comments.removeIf(c -> c.g("dyn").equals(d.g("uuid")));
                lauds.removeIf(k -> k.endsWith(">" + d.g("uuid")));
                return ok("删除成功");
            }
            case "lbs/people": {
                pos(me, r);
                String sex = r.p("sex");
                return page(users.values().stream().filter(u -> u != me && !u.g("uid").equals(service) && (sex.isEmpty() || u.g("sex").equals(sex)))
                        .sorted(Comparator.comparingDouble(u -> key(dist(r.p("lng"), r.p("lat"), u.g("lng"), u.g("lat")))))
                        .map(u -> m("uid", u.g("uid"), "range", range(dist(r.p("lng"), r.p("lat"), u.g("lng"), u.g("lat"))), "sex", u.g("sex"),
                                "photo", u.g("photo"), "nick", u.g("nick"), "time", u.g("seen").isEmpty() ? u.g("regtime") : u.g("seen"))).collect(Collectors.toList()), r.p("page"));
            }
            case "lbs/store": {
                pos(me, r);
                return page(shops.values().stream().sorted(Comparator.comparingDouble(s -> key(dist(r.p("lng"), r.p("lat"), s.g("mch_lng"), s.g("mch_lat"))))).map(s -> {
                    Map<String, Object> o = pick(s, "mch_uuid", "mch_name", "mch_logo", "atrt_stick", "com2_num", "tag", "mch_class", "mch_join");
                    o.put("range", range(dist(r.p("lng"), r.p("lat"), s.g("mch_lng"), s.g("mch_lat"))));
                    o.put("activity_new", activityNew(s));
                    return o;
                }).collect(Collectors.toList()), r.p("page"));
            }
            case "video/index": {
                String model = r.p("model");
                List<Row> l = dyns.values().stream().filter(d -> d.g("type").equals("3") && visible(d, me)).collect(Collectors.toList());
                Collections.reverse(l);
                if (model.equals("2")) return page(l.stream().filter(d -> follows(me, users.get(d.g("uid"))))
                        .map(d -> dynRow(d, me, me.g("lng"), me.g("lat"))).collect(Collectors.toList()), r.p("page"));
                if (model.equals("0")) l.removeIf(d -> !d.g("city").equals(r.p("city")));
                else l.sort(Comparator.comparingInt(d -> -d.n("laud_num")));
                return page(l.stream().map(d -> {
                    Map<String, Object> o = dynRow(d, me, "", "");
                    o.keySet().retainAll(List.of("uuid", "text", "file", "time", "city", "uid", "nick", "sex", "photo", "laud", "laud_num", "com2_num", "follow", "cashtotal"));
                    return o;
                }).collect(Collectors.toList()), r.p("page"));
            }
            case "store/create": {
                need(me.g("mch_uuid").isEmpty(), "每个用户只能创建一个店铺");
                for (String k : new String[]{"mch_name", "mch_class", "mch_addr", "mch_phone", "mch_logo", "mch_oh", "mch_txtdesc"}) need(!r.p(k).isEmpty(), "请填写完整的店铺信息");
                need(dist(r.p("mch_lng"), r.p("mch_lat"), "1", "1") >= 0, "请输入正确的地址");
                Row s = new Row().s("mch_uuid", id(), "uid", me.g("uid"), "status", "1", "mch_join", "0", "atrt_stick", "0", "com2_num", 0, "time", now());
                for (String k : new String[]{"mch_license", "mch_people", "mch_cert", "mch_txtdesc", "mch_banner", "mch_logo", "mch_phone", "mch_oh",
                        "mch_name", "mch_class", "mch_addr", "mch_city", "mch_lng", "mch_lat", "mch_faci", "mch_imgdesc"}) s.put(k, r.p(k).replaceAll(",+$", ""));
                s.put("tag", s.g("mch_class"));
                shops.put(s.g("mch_uuid"), s);
                me.put("mch_uuid", s.g("mch_uuid"));
                return ok("店铺发布成功");
            }
            case "store/index": {
                pos(me, r);
                String u = r.p("mch_uuid").isEmpty() ? me.g("mch_uuid") : r.p("mch_uuid");
                need(!u.isEmpty(), "您还没有创建店铺");
                Row s = shops.get(u);
                need(s != null, "店铺不存在");
                me.put("lastshop", u);
                Row o = users.get(s.g("uid"));
                Map<String, Object> res = pick(s, "uid", "mch_uuid", "mch_name", "mch_class", "mch_addr", "mch_city", "mch_lng", "mch_lat", "mch_faci", "mch_oh",
                        "mch_phone", "mch_logo", "mch_banner", "mch_imgdesc", "mch_txtdesc", "mch_join", "status");
                res.putAll(m("range", range(dist(r.p("lng"), r.p("lat"), s.g("mch_lng"), s.g("mch_lat"))), "mch_userinfo", m("nick", o.g("nick"), "photo", o.g("photo")),
                        "mch_com", shopComs.stream().filter(c -> c.g("mch_uuid").equals(u)).map(this::shopComRow).collect(Collectors.toList()), "msg", ""));
                return res;
            }
            case "store/comment": {
                Row s = shops.get(r.p("mch_uuid"));
                need(s != null, "店铺不存在");
                need(!r.p("context").isEmpty(), "请输入评论内容");
                Row c = new Row().s("com_uuid", id(), "mch_uuid", s.g("mch_uuid"), "uid", me.g("uid"), "com_context", r.p("context"),
                        "com_score", r.p("score").matches("[1-5]") ? r.p("score") : "5", "com_time1", fmt("yyyy-MM-dd"), "com_time2", fmt("HH:mm"));
                shopComs.add(0, c);
                s.put("com2_num", String.valueOf(s.n("com2_num") + 1));
                Map<String, Object> o = shopComRow(c);
                o.put("msg", "评论成功");
                return o;
            }
            case "store/activity": {
                String u = !r.p("mch_uuid").isEmpty() ? r.p("mch_uuid") : !me.g("lastshop").isEmpty() ? me.g("lastshop") : me.g("mch_uuid");
                List<Map<String, Object>> l = new ArrayList<>();
                for (Row a : acts.values()) if (a.g("mch_uuid").equals(u)) l.add(0, pick(a, "mch_uuid", "ac_uuid", "ac_title", "ac_start", "ac_end", "ac_cover", "time", "ac_imgdesc", "ac_txtdesc"));
                Map<String, Object> o = page(l, "1");
                o.put("data", l);
                return o;
            }
            case "store/add_activity": {
                need(!me.g("mch_uuid").isEmpty(), "请先创建店铺");
                for (String k : new String[]{"ac_title", "ac_start", "ac_end", "ac_cover"}) need(!r.p(k).isEmpty(), "请填写完整的活动信息");
                need(r.p("ac_end").compareTo(r.p("ac_start")) >= 0, "结束时间不能早于开始时间");
                Row a = new Row().s("ac_uuid", id(), "mch_uuid", me.g("mch_uuid"), "time", now());
                for (String k : new String[]{"ac_title", "ac_start", "ac_end", "ac_cover", "ac_txtdesc", "ac_imgdesc"}) a.put(k, r.p(k).replaceAll(",+$", ""));
                acts.put(a.g("ac_uuid"), a);
                return ok("活动发布成功");
            }
            case "store/del_activity": {
                Row a = acts.get(r.p("ac_uuid"));
                need(a != null, "活动不存在");
                need(a.g("mch_uuid").equals(me.g("mch_uuid")), "只能删除自己店铺的活动");
                acts.remove(a.g("ac_uuid"));
                return ok("删除成功");
            }
            case "room/index": {
                pos(me, r);
                String t = r.p("type");
                List<Row> l = rooms.values().stream().filter(rm -> rm.g("closed").isEmpty() && (t.equals("2") ? rm.g("official").equals("1")
                        : rm.g("official").isEmpty() && rm.g("type").equals(t.equals("1") ? "1" : "0") && (!t.equals("1") || r.p("city").isEmpty() || rm.g("city").equals(r.p("city")))))
                        .collect(Collectors.toList());
                Collections.reverse(l);
                if (t.equals("1")) l.sort(Comparator.comparingDouble(rm -> key(dist(me.g("lng"), me.g("lat"), rm.g("lng"), rm.g("lat")))));
                else l.sort(Comparator.comparingInt(rm -> -online(rm.g("room_uuid"))));
                return page(l.stream().map(rm -> roomRow(rm, me, true)).collect(Collectors.toList()), r.p("page"));
            }
            case "room/creater": {
                pos(me, r);
                need(!r.p("title").isEmpty() && r.p("title").length() <= 30, "请输入房间标题");
                need(r.p("type").matches("[012]"), "请选择房间类型");
                Row rm = new Row().s("room_uuid", id(), "uid", me.g("uid"), "title", r.p("title"), "type", r.p("type"), "city", r.p("city"),
                        "lng", me.g("lng"), "lat", me.g("lat"), "image", me.g("photo"), "room_bgimg", str("roomBg"), "time", now());
                rooms.put(rm.g("room_uuid"), rm);
                return ok("创建成功", "room_uuid", rm.g("room_uuid"));
            }
            case "room/join": {
                Row rm = room(r.p("room_uuid"));
                String ru = rm.g("room_uuid");
                need(kicked.getOrDefault(ru + ">" + me.g("uid"), 0L) < System.currentTimeMillis(), "您已被房主踢出该房间,请稍后再试");
                need(!rm.g("type").equals("2") || rm.g("official").equals("1") || rm.g("uid").equals(me.g("uid")) || invited.contains(ru + ">" + me.g("uid")),
                        "这是私密房间,仅受邀用户可以进入");
                members.computeIfAbsent(ru, k -> new LinkedHashMap<>()).putIfAbsent(me.g("uid"), now());
                String t = rand(24);
                roomTokens.put(t, new String[]{me.g("uid"), ru});
                Row o = users.get(rm.g("uid"));
                return ok("", "room_uuid", ru, "room_gateway", wsBase + "/ws/room?room=" + ru + "&token=" + t, "room_token", t, "uid", o.g("uid"),
                        "nick", o.g("nick"), "photo", o.g("photo"), "title", rm.g("title"), "follow_num", String.valueOf(favCount(ru)),
                        "follow", flag(favs.containsKey(me.g("uid") + ">" + ru)), "room_bgimg", rm.g("room_bgimg"));
            }
            case "room/userlist": {
                Row rm = room(r.p("room_uuid"));
                Set<String> on = sockets == null ? Set.of() : sockets.online(rm.g("room_uuid"));
                Map<String, String> mem = new LinkedHashMap<>(members.getOrDefault(rm.g("room_uuid"), Map.of()));
                for (String u : on) mem.putIfAbsent(u, now());
                List<Map<String, Object>> l = new ArrayList<>();
                mem.forEach((u, t) -> {
                    Row x = users.get(u);
                    l.add(m("uuid", u, "uid", u, "time", t, "sex", x.g("sex"), "photo", x.g("photo"), "nick", x.g("nick"),
                            "status", flag(on.contains(u)), "follow", flag(follows(me, x))));
                });
                return l;
            }
            case "room/follow": {
                Row rm = room(r.p("room_uuid"));
                String k = me.g("uid") + ">" + rm.g("room_uuid");
                boolean on = favs.remove(k) == null;
                if (on) favs.put(k, now());
                return ok(on ? "已关注" : "已取消关注", "token", flag(on), "follow_num", String.valueOf(favCount(rm.g("room_uuid"))));
            }
            case "room/follows": {
                pos(me, r);
                List<Map<String, Object>> l = new ArrayList<>();
                for (String k : favs.keySet()) {
                    String[] a = k.split(">");
                    Row rm = rooms.get(a[1]);
                    if (a[0].equals(me.g("uid")) && rm.g("closed").isEmpty()) l.add(0, roomRow(rm, me, false));
                }
                return page(l, r.p("page"));
            }
            case "room/del":
                need(favs.remove(me.g("uid") + ">" + r.p("room_uuid")) != null, "您没有关注这个房间");
                return ok("已取消关注");
            case "room/logout": {
                Row rm = ownRoom(r, "解散房间");
                String g = rand(16);
                grants.put(g, new String[]{rm.g("room_uuid"), "off", me.g("uid"), me.g("uid")});
                return ok("", "grantcode", g);
            }
            case "room/kickout": {
                Row rm = ownRoom(r, "踢人");
                String v = r.p("user_uuid");
                need(!v.equals(me.g("uid")), "不能踢出自己");
                need(members.getOrDefault(rm.g("room_uuid"), Map.of()).containsKey(v) || sockets != null && sockets.online(rm.g("room_uuid")).contains(v), "该用户不在房间内");
                String g = rand(16);
                grants.put(g, new String[]{rm.g("room_uuid"), "kick", v, me.g("uid")});
                return ok("", "grantcode", g);
            }
            case "room/editer": {
                Row rm = ownRoom(r, "设置背景");
                need(!r.p("bgimg").isEmpty(), "请选择背景图片");
                rm.put("room_bgimg", r.p("bgimg"));
                return ok("背景设置成功");
            }
            case "room/violation": {
                String md = r.p("module");
                if (md.equals("1")) { need(rooms.containsKey(r.p("uuid")), "房间不存在"); user(r.p("uid")); }
                else if (md.equals("2")) user(r.p("uid"));
                else { need(md.equals("3"), "参数错误"); need(dyns.containsKey(r.p("uuid")), "动态不存在"); }
                reports.add(new Row().s("uid", me.g("uid"), "module", md, "uuid", r.p("uuid"), "target", r.p("uid"), "time", now()));
                return ok("举报成功,我们会尽快处理");
            }
            case "chat/join": {
                String t = rand(24);
                chatTokens.put(t, me.g("uid"));
                return ok("", "chat_gateway", wsBase + "/ws/chat?token=" + t, "chat_token", t);
            }
            case "config/ad": {
                JsonElement l = data.getAsJsonObject("ad").get(r.p("code").isEmpty() ? "01" : r.p("code"));
                need(l != null, "暂无广告");
                return l;
            }
            case "config/advert": {
                JsonElement a = data.getAsJsonObject("advert").get(r.p("model"));
                need(a != null, "暂无广告");
                JsonObject o = a.getAsJsonObject().deepCopy();
                o.addProperty("msg", "");
                return o;
            }
        }
        throw new Fail(404, "接口不存在: " + r.path);
    }

    Object account(Req r) {
        switch (r.path) {
            case "account/sendsms": {
                String mob = mobile(r.p("mobile")), pur = r.p("purpose");
                need(List.of("register", "login", "forgot").contains(pur), "参数错误");
                boolean reg = byMobile.containsKey(mob);
                need(pur.equals("register") != reg, reg ? "该手机号已注册" : "该手机号未注册");
                sms(mob, pur);
                return ok("验证码已发送");
            }
            case "account/register": {
                String mob = mobile(r.p("mobile")), f = r.p("fatheruid");
                need(!byMobile.containsKey(mob), "该手机号已注册");
                need(r.p("pass").length() >= 6, "密码不能少于6位");
                String father = users.containsKey(f) ? f : byMobile.getOrDefault(f, "");
                need(f.isEmpty() || !father.isEmpty(), "推荐人不存在");
                useCode(mob, "register", r.p("code"));
                Row u = newUser(mob, r.p("pass"), father);
                u.put("device", r.p("device"));
                return login(u, "注册成功");
            }
            case "account/login": {
                Row u = users.get(byMobile.get(mobile(r.p("mobile"))));
                need(u != null, "该手机号未注册");
                need(!u.g("pass").isEmpty() && u.g("pass").equals(digest("SHA-256", u.g("uid") + ":" + r.p("pass"))), "密码错误");
                return login(u, "登录成功");
            }
            case "account/smslogin": {
                Row u = users.get(byMobile.get(mobile(r.p("mobile"))));
                need(u != null, "该手机号未注册");
                useCode(u.g("mobile"), "login", r.p("code"));
                if (!r.p("device").isEmpty()) u.put("device", r.p("device"));
                return login(u, "登录成功");
            }
            case "account/forgot": {
                Row u = users.get(byMobile.get(mobile(r.p("mobile"))));
                need(u != null, "该手机号未注册");
                need(r.p("pass").length() >= 6, "密码不能少于6位");
                useCode(u.g("mobile"), "forgot", r.p("code"));
                u.put("pass", digest("SHA-256", u.g("uid") + ":" + r.p("pass")));
                return ok("重置密码成功");
            }
        }
        throw new Fail(404, "接口不存在: " + r.path);
    }

    com.google.gson.JsonArray banks() { return data.getAsJsonArray("banks"); }
    long favCount(String room) { return favs.keySet().stream().filter(k -> k.endsWith(">" + room)).count(); }
    static String yesterday() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L)); }
    static int bonus(int streak) { return 10 * Math.min(streak, 7); }
    static String first(Req r, String... keys) { for (String k : keys) if (!r.p(k).isEmpty()) return r.p(k); return ""; }
    boolean visible(Row d, Row me) { return !d.g("publicstate").equals("1") || d.g("uid").equals(me.g("uid")); }
    Row dyn(String uuid, Row me) { Row d = dyns.get(uuid); need(d != null && visible(d, me), "动态不存在或已删除"); return d; }

    static boolean idOk(String no) {
        if (!no.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++) s += (no.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(s % 11) == Character.toUpperCase(no.charAt(17));
    }

    /**
     * Unlike a real payment gateway, this stub only records the order as "unpaid", and nothing
     * here ever marks one paid, so recharge never adds coins and upgrade never raises the level.
     * For payment "1" it returns a WeChat Pay style map with fixed placeholder app and partner ids
     * and an empty sign. For anything else it returns an Alipay order string that also has an
     * empty sign. A payment SDK checks the sign, so it would reject either result.
     */
    Object order(Row me, String kind, String amount, String payment) {
        String no = fmt("yyyyMMddHHmmss") + rand(4);
        orders.add(new Row().s("order_no", no, "uid", me.g("uid"), "kind", kind, "amount", amount, "payment", payment, "status", "unpaid", "time", now()));
        System.out.println("[order] " + no + " uid " + me.g("uid") + " " + kind + " " + amount + " unpaid");
        if (payment.equals("1")) return m("appid", "YOUR_APP_ID", "noncestr", rand(8), "package", "Sign=WXPay", "partnerid", "YOUR_PARTNER_ID",
                "prepayid", "wx" + no, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
        return "app_id=YOUR_APP_ID&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + amount
                + "\",\"subject\":\"" + kind + "\"}&sign=";
    }
}
