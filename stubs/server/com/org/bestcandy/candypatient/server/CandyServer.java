// Stand-in for the app's server (http://mobile.health.example:82/aitang-api-old/<endpoint>), which can't be had:
// one handler per endpoint the app calls, each computing its reply from the request (JSON body, query, multipart),
// the users' stored state (kept in memory per token) and the catalogues in stubs/server/data. The SMS gateway's
// stand-in is the log: verification codes are printed to System.out. It also runs the meter vendor's cloud
// (MeterCloud) when given its port.
package com.org.bestcandy.candypatient.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CandyServer {
    public static final String BASE = "/aitang-api-old/";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An endpoint: computes the reply from the request, or throws Fail. */
    interface Endpoint {
        JsonObject handle(Req r) throws Fail;
    }

    /** A reply with a non-zero errcode. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The request: body fields and query parameters in one object, uploaded files by part name. */
    static class Req {
        final JsonObject params = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String host;

        String param(String k) {
            JsonElement e = params.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        int intParam(String k, int def) {
            try {
                return Integer.parseInt(param(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A user: the profile fields as stored, records by kind, and the current session token. */
    static class User {
        final JsonObject profile = new JsonObject();
        final Map<String, List<JsonObject>> records = new HashMap<>();
        final Set<String> enshrined = new HashSet<>();
        String token;
        String chatPassword;

        String get(String k) {
            JsonElement e = profile.get(k);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    final Path dataDir;
    final Path uploadDir;
    final JsonObject settings, shop, media, tips;
    final JsonArray articles;
    /**
     * Every account, token and record lives only in these maps, so stopping the process forgets
     * them all and each run starts with no users, whereas the app's own server keeps its accounts
     * from one run to the next.
     */
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, issued millis}
    final Map<String, Integer> hits = new HashMap<>(); // articleId -> hits recorded here
    final MeterCloud cloud = new MeterCloud();
    HttpServer http;
    int nextUserId = 10001;
    int nextRecordId = 1;
    int nextFile = 1;

    /** Reads the catalogues from the system property candy.server.data, else stubs/server/data. */
    public CandyServer() throws IOException {
        this(Paths.get(System.getProperty("candy.server.data", "stubs/server/data")));
    }

    public CandyServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        // Uploaded photos go to a temporary directory made fresh for each instance, so an imageUrl
        // handed out by an earlier run is no longer served after a restart.
        this.uploadDir = Files.createTempDirectory("candy-server-files");
        settings = read("settings.json").getAsJsonObject();
        shop = read("shop.json").getAsJsonObject();
        media = read("media.json").getAsJsonObject();
        tips = read("tips.json").getAsJsonObject();
        articles = read("articles.json").getAsJsonArray();
        routes();
    }

    public static void main(String[] args) throws IOException {
        new CandyServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 82, 5000);
    }

    JsonElement read(String name) throws IOException {
        try (Reader in = Files.newBufferedReader(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in); // lenient: the files start with a comment
        }
    }

    // ---------------------------------------------------------------- life cycle and inspection for tests

    /** Listens on the given port (0: a free one) on the loopback address. */
    public synchronized void start(int port) throws IOException {
        // Binding to the loopback address lets only clients on this machine connect; other hosts
        // on the network get no answer.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
        System.out.println("[server] app server on port " + port());
    }

    /** Also starts the meter vendor's cloud on cloudPort. */
    public synchronized void start(int port, int cloudPort) throws IOException {
        start(port);
        cloud.start(cloudPort);
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        cloud.stop();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public MeterCloud cloud() {
        return cloud;
    }

    /** The last verification code sent to this phone and not used yet, or null. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** A copy of the user's profile (by token or phone), or null. */
    public synchronized JsonObject user(String tokenOrPhone) {
        User u = find(tokenOrPhone);
        return u == null ? null : u.profile.deepCopy();
    }

    /** A copy of the user's records of a kind ("heightWeight", "waist", ...), oldest first. */
    public synchronized List<JsonObject> records(String tokenOrPhone, String kind) {
        List<JsonObject> out = new ArrayList<>();
        User u = find(tokenOrPhone);
        if (u != null) {
            for (JsonObject o : u.records.getOrDefault(kind, new ArrayList<>())) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    /** Stores a record of a kind for the user (by token or phone), as the measuring screens do; "date" defaults to now. */
    public synchronized JsonObject record(String tokenOrPhone, String kind, JsonObject fields) {
        JsonObject rec = fields.deepCopy();
        rec.addProperty("recordId", String.valueOf(nextRecordId++));
        rec.addProperty("date", date(fields.has("date") ? fields.get("date").getAsString() : ""));
        find(tokenOrPhone).records.computeIfAbsent(kind, k -> new ArrayList<>()).add(rec);
        return rec.deepCopy();
    }

    /** Hits recordHits counted for an article. */
    public synchronized int hits(String articleId) {
        return hits.getOrDefault(articleId, 0);
    }

    /** Makes getMobileLatestVersion offer this version (compared with the app's versionCode). */
    public synchronized void setLatestVersion(int version, String versionName) {
        // Only the settings held in memory change, not settings.json, so the offered version lasts
        // for this instance and a restart brings back the file's version.
        JsonObject v = settings.getAsJsonObject("latestVersion");
        v.addProperty("version", String.valueOf(version));
        v.addProperty("versionName", versionName);
    }

    User find(String tokenOrPhone) {
        User u = usersByToken.get(tokenOrPhone);
        return u != null ? u : usersByPhone.get(tokenOrPhone);
    }

    // ---------------------------------------------------------------- HTTP

    void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(BASE + "files/")) {
                serveFile(ex, name.substring("files/".length()));
                return;
            }
            Endpoint e = path.startsWith(BASE) ? endpoints.get(name) : null;
            if (e == null) {
                System.out.println("[server] unknown endpoint " + path);
                send(ex, 404, "application/json; charset=utf-8", json(err(-1, "unknown")));
                return;
            }
            Req r = parse(ex, body);
            JsonObject out;
            synchronized (this) {
                try {
                    out = e.handle(r);
                } catch (Fail f) {
                    out = err(f.code, f.getMessage());
                }
            }
            System.out.println("[server] " + name + " " + r.params + " -> errcode " + out.get("errcode"));
            send(ex, 200, "application/json; charset=utf-8", json(out));
        } catch (Exception x) {
            x.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(err(-1, "服务器错误")));
        }
    }

    Req parse(HttpExchange ex, byte[] body) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) {
            r.host = "mobile.health.example:82";
        }
        form(r, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            multipart(r, body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(r, new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    r.params.add(en.getKey(), en.getValue());
                }
            }
        }
        return r;
    }

    static void form(Req r, String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.params.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body: file parts go to r.files, the others to r.params. */
    static void multipart(Req r, byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        byte[] delim = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null && fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.params.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    byte[] json(JsonObject o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** Serves an uploaded file, else one of stubs/server/data/files. */
    void serveFile(HttpExchange ex, String name) throws IOException {
        Path f = uploadDir.resolve(name).normalize();
        if (!Files.isRegularFile(f)) {
            f = dataDir.resolve("files").resolve(name).normalize();
        }
        if (name.contains("/") || name.contains("..") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? "image/jpeg" : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    // ---------------------------------------------------------------- reply helpers

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", 0);
        o.addProperty("errmsg", "");
        return o;
    }

    static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    /** A data path "files/x" as a URL this server serves, on the host the app called. */
    static String abs(Req r, String v) {
        return v.startsWith("files/") ? "http://" + r.host + BASE + v : v;
    }

    User user(Req r) throws Fail {
        User u = usersByToken.get(r.param("token"));
        if (u == null) {
            throw new Fail(-6, "登录已失效，请重新登录");
        }
        return u;
    }

    String phone(Req r) throws Fail {
        String phone = r.param("mobilePhone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "手机号码格式不正确");
        }
        return phone;
    }

    static double num(Req r, String k, double min, double max, String msg) throws Fail {
        try {
            double v = Double.parseDouble(r.param(k));
            if (v >= min && v <= max) {
                return v;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Fail(-1, msg);
    }

    static double num(JsonObject o, String k) {
        try {
            return Double.parseDouble(o.get(k).getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.1f", v);
    }

    /** Pages a list: pageNo from 1; no or bad pageSize gives the whole list. */
    static JsonArray page(List<JsonObject> all, Req r) {
        int size = r.intParam("pageSize", 0);
        int no = Math.max(1, r.intParam("pageNo", 1));
        JsonArray out = new JsonArray();
        int from = size > 0 ? (no - 1) * size : 0;
        int to = size > 0 ? Math.min(all.size(), from + size) : all.size();
        for (int i = from; i < to; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The record's date as sent ("yyyy-MM-dd HH:mm:ss", "… HH:mm" or a day), else now. */
    static String date(String v) {
        String[] forms = {"yyyy-M-d H:m:s", "yyyy-M-d H:m"};
        for (String f : forms) {
            try {
                return LocalDateTime.parse(v, DateTimeFormatter.ofPattern(f)).format(TIME);
            } catch (RuntimeException e) {
                // next form
            }
        }
        try {
            return LocalDate.parse(v, DateTimeFormatter.ofPattern("yyyy-M-d")).atStartOfDay().format(TIME);
        } catch (RuntimeException e) {
            return now();
        }
    }

    JsonObject addRecord(User u, String kind, Req r, String... keys) {
        JsonObject rec = new JsonObject();
        rec.addProperty("recordId", String.valueOf(nextRecordId++));
        for (String k : keys) {
            rec.addProperty(k, r.param(k));
        }
        rec.addProperty("date", date(r.param("date")));
        u.records.computeIfAbsent(kind, k -> new ArrayList<>()).add(rec);
        return rec;
    }

    /** The user's latest record of a kind dated within the last `days` days (0: today; -1: any), or null. */
    static JsonObject latest(User u, String kind, int days) {
        JsonObject best = null;
        for (JsonObject o : u.records.getOrDefault(kind, new ArrayList<>())) {
            String d = o.get("date").getAsString();
            if ((days < 0 || d.compareTo(LocalDate.now().minusDays(days).format(DAY)) >= 0)
                    && (best == null || d.compareTo(best.get("date").getAsString()) >= 0)) {
                best = o;
            }
        }
        return best;
    }

    static List<JsonObject> today(User u, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : u.records.getOrDefault(kind, new ArrayList<>())) {
            if (o.get("date").getAsString().startsWith(LocalDate.now().format(DAY))) {
                out.add(o);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    void on(String name, Endpoint e) {
        if (endpoints.put(name, e) != null) {
            throw new IllegalStateException("endpoint " + name + " registered twice");
        }
    }

    void routes() {
        on("getMobileLatestVersion", r -> {
            JsonObject v = settings.getAsJsonObject("latestVersion").deepCopy();
            v.addProperty("apk", abs(r, v.get("apk").getAsString()));
            return ok("latestVersion", v);
        });
        on("getVerificationCode", r -> sendCode(r, "短信"));
        on("getVoiceVerificationCode", r -> sendCode(r, "语音"));
        on("getLoadUrl", this::login);
        on("getAutoLogin", r -> ok("user", userJson(user(r), false)));
        on("basisInfoIsComplete", r -> {
            JsonObject state = new JsonObject();
            state.addProperty("complete", complete(user(r)));
            return ok("basicInfoState", state);
        });
        on("getLoginOut", r -> {
            User u = user(r);
            usersByToken.remove(u.token);
            u.token = null;
            return ok();
        });
        on("getName", r -> {
            User u = user(r);
            String name = r.param("name");
            if (name.isEmpty() || name.length() + name.replaceAll("[^\\u4e00-\\u9fa5]", "").length() > 16) {
                throw new Fail(-1, "昵称不能为空，且不超过16个字符");
            }
            u.profile.addProperty("name", name);
            return ok();
        });
        on("getBirth", r -> {
            User u = user(r);
            LocalDate d;
            try {
                d = LocalDate.parse(r.param("birthday"), DateTimeFormatter.ofPattern("yyyy-M-d"));
            } catch (RuntimeException e) {
                throw new Fail(-1, "生日格式不正确");
            }
            if (d.isAfter(LocalDate.now())) {
                throw new Fail(-1, "生日不能晚于今天");
            }
            u.profile.addProperty("birthday", d.format(DAY));
            return ok();
        });
        on("getSex", r -> {
            User u = user(r);
            if (!r.param("sex").matches("[12]")) {
                throw new Fail(-1, "性别不正确");
            }
            u.profile.addProperty("sex", r.param("sex"));
            return ok();
        });
        on("getHeightWeight", r -> {
            User u = user(r);
            num(r, "height", 20, 300, "身高不正确");
            num(r, "weight", 1, 500, "体重不正确");
            addRecord(u, "heightWeight", r, "height", "weight", "remark");
            JsonObject last = latest(u, "heightWeight", -1);
            u.profile.addProperty("height", last.get("height").getAsString());
            u.profile.addProperty("weight", last.get("weight").getAsString());
            return ok();
        });
        on("addWaistCircumferenceRecord", r -> {
            User u = user(r);
            num(r, "waistCircumference", 1, 300, "腰围不正确");
            addRecord(u, "waist", r, "waistCircumference", "remark");
            u.profile.addProperty("waist", latest(u, "waist", -1).get("waistCircumference").getAsString());
            return ok();
        });
        on("saveDiabetesType", r -> {
            User u = user(r);
            boolean diabetic = "true".equals(r.param("diabetic"));
            if (diabetic && r.param("diabetesType").isEmpty()) {
                throw new Fail(-1, "请选择糖尿病类型");
            }
            u.profile.addProperty("diabetic", diabetic);
            u.profile.addProperty("diabetesType", diabetic ? r.param("diabetesType") : "");
            u.profile.addProperty("diagnosisDate", diabetic ? r.param("diagnosisDate") : "");
            return ok();
        });
        on("uploadPhoto", r -> {
            User u = user(r);
            byte[] image = r.files.get("imageFile");
            if (image == null || image.length == 0) {
                throw new Fail(-1, "请选择图片");
            }
            String ext = r.fileNames.get("imageFile").replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
            String name = "u" + u.get("userId") + "_" + nextFile++ + (ext.isEmpty() ? ".jpg" : ext.toLowerCase(Locale.ROOT));
            try {
                Files.write(uploadDir.resolve(name), image);
            } catch (IOException e) {
                throw new Fail(-1, "图片保存失败");
            }
            String url = abs(r, "files/" + name);
            u.profile.addProperty("portrait", url);
            JsonObject o = ok();
            o.addProperty("imageUrl", url);
            return o;
        });
        on("getUserInfo", r -> {
            User u = user(r);
            JsonObject info = u.profile.deepCopy();
            info.addProperty("name", u.get("name").isEmpty() ? u.get("phone") : u.get("name"));
            info.addProperty("dataCompletePercentage", percentage(u));
            return ok("userInfo", info);
        });
        on("getScoreDetails", r -> {
            User u = user(r);
            JsonObject result = new JsonObject();
            JsonArray list = new JsonArray();
            int total = 0;
            for (JsonObject item : scoring(u)) {
                total += item.get("score").getAsInt();
                if (r.param("type").isEmpty() || r.param("type").equals(item.get("type").getAsString())) {
                    list.add(item);
                }
            }
            result.addProperty("totalScore", total);
            result.addProperty("totalTips", tip("total." + (total < 40 ? "low" : total < 70 ? "normal" : "high")));
            result.add("scoringDetailsList", list);
            return ok("result", result);
        });
        on("getTotalTip", r -> {
            JsonObject worst = null;
            for (JsonObject item : scoring(user(r))) {
                if (worst == null || item.get("score").getAsDouble() / item.get("max").getAsDouble()
                        < worst.get("score").getAsDouble() / worst.get("max").getAsDouble()) {
                    worst = item;
                }
            }
            JsonObject tip = worst.deepCopy();
            tip.add("tip", tip.remove("tips"));
            return ok("result", tip);
        });
        on("getEachMeasurement", r -> {
            User u = user(r);
            JsonArray list = new JsonArray();
            JsonObject g = latest(u, "bloodGlucose", 0);
            list.add(measurement("blood_glucose", g == null ? 0 : num(g, "bloodGlucose"),
                    g == null ? "none" : glucoseState(g)));
            double sport = sportKcal(u);
            list.add(measurement("sport", sport, sportState(u, sport)));
            double food = dietKcal(u);
            list.add(measurement("diet", food, dietState(u, food)));
            return ok("measurementList", list);
        });
        on("getAllKnowledge", r -> {
            Set<String> enshrined = usersByToken.containsKey(r.param("token")) ? user(r).enshrined : new HashSet<>();
            String key = r.param("key");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : articles) {
                JsonObject a = e.getAsJsonObject();
                if ((r.param("categoryId").isEmpty() || (a.get("categoryId").getAsString() + "-").startsWith(r.param("categoryId") + "-"))
                        && (key.isEmpty() || (a.get("title").getAsString() + a.get("description").getAsString()
                        + a.get("keywords").getAsString()).contains(key))) {
                    found.add(article(r, a, enshrined));
                }
            }
            return ok("articleList", page(found, r));
        });
        on("recordHits", r -> {
            for (JsonElement e : articles) {
                if (e.getAsJsonObject().get("articleId").getAsString().equals(r.param("articleId"))) {
                    hits.merge(r.param("articleId"), 1, Integer::sum);
                    return ok();
                }
            }
            throw new Fail(-1, "文章不存在");
        });
        on("getSellingWellProducts", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : shop.getAsJsonArray("sellingWell")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                JsonObject goods = goods(s.get("goodId").getAsString());
                if (goods != null) {
                    s.addProperty("productLogo", abs(r, goods.get("logo").getAsString()));
                    list.add(s);
                }
            }
            return ok("goodsList", list);
        });
        on("getGoodsTypeList", r -> ok("goodsTypeList", shop.getAsJsonArray("goodsTypes").deepCopy()));
        on("getGoodsList", r -> ok("goodsList", page(goodsWhere(r, ""), r)));
        on("searchGoods", r -> ok("goodsList", page(goodsWhere(r, r.param("key")), r)));
        on("getVideoCategory", r -> ok("categoryList", page(mediaList(r, "videoCategories"), r)));
        on("getAudioCategory", r -> ok("categoryList", page(mediaList(r, "audioCategories"), r)));
        on("getVideoList", r -> ok("videoList", page(mediaList(r, "videos"), r)));
        on("getAudioList", r -> ok("audioList", page(mediaList(r, "audios"), r)));
        // The other screens' endpoints, one file a part of the app.
        ChatRecordsEndpoints.register(this);
        MeasureEndpoints.register(this);
        RecordEndpoints.register(this);
        KnowledgeEndpoints.register(this);
        DrugEndpoints.register(this);
        ChatEndpoints.register(this);
        ShopEndpoints.register(this);
        MyEndpoints.register(this); // after the shop: it hands the shop's goods to the shop's getGoodsdetail

    }

    // ---------------------------------------------------------------- login

    JsonObject sendCode(Req r, String how) throws Fail {
        String phone = phone(r);
        int digits = Math.max(4, Math.min(6, settings.get("codeDigits").getAsInt()));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        codes.put(phone, new String[] {code.toString(), String.valueOf(System.currentTimeMillis())});
        // The SMS and voice endpoints differ only in this log line. Both make and store the code
        // the same way, and a new request replaces any older code for that phone.
        System.out.println("[SMS] " + how + "验证码 " + code + " -> " + phone);
        return ok();
    }

    JsonObject login(Req r) throws Fail {
        String phone = phone(r);
        String[] code = codes.get(phone);
        if (code == null) {
            throw new Fail(2, "请先获取验证码");
        }
        if (System.currentTimeMillis() - Long.parseLong(code[1]) > settings.get("codeValidSeconds").getAsLong() * 1000) {
            codes.remove(phone);
            throw new Fail(3, "验证码已过期，请重新获取");
        }
        if (!code[0].equals(r.param("verificationCode"))) {
            throw new Fail(4, "验证码错误");
        }
        codes.remove(phone);
        User u = usersByPhone.get(phone);
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.profile.addProperty("userId", String.valueOf(nextUserId++));
            u.profile.addProperty("phone", phone);
            u.chatPassword = Long.toHexString(random.nextLong());
            usersByPhone.put(phone, u);
        }
        if (u.token != null) {
            usersByToken.remove(u.token);
        }
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        usersByToken.put(u.token, u);
        return ok("user", userJson(u, isNew));
    }

    JsonObject userJson(User u, boolean isNew) {
        JsonObject o = new JsonObject();
        o.addProperty("token", u.token);
        o.addProperty("userId", u.get("userId"));
        o.addProperty("username", u.get("name"));
        o.addProperty("portrait", u.get("portrait"));
        o.addProperty("phone", u.get("phone"));
        o.addProperty("isNew", isNew);
        JsonObject chat = new JsonObject();
        chat.addProperty("loginName", "hz" + u.get("userId"));
        chat.addProperty("password", u.chatPassword);
        chat.addProperty("nickName", u.get("name").isEmpty() ? u.get("phone") : u.get("name"));
        o.add("emChat", chat);
        return o;
    }

    // ---------------------------------------------------------------- profile and score

    static final String[] PROFILE = {"name", "birthday", "sex", "height", "weight", "waist", "diabetic", "portrait"};

    /** The wizard's data: name, birthday, sex, height and weight, diabetes type. */
    static boolean complete(User u) {
        for (String k : new String[] {"name", "birthday", "sex", "height", "weight", "diabetic"}) {
            if (u.get(k).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    static int percentage(User u) {
        int filled = 0;
        for (String k : PROFILE) {
            filled += u.get(k).isEmpty() ? 0 : 1;
        }
        return Math.round(filled * 100f / PROFILE.length);
    }

    String tip(String key) {
        JsonElement t = tips.get(key);
        return t == null ? "" : t.getAsString();
    }

    JsonObject item(String type, int max, int score, String state, String variable) {
        JsonObject o = new JsonObject();
        o.addProperty("id", type);
        o.addProperty("type", type);
        o.addProperty("score", score);
        o.addProperty("max", max);
        o.addProperty("tips", tip(type + "." + state));
        o.addProperty("variable", variable);
        String color = state.equals("normal") ? "#4caf50" : state.equals("low") ? "#ff9800"
                : state.equals("high") ? "#f44336" : "#999999";
        o.addProperty("textColor", "#333333");
        o.addProperty("variableColor", color);
        return o;
    }

    /** The score items (100 points in all), each from the user's profile or latest records. */
    List<JsonObject> scoring(User u) {
        List<JsonObject> items = new ArrayList<>();
        int pct = percentage(u);
        items.add(item("basic_info", 20, pct / 5, complete(u) ? "normal" : "none", String.valueOf(pct)));
        JsonObject g = latest(u, "bloodGlucose", 7);
        String gs = g == null ? "none" : glucoseState(g);
        items.add(item("blood_glucose", 25, gs.equals("none") ? 0 : gs.equals("normal") ? 25 : 10, gs,
                g == null ? "" : fmt(num(g, "bloodGlucose"))));
        JsonObject bp = latest(u, "bloodPressure", 7);
        String bs = "none";
        if (bp != null) {
            double sys = num(bp, "systolicPressure"), dia = num(bp, "diastolicPressure");
            bs = sys >= 140 || dia >= 90 ? "high" : sys < 90 || dia < 60 ? "low" : "normal";
        }
        items.add(item("blood_pressure", 15, bs.equals("none") ? 0 : bs.equals("normal") ? 15 : 6, bs,
                bp == null ? "" : fmt(num(bp, "systolicPressure")) + "/" + fmt(num(bp, "diastolicPressure"))));
        JsonObject hw = latest(u, "heightWeight", -1);
        String hs = "none";
        double bmi = 0;
        if (hw != null) {
            bmi = num(hw, "weight") / Math.pow(num(hw, "height") / 100, 2);
            hs = bmi < 18.5 ? "low" : bmi >= 24 ? "high" : "normal";
        }
        items.add(item("height_weight", 15, hs.equals("none") ? 0 : hs.equals("normal") ? 15 : 6, hs,
                hw == null ? "" : String.format(Locale.ROOT, "%.1f", bmi)));
        JsonObject hb = latest(u, "hemoglobin", 90);
        String hbs = hb == null ? "none" : num(hb, "hemoglobin") < 7 ? "normal" : "high";
        items.add(item("hemoglobin", 10, hbs.equals("none") ? 0 : hbs.equals("normal") ? 10 : 4, hbs,
                hb == null ? "" : fmt(num(hb, "hemoglobin"))));
        double sport = sportKcal(u);
        String ss = sportState(u, sport);
        items.add(item("sport", 10, ss.equals("normal") ? 10 : ss.equals("low") ? 5 : 0, ss, fmt(sport)));
        double food = dietKcal(u);
        String ds = dietState(u, food);
        items.add(item("diet", 5, ds.equals("none") ? 0 : ds.equals("normal") ? 5 : 3, ds, fmt(food)));
        return items;
    }

    /** Below 3.9 is low; above 7.0 before meals (periods 2, 4, 6) or 10.0 otherwise is high. */
    static String glucoseState(JsonObject g) {
        double v = num(g, "bloodGlucose");
        double high = g.has("period") && g.get("period").getAsString().matches("[246]") ? 7.0 : 10.0;
        return v < 3.9 ? "low" : v > high ? "high" : "normal";
    }

    /** Today's exercise in kcal: the day's steps (0.03 kcal a step) and the energy of the exercise records. */
    static double sportKcal(User u) {
        double steps = 0, kcal = 0;
        for (JsonObject o : today(u, "steps")) {
            steps = Math.max(steps, num(o, "steps"));
        }
        for (JsonObject o : today(u, "sport")) {
            kcal += num(o, "energy");
        }
        return Math.round(steps * 0.03 + kcal);
    }

    String sportState(User u, double kcal) {
        if (kcal == 0 && today(u, "sport").isEmpty()) {
            return "none";
        }
        return kcal < settings.get("sportTargetKcal").getAsDouble() ? "low" : "normal";
    }

    static double dietKcal(User u) {
        double kcal = 0;
        for (JsonObject o : today(u, "diet")) {
            kcal += num(o, "energy");
        }
        return Math.round(kcal);
    }

    /** Compared with the day's need: (height - 105) kg × 30 kcal, or the default when the height is unknown. */
    String dietState(User u, double kcal) {
        if (today(u, "diet").isEmpty()) {
            return "none";
        }
        double target = u.get("height").isEmpty() ? settings.get("defaultEnergyTargetKcal").getAsDouble()
                : (Double.parseDouble(u.get("height")) - 105) * 30;
        return kcal < target * 0.9 ? "low" : kcal > target * 1.1 ? "high" : "normal";
    }

    static JsonObject measurement(String type, double value, String state) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("value", fmt(value));
        o.addProperty("scope", state.equals("low") ? 1 : state.equals("normal") ? 2 : state.equals("high") ? 3 : 0);
        return o;
    }

    // ---------------------------------------------------------------- catalogues

    JsonObject article(Req r, JsonObject a, Set<String> enshrined) {
        JsonObject o = a.deepCopy();
        String id = a.get("articleId").getAsString();
        o.addProperty("image", abs(r, a.get("image").getAsString()));
        o.addProperty("hits", String.valueOf(a.get("hits").getAsInt() + hits.getOrDefault(id, 0)));
        o.addProperty("isEnshrine", enshrined.contains(id));
        return o;
    }

    JsonObject goods(String id) {
        return entry(shop.getAsJsonArray("goods"), "id", id);
    }

    /** The entry of list whose key equals id, or null. */
    static JsonObject entry(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The entry of list whose key equals id, else Fail with the code and message. */
    static JsonObject entry(JsonArray list, String key, String id, int code, String missing) throws Fail {
        JsonObject o = entry(list, key, id);
        if (o == null) {
            throw new Fail(code, missing);
        }
        return o;
    }

    /** Goods of the request's goodsTypeId (any when none is given) whose name holds the key. */
    List<JsonObject> goodsWhere(Req r, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((r.param("goodsTypeId").isEmpty() || r.param("goodsTypeId").equals(g.get("goodsTypeId").getAsString()))
                    && g.get("name").getAsString().contains(key)) {
                JsonObject o = g.deepCopy();
                o.addProperty("logo", abs(r, g.get("logo").getAsString()));
                out.add(o);
            }
        }
        return out;
    }

    /** Media categories, or the items of the request's categoryId (module "category"). */
    List<JsonObject> mediaList(Req r, String key) throws Fail {
        boolean items = !key.endsWith("Categories");
        if (items && !"category".equals(r.param("module"))) {
            throw new Fail(-1, "不支持的查询方式");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : media.getAsJsonArray(key)) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (items && !m.get("categoryId").getAsString().equals(r.param("categoryId"))) {
                continue;
            }
            for (String f : new String[] {"image", "cover", "url"}) {
                if (m.has(f)) {
                    m.addProperty(f, abs(r, m.get(f).getAsString()));
                }
            }
            out.add(m);
        }
        return out;
    }
}
