// Stand-in (replacement) of the app's API server, for running and testing the app: every call of
// com.dalrovik.api.AccountApi and PublishApi plus WeChat's two sign-in calls (sns/...), on data kept
// in memory that starts from seed.json (class path /server/seed.json). JDK HTTP server + Gson.
// Answers: HTTP 200, {"header":{"code":C,"error":text},"body":...}; C 0 ok, 401 token missing/unknown,
// 1001 WeChat/QQ id bound to no user, 1 other failure.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] PROFILE_FIELDS = {"realName", "idCardNo", "phoneNumber", "introduction", "honor",
            "material", "productionExplain", "caseExplain", "enterpriseName", "enterpriseScale", "periodStart",
            "periodEnd", "address", "makeForce"};

    private final HttpServer http;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    /** Calls (e.g. "POST commons/getHotDemands") answered with code 1 "服务器繁忙", as a failing server; for tests. */
    public final Set<String> refused = java.util.concurrent.ConcurrentHashMap.newKeySet();

    // 内存数据
    private final Map<Integer, UserRec> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, FileRec> files = new HashMap<>();
    private final Map<String, FileRec> filesByName = new HashMap<>();
    private final Map<Integer, DemandRec> demands = new LinkedHashMap<>();
    private final Map<Integer, CommentRec> comments = new LinkedHashMap<>();
    private final Map<String, String> wechatTokens = new HashMap<>();
    private final List<JsonObject> payOrders = new ArrayList<>();
    private final Map<Long, String> userTagNames = new HashMap<>();
    private final Map<Long, String> demandTagNames = new HashMap<>();
    private int bootCount;
    private int nextUserId = 1;
    private int nextDemandId = 1;
    private int nextCommentId = 1;
    private int nextHistoryId = 1;
    private long nextFileId = 1;

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] listening on port " + server.getPort());
    }

    /** Starts a fresh server (fresh data from the seed); port 0 = a free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("industryTags")) {
            userTagNames.put(e.getAsJsonObject().get("tagId").getAsLong(), str(e.getAsJsonObject(), "tagName"));
        }
        for (JsonElement e : seed.getAsJsonArray("designerTags")) {
            userTagNames.put(e.getAsJsonObject().get("tagId").getAsLong(), str(e.getAsJsonObject(), "tagName"));
        }
        for (Map.Entry<String, JsonElement> app : seed.getAsJsonObject("demandTags").entrySet()) {
            for (JsonElement e : app.getValue().getAsJsonArray()) {
                demandTagNames.put(e.getAsJsonObject().get("id").getAsLong(), str(e.getAsJsonObject(), "tagName"));
            }
        }
        addRoutes();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The latest SMS code sent to the phone (null if none). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The bizType a file was uploaded with, by its relative path (null if no such file). */
    public synchronized String bizType(String fileUrl) {
        FileRec f = filesByName.get(fileUrl.substring(fileUrl.lastIndexOf('/') + 1));
        return f == null ? null : f.bizType;
    }

    // ---------------------------------------------------------------- records

    static class UserRec {
        int id;
        String phone, password, nickName, avatarImgUrl = "", imAccountName, imPassword, openId, qqId;
        int appId, authType, auditStatus;
        boolean vip;
        Map<String, String> profile = new HashMap<>();
        List<Long> tagIds = new ArrayList<>();
        List<Long> productionList = new ArrayList<>();
        List<Long> caseList = new ArrayList<>();
        Long corpLicenseImgId, cardFrontImgId, cardBackImgId;
        LinkedHashMap<Integer, String> favourites = new LinkedHashMap<>();
        List<JsonObject> history = new ArrayList<>();
        Set<Integer> hiddenNotifications = new HashSet<>();
    }

    static class DemandRec {
        int id, userId, appId;
        String title, content, hyperlink, createTime;
        List<Long> photoIds = new ArrayList<>();
        List<Long> tagIds = new ArrayList<>();
    }

    static class CommentRec {
        int id, demandId, userId, pid;
        String content, replyUserId, replyNickName, createTime;
    }

    static class FileRec {
        long id;
        String name, url, createTime, bizType;
        byte[] data;
    }

    static class Call {
        String method, path, contentType;
        Map<String, String> query = new HashMap<>();
        byte[] raw;
        JsonObject body;
        UserRec user;

        String q(String key) {
            return query.get(key);
        }

        int qInt(String key) {
            return Integer.parseInt(query.get(key).trim());
        }
    }

    interface Route {
        JsonElement handle(Call c) throws Exception;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Call c = new Call();
            c.method = ex.getRequestMethod();
            c.path = path;
            c.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            c.raw = readAll(ex.getRequestBody());
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    c.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
            if (c.contentType != null && c.contentType.contains("json") && c.raw.length > 0) {
                JsonElement e = new JsonParser().parse(new String(c.raw, StandardCharsets.UTF_8));
                c.body = e.isJsonObject() ? e.getAsJsonObject() : null;
            }
            JsonElement answer;
            synchronized (this) {
                if (path.startsWith("sns/")) {
                    answer = wechat(c);
                } else {
                    Route route = routes.get(c.method + " " + path);
                    if (route == null) {
                        send(ex, 404, "text/plain; charset=utf-8", ("no such call: " + c.method + " " + path)
                                .getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer = envelope(route, c, ex.getRequestHeaders().getFirst("token"));
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject envelope(Route route, Call c, String token) {
        int code = 0;
        String error = "";
        JsonElement body = JsonNull.INSTANCE;
        try {
            Integer userId = token == null ? null : tokens.get(token);
            c.user = userId == null ? null : users.get(userId);
            if (refused.contains(c.method + " " + c.path)) throw new Fail(1, "服务器繁忙");
            if (c.path.startsWith("user/") && c.user == null) {
                throw new Fail(401, "登录已过期，请重新登录");
            }
            JsonElement b = route.handle(c);
            if (b != null) body = b;
        } catch (Fail f) {
            code = f.code;
            error = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            code = 1;
            error = "请求有误";
        }
        JsonObject header = new JsonObject();
        header.addProperty("code", code);
        header.addProperty("error", error);
        JsonObject o = new JsonObject();
        o.add("header", header);
        o.add("body", body);
        return o;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (this) {
            FileRec f = filesByName.get(name);
            data = f == null ? null : f.data;
        }
        if (data == null) {
            try (InputStream in = ApiServer.class.getResourceAsStream("/server/files/" + name)) {
                data = in == null ? null : readAll(in);
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, mimeType(name), data);
        }
    }

    private static String mimeType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- WeChat sns (sign-in service)

    private JsonObject wechat(Call c) {
        JsonObject o = new JsonObject();
        // WeChat's real sns/oauth2/access_token checks the appid and secret and accepts each
        // short-lived code once. This stub ignores appid and secret and accepts any non-empty
        // code, any number of times. It derives the openid from the code by MD5, so the same code
        // always maps to the same openid and user, e.g. a repeated test sign-in with one code
        // finds the same bound account.
        if (c.path.equals("sns/oauth2/access_token")) {
            String code = c.q("code");
            if (empty(code)) {
                o.addProperty("errcode", 40029);
                o.addProperty("errmsg", "invalid code");
                return o;
            }
            String openId = "o" + md5("openid:" + code).substring(0, 27);
            String accessToken = randomHex(32);
            wechatTokens.put(accessToken, openId);
            o.addProperty("access_token", accessToken);
            o.addProperty("expires_in", 7200);
            // Unlike WeChat's, this refresh token is kept nowhere. A call to
            // sns/oauth2/refresh_token, which WeChat serves, falls through to the 40001 answer
            // below. Access tokens stored in wechatTokens also never expire here, although
            // expires_in says 7200 seconds.
            o.addProperty("refresh_token", randomHex(32));
            o.addProperty("openid", openId);
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", "u" + md5("unionid:" + openId).substring(0, 27));
        } else if (c.path.equals("sns/userinfo") && wechatTokens.containsKey(c.q("access_token"))) {
            String openId = wechatTokens.get(c.q("access_token"));
            o.addProperty("openid", openId);
            o.addProperty("nickname", "微信用户" + openId.substring(openId.length() - 4));
            o.addProperty("sex", 0);
            o.addProperty("language", "zh_CN");
            o.addProperty("city", "");
            o.addProperty("province", "");
            o.addProperty("country", "CN");
            o.addProperty("headimgurl", "");
            o.add("privilege", new JsonArray());
            o.addProperty("unionid", "u" + md5("unionid:" + openId).substring(0, 27));
        } else {
            o.addProperty("errcode", 40001);
            o.addProperty("errmsg", "invalid credential");
        }
        return o;
    }

    // ---------------------------------------------------------------- the calls

    private void get(String path, Route r) {
        routes.put("GET " + path, r);
    }

    private void post(String path, Route r) {
        routes.put("POST " + path, r);
    }

    private void addRoutes() {
        // ---- 账号
        post("commons/user-login", c -> {
            UserRec u = userByPhone(str(c.body, "userName"));
            if (u == null || !u.password.equals(str(c.body, "password"))) throw new Fail(1, "账号或密码错误");
            return userJson(u, newToken(u));
        });
        post("commons/userRegistration", c -> {
            String phone = str(c.body, "userName");
            if (empty(phone)) throw new Fail(1, "请输入手机号");
            if (userByPhone(phone) != null) throw new Fail(1, "该手机号已注册");
            checkCode(phone, str(c.body, "verifyCode"));
            UserRec u = new UserRec();
            u.id = nextUserId++;
            u.phone = phone;
            u.password = str(c.body, "password");
            u.nickName = orEmpty(str(c.body, "nickName"));
            u.authType = intOf(str(c.body, "authType"), 0);
            u.appId = intOf(str(c.body, "appId"), 2);
            u.openId = str(c.body, "openId");
            u.qqId = str(c.body, "qqId");
            u.imAccountName = "user" + u.id;
            u.imPassword = randomHex(16);
            users.put(u.id, u);
            return userJson(u, newToken(u));
        });
        post("commons/wechat-login", c -> {
            String openId = str(c.body, "openId");
            for (UserRec u : users.values()) {
                if (!empty(openId) && openId.equals(u.openId)) return userJson(u, newToken(u));
            }
            throw new Fail(1001, "该微信未绑定账号，请先注册");
        });
        post("commons/qq-login", c -> {
            String qqId = str(c.body, "qqId");
            for (UserRec u : users.values()) {
                if (!empty(qqId) && qqId.equals(u.qqId)) return userJson(u, newToken(u));
            }
            throw new Fail(1001, "该QQ未绑定账号，请先注册");
        });
        get("commons/validateUserExist", c -> new JsonPrimitive(userByPhone(c.q("phoneNumber")) != null));
        get("commons/sendSmsVerifyCode", c -> {
            String phone = c.q("phoneNumber");
            if (empty(phone)) throw new Fail(1, "请输入手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[sms] " + phone + " code " + code);
            return new JsonPrimitive("验证码已发送");
        });
        post("commons/forgetPassword", c -> {
            String phone = str(c.body, "phoneNumber");
            UserRec u = userByPhone(phone);
            if (u == null) throw new Fail(1, "该手机号未注册");
            checkCode(phone, str(c.body, "verifyCode"));
            u.password = str(c.body, "password");
            return new JsonPrimitive("密码已重置");
        });
        post("user/changePassword", c -> {
            String phone = str(c.body, "phoneNumber");
            if (!c.user.phone.equals(phone)) throw new Fail(1, "手机号与当前账号不符");
            checkCode(phone, str(c.body, "verifyCode"));
            if (!c.user.password.equals(str(c.body, "oldPassword"))) throw new Fail(1, "原密码错误");
            c.user.password = str(c.body, "newPassword");
            return new JsonPrimitive("密码修改成功");
        });
        post("user/updateUserData", c -> {
            String nickName = str(c.body, "nickName");
            String avatarImgUrl = str(c.body, "avatarImgUrl");
            if (nickName != null) c.user.nickName = nickName;
            if (avatarImgUrl != null) c.user.avatarImgUrl = avatarImgUrl;
            return new JsonPrimitive("修改成功");
        });
        get("user/latestAllStatus", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("vip", c.user.vip);
            o.addProperty("hasPresenter", false);
            o.addProperty("auditStatus", c.user.auditStatus);
            return o;
        });
        get("user/getPersonalDetails", c -> {
            UserRec u = users.get(intOf(c.q("userId"), -1));
            if (u == null) throw new Fail(1, "用户不存在");
            return personalDetails(u);
        });
        post("user/getImList", c -> {
            JsonArray list = new JsonArray();
            JsonElement names = c.body == null ? null : c.body.get("iMlist");
            Set<String> wanted = new HashSet<>();
            if (names != null && names.isJsonArray()) {
                for (JsonElement e : names.getAsJsonArray()) wanted.add(e.getAsString());
            }
            for (UserRec u : users.values()) {
                if (!wanted.contains(u.imAccountName)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", u.id);
                o.addProperty("imAccountName", u.imAccountName);
                o.addProperty("nickName", u.nickName);
                o.addProperty("userImageUrl", u.avatarImgUrl);
                list.add(o);
            }
            return list;
        });
        post("user/editVerify", c -> {
            UserRec u = c.user;
            for (String f : PROFILE_FIELDS) {
                String v = str(c.body, f);
                if (v != null) u.profile.put(f, v);
            }
            List<Long> tags = longs(c.body, "tagList");
            if (tags != null) u.tagIds = tags;
            List<Long> production = longs(c.body, "productionList");
            if (production != null) u.productionList = production;
            List<Long> cases = longs(c.body, "caseUploadIdList");
            if (cases != null) u.caseList = cases;
            Long id = longOf(c.body, "corpLicenseImgId");
            if (id != null) u.corpLicenseImgId = id;
            id = longOf(c.body, "cardFrontImgId");
            if (id != null) u.cardFrontImgId = id;
            id = longOf(c.body, "cardBackImgId");
            if (id != null) u.cardBackImgId = id;
            // 资质由人工审核：提交后保持审核中
            u.auditStatus = 1;
            return new JsonPrimitive("提交成功");
        });

        // ---- 标签、首页、协议、会员
        get("industry/getIndustryTag", c -> userTags(seed.getAsJsonArray("industryTags"), c.user));
        get("designer/getDesignerTag", c -> userTags(seed.getAsJsonArray("designerTags"), c.user));
        get("user/getDemandTagList", c -> demandTags(c.user.appId));
        get("commons/getTagListByAppId", c -> demandTags(c.qInt("appId")));
        get("commons/getUserAgreement", c -> seed.get("agreement"));
        get("commons/getHomePage", c -> {
            int type = c.qInt("bannerType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("homePage")) {
                if (e.getAsJsonObject().get("bannerType").getAsInt() == type) list.add(e.getAsJsonObject());
            }
            list.sort((a, b) -> a.get("sequence").getAsInt() - b.get("sequence").getAsInt());
            JsonArray arr = new JsonArray();
            for (JsonObject o : list) arr.add(o);
            return arr;
        });
        get("commons/addBootPage", c -> {
            bootCount++;
            return null;
        });
        get("commons/getBuyVipDetail", c -> seed.getAsJsonArray("vipPlans"));
        post("user/wechat-app-pay", c -> {
            JsonObject plan = vipPlan(c.body);
            JsonObject pay = seed.getAsJsonObject("wechatPay");
            // In WeChat Pay the prepay id comes from WeChat's own order call. Here it is made
            // locally from the clock and four random hex digits, so WeChat knows no such order.
            String prepayId = "wx" + System.currentTimeMillis() + randomHex(4);
            JsonObject o = new JsonObject();
            o.addProperty("appid", str(pay, "appid"));
            o.addProperty("partnerid", str(pay, "partnerid"));
            o.addProperty("prepayid", prepayId);
            o.addProperty("package", "Sign=WXPay");
            o.addProperty("noncestr", randomHex(16));
            o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay signs these six sorted fields with "&key=" and the merchant's API key
            // appended before the MD5. Here no key enters the hash, so the result has the form of
            // a real sign, upper-case MD5 hex, but would not pass WeChat's check.
            o.addProperty("sign", md5("appid=" + str(o, "appid") + "&noncestr=" + str(o, "noncestr")
                    + "&package=Sign=WXPay&partnerid=" + str(o, "partnerid") + "&prepayid=" + prepayId
                    + "&timestamp=" + str(o, "timestamp")).toUpperCase());
            payOrder(c.user, plan, "wechat", prepayId);
            return o;
        });
        post("user/ali-app-pay", c -> {
            JsonObject plan = vipPlan(c.body);
            String tradeNo = "ali" + System.currentTimeMillis() + randomHex(4);
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", tradeNo);
            biz.addProperty("total_amount", str(plan, "price"));
            biz.addProperty("subject", "会员 " + str(plan, "remark"));
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String order = "app_id=" + encode(str(seed.getAsJsonObject("alipay"), "appId"))
                    + "&biz_content=" + encode(GSON.toJson(biz)) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + encode(now()) + "&version=1.0";
            payOrder(c.user, plan, "alipay", tradeNo);
            // The order string declares sign_type RSA2, which in Alipay means an RSA signature
            // over SHA-256 made with the merchant's private key. This stub appends the URL-encoded
            // MD5 hex of the order string instead, so Alipay would reject it.
            return new JsonPrimitive(order + "&sign=" + encode(md5(order)));
        });
        get("user/getSysMessage", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("sysMessages")) list.add(0, e.getAsJsonObject());
            return page(list, c.qInt("page"), c.qInt("pageSize"));
        });

        // ---- 文件
        post("commons/fileUploads", c -> {
            JsonArray list = new JsonArray();
            for (Object[] part : multipart(c)) {
                if (!"file".equals(part[0])) continue;
                String fileName = (String) part[1];
                int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
                FileRec f = new FileRec();
                f.id = nextFileId++;
                f.name = f.id + (dot < 0 ? "" : fileName.substring(dot).toLowerCase());
                f.url = "files/" + f.name;
                f.data = (byte[]) part[2];
                f.createTime = now();
                f.bizType = c.q("bizType");
                files.put(f.id, f);
                filesByName.put(f.name, f);
                JsonObject o = new JsonObject();
                o.addProperty("fileId", f.id);
                o.addProperty("fileUrl", f.url);
                list.add(o);
            }
            if (list.size() == 0) throw new Fail(1, "请选择文件");
            return list;
        });

        // ---- 需求
        post("user/releaseDemand", c -> {
            DemandRec d = new DemandRec();
            d.id = nextDemandId++;
            d.userId = c.user.id;
            d.appId = c.user.appId;
            d.title = orEmpty(str(c.body, "title"));
            d.content = orEmpty(str(c.body, "content"));
            d.hyperlink = orEmpty(str(c.body, "hyperlink"));
            List<Long> photos = longs(c.body, "photoIds");
            if (photos != null) {
                for (Long id : photos) if (files.containsKey(id)) d.photoIds.add(id);
            }
            List<Long> tags = longs(c.body, "tagList");
            if (tags != null) d.tagIds = tags;
            d.createTime = now();
            demands.put(d.id, d);
            return new JsonPrimitive("发布成功");
        });
        post("commons/getHotDemands", c -> page(publishedList(newestDemands()),
                intOf(str(c.body, "page"), 1), intOf(str(c.body, "pageSize"), 10)));
        get("commons/getHotDemands", c -> page(publishedList(newestDemands()), c.qInt("page"), c.qInt("pageSize")));
        get("user/selectDemandByUserId", c -> {
            int userId = c.qInt("userId");
            List<DemandRec> list = new ArrayList<>();
            for (DemandRec d : newestDemands()) if (d.userId == userId) list.add(d);
            return page(publishedList(list), c.qInt("page"), c.qInt("pageSize"));
        });
        post("user/getDemand", c -> page(publishedList(filter(null, str(c.body, "appId"), str(c.body, "tagId"))),
                intOf(str(c.body, "page"), 1), intOf(str(c.body, "pageSize"), 10)));
        post("user/solrSearchDemand", c -> {
            String term = str(c.body, "term");
            if (!empty(term) && !term.trim().isEmpty()) remember(c.user, term.trim());
            return page(publishedList(filter(term, str(c.body, "appId"), str(c.body, "tagId"))),
                    intOf(str(c.body, "page"), 1), intOf(str(c.body, "pageSize"), 10));
        });
        get("user/getSearchHistory", c -> {
            JsonArray arr = new JsonArray();
            for (JsonObject h : c.user.history) arr.add(h);
            return arr;
        });
        get("user/getDemandDetails", c -> demandDetail(demand(c.qInt("demandId")), c.user));
        get("user/deleteDemand", c -> {
            DemandRec d = demand(c.qInt("demandId"));
            if (d.userId != c.user.id) throw new Fail(1, "只能删除自己的需求");
            demands.remove(d.id);
            comments.values().removeIf(x -> x.demandId == d.id);
            for (UserRec u : users.values()) u.favourites.remove(d.id);
            return new JsonPrimitive("删除成功");
        });
        get("user/fav-demand", c -> {
            DemandRec d = demand(c.qInt("demandId"));
            if (!c.user.favourites.containsKey(d.id)) c.user.favourites.put(d.id, now());
            return new JsonPrimitive("收藏成功");
        });
        get("user/cancel-fav-demand", c -> {
            c.user.favourites.remove(c.qInt("demandId"));
            return new JsonPrimitive("已取消收藏");
        });
        get("user/my-favorite-demand/", c -> {
            int appId = c.qInt("appId");
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Integer, String> fav : c.user.favourites.entrySet()) {
                DemandRec d = demands.get(fav.getKey());
                if (d != null && d.appId == appId) list.add(0, collectionJson(d, fav.getValue()));
            }
            return page(list, c.qInt("page"), c.qInt("pageSize"));
        });

        // ---- 评论
        post("user/publishComment", c -> {
            DemandRec d = demand(intOf(str(c.body, "demandId"), -1));
            String content = str(c.body, "content");
            if (empty(content)) throw new Fail(1, "请输入内容");
            CommentRec cm = new CommentRec();
            cm.id = nextCommentId++;
            cm.demandId = d.id;
            cm.userId = c.user.id;
            cm.pid = intOf(str(c.body, "pid"), 0);
            cm.content = content;
            cm.replyUserId = orEmpty(str(c.body, "replyUserId"));
            cm.replyNickName = orEmpty(str(c.body, "replyNickName"));
            cm.createTime = now();
            comments.put(cm.id, cm);
            return new JsonPrimitive("评论成功");
        });
        get("user/deleteComment", c -> {
            CommentRec cm = comments.get(c.qInt("id"));
            if (cm == null) throw new Fail(1, "评论不存在");
            if (cm.userId != c.user.id) throw new Fail(1, "不能删除别人的评论");
            comments.remove(cm.id);
            return new JsonPrimitive("删除成功");
        });
        get("user/getCommentByUserId", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (CommentRec cm : comments.values()) {
                if (isNotificationFor(cm, c.user)) list.add(0, notificationJson(cm));
            }
            return page(list, c.qInt("page"), c.qInt("pageSize"));
        });
        get("user/deleteNotificationComment", c -> {
            c.user.hiddenNotifications.add(c.qInt("comentId"));
            return new JsonPrimitive("删除成功");
        });
    }

    // ---------------------------------------------------------------- helpers of the calls

    private UserRec userByPhone(String phone) {
        for (UserRec u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private String newToken(UserRec u) {
        String token = randomHex(32);
        tokens.put(token, u.id);
        return token;
    }

    private void checkCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Fail(1, "验证码错误");
    }

    private DemandRec demand(int id) {
        DemandRec d = demands.get(id);
        if (d == null) throw new Fail(1, "需求不存在");
        return d;
    }

    private JsonObject vipPlan(JsonObject body) {
        int id = intOf(str(body, "vipConfigId"), -1);
        for (JsonElement e : seed.getAsJsonArray("vipPlans")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Fail(1, "会员套餐不存在");
    }

    // 订单只记下，不会被支付（会员保持未开通）
    private void payOrder(UserRec u, JsonObject plan, String channel, String tradeNo) {
        JsonObject order = new JsonObject();
        order.addProperty("tradeNo", tradeNo);
        order.addProperty("userId", u.id);
        order.addProperty("vipConfigId", plan.get("id").getAsInt());
        order.addProperty("channel", channel);
        order.addProperty("paid", false);
        order.addProperty("createTime", now());
        payOrders.add(order);
    }

    private void remember(UserRec u, String term) {
        u.history.removeIf(h -> term.equals(str(h, "term")));
        JsonObject h = new JsonObject();
        h.addProperty("id", nextHistoryId++);
        h.addProperty("userId", u.id);
        h.addProperty("term", term);
        h.addProperty("createTime", now());
        u.history.add(0, h);
    }

    private List<DemandRec> newestDemands() {
        List<DemandRec> list = new ArrayList<>(demands.values());
        Collections.reverse(list);
        return list;
    }

    private List<DemandRec> filter(String term, String appId, String tagId) {
        List<DemandRec> list = new ArrayList<>();
        for (DemandRec d : newestDemands()) {
            if (!empty(term) && !d.title.contains(term.trim()) && !d.content.contains(term.trim())) continue;
            if (!empty(appId) && d.appId != Integer.parseInt(appId.trim())) continue;
            if (!empty(tagId) && !d.tagIds.contains(Long.parseLong(tagId.trim()))) continue;
            list.add(d);
        }
        return list;
    }

    private boolean isNotificationFor(CommentRec cm, UserRec u) {
        if (cm.userId == u.id || u.hiddenNotifications.contains(cm.id)) return false;
        DemandRec d = demands.get(cm.demandId);
        boolean onMyDemand = d != null && d.userId == u.id;
        boolean replyToMe = cm.pid != 0 && String.valueOf(u.id).equals(cm.replyUserId);
        return onMyDemand || replyToMe;
    }

    private JsonArray userTags(JsonArray tags, UserRec caller) {
        JsonArray arr = new JsonArray();
        for (JsonElement e : tags) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("selected", caller != null && caller.tagIds.contains(t.get("tagId").getAsLong()));
            arr.add(t);
        }
        return arr;
    }

    private JsonArray demandTags(int appId) {
        JsonElement tags = seed.getAsJsonObject("demandTags").get(String.valueOf(appId));
        JsonArray arr = new JsonArray();
        if (tags != null) {
            for (JsonElement e : tags.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("selected", false);
                arr.add(t);
            }
        }
        return arr;
    }

    private static JsonObject page(List<JsonObject> all, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        JsonArray records = new JsonArray();
        for (int i = from; i < to; i++) records.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("refresh", page == 1);
        o.addProperty("canLoadMore", to < all.size());
        return o;
    }

    // ---------------------------------------------------------------- JSON of the entities

    private JsonObject userJson(UserRec u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("appId", u.appId);
        o.addProperty("authType", u.authType);
        o.addProperty("auditStatus", u.auditStatus);
        o.addProperty("nickName", u.nickName);
        o.addProperty("phoneNumber", u.phone);
        o.addProperty("vip", u.vip);
        o.addProperty("hasPresenter", false);
        o.addProperty("avatarImgUrl", u.avatarImgUrl);
        o.addProperty("imAccountName", u.imAccountName);
        o.addProperty("imPassword", u.imPassword);
        return o;
    }

    private JsonObject personalDetails(UserRec u) {
        JsonObject o = new JsonObject();
        for (String f : PROFILE_FIELDS) o.addProperty(f, orEmpty(u.profile.get(f)));
        if (!u.profile.containsKey("phoneNumber")) o.addProperty("phoneNumber", u.phone);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatarImg", u.avatarImgUrl);
        o.addProperty("imAccountName", u.imAccountName);
        o.addProperty("corpLicenseImgUrl", fileUrl(u.corpLicenseImgId));
        o.addProperty("cardFrontImgUrl", fileUrl(u.cardFrontImgId));
        o.addProperty("cardBackImgUrl", fileUrl(u.cardBackImgId));
        o.addProperty("auditStatus", u.auditStatus);
        o.addProperty("firstVerify", u.auditStatus == 0);
        JsonArray tags = new JsonArray();
        for (Long id : u.tagIds) {
            if (!userTagNames.containsKey(id)) continue;
            JsonObject t = new JsonObject();
            t.addProperty("tagId", id);
            t.addProperty("tagName", userTagNames.get(id));
            t.addProperty("selected", true);
            tags.add(t);
        }
        o.add("listTag", tags);
        o.add("workPhotos", photos(u.productionList));
        o.add("casePhotos", photos(u.caseList));
        return o;
    }

    private JsonArray photos(List<Long> ids) {
        JsonArray arr = new JsonArray();
        for (Long id : ids) {
            FileRec f = files.get(id);
            if (f == null) continue;
            JsonObject p = new JsonObject();
            p.addProperty("id", f.id);
            p.addProperty("fileUrl", f.url);
            p.addProperty("createTime", f.createTime);
            arr.add(p);
        }
        return arr;
    }

    private String fileUrl(Long id) {
        FileRec f = id == null ? null : files.get(id);
        return f == null ? "" : f.url;
    }

    private String coverUrl(DemandRec d) {
        return d.photoIds.isEmpty() ? "" : fileUrl(d.photoIds.get(0));
    }

    private JsonArray demandTagList(DemandRec d) {
        JsonArray arr = new JsonArray();
        for (Long id : d.tagIds) {
            if (!demandTagNames.containsKey(id)) continue;
            JsonObject t = new JsonObject();
            t.addProperty("tagId", id);
            t.addProperty("tagName", demandTagNames.get(id));
            arr.add(t);
        }
        return arr;
    }

    private List<JsonObject> publishedList(List<DemandRec> list) {
        List<JsonObject> out = new ArrayList<>();
        for (DemandRec d : list) {
            UserRec owner = users.get(d.userId);
            JsonObject o = new JsonObject();
            o.addProperty("id", d.id);
            o.addProperty("userId", d.userId);
            o.addProperty("appId", d.appId);
            o.addProperty("title", d.title);
            o.addProperty("content", d.content);
            o.addProperty("fileUrl", coverUrl(d));
            o.addProperty("nickName", owner.nickName);
            o.addProperty("createTime", d.createTime);
            JsonArray names = new JsonArray();
            for (Long id : d.tagIds) if (demandTagNames.containsKey(id)) names.add(demandTagNames.get(id));
            o.add("tagName", names);
            out.add(o);
        }
        return out;
    }

    // 需求的共同字段（详情与收藏）
    private JsonObject demandBase(DemandRec d) {
        UserRec owner = users.get(d.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("userId", d.userId);
        o.addProperty("appId", d.appId);
        o.addProperty("authType", owner.authType);
        o.addProperty("title", d.title);
        o.addProperty("content", d.content);
        o.addProperty("hyperlink", d.hyperlink);
        o.addProperty("listphotoId", d.photoIds.isEmpty() ? 0 : d.photoIds.get(0));
        o.addProperty("hasHot", true);
        o.addProperty("createTime", d.createTime);
        o.addProperty("updateTime", d.createTime);
        o.addProperty("nickName", owner.nickName);
        o.addProperty("avatarImg", owner.avatarImgUrl);
        o.add("tagList", demandTagList(d));
        o.add("demandPhotos", photos(d.photoIds));
        return o;
    }

    private JsonObject demandDetail(DemandRec d, UserRec caller) {
        JsonObject o = demandBase(d);
        JsonArray list = new JsonArray();
        for (CommentRec cm : comments.values()) {
            if (cm.demandId != d.id) continue;
            UserRec author = users.get(cm.userId);
            UserRec target = users.get(intOf(cm.replyUserId, -1));
            JsonObject j = new JsonObject();
            j.addProperty("id", cm.id);
            j.addProperty("demandId", cm.demandId);
            j.addProperty("userId", cm.userId);
            j.addProperty("pid", cm.pid);
            j.addProperty("content", cm.content);
            j.addProperty("replyUserId", cm.replyUserId);
            j.addProperty("replyNickName", target != null ? target.nickName : cm.replyNickName);
            j.addProperty("creatTime", cm.createTime);
            j.addProperty("nickName", author.nickName);
            j.addProperty("fileUrl", author.avatarImgUrl);
            j.addProperty("authType", author.authType);
            list.add(j);
        }
        o.add("commentList", list);
        o.addProperty("hasCollect", caller.favourites.containsKey(d.id));
        return o;
    }

    private JsonObject collectionJson(DemandRec d, String favTime) {
        JsonObject o = demandBase(d);
        o.addProperty("fileUrl", coverUrl(d));
        o.addProperty("phoneNumber", users.get(d.userId).phone);
        o.addProperty("favTime", favTime);
        return o;
    }

    private JsonObject notificationJson(CommentRec cm) {
        UserRec author = users.get(cm.userId);
        JsonObject o = new JsonObject();
        o.addProperty("commentId", cm.id);
        o.addProperty("objectId", cm.demandId);
        o.addProperty("avatarImg", author.avatarImgUrl);
        o.addProperty("nickName", author.nickName);
        o.addProperty("createTime", cm.createTime);
        o.addProperty("messageContent", cm.content);
        return o;
    }

    // ---------------------------------------------------------------- multipart/form-data

    /** Parts of a multipart body as {name, fileName, bytes}. */
    private static List<Object[]> multipart(Call c) {
        List<Object[]> parts = new ArrayList<>();
        String type = c.contentType == null ? "" : c.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so indexes are byte offsets
        String all = new String(c.raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) break;
            int headerEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(all.substring(start, headerEnd).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            byte[] data = all.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(new Object[]{headerParam(headers, "name"), headerParam(headers, "filename"), data});
            pos = next + 2;
        }
        return parts;
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- small utilities

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Long longOf(JsonObject o, String key) {
        String s = str(o, key);
        return empty(s) ? null : Long.valueOf(s.trim());
    }

    private static List<Long> longs(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) return null;
        List<Long> list = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsLong());
        return list;
    }

    private static int intOf(String s, int def) {
        return empty(s) ? def : Integer.parseInt(s.trim());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
