// Stand-in for the app's server, which can't be had: a small HTTP server on the JDK's HttpServer that answers the
// app's form POSTs (/api with a `service` field, /banner, /video) with {"code","msg","data"} computed from an
// in-memory store loaded from /server/data.json, and serves the pages (/page/...) and images (/img/...) that the
// answers' URLs name. Started in-process by the tests (start()) or alone (main).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valnerix.wj.jrbd.Utils.ApiConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
    private static StubServer running;
    /** phone -> last SMS code sent to it (what the "gateway" delivered), for tests. */
    private static final Map<String, String> SENT = new HashMap<>();

    private static class User {
        String id, type, phone, pwd, name;
        final List<Map<String, Object>> collects = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
    }

    private final String base = ApiConfig.SERVER;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject data;
    private final long epoch;
    private final Map<String, User> users = new HashMap<>();   // type|phone -> user
    private final Map<String, User> tokens = new HashMap<>();  // token -> user
    private final Map<String, String> codes = new HashMap<>(); // type|phone -> code waiting to be used
    private final Random random = new Random();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private int nextId = 1;

    private StubServer() throws IOException {
        data = new JsonParser().parse(new InputStreamReader(
                StubServer.class.getResourceAsStream("/server/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        epoch = data.get("epoch").getAsLong();
        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(o.get("type").getAsString(), o.get("phone").getAsString(), o.get("pwd").getAsString(),
                    o.get("name").getAsString());
            JsonObject c = o.getAsJsonObject("collect");
            List<Map<String, Object>> items = items(c.get("kind").getAsString(), c.get("channel").getAsString());
            for (int i = 0; i < c.get("count").getAsInt() && i < items.size(); i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(nextId++));
                m.put("title", items.get(i).get("title"));
                m.put("url", items.get(i).containsKey("article_url") ? items.get(i).get("article_url") : items.get(i).get("url"));
                u.collects.add(m);
            }
        }
    }

    public static synchronized StubServer start() {
        if (running != null) return running;
        try {
            StubServer s = new StubServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(ApiConfig.SERVER).getPort()), 0);
            http.createContext("/", s::handle);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            running = s;
            System.out.println("StubServer listening on " + ApiConfig.SERVER);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("StubServer could not start", e);
        }
    }

    /** The last SMS code sent to this phone, or null. */
    public static String lastCode(String phone) {
        synchronized (SENT) {
            return SENT.get(phone);
        }
    }

    public static void main(String[] args) {
        start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.startsWith("/page/")) {
                Map<String, Object> item = find(path);
                if (item == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String t = (String) item.get("title");
                    Object text = item.containsKey("content") ? item.get("content") : t;
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>"
                            + t + "</h1><p>" + text + "</p><img src=\"" + base + "/img" + path.substring(5) + ".png\"></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                Map<String, String> f = form(ex);
                Object[] answer = path.equals("/api") ? api(f.containsKey("service") ? f.get("service") : "", f)
                        : path.equals("/banner") ? ok(items("banner", f.get("channel")))
                        : path.equals("/video") ? ok(items("video", f.get("channel")))
                        : err("未知地址");
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("code", answer[0]);
                out.put("msg", answer[1]);
                out.put("data", answer[2]);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object[] api(String service, Map<String, String> f) {
        String type = f.get("type"), phone = f.get("phone"), pwd = f.get("pwd");
        String key = type + "|" + phone;
        User u;
        switch (service) {
            case "App.User_User.Sms":
                if (phone == null || !phone.matches("1\\d{10}")) return err("手机号格式不正确");
                boolean forget = "1".equals(f.get("forgetPwd"));
                if (forget && !users.containsKey(key)) return err("该手机号未注册");
                if (!forget && users.containsKey(key)) return err("该手机号已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(key, code);
                synchronized (SENT) {
                    SENT.put(phone, code);
                }
                // No SMS leaves this process. The code is only printed and kept in SENT for
                // lastCode(), where the app's server would text it to the phone.
                System.out.println("SMS to " + phone + ": " + code);
                return ok("发送成功", null);
            case "App.User_User.Register":
                if (users.containsKey(key)) return err("该手机号已注册");
                if (f.get("code") == null || !f.get("code").equals(codes.get(key))) return err("验证码错误");
                if (pwd == null || pwd.isEmpty()) return err("密码不能为空");
                codes.remove(key);
                addUser(type, phone, pwd, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                return ok("注册成功", null);
            case "App.User_User.Login":
                u = users.get(key);
                if (u == null) return err("用户不存在");
                if (!u.pwd.equals(pwd)) return err("密码错误");
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                tokens.put(token, u);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("token", token);
                d.put("user_id", u.id);
                d.put("user_user", u.name);
                d.put("user_phone", u.phone);
                return ok("登录成功", d);
            case "App.User_User.Forget_pwd":
                u = users.get(key);
                if (u == null) return err("用户不存在");
                if (f.get("code") == null || !f.get("code").equals(codes.get(key))) return err("验证码错误");
                if (pwd == null || pwd.isEmpty()) return err("密码不能为空");
                codes.remove(key);
                u.pwd = pwd;
                return ok("密码已重置", null);
            case "App.User_User.Alter_pwd":
                if ((u = byToken(f)) == null) return err("登录已失效，请重新登录");
                if (pwd == null || pwd.isEmpty()) return err("密码不能为空");
                u.pwd = pwd;
                return ok("修改成功", null);
            case "App.User_User.Feedback":
                if ((u = byToken(f)) == null) return err("登录已失效，请重新登录");
                String content = f.get("content");
                if (content == null || content.trim().isEmpty()) return err("反馈内容不能为空");
                u.feedback.add(content);
                return ok("反馈成功", null);
            case "App.Comment_CollectCURD.Get_list":
                if ((u = byToken(f)) == null) return err("登录已失效，请重新登录");
                return ok("获取成功", page(u.collects, number(f.get("page")),
                        f.get("perpage") == null ? 10 : Math.max(1, number(f.get("perpage")))));
            case "App.Comment_CollectCURD.Delete":
                if ((u = byToken(f)) == null) return err("登录已失效，请重新登录");
                for (Map<String, Object> c : u.collects) {
                    if (c.get("id").equals(f.get("id"))) {
                        u.collects.remove(c);
                        return ok("删除成功", null);
                    }
                }
                return err("收藏不存在");
            case "App.Mixed_Oeeee.Zx":
                return ok("获取成功", page(items("zx", f.get("channel")), number(f.get("page")), 10));
            case "App.Mixed_Silver.Byzx":
                return ok("获取成功", page(items("byzx", f.get("channel")), number(f.get("page")), 10));
            case "App.Mixed_Silver.Zt":
                if (f.get("url") == null) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (JsonElement e : data.getAsJsonArray("topics")) {
                        String k = e.getAsJsonObject().get("key").getAsString();
                        list.add(item(e.getAsJsonObject().get("title").getAsString(), "img", base + "/img/zt/" + k + ".png", "url", k));
                    }
                    return ok("获取成功", list);
                }
                List<Map<String, Object>> sections = sections(f.get("url"));
                if (sections == null) return err("专题不存在");
                Map<String, Object> topic = new LinkedHashMap<>();
                topic.put("contents", sections);
                return ok("获取成功", topic);
            default:
                return err("未知服务");
        }
    }

    private User addUser(String type, String phone, String pwd, String name) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.type = type;
        u.phone = phone;
        u.pwd = pwd;
        u.name = name;
        users.put(type + "|" + phone, u);
        return u;
    }

    /** The user of a valid token, if the user id and type sent with it are that user's. */
    private User byToken(Map<String, String> f) {
        User u = tokens.get(f.get("token"));
        String id = f.containsKey("userId") ? f.get("userId") : f.get("userid");
        return u != null && u.id.equals(id) && u.type.equals(f.get("type")) ? u : null;
    }

    /** Every item of a channel of the given kind (zx, byzx, banner, video), newest first, computed from data.json. */
    private List<Map<String, Object>> items(String kind, String channel) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject spec = channel == null ? null : data.getAsJsonObject(kind).getAsJsonObject(channel);
        if (spec == null) return list;
        int count = spec.get("count").getAsInt();
        for (int i = 0; i < count; i++) {
            int n = count - i;
            long time = epoch - i * 5400L;
            String path = "/" + kind + "/" + channel + "/" + n, img = base + "/img" + path + ".png", page = base + "/page" + path;
            String title = String.format(spec.get("title").getAsString(), n);
            if (kind.equals("zx")) {
                list.add(item(title, "time", timeFormat.format(new Date(time * 1000)), "content", spec.get("text").getAsString(),
                        "img_url", img, "article_url", page));
            } else if (kind.equals("byzx")) {
                list.add(item(title, "create_time", String.valueOf(time), "thumb", img, "url", page));
            } else if (kind.equals("banner")) {
                list.add(item(title, "img", img, "url", page));
            } else {
                list.add(item(title, "mp4", base + "/media" + path + ".mp4", "img", img));
            }
        }
        return list;
    }

    /** A topic's sections: [{"title", "contents": [{"img","title","time","url"}...]}...], or null for an unknown key. */
    private List<Map<String, Object>> sections(String key) {
        for (JsonElement e : data.getAsJsonArray("topics")) {
            if (!e.getAsJsonObject().get("key").getAsString().equals(key)) continue;
            List<Map<String, Object>> out = new ArrayList<>();
            JsonArray secs = e.getAsJsonObject().getAsJsonArray("sections");
            for (int s = 0; s < secs.size(); s++) {
                JsonObject sec = secs.get(s).getAsJsonObject();
                List<Map<String, Object>> contents = new ArrayList<>();
                int count = sec.get("count").getAsInt();
                for (int i = 0; i < count; i++) {
                    String path = "/zt/" + key + "/" + s + "/" + (count - i);
                    contents.add(item(String.format(sec.get("item").getAsString(), count - i), "img", base + "/img" + path + ".png",
                            "time", timeFormat.format(new Date((epoch - (s * 10 + i) * 86400L) * 1000)), "url", base + "/page" + path));
                }
                out.add(item(sec.get("title").getAsString(), "contents", contents));
            }
            return out;
        }
        return null;
    }

    /** The item that a /page/... path names: /page/{zx|byzx|banner}/channel/n or /page/zt/key/section/n. */
    private Map<String, Object> find(String path) {
        String[] p = path.split("/");
        List<Map<String, Object>> list = null;
        if (p.length == 6 && p[2].equals("zt")) {
            List<Map<String, Object>> secs = sections(p[3]);
            if (secs != null && p[4].matches("\\d{1,4}") && Integer.parseInt(p[4]) < secs.size()) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> c = (List<Map<String, Object>>) secs.get(Integer.parseInt(p[4])).get("contents");
                list = c;
            }
        } else if (p.length == 5 && data.has(p[2]) && data.get(p[2]).isJsonObject()) {
            list = items(p[2], p[3]);
        }
        if (list != null) {
            for (Map<String, Object> m : list) {
                if ((base + path).equals(m.containsKey("article_url") ? m.get("article_url") : m.get("url"))) return m;
            }
        }
        return null;
    }

    private static Map<String, Object> item(String title, Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /** Page `page` (from 1) of `per` items: page 1 is always a list, a later page past the end is null. */
    private static Object page(List<Map<String, Object>> all, int page, int per) {
        page = Math.max(page, 1);
        int from = (page - 1) * per;
        if (page > 1 && from >= all.size()) return null;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + per, all.size())));
    }

    private static int number(String s) {
        try {
            return s == null ? 1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Object[] ok(Object data) {
        return ok("获取成功", data);
    }

    private static Object[] ok(String msg, Object data) {
        return new Object[]{200, msg, data};
    }

    private static Object[] err(String msg) {
        return new Object[]{400, msg, null};
    }

    /** A small solid PNG whose colour is computed from its path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xffffff).brighter().getRGB();
        for (int y = 0; y < 24; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
