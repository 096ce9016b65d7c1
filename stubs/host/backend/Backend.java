// Stand-in for the app's backend (account, projects, profile, engagement, IM) and the IM server: HTTP on 127.0.0.1 and HTTPS on its port 443
// (the key from javax.net.ssl.keyStore), one state in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves one in-memory store of accounts, projects, profiles, messages and IM mailboxes. A plain
 * HTTP server and an HTTPS server on port 443 both pass requests to the same handle method. Each
 * request is parsed into an X holding query and form or multipart fields, uploaded file bytes and
 * the JSESSIONID cookie. It is then answered from uploaded files by exact path, from the two JSON
 * path patterns for project lists and contents, or from the routes map, keyed by the path with its
 * leading slash and .action suffix removed. Routes that need a login call me, whose
 * SecurityException handle turns into an info reLogin reply, so index!login must run first to set
 * the cookie and fill sessions; other exceptions give status 500 and a null result an empty 404.
 * Verification codes from send are only printed and kept in codes, where the public code method
 * lets a caller read them back for registration and password reset.
 */
public class Backend {
    static class R extends LinkedHashMap<String, Object> {
        String s(String k) { Object v = get(k); return v == null ? "" : v.toString(); }
        @SuppressWarnings("unchecked") <T> List<T> l(String k) { return (List<T>) get(k); }
    }

    interface Route { Object run(X x) throws Exception; }

    class X {
        final HttpExchange h;
        final Map<String, String> p = new HashMap<>(), fn = new HashMap<>();
        final Map<String, byte[]> f = new HashMap<>();
        String sid = "";

        X(HttpExchange h) throws IOException {
            this.h = h;
            byte[] body = h.getRequestBody().readAllBytes();
            form(h.getRequestURI().getRawQuery());
            String ct = String.valueOf(h.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) {
                String b = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
                for (String part : new String(body, ISO_8859_1).split(Pattern.quote(b))) {
                    int k = part.indexOf("\r\n\r\n");
                    Matcher m = Pattern.compile("name=\"([^\"]*)\"(; *filename=\"([^\"]*)\")?").matcher(part);
                    if (k < 0 || !m.find() || m.start() > k) continue;
                    byte[] v = part.substring(k + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(ISO_8859_1);
                    if (m.group(3) == null) p.put(m.group(1), new String(v, UTF_8));
                    else { f.put(m.group(1), v); fn.put(m.group(1), m.group(3)); }
                }
            } else form(new String(body, UTF_8));
            Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(String.valueOf(h.getRequestHeaders().getFirst("Cookie")));
            if (m.find()) sid = m.group(1);
        }

        void form(String s) {
            if (s != null) for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
            }
        }

        String p(String k) { return p.getOrDefault(k, "").trim(); }

        int i(String k, int d) { try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return d; } }
    }

    static final String DIS = "class='disabled'", ACCT = "id userId userName locale school email mobileNumber certificateNum certificateFile chatHead subAccountSid subToken voipAccount voipPwd";
    static final Pattern LIST = Pattern.compile("/html/project/list/json/(\\d+)\\.txt"), CONTENT = Pattern.compile("/html/project/content/json/(\\w+)\\.txt");
    private static Backend instance;
    private final HttpServer server;
    private final HttpsServer tls;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final AtomicInteger seq = new AtomicInteger();
    private final Random rnd = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, R> users = new LinkedHashMap<>(), sessions = new HashMap<>();
    private final List<R> projects = new ArrayList<>(), deliveries = new ArrayList<>(), collections = new ArrayList<>(),
            comments = new ArrayList<>(), opinions = new ArrayList<>(), messages = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Map<String, List<R>> ims = new HashMap<>();

    public static synchronized Backend start() throws IOException {
        if (instance == null) instance = new Backend(Integer.getInteger("backend.port", 80));
        return instance;
    }

    public synchronized void stop() {
        server.stop(0);
        tls.stop(0);
        synchronized (Backend.class) { if (instance == this) instance = null; }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend listening on 127.0.0.1:" + Integer.getInteger("backend.port", 80) + " and :443");
        Thread.currentThread().join();
    }

    public String code(String address) { return codes.get(address); }

    public String user(String address, String key) { R u = acc(address); return u == null ? null : u.s(key); }

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        try { tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault())); } catch (java.security.GeneralSecurityException e) { throw new IOException(e); }
        tls.createContext("/", this::handle);
        routes();
        server.start();
        tls.start();
    }

    private void handle(HttpExchange h) throws IOException {
        Object res = null;
        byte[] out = null;
        int st = 200;
        String ct = "application/json;charset=UTF-8", path = h.getRequestURI().getPath();
        try {
            X x = new X(h);
            Matcher m;
            if (files.containsKey(path)) { out = files.get(path); ct = Objects.toString(URLConnection.guessContentTypeFromName(path), "application/octet-stream"); }
            else if ((m = LIST.matcher(path)).matches()) res = page(projects.stream().map(this::iv).collect(Collectors.toList()), Integer.parseInt(m.group(1)), 10, false);
            else if ((m = CONTENT.matcher(path)).matches()) { R p = find(projects, "id", m.group(1)); res = p == null ? null : r("project", iv(p)); }
            else { Route r = routes.get(path.replaceAll("^/|\\.action$", "")); res = r == null ? null : r.run(x); }
        } catch (SecurityException e) {
            res = r("info", "reLogin");
        } catch (Exception e) {
            e.printStackTrace();
            st = 500;
            res = r("status", "failed", "info", String.valueOf(e));
        }
        if (out == null) { if (res == null) st = 404; out = res == null ? new byte[0] : gson.toJson(res).getBytes(UTF_8); }
        h.getResponseHeaders().set("Content-Type", ct);
        h.sendResponseHeaders(st, out.length == 0 ? -1 : out.length);
        h.getResponseBody().write(out);
        h.close();
    }

    static R r(Object... kv) { R v = new R(); for (int i = 0; i < kv.length; i += 2) v.put((String) kv[i], kv[i + 1]); return v; }

    static R ok(Object... kv) { R v = r("status", "success"); v.putAll(r(kv)); return v; }

    static R fail(String info) { return r("status", "failed", "info", info); }

    static R pick(R u, String keys) { R v = new R(); for (String k : keys.split(" ")) v.put(k, u.s(k)); return v; }

    static R find(List<R> l, String k, String v) { return l.stream().filter(e -> e.s(k).equals(v)).findFirst().orElse(null); }

    static boolean has(R r, String k) { return k.isEmpty() || r.values().stream().anyMatch(v -> v instanceof String && ((String) v).contains(k)); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String hex(int n) { return UUID.randomUUID().toString().replace("-", "").substring(0, n).toUpperCase(); }

    String id() { return String.valueOf(seq.incrementAndGet()); }

    static R page(List<?> all, int i, int n, boolean booleanFlags) {
        int from = Math.min(Math.max(i - 1, 0) * n, all.size()), to = Math.min(from + n, all.size());
        boolean first = i <= 1, last = to >= all.size();
        return r("total", all.size(), "list", new ArrayList<>(all.subList(from, to)), "prePage", Math.max(i - 1, 1), "nextPage", last ? i : i + 1,
                "preDisable", booleanFlags ? (Object) first : first ? DIS : "", "nextDisabled", booleanFlags ? (Object) last : last ? DIS : "");
    }

    static R pg(X x, Stream<R> all, boolean booleanFlags) { return page(all.filter(Objects::nonNull).collect(Collectors.toList()), x.i("pageIndex", 1), x.i("pageCount", 10), booleanFlags); }

    R me(X x) { R u = sessions.get(x.sid); if (u == null) throw new SecurityException(); return u; }

    R acc(String a) { return a.isEmpty() ? null : users.values().stream().filter(u -> a.equals(u.s("email")) || a.equals(u.s("mobileNumber"))).findFirst().orElse(null); }

    static String addr(X x) { return x.p("email").isEmpty() ? x.p("mobileNumber") : x.p("email"); }

    void send(String a) {
        String c = String.format("%06d", rnd.nextInt(1000000));
        codes.put(a, c);
        System.out.println((a.contains("@") ? "[mail] to " : "[sms] to ") + a + ": 验证码 " + c);
    }

    boolean checked(String a, String c) { return verified.contains(a) || !c.isEmpty() && c.equals(codes.get(a)); }

    R partner(R u) { return (R) u.get("partner"); }

    String name(R u) { String n = partner(u).s("name"); return n.isEmpty() ? u.s("userName") : n; }

    R pv(R u) {
        R p = partner(u), v = new R();
        v.putAll(p);
        v.putAll(r("id", u.s("id"), "userId", u.s("id"), "realName", p.s("name"), "chatHead", u.s("chatHead"), "url", "/html/partner/content/" + u.s("id") + ".html"));
        v.putIfAbsent("email", u.s("email"));
        v.putIfAbsent("mobileNumber", u.s("mobileNumber"));
        return v;
    }

    R iv(R p) { R v = new R(), o = users.get(p.s("userId")); v.putAll(p); v.put("userName", o.s("userName")); v.put("chatHead", o.s("chatHead")); return v; }

    R proj(String id) { return find(projects, "id", id); }

    String file(X x, String key) {
        byte[] b = x.f.get(key);
        if (b == null || b.length == 0) return null;
        String n = x.fn.get(key), path = "/upload/" + id() + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".png");
        files.put(path, b);
        return path;
    }

    R save(List<R> l, X x, Object... extra) {
        R e = find(l, "id", x.p("id"));
        if (e == null) l.add(0, e = r("id", id()));
        String i = e.s("id");
        e.putAll(x.p);
        e.put("id", i);
        r(extra).forEach(e::putIfAbsent);
        return ok("id", i);
    }

    static R del(List<R> l, String id) { return l.removeIf(e -> e.s("id").equals(id)) ? ok() : fail("不存在"); }

    void note(String to, String type, R from, String text) {
        messages.add(0, r("id", id(), "messageType", type, "senderId", from == null ? "" : from.s("id"), "senderName", from == null ? "系统通知" : name(from),
                "senderChatHead", from == null ? "" : from.s("chatHead"), "receiverId", to, "content", text, "sendTime", now(), "state", "unread"));
    }

    R contact(R u, R f) {
        return r("userId", u.s("id"), "friendId", f.s("id"), "friendName", name(f), "chatHead", f.s("chatHead"), "introduction", partner(f).s("introduce"),
                "voipAccount", f.s("voipAccount"), "voipPwd", f.s("voipPwd"), "subAccountSid", f.s("subAccountSid"), "subToken", f.s("subToken"));
    }

    private void routes() {
        routes.put("index!login", x -> {
            R u = acc(addr(x));
            if (u == null || !u.s("pwd").equals(x.p("pwd"))) return fail("帐号或者密码不正确");
            String sid = hex(32);
            sessions.put(sid, u);
            u.put("loginScheme", x.h instanceof HttpsExchange ? "https" : "http");
            x.h.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
            return ok("chatAccount", pick(u, ACCT));
        });
        routes.put("index!getMyData", x -> pick(me(x), ACCT));
        routes.put("chatAccount!getMyChatAccount", x -> pick(me(x), "id userId dateCreated subAccountSid subToken voipAccount voipPwd"));
        routes.put("index!checkUser", x -> x.p.containsKey("param")
                ? acc(x.p("param")) == null ? r("status", "y", "info", "可以注册") : r("status", "n", "info", "该帐号已注册")
                : acc(addr(x)) != null ? r("status", "y", "info", "验证通过") : r("status", "n", "info", "该帐号未注册"));
        routes.put("index!checkEmail", x -> acc(x.p("email")) != null ? r("status", "y", "info", "验证通过") : r("status", "n", "info", "该邮箱未注册"));
        routes.put("safety!sendEmail", x -> {
            if (acc(x.p("email")) == null) return fail("该邮箱未注册");
            send(x.p("email"));
            return ok("info", "邮件已发送");
        });
        routes.put("user!checkMobileNumber", x -> {
            String a = x.p("mobileNumber");
            if (a.isEmpty()) return r("status", "n", "info", "手机号不能为空");
            if (x.p("code").isEmpty()) { send(a); return r("status", "y", "info", "验证码已发送"); }
            if (!x.p("code").equals(codes.get(a))) return r("status", "n", "info", "验证码错误");
            verified.add(a);
            return r("status", "y", "info", "验证通过");
        });
        routes.put("user!register", x -> {
            String a = addr(x), i;
            if (a.isEmpty() || x.p("pwd").isEmpty()) return fail("帐号和密码不能为空");
            if (acc(a) != null) return fail("该帐号已注册");
            if (!a.contains("@") && !checked(a, x.p("code"))) return fail("验证码错误");
            verified.remove(a);
            users.put(i = id(), r("id", i, "userId", i, "userName", a, a.contains("@") ? "email" : "mobileNumber", a, "pwd", x.p("pwd"), "dateCreated", now(),
                    "subAccountSid", hex(32), "subToken", hex(32), "voipAccount", String.format("8001%06d", Integer.parseInt(i)), "voipPwd", hex(8),
                    "partner", r("educationList", new ArrayList<R>(), "workExperienceList", new ArrayList<R>()), "friends", new ArrayList<String>()));
            return ok();
        });
        routes.put("user!resetPwd3", x -> {
            String a = addr(x);
            R u = acc(a);
            if (u == null) return fail("该帐号未注册");
            if (x.p("pwd").isEmpty() || !checked(a, x.p("code"))) return fail("验证码错误");
            verified.remove(a);
            u.put("pwd", x.p("pwd"));
            return ok();
        });
        routes.put("systemLog!heartbeat", x -> { me(x).put("heartbeat", x.p("platform")); return ok(); });

        routes.put("project!getProjectsList", x -> pg(x, projects.stream().filter(p -> Stream.of("city", "field", "schedule", "approvalState").allMatch(k -> x.p(k).isEmpty() || x.p(k).equals(p.s(k)))
                && (x.p("positionClassify").isEmpty() || p.<R>l("positionList").stream().anyMatch(q -> q.s("positionClassify").equals(x.p("positionClassify"))))
                && has(p, x.p("keyWord"))).map(this::iv), true));
        routes.put("project!saveProject", x -> {
            R u = me(x), p = proj(x.p("id"));
            if (x.p("projectName").isEmpty()) return fail("项目名称不能为空");
            if (p != null && !p.s("userId").equals(u.s("id"))) return fail("不是你的项目");
            if (p == null) { String i = id(); projects.add(0, p = r("id", i, "userId", u.s("id"), "pic", "", "url", "/html/project/content/" + i + ".html",
                    "addTime", now(), "approvalState", "pass", "positionList", new ArrayList<R>())); }
            for (String k : "projectName projectIntroduce summary teamIntroduce city field schedule".split(" ")) if (x.p.containsKey(k)) p.put(k, x.p(k));
            return ok("id", p.s("id"));
        });
        routes.put("project!savePic", x -> {
            R u = me(x), p = proj(x.p("id"));
            String path = file(x, "pic");
            if (p == null || !p.s("userId").equals(u.s("id")) || path == null) return fail("上传失败");
            p.put("pic", path);
            return ok("pic", path);
        });
        routes.put("project!getMyProject", x -> { R u = me(x); return pg(x, projects.stream().filter(p -> p.s("userId").equals(u.s("id"))).map(this::iv), false); });
        routes.put("project!deleteProject", x -> { R u = me(x); return projects.removeIf(p -> p.s("id").equals(x.p("id")) && p.s("userId").equals(u.s("id"))) ? ok() : fail("删除失败"); });
        routes.put("position!savePosition", x -> {
            R u = me(x), p = proj(x.p("projectId"));
            if (p == null || !p.s("userId").equals(u.s("id"))) return fail("项目不存在");
            return save(p.l("positionList"), x, "userId", u.s("id"), "addTime", now());
        });
        routes.put("position!deletePosition", x -> {
            R u = me(x);
            return projects.stream().anyMatch(p -> p.s("userId").equals(u.s("id")) && p.<R>l("positionList").removeIf(q -> q.s("id").equals(x.p("id")))) ? ok() : fail("删除失败");
        });

        routes.put("partner!getMyData", x -> pv(me(x)));
        routes.put("partner!saveMyData", x -> {
            R p = partner(me(x));
            x.p.forEach((k, v) -> { if (!(p.get(k) instanceof List)) p.put(k, v.trim()); });
            return ok();
        });
        routes.put("user!saveChatHead", x -> {
            R u = me(x);
            String path = file(x, "pic");
            if (path == null) return fail("上传失败");
            u.put("chatHead", path);
            R v = pick(u, ACCT);
            v.put("status", "success");
            return v;
        });
        routes.put("user!getUserInfo", x -> {
            R u = users.get(x.p("userId"));
            if (u == null) return fail("用户不存在");
            R p = pv(u);
            return r("chatHead", u.s("chatHead"), "userName", u.s("userName"), "realName", p.s("realName"), "introduce", p.s("introduce"),
                    "email", p.s("email"), "mobileNumber", p.s("mobileNumber"), "sex", p.s("sex"), "partner", p);
        });
        routes.put("education!saveEducation", x -> save(partner(me(x)).l("educationList"), x));
        routes.put("education!deleteEducation", x -> del(partner(me(x)).l("educationList"), x.p("id")));
        routes.put("workExperience!saveWorkExperience", x -> save(partner(me(x)).l("workExperienceList"), x));
        routes.put("workExperience!deleteWorkExperience", x -> del(partner(me(x)).l("workExperienceList"), x.p("id")));
        routes.put("opinion!saveOpinion", x -> {
            R u = me(x);
            if (x.p("content").isEmpty()) return fail("内容不能为空");
            opinions.add(r("userId", u.s("id"), "content", x.p("content"), "addTime", now()));
            return ok();
        });

        routes.put("resumeDelivery!delivery", x -> {
            R u = me(x), p = proj(x.p("projectId")), q = p == null ? null : find(p.l("positionList"), "id", x.p("positionId"));
            if (q == null) return fail("职位不存在");
            if (partner(u).s("name").isEmpty()) return r("status", "3");
            if (deliveries.stream().anyMatch(d -> d.s("userId").equals(u.s("id")) && d.s("positionId").equals(q.s("id")))) return r("status", "2");
            deliveries.add(0, r("userId", u.s("id"), "projectId", p.s("id"), "positionId", q.s("id"), "addTime", now()));
            note(p.s("userId"), "system", null, name(u) + " 投递了简历：" + p.s("projectName") + " - " + q.s("positionClassify"));
            return r("status", "0");
        });
        routes.put("resumeDelivery!getMyDelivery", x -> {
            R u = me(x);
            return pg(x, deliveries.stream().filter(d -> d.s("userId").equals(u.s("id"))).map(d -> {
                R p = proj(d.s("projectId")), q = p == null ? null : find(p.l("positionList"), "id", d.s("positionId"));
                return q == null ? null : r("projectId", p.s("id"), "projectName", p.s("projectName"), "addTime", d.s("addTime"), "positionClassify", q.s("positionClassify"),
                        "equityType", q.s("equityType"), "equityValue", q.s("equityValue"), "city", p.s("city"), "field", p.s("field"), "schedule", p.s("schedule"));
            }), false);
        });
        routes.put("resumeDelivery!getReceivedResume", x -> {
            R u = me(x);
            return pg(x, deliveries.stream().filter(d -> { R p = proj(d.s("projectId")); return p != null && p.s("userId").equals(u.s("id")); }).map(d -> pv(users.get(d.s("userId")))), false);
        });
        routes.put("resumeDelivery!getProjectResume", x -> pg(x, deliveries.stream().filter(d -> d.s("projectId").equals(x.p("projectId"))).map(d -> pv(users.get(d.s("userId")))), false));
        routes.put("collection!add", x -> {
            R u = me(x);
            String t = x.p("type"), o = x.p("objectId");
            if (t.equals("project") ? proj(o) == null : !t.equals("partner") || !users.containsKey(o)) return fail("收藏对象不存在");
            R c = r("userId", u.s("id"), "type", t, "objectId", o);
            if (collections.contains(c)) return r("status", "2");
            collections.add(0, c);
            return r("status", "0");
        });
        routes.put("collection!delete", x -> {
            R u = me(x);
            return collections.remove(r("userId", u.s("id"), "type", x.p("type"), "objectId", x.p("objectId"))) ? ok() : fail("删除失败");
        });
        routes.put("collection!getCollectProject", x -> collected(x, "project"));
        routes.put("collection!getCollectPartner", x -> collected(x, "partner"));
        routes.put("comment!getComment", x -> pg(x, comments.stream().filter(c -> c.s("eventId").equals(x.p("eventId"))).map(c -> {
            R v = new R(), u = users.get(c.s("userId"));
            v.putAll(c);
            v.put("userName", u.s("userName"));
            v.put("chatHead", u.s("chatHead"));
            return v;
        }), false));
        routes.put("comment!publishComment", x -> {
            R u = me(x);
            if (x.p("content").isEmpty() || x.p("eventId").isEmpty()) return fail("内容不能为空");
            comments.add(0, r("id", id(), "userId", u.s("id"), "eventId", x.p("eventId"), "content", x.p("content"), "commentTime", now()));
            return ok();
        });
        routes.put("partner!getPartnersList", x -> pg(x, users.values().stream().filter(u -> !partner(u).s("name").isEmpty() && has(partner(u), x.p("keyWord"))).map(this::pv), false));

        routes.put("contacts!getContactssList", x -> { R u = me(x); return pg(x, u.<String>l("friends").stream().map(f -> contact(u, users.get(f))), false); });
        routes.put("message!toMakeFriend", x -> {
            R u = me(x), f = users.get(x.p("receiverId"));
            if (f == null || f == u) return fail("不能添加该用户");
            if (u.<String>l("friends").contains(f.s("id"))) return fail("你们已经是好友了");
            if (messages.stream().anyMatch(m -> m.s("messageType").equals("friend") && m.s("senderId").equals(u.s("id")) && m.s("receiverId").equals(f.s("id")) && m.s("state").equals("unread")))
                return fail("已发送过请求，请耐心等待");
            note(f.s("id"), "friend", u, name(u) + " 请求加你为好友");
            return ok("info", "请求已发送");
        });
        routes.put("message!getMyMessagesList", x -> { R u = me(x); return pg(x, messages.stream().filter(m -> m.s("receiverId").equals(u.s("id"))), false); });
        routes.put("message!viewMessageDetailJson", x -> {
            R u = me(x), m = find(messages, "id", x.p("messageId"));
            if (m == null || !m.s("receiverId").equals(u.s("id"))) return fail("消息不存在");
            if (m.s("messageType").equals("system")) m.put("state", "read");
            return m;
        });
        routes.put("contacts!responseMakeFriend", x -> {
            R u = me(x), m = find(messages, "id", x.p("messageId")), f = m == null ? null : users.get(m.s("senderId"));
            if (f == null || !m.s("receiverId").equals(u.s("id")) || !m.s("messageType").equals("friend") || !m.s("state").equals("unread")) return fail("该请求已处理");
            boolean yes = x.p("will").equals("yes");
            m.put("state", yes ? "agree" : "disagree");
            if (yes && !u.<String>l("friends").contains(f.s("id"))) { u.<String>l("friends").add(f.s("id")); f.<String>l("friends").add(u.s("id")); }
            note(f.s("id"), "system", null, name(u) + (yes ? " 同意了你的好友请求" : " 拒绝了你的好友请求"));
            return r("status", yes ? "success" : "no");
        });
        routes.put("im/send", x -> { box(x.p("to")).add(r("from", x.p("from"), "to", x.p("to"), "text", x.p("text"), "time", now())); return ok(); });
        routes.put("im/fetch", x -> { List<R> l = box(x.p("to")); R v = r("list", new ArrayList<>(l)); l.clear(); return v; });
    }

    R collected(X x, String type) {
        R u = me(x);
        return pg(x, collections.stream().filter(c -> c.s("userId").equals(u.s("id")) && c.s("type").equals(type))
                .map(c -> type.equals("project") ? Optional.ofNullable(proj(c.s("objectId"))).map(this::iv).orElse(null) : pv(users.get(c.s("objectId")))), false);
    }

    List<R> box(String voip) { return ims.computeIfAbsent(voip, k -> new ArrayList<>()); }
}
