// Stand-in for the app's API server and its image store: in-memory state, seeded from seed.json.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST form data to /user/..., /hospital/..., /order/..., /qiniu/...; replies
 * {"errorCode","errorStr","resultCount","results"}. The session token comes back as "sessionToken"
 * from login and goes in the "Session-Token" header.
 */
public class ApiServer {
    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, String> smsCodes = new HashMap<>(); // phone|usefor -> code
    private final JsonArray users = new JsonArray();
    private final Map<String, JsonObject> sessions = new HashMap<>(); // token -> user
    private final JsonArray unions;
    private final JsonArray provinces = new JsonArray();
    private final JsonArray hospitals = new JsonArray();
    private final JsonArray departments = new JsonArray();
    private final JsonArray orderTypes;
    private final JsonArray orders = new JsonArray();
    private final Map<String, String> uploadTokens = new HashMap<>(); // token -> md5.type
    private final Map<String, byte[]> files = new HashMap<>(); // md5.type -> bytes

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ApiServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        }
        for (JsonElement p : seed.getAsJsonArray("provinces")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", provinces.size() + 1);
            o.addProperty("name", p.getAsString());
            provinces.add(o);
            JsonArray hs = seed.getAsJsonObject("hospitals").getAsJsonArray(p.getAsString());
            for (int i = 0; hs != null && i < hs.size(); i++) {
                JsonObject h = new JsonObject();
                h.addProperty("modelType", "HospitalResult");
                h.addProperty("id", hospitals.size() + 1);
                h.addProperty("name", hs.get(i).getAsJsonArray().get(0).getAsString());
                h.addProperty("address", hs.get(i).getAsJsonArray().get(1).getAsString());
                h.addProperty("provincial", p.getAsString());
                hospitals.add(h);
            }
        }
        for (JsonElement d : seed.getAsJsonArray("departments")) {
            JsonObject o = new JsonObject();
            o.addProperty("modelType", "HospitalDeptResult");
            o.addProperty("id", departments.size() + 1);
            o.addProperty("groupName", d.getAsString());
            departments.add(o);
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            u.getAsJsonObject().addProperty("id", users.size() + 1);
            users.add(u);
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/vip.png")) {
            files.put("vip.png", in.readAllBytes());
        }
        unions = seed.getAsJsonArray("unions");
        orderTypes = seed.getAsJsonArray("orderTypes");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
        // Seed avatars name a path of this store; the address is known once the port is.
        for (JsonElement u : users) {
            String avatar = u.getAsJsonObject().get("avatar").getAsString();
            if (avatar.startsWith("/")) u.getAsJsonObject().addProperty("avatar", base() + avatar);
        }
    }

    /** port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] a) throws IOException {
        ApiServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8090);
        System.out.println("ApiServer listening on 127.0.0.1:" + s.getPort());
    }

    private String base() {
        return "http://127.0.0.1:" + getPort();
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] b = files.get(path.substring(7));
                send(ex, b == null ? 404 : 200, "image/" + path.substring(path.lastIndexOf('.') + 1),
                        b == null ? new byte[0] : b);
                return;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            JsonObject reply;
            if (path.equals("/upload")) {
                reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), buf.toByteArray());
            } else {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(buf.toString("UTF-8")));
                try {
                    reply = api(path.substring(1), p, ex.getRequestHeaders().getFirst("Session-Token"));
                } catch (ApiError e) {
                    reply = reply(e.code, e.getMessage(), null, 0);
                }
            }
            send(ex, reply.has("error") ? 400 : 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8").trim());
        }
        return m;
    }

    private static JsonObject reply(int code, String msg, JsonElement results, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorStr", msg);
        o.addProperty("resultCount", count);
        o.add("results", results);
        return o;
    }

    private static JsonObject ok(String msg, JsonElement results) {
        return reply(0, msg, results, results == null ? 0 : results.isJsonArray() ? results.getAsJsonArray().size() : 1);
    }

    private static String need(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new ApiError(1, msg);
        return v;
    }

    private static int num(Map<String, String> p, String key, int def, String msg) {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key)) : def;
        } catch (NumberFormatException e) {
            throw new ApiError(1, msg);
        }
    }

    private static JsonObject byField(JsonArray a, String field, String value) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject userJson(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("modelType", "UserResult");
        return o;
    }

    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = num(p, "page", 1, "页码不正确"), size = num(p, "size", 20, "每页条数不正确");
        if (page < 1 || size < 1) throw new ApiError(1, "分页参数不正确");
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) a.add(all.get(i));
        return a;
    }

    private void checkCode(String phone, String usefor, String code) {
        if (!code.equals(smsCodes.get(phone + "|" + usefor))) throw new ApiError(1, "验证码错误");
        smsCodes.remove(phone + "|" + usefor);
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        JsonObject r = ok("登录成功", userJson(u));
        r.addProperty("sessionToken", token);
        return r;
    }

    private JsonObject api(String path, Map<String, String> p, String token) {
        JsonObject me = token == null ? null : sessions.get(token);
        if (me == null && (path.equals("user/my_info") || path.equals("user/save_my_info")
                || path.equals("order/post") || path.equals("qiniu/upload_token"))) {
            throw new ApiError(2, "请先登录");
        }
        switch (path) {
            case "user/send_sms": {
                String phone = need(p, "telephone", "请输入手机号");
                if (!phone.matches("1\\d{10}")) throw new ApiError(1, "手机号格式不正确");
                String usefor = String.valueOf(p.get("usefor"));
                JsonObject u = byField(users, "telephone", phone);
                if (usefor.equals("1") && u != null) throw new ApiError(1, "该手机号已注册");
                if (usefor.equals("3") && u == null) throw new ApiError(1, "该手机号未注册");
                if (!usefor.equals("1") && !usefor.equals("3")) throw new ApiError(1, "不支持的短信类型");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone + "|" + usefor, code);
                System.out.println("SMS " + phone + " " + code);
                return ok("验证码已发送", null);
            }
            case "user/register": {
                String name = need(p, "username", "请输入姓名");
                String phone = need(p, "telephone", "请输入手机号");
                String code = need(p, "verify_code", "请输入验证码");
                String pwd = need(p, "password", "请输入密码");
                if (byField(users, "telephone", phone) != null) throw new ApiError(1, "该手机号已注册");
                checkCode(phone, "1", code);
                JsonObject u = new JsonObject();
                u.addProperty("id", users.size() + 1);
                u.addProperty("username", name);
                u.addProperty("realname", name);
                u.addProperty("telephone", phone);
                u.addProperty("password", pwd.toLowerCase());
                u.addProperty("sex", 0);
                u.addProperty("avatar", "");
                u.addProperty("vip", 0);
                u.addProperty("vipTicketUsable", 0);
                users.add(u);
                return ok("注册成功", userJson(u));
            }
            case "user/login": {
                JsonObject u = byField(users, "telephone", need(p, "account", "请输入手机号"));
                String pwd = need(p, "password", "请输入密码");
                if (u == null) throw new ApiError(1, "该账号不存在");
                if (!pwd.equalsIgnoreCase(u.get("password").getAsString())) throw new ApiError(1, "密码错误");
                return login(u);
            }
            case "user/login_by_union": {
                String type = need(p, "union_type", "缺少第三方平台类型");
                String unionToken = need(p, "union_token", "缺少第三方授权信息");
                for (JsonElement e : unions) {
                    JsonObject un = e.getAsJsonObject();
                    if (un.get("unionType").getAsString().equals(type) && un.get("unionToken").getAsString().equals(unionToken)) {
                        return login(byField(users, "telephone", un.get("telephone").getAsString()));
                    }
                }
                throw new ApiError(1, "该第三方账号尚未绑定，请先用手机号登录");
            }
            case "user/forget_pwd": {
                String phone = need(p, "telephone", "请输入手机号");
                String code = need(p, "verify_code", "请输入验证码");
                String pwd = need(p, "newpassword", "请输入新密码");
                JsonObject u = byField(users, "telephone", phone);
                if (u == null) throw new ApiError(1, "该手机号未注册");
                checkCode(phone, "3", code);
                u.addProperty("password", pwd.toLowerCase());
                return ok("密码修改成功", null);
            }
            case "user/my_info":
                return ok("获取成功", userJson(me));
            case "user/save_my_info": {
                String id = p.get("id");
                if (id != null && !id.isEmpty() && !id.equals(me.get("id").getAsString())) throw new ApiError(1, "无权修改他人资料");
                String realname = need(p, "realname", "请输入真实姓名");
                int sex = num(p, "sex", me.get("sex").getAsInt(), "性别不正确");
                if (sex != 1 && sex != 2) throw new ApiError(1, "性别不正确");
                me.addProperty("realname", realname);
                me.addProperty("sex", sex);
                if (p.containsKey("avatar")) me.addProperty("avatar", p.get("avatar"));
                return ok("保存成功", userJson(me));
            }
            case "user/logout":
                sessions.remove(String.valueOf(token));
                return ok("已退出登录", null);
            case "hospital/province_list":
                return ok("获取成功", provinces);
            case "hospital/list": {
                String prov = p.get("provincial");
                JsonArray all = new JsonArray();
                for (JsonElement h : hospitals) {
                    if (prov == null || prov.isEmpty() || prov.equals(h.getAsJsonObject().get("provincial").getAsString())) all.add(h);
                }
                return reply(0, "获取成功", page(all, p), all.size());
            }
            case "hospital/dept_list": {
                String hid = p.get("hospital_id");
                if (hid != null && !hid.isEmpty() && byField(hospitals, "id", hid) == null) throw new ApiError(1, "医院不存在");
                return reply(0, "获取成功", page(departments, p), departments.size());
            }
            case "order/price_and_type":
                return ok("获取成功", orderTypes);
            case "order/post": {
                JsonObject h = byField(hospitals, "id", need(p, "hospital_id", "请选择医院"));
                if (h == null) throw new ApiError(1, "医院不存在");
                JsonObject d = byField(departments, "id", need(p, "hospital_dept_id", "请选择科室"));
                if (d == null) throw new ApiError(1, "科室不存在");
                JsonObject type = byField(orderTypes, "orderType", need(p, "order_type", "请选择服务类型"));
                if (type == null) throw new ApiError(1, "服务类型不正确");
                JsonObject o = new JsonObject();
                o.addProperty("realname", need(p, "realname", "请输入就医人姓名"));
                o.addProperty("contact", need(p, "contact", "请输入联系电话"));
                o.addProperty("serve_start_time", need(p, "serve_start_time", "请选择开始时间"));
                o.addProperty("serve_end_time", need(p, "serve_end_time", "请选择结束时间"));
                o.addProperty("address", need(p, "address", "未获取到当前位置"));
                o.addProperty("lng", p.get("lng"));
                o.addProperty("lat", p.get("lat"));
                o.addProperty("serve_note", p.get("serve_note"));
                boolean useVip = "true".equals(p.get("is-use-vip"));
                if (useVip) {
                    if (me.get("vip").getAsInt() != 1) throw new ApiError(1, "您还不是VIP会员");
                    int left = me.get("vipTicketUsable").getAsInt();
                    if (left <= 0) throw new ApiError(1, "VIP次数已用完");
                    me.addProperty("vipTicketUsable", left - 1);
                }
                o.addProperty("id", orders.size() + 1);
                o.addProperty("userId", me.get("id").getAsInt());
                o.addProperty("hospitalId", h.get("id").getAsInt());
                o.addProperty("hospitalName", h.get("name").getAsString());
                o.addProperty("deptId", d.get("id").getAsInt());
                o.addProperty("deptName", d.get("groupName").getAsString());
                o.addProperty("orderType", type.get("orderType").getAsInt());
                o.addProperty("useVip", useVip);
                o.addProperty("price", useVip ? "0" : type.get("price").getAsString());
                o.addProperty("status", 1);
                orders.add(o);
                return ok("下单成功", o);
            }
            case "qiniu/upload_token": {
                String md5 = need(p, "md5", "缺少文件MD5").toLowerCase();
                if (!md5.matches("[0-9a-f]{32}")) throw new ApiError(1, "文件MD5不正确");
                need(p, "filesize", "缺少文件大小");
                String type = need(p, "filetype", "缺少文件类型").toLowerCase();
                if (!type.matches("[a-z0-9]{1,5}")) throw new ApiError(1, "文件类型不正确");
                String name = md5 + "." + type;
                boolean exist = false;
                for (String f : files.keySet()) {
                    if (f.startsWith(md5 + ".")) {
                        name = f;
                        exist = true;
                    }
                }
                String t = UUID.randomUUID().toString();
                uploadTokens.put(t, name);
                JsonObject r = new JsonObject();
                r.addProperty("uploadToken", t);
                r.addProperty("uploadServer", base() + "/upload");
                r.addProperty("urlPreview", base() + "/files/" + name);
                r.addProperty("isFileExistInQiniu", exist);
                return ok("获取成功", r);
            }
            default:
                throw new ApiError(404, "接口不存在：" + path);
        }
    }

    /** multipart/form-data with a "token" field and a "file" part. */
    private JsonObject upload(String contentType, byte[] body) throws IOException {
        JsonObject r = new JsonObject();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        String token = null;
        byte[] data = null;
        if (bm.find()) {
            for (String part : new String(body, "ISO-8859-1").split(Pattern.quote("--" + bm.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!nm.find()) continue;
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                if (nm.group(1).equals("token")) token = content.trim();
                if (nm.group(1).equals("file")) data = content.getBytes("ISO-8859-1");
            }
        }
        String name = token == null ? null : uploadTokens.get(token);
        if (name == null) {
            r.addProperty("error", "上传Token无效");
        } else if (data == null || data.length == 0) {
            r.addProperty("error", "缺少上传文件");
        } else {
            files.put(name, data);
            r.addProperty("urlPreview", base() + "/files/" + name);
        }
        return r;
    }
}
