// Stand-in for the glucose meter vendor's cloud (http://sdk.server.example:5000/SDK/v1/), which can't be had:
// getSDKAuth issues an access token and session key per deviceId; sendData checks the token, opens msgData (as the
// vendor SDK stand-in seals it: AES/CBC/PKCS5Padding, key = first 16 bytes of SHA-256(sessionKey), the 16-byte IV
// before the cipher text, Base64) and stores the readings per device. statusCode "00" is success.
package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MeterCloud {
    private static final long TOKEN_SECONDS = 7200;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> tokens = new HashMap<>(); // accessToken -> {deviceId, sessionKey, expiry s}
    private final Map<String, List<JsonObject>> readings = new HashMap<>();
    private HttpServer http;

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
        System.out.println("[cloud] meter vendor cloud on port " + port());
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Copies of the readings stored for a device (MAC without ':'), oldest first. */
    public synchronized List<JsonObject> readings(String deviceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : readings.getOrDefault(deviceId, new ArrayList<>())) {
            out.add(o.deepCopy());
        }
        return out;
    }

    private void exchange(HttpExchange ex) throws IOException {
        JsonObject out;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            JsonElement body = JsonParser.parseString(new String(CandyServer.readAll(ex.getRequestBody()),
                    StandardCharsets.UTF_8));
            JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            synchronized (this) {
                if (path.equals("/SDK/v1/getSDKAuth")) {
                    out = auth(in);
                } else if (path.equals("/SDK/v1/sendData")) {
                    out = sendData(in);
                } else {
                    status = 404;
                    out = reply("99", "unknown");
                }
            }
            System.out.println("[cloud] " + path + " -> statusCode " + out.get("statusCode"));
        } catch (RuntimeException e) {
            out = reply("01", "bad request");
        }
        CandyServer.send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("statusMsg", msg);
        return o;
    }

    private static String field(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private JsonObject auth(JsonObject in) {
        String deviceId = field(in, "deviceId");
        if (deviceId.isEmpty() || field(in, "accessKey").isEmpty() || field(in, "signature").isEmpty()
                || !field(in, "timeStamp").matches("\\d+")) {
            return reply("01", "参数错误");
        }
        String token = hex(16);
        String sessionKey = hex(16);
        long expiry = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        tokens.put(token, new String[] {deviceId, sessionKey, String.valueOf(expiry)});
        JsonObject o = reply("00", "success");
        o.addProperty("accessToken", token);
        o.addProperty("accessTokenExpire", String.valueOf(expiry));
        o.addProperty("sessionKey", sessionKey);
        return o;
    }

    private JsonObject sendData(JsonObject in) {
        JsonObject head = in.has("head") ? in.getAsJsonObject("head") : new JsonObject();
        String[] t = tokens.get(field(head, "accessToken"));
        if (t == null || Long.parseLong(t[2]) < System.currentTimeMillis() / 1000) {
            return reply("02", "accessToken无效");
        }
        JsonObject data;
        try {
            byte[] sealed = Base64.getDecoder().decode(field(in, "msgData"));
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(t[1].getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(sealed, 0, 16));
            data = JsonParser.parseString(new String(cipher.doFinal(sealed, 16, sealed.length - 16),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return reply("03", "数据解密失败");
        }
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("glucoseDatas")) {
            JsonObject r = e.getAsJsonObject();
            String device = field(r, "deviceId").isEmpty() ? t[0] : field(r, "deviceId");
            readings.computeIfAbsent(device, k -> new ArrayList<>()).add(r);
            n++;
        }
        JsonObject o = reply("00", "success");
        o.addProperty("count", n);
        return o;
    }
}
