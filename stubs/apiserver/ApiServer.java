/*
 * Stand-in for the app's servers, which cannot be reached from here: the app API (Router.baseUrl),
 * the app update URLs (cn Router.appUpdateUrl and the easyui update URL), the forum upload
 * (/bbs/api/upload/uploadfile), the forum QR login (/bbs/api/user/qrcodeLogin) and the privacy
 * policy page (privacy.html beside this file, at the paths the app loads). A small HTTP
 * server on 127.0.0.1 only (JDK com.sun.net.httpserver) that serves every path Router names from
 * data.json beside this file, doing the work itself: paging, detail by id, search, SMS codes kept
 * per phone, register, login tokens (cookie "token"), password reset, daily sign-in, profile,
 * email and real-name updates, feedback, comments, news sign-up, account removal, app version.
 * Envelope: {"resultCode":0,"resultMsg":"","data":...}; 401 "请先登录" where a login is needed.
 * Manual run: java -cp <classes and gson> apiserver.ApiServer [port] [data file]
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer {

    /** Detail areas: the "module" of comments is the area name. */
    private static final List<String> AREAS = Arrays.asList("news", "study", "blog", "literature", "meeting", "teach");
    /** User fields /user/detailupdate may not change. */
    private static final Set<String> FIXED_FIELDS = new HashSet<>(Arrays.asList("userid", "password", "phone", "coin",
            "truestate", "mailstate", "useremail", "verifyingemail", "auth", "signdate", "token"));

    private final HttpServer server;
    private final String dataFile;
    private final Random random = new Random();
    private JsonObject data;
    private Map<String, String> tokens;        // login token -> userid
    private Map<String, String> smsCodes;      // phone -> last code sent
    private Map<String, String> resetTokens;   // password token -> userid
    private Map<String, String> qrLogins;      // QR code -> userid
    private Map<String, byte[]> uploads;       // upload path -> bytes
    private Set<String> polls;                 // commentid:userid
    private Set<String> joins;                 // newsid:userid

    private ApiServer(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        server.createContext("/", this::handle);
        server.start();
        reset();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with fresh data from stubs/apiserver/data.json. */
    public static ApiServer start(int port) {
        return start(port, "stubs/apiserver/data.json");
    }

    private static ApiServer start(int port, String dataFile) {
        try {
            return new ApiServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/apiserver/data.json");
        System.out.println("API stand-in at " + api.url());
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the data file and forgets tokens, codes, uploads and votes: a fresh state. */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
            data = JsonParser.parseString(text.replace("{server}", url())).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens = new HashMap<>();
        smsCodes = new HashMap<>();
        resetTokens = new HashMap<>();
        qrLogins = new HashMap<>();
        uploads = new HashMap<>();
        polls = new HashSet<>();
        joins = new HashSet<>();
    }

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A failure reply: resultCode and resultMsg. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static ApiError fail(String message) {
        return new ApiError(1, message);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] reply;
        String type = "application/json; charset=utf-8";
        JsonObject envelope = new JsonObject();
        try {
            if (path.startsWith("/img/") || uploads.containsKey(path)) {
                reply = uploads.containsKey(path) ? uploads.get(path) : image(path);
                type = "image/png";
            } else if (data.getAsJsonObject("files").has(path)) {
                reply = file(data.getAsJsonObject("files").get(path).getAsString());
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                String token = cookieToken(exchange.getRequestHeaders().getFirst("Cookie"));
                if (token == null) {
                    token = params.get("token");
                }
                envelope.addProperty("resultCode", 0);
                envelope.addProperty("resultMsg", "");
                envelope.add("data", dispatch(path, params, token, contentType, body));
                reply = envelope.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.code == 404 ? 404 : 200;
            envelope.addProperty("resultCode", e.code);
            envelope.addProperty("resultMsg", e.getMessage());
            envelope.remove("data");
            reply = envelope.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            envelope.addProperty("resultCode", 500);
            envelope.addProperty("resultMsg", "服务器错误: " + e);
            envelope.remove("data");
            reply = envelope.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonElement dispatch(String path, Map<String, String> p, String token, String contentType, byte[] body) {
        switch (path) {
            case "/news/lists": return page(items("news"), p);
            case "/news/hot": return hot(p);
            case "/news/detail": return detail("news", p.get("id"));
            case "/news/checkjoin": return checkJoin(user(token), p.get("id"));
            case "/news/join": return join(user(token), p);
            case "/study/lists": return page(items("study"), p);
            case "/study/detail": return detail("study", p.get("id"));
            case "/study/hottags": return hotTags(p);
            case "/study/search": return page(studySearch(p), p);
            case "/blog/lists": return page(withBloggers(filter(items("blog"), "userid", p.get("userid"))), p);
            case "/blog/blogger": return page(bloggers(), p);
            case "/blog/detail": return blogDetail(p.get("id"));
            case "/zone/userinfo": return blogger(p.get("userid"));
            case "/literature/magazines": return page(items("magazine"), p);
            case "/literature/lists": return page(withMagazines(filter(items("literature"), "magazineid", p.get("magazineid"))), p);
            case "/literature/detail": return withMagazine(detail("literature", p.get("id")));
            case "/meeting/lists": return meetings(p);
            case "/meeting/detail": return detail("meeting", p.get("id"));
            case "/meeting/search": return page(search(items("meeting"), p.get("keyword")), p);
            case "/teach/lists": return teachPage(filter(items("teach"), "type", p.get("type")), p);
            case "/teach/detail": return withTeacher(detail("teach", p.get("id")));
            case "/teach/live": return teachLive(user(token), p.get("id"));
            case "/teach/search": return teachPage(search(items("teach"), p.get("keyword")), p);
            case "/comm/comment/lists": return comments(p);
            case "/comm/comment/post": return postComment(user(token), p);
            case "/comm/comment/poll": return poll(user(token), p);
            case "/comm/feedback": return feedback(p);
            case "/comm/sms/sendcode": return sendCode(p.get("phone"), p.get("type"));
            case "/user/register": return register(p);
            case "/user/login": return login(p.get("username"), p.get("password"));
            case "/user/passwordcheckcode": return checkCode(p.get("code"), p.get("phone"));
            case "/user/passwordreset": return resetPassword(p);
            case "/user/detail": return userView(user(token), token);
            case "/user/detailupdate": return updateUser(user(token), p, token);
            case "/user/auth": return auth(user(token));
            case "/user/authupdate": return updateAuth(user(token), p);
            case "/user/email": return email(user(token));
            case "/user/emailupdate": return updateEmail(user(token), p.get("email"));
            case "/user/signin": return signin(user(token));
            case "/user/destory": return destroy(user(token));
            case "/user/qrcodeLogin":
            case "/bbs/api/user/qrcodeLogin": return qrcodeLogin(user(token), p.get("code"), token);
            case "/app/version":
            case "/ihc/api/app/get_app_version": return data.get("update");
            default:
                if (path.endsWith("/upload/uploadfile")) {
                    return upload(contentType, body);
                }
                throw new ApiError(404, "接口不存在");
        }
    }

    // ---- lists, paging and details

    private List<JsonObject> items(String area) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : data.getAsJsonObject(area).getAsJsonArray("items")) {
            list.add(item.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String area, String id) {
        for (JsonObject item : items(area)) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        throw fail("数据不存在");
    }

    /** Items whose field equals the value; all items when the value is empty or 0. */
    private static List<JsonObject> filter(List<JsonObject> items, String field, String value) {
        if (value == null || value.isEmpty() || value.equals("0")) {
            return items;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                list.add(item);
            }
        }
        return list;
    }

    private static List<JsonObject> search(List<JsonObject> items, String keyword) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            if (keyword != null && !keyword.isEmpty() && item.get("title").getAsString().contains(keyword)) {
                list.add(item);
            }
        }
        return list;
    }

    private static int intParam(Map<String, String> p, String name, int otherwise) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** {list, pageinfo{page, pagecount, datacount}}; page below 1 is page 1, pagesize below 1 is 50. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int size = intParam(p, "pagesize", 50);
        if (size < 1) {
            size = 50;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject pageinfo = new JsonObject();
        pageinfo.addProperty("page", page);
        pageinfo.addProperty("pagecount", (all.size() + size - 1) / size);
        pageinfo.addProperty("datacount", all.size());
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.add("pageinfo", pageinfo);
        return result;
    }

    /**
     * An item with the area's shared detail fields, its comment count and a few related items;
     * each view counts as a hit.
     */
    private JsonObject detail(String area, String id) {
        JsonObject item = find(area, id);
        item.addProperty("hits", item.get("hits").getAsInt() + 1);
        JsonObject detail = data.getAsJsonObject(area).getAsJsonObject("detail").deepCopy();
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            detail.add(field.getKey(), field.getValue());
        }
        detail.addProperty("murl", detail.get("murl").getAsString() + id);
        detail.addProperty("comments", commentsOf(area, id).size());
        JsonArray relatives = new JsonArray();
        for (JsonObject other : items(area)) {
            if (relatives.size() < 3 && !other.get("id").getAsString().equals(id)) {
                JsonObject relative = new JsonObject();
                relative.add("id", other.get("id"));
                relative.add("title", other.get("title"));
                relatives.add(relative);
            }
        }
        detail.add("relatives", relatives);
        return detail;
    }

    private JsonArray hot(Map<String, String> p) {
        List<JsonObject> news = new ArrayList<>(items("news"));
        news.sort((a, b) -> b.get("hits").getAsInt() - a.get("hits").getAsInt());
        JsonArray hot = new JsonArray();
        for (int i = 0; i < Math.min(news.size(), intParam(p, "limit", 5)); i++) {
            hot.add(news.get(i));
        }
        return hot;
    }

    /** Tags of the study items, most used first: [{name, count}]. */
    private JsonArray hotTags(Map<String, String> p) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject item : items("study")) {
            for (JsonElement tag : item.getAsJsonArray("tags")) {
                counts.merge(tag.getAsString(), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray tags = new JsonArray();
        for (int i = 0; i < Math.min(sorted.size(), intParam(p, "limit", 10)); i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", sorted.get(i).getKey());
            tag.addProperty("count", sorted.get(i).getValue());
            tags.add(tag);
        }
        return tags;
    }

    /** istag 1: items carrying the tag; else items whose title holds the keyword. */
    private List<JsonObject> studySearch(Map<String, String> p) {
        if (!"1".equals(p.get("istag"))) {
            return search(items("study"), p.get("keyword"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items("study")) {
            if (item.getAsJsonArray("tags").contains(new JsonPrimitive(String.valueOf(p.get("keyword"))))) {
                list.add(item);
            }
        }
        return list;
    }

    /** Bloggers with their article count. */
    private List<JsonObject> bloggers() {
        List<JsonObject> list = items("blogger");
        for (JsonObject blogger : list) {
            blogger.addProperty("blogposts", filter(items("blog"), "userid", blogger.get("userid").getAsString()).size());
        }
        return list;
    }

    private JsonObject blogger(String userid) {
        for (JsonObject blogger : bloggers()) {
            if (blogger.get("userid").getAsString().equals(userid)) {
                return blogger;
            }
        }
        throw fail("数据不存在");
    }

    /** The article with its author {userid, username, avatar} and comment count. */
    private JsonObject withBlogger(JsonObject article) {
        JsonObject blogger = blogger(article.get("userid").getAsString());
        JsonObject user = new JsonObject();
        for (String field : Arrays.asList("userid", "username", "avatar")) {
            user.add(field, blogger.get(field));
        }
        article.add("user", user);
        article.add("username", blogger.get("username"));
        article.addProperty("comments", commentsOf("blog", article.get("id").getAsString()).size());
        return article;
    }

    private List<JsonObject> withBloggers(List<JsonObject> articles) {
        for (JsonObject article : articles) {
            withBlogger(article);
        }
        return articles;
    }

    /** A blog article with its author and the previous and next articles (id 0 when none). */
    private JsonObject blogDetail(String id) {
        JsonObject detail = withBlogger(detail("blog", id));
        List<JsonObject> all = items("blog");
        int at = all.indexOf(find("blog", id));
        detail.add("prex", neighbour(all, at - 1));
        detail.add("next", neighbour(all, at + 1));
        return detail;
    }

    private static JsonObject neighbour(List<JsonObject> all, int at) {
        JsonObject neighbour = new JsonObject();
        neighbour.addProperty("id", at >= 0 && at < all.size() ? all.get(at).get("id").getAsInt() : 0);
        neighbour.addProperty("title", at >= 0 && at < all.size() ? all.get(at).get("title").getAsString() : "");
        return neighbour;
    }

    /** The item with its magazine {id, title, subtitle, img}. */
    private JsonObject withMagazine(JsonObject item) {
        item.add("magazine", find("magazine", item.get("magazineid").getAsString()));
        return item;
    }

    private List<JsonObject> withMagazines(List<JsonObject> items) {
        for (JsonObject item : items) {
            withMagazine(item);
        }
        return items;
    }

    /** Meetings of a type (0 = all), paged; the recommended ones come with the first page as "commends". */
    private JsonObject meetings(Map<String, String> p) {
        List<JsonObject> meetings = filter(items("meeting"), "type", p.get("type"));
        JsonObject result = page(meetings, p);
        JsonArray commends = new JsonArray();
        for (JsonObject meeting : intParam(p, "page", 1) <= 1 ? filter(meetings, "commend", "1") : new ArrayList<JsonObject>()) {
            commends.add(meeting);
        }
        result.add("commends", commends);
        return result;
    }

    /** Lectures paged, with their teachers and today's lecture as "today". */
    private JsonObject teachPage(List<JsonObject> lectures, Map<String, String> p) {
        for (JsonObject lecture : items("teach")) {
            withTeacher(lecture);
        }
        JsonObject result = page(lectures, p);
        for (JsonObject lecture : items("teach")) {
            if (lecture.get("istoday").getAsInt() == 1 && !result.has("today")) {
                result.add("today", lecture);
            }
        }
        return result;
    }

    /** The lecture with its teacher {name, unit, head, honor, research, content} and comment count. */
    private JsonObject withTeacher(JsonObject lecture) {
        lecture.addProperty("comments", commentsOf("teach", lecture.get("id").getAsString()).size());
        for (JsonElement teacher : data.getAsJsonObject("teach").getAsJsonArray("teachers")) {
            if (teacher.getAsJsonObject().get("id").equals(lecture.get("teacherid"))) {
                lecture.add("teacher", teacher);
            }
        }
        return lecture;
    }

    /** {url}: the live room of the lecture; only for a logged-in user. */
    private JsonObject teachLive(JsonObject user, String id) {
        JsonObject live = new JsonObject();
        live.addProperty("url", data.getAsJsonObject("teach").get("liveurl").getAsString() + find("teach", id).get("mk").getAsString());
        return live;
    }

    // ---- comments, feedback, sign-up

    private List<JsonObject> commentsOf(String module, String rid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            JsonObject c = comment.getAsJsonObject();
            if (c.get("module").getAsString().equals(module) && c.get("rid").getAsString().equals(rid)) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** {list}: the comments on module/rid, newest first. */
    private JsonObject comments(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject comment : commentsOf(p.get("module"), p.get("rid"))) {
            list.add(comment);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private JsonElement postComment(JsonObject user, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw fail("评论内容不能为空");
        }
        if (!AREAS.contains(p.get("module"))) {
            throw fail("数据不存在");
        }
        find(p.get("module"), p.get("rid"));
        JsonArray all = data.getAsJsonArray("comments");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", all.size() + 1);
        comment.addProperty("module", p.get("module"));
        comment.addProperty("rid", p.get("rid"));
        comment.addProperty("parentid", intParam(p, "parentid", 0));
        comment.addProperty("infotype", p.getOrDefault("infotype", ""));
        comment.addProperty("submodule", p.getOrDefault("submodule", ""));
        comment.add("userid", user.get("userid"));
        comment.add("username", user.get("username"));
        comment.add("avatar", user.get("avatar"));
        comment.addProperty("content", content);
        comment.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
        comment.addProperty("polls", 0);
        all.add(comment);
        return new JsonPrimitive("评论成功");
    }

    /** operate 1 = vote for the comment, anything else = take the vote back; one vote per user. */
    private JsonObject poll(JsonObject user, Map<String, String> p) {
        for (JsonElement element : data.getAsJsonArray("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (comment.get("id").getAsString().equals(p.get("id"))) {
                String vote = comment.get("id").getAsString() + ":" + user.get("userid").getAsString();
                boolean up = "1".equals(p.get("operate"));
                if (up ? !polls.add(vote) : !polls.remove(vote)) {
                    throw fail(up ? "您已点过赞" : "您还没有点赞");
                }
                comment.addProperty("polls", comment.get("polls").getAsInt() + (up ? 1 : -1));
                return comment;
            }
        }
        throw fail("数据不存在");
    }

    private JsonObject feedback(Map<String, String> p) {
        if (p.getOrDefault("content", "").trim().isEmpty()) {
            throw fail("反馈内容不能为空");
        }
        JsonArray all = data.getAsJsonArray("feedback");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", all.size() + 1);
        feedback.addProperty("content", p.get("content"));
        feedback.addProperty("phone", p.getOrDefault("phone", ""));
        all.add(feedback);
        return feedback;
    }

    /** {isjoin}: true while the news item takes sign-ups and this user has not signed up. */
    private JsonObject checkJoin(JsonObject user, String id) {
        JsonObject news = find("news", id);
        JsonObject join = new JsonObject();
        join.addProperty("isjoin", news.get("isbook").getAsBoolean() && !joins.contains(id + ":" + user.get("userid").getAsString()));
        return join;
    }

    private JsonElement join(JsonObject user, Map<String, String> p) {
        JsonObject news = find("news", p.get("newsid"));
        if (!news.get("isbook").getAsBoolean()) {
            throw fail("该会议不接受报名");
        }
        for (String field : Arrays.asList("unit", "address", "phone")) {
            if (p.getOrDefault(field, "").isEmpty()) {
                throw fail("报名信息不完整");
            }
        }
        if (!joins.add(p.get("newsid") + ":" + user.get("userid").getAsString())) {
            throw fail("您已报名");
        }
        return new JsonPrimitive("报名成功");
    }

    // ---- users

    private JsonObject user(String token) {
        String userid = token == null ? null : tokens.get(token);
        JsonObject user = userid == null ? null : findUser("userid", userid);
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }

    private JsonObject findUser(String field, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(field).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The Login shape: the user's fields without password and real-name record, with the token. */
    private static JsonObject userView(JsonObject user, String token) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("auth");
        view.addProperty("token", token);
        return view;
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("userid").getAsString());
        return token;
    }

    /** Keeps a new code for the phone, as an SMS would carry it; the reply does not hold it. */
    private JsonObject sendCode(String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw fail("手机号码格式错误");
        }
        boolean known = findUser("phone", phone) != null;
        if ("1".equals(type) && known) {
            throw fail("该手机号已注册");
        }
        if (!"1".equals(type) && !known) {
            throw fail("该手机号未注册");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        JsonObject sent = new JsonObject();
        sent.addProperty("phone", phone);
        return sent;
    }

    private void useCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw fail("验证码错误");
        }
        smsCodes.remove(phone);
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw fail("密码长度为6-20位");
        }
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("phone");
        String username = p.getOrDefault("username", "").trim();
        if (username.isEmpty()) {
            throw fail("用户名不能为空");
        }
        if (findUser("phone", String.valueOf(phone)) != null) {
            throw fail("该手机号已注册");
        }
        if (findUser("username", username) != null) {
            throw fail("用户名已存在");
        }
        checkPassword(p.get("password"));
        useCode(phone, p.get("code"));
        JsonArray users = data.getAsJsonArray("users");
        int userid = 1000;
        for (JsonElement other : users) {
            userid = Math.max(userid, other.getAsJsonObject().get("userid").getAsInt());
        }
        JsonObject user = data.getAsJsonObject("newuser").deepCopy();
        user.addProperty("userid", String.valueOf(userid + 1));
        user.addProperty("username", username);
        user.addProperty("password", p.get("password"));
        user.addProperty("phone", phone);
        user.addProperty("userdegree", p.getOrDefault("userdegree", ""));
        users.add(user);
        return userView(user, newToken(user));
    }

    /** By user name or phone. */
    private JsonObject login(String username, String password) {
        JsonObject user = findUser("username", String.valueOf(username));
        if (user == null) {
            user = findUser("phone", String.valueOf(username));
        }
        if (user == null || !user.get("password").getAsString().equals(password)) {
            throw fail("用户名或密码错误");
        }
        return userView(user, newToken(user));
    }

    /** A right SMS code gives a password token for /user/passwordreset: {passwordtoken, username}. */
    private JsonObject checkCode(String code, String phone) {
        JsonObject user = findUser("phone", String.valueOf(phone));
        if (user == null) {
            throw fail("该手机号未注册");
        }
        useCode(phone, code);
        String passwordtoken = UUID.randomUUID().toString().replace("-", "");
        resetTokens.put(passwordtoken, user.get("userid").getAsString());
        JsonObject checked = new JsonObject();
        checked.addProperty("passwordtoken", passwordtoken);
        checked.add("username", user.get("username"));
        return checked;
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String userid = resetTokens.get(String.valueOf(p.get("passwordtoken")));
        JsonObject user = userid == null ? null : findUser("userid", userid);
        if (user == null || !user.get("username").getAsString().equals(p.get("username"))) {
            throw fail("验证已失效，请重新获取验证码");
        }
        checkPassword(p.get("newpassword"));
        user.addProperty("password", p.get("newpassword"));
        resetTokens.remove(p.get("passwordtoken"));
        JsonObject done = new JsonObject();
        done.addProperty("code", "reset");
        return done;
    }

    /** Sets the given non-empty fields the user record has, except the fixed ones. */
    private JsonObject updateUser(JsonObject user, Map<String, String> p, String token) {
        for (Map.Entry<String, String> field : p.entrySet()) {
            if (user.has(field.getKey()) && !FIXED_FIELDS.contains(field.getKey()) && !field.getValue().isEmpty()) {
                user.addProperty(field.getKey(), field.getValue());
            }
        }
        return userView(user, token);
    }

    /** The real-name record (no id before one was sent) with the user's degree and state. */
    private static JsonObject auth(JsonObject user) {
        JsonObject auth = user.getAsJsonObject("auth").deepCopy();
        auth.add("userdegree", user.get("userdegree"));
        auth.add("truestate", user.get("truestate"));
        return auth;
    }

    /** Stores the sent fields; the record then waits for review (truestate 1). */
    private static JsonObject updateAuth(JsonObject user, Map<String, String> p) {
        JsonObject auth = user.getAsJsonObject("auth");
        for (Map.Entry<String, String> field : p.entrySet()) {
            if (!field.getValue().isEmpty() && !field.getKey().equals("token")) {
                auth.addProperty(field.getKey(), field.getValue());
            }
        }
        auth.add("id", user.get("userid"));
        user.addProperty("truestate", "1");
        if (auth.has("truename")) {
            user.add("truename", auth.get("truename"));
        }
        return auth(user);
    }

    private static JsonObject email(JsonObject user) {
        JsonObject email = new JsonObject();
        for (String field : Arrays.asList("useremail", "verifyingemail", "mailstate")) {
            email.add(field, user.get(field));
        }
        return email;
    }

    /** The new address waits for verification by mail. */
    private static JsonObject updateEmail(JsonObject user, String address) {
        if (address == null || !address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw fail("邮箱格式错误");
        }
        user.addProperty("verifyingemail", address);
        return email(user);
    }

    /** Once a day: adds the day's coins; {coin (new total), luck (the coins added)}. */
    private JsonObject signin(JsonObject user) {
        String today = LocalDate.now().toString();
        if (user.has("signdate") && user.get("signdate").getAsString().equals(today)) {
            throw fail("今日已签到");
        }
        int luck = data.get("signincoins").getAsInt();
        user.addProperty("coin", user.get("coin").getAsInt() + luck);
        user.addProperty("signdate", today);
        JsonObject signin = new JsonObject();
        signin.add("coin", user.get("coin"));
        signin.addProperty("luck", luck);
        return signin;
    }

    private JsonObject destroy(JsonObject user) {
        data.getAsJsonArray("users").remove(user);
        tokens.values().removeIf(userid -> userid.equals(user.get("userid").getAsString()));
        return userView(user, "");
    }

    /** The web session shown as QR code is logged in as this user. */
    private JsonObject qrcodeLogin(JsonObject user, String code, String token) {
        if (code == null || code.isEmpty()) {
            throw fail("二维码无效");
        }
        qrLogins.put(code, user.get("userid").getAsString());
        return userView(user, token);
    }

    // ---- files

    /**
     * multipart/form-data: keeps the first file part. Where it is served goes back as {path} (the
     * forum's reply) and as {data:[url]} (the easyui page's reply).
     */
    private JsonObject upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw fail("没有上传文件");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "");
        int part = text.indexOf("filename=");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (part < 0 || end < 0) {
            throw fail("没有上传文件");
        }
        String name = text.substring(part + 10, text.indexOf('"', part + 10));
        String path = "/upload/" + (uploads.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(path, Arrays.copyOfRange(body, start, end));
        JsonObject file = new JsonObject();
        file.addProperty("path", url() + path);
        JsonArray urls = new JsonArray();
        urls.add(url() + path);
        file.add("data", urls);
        return file;
    }

    /** A file the data file names for a download path (the web bundle, the app package). */
    private static byte[] file(String name) throws IOException {
        try {
            return Files.readAllBytes(Paths.get(name));
        } catch (NoSuchFileException e) {
            throw new ApiError(404, "文件不存在");
        }
    }

    /** A small solid picture whose colour follows its name, for the image paths in the data. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- request parsing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String cookieToken(String cookie) {
        for (String part : cookie == null ? new String[0] : cookie.split(";")) {
            if (part.trim().startsWith("token=") && part.trim().length() > 6) {
                return part.trim().substring(6);
            }
        }
        return null;
    }
}
