// Stand-in for the app's server: the doctor and chat endpoints (finding doctors, a doctor's page, "my experts",
// service packages and their purchase, the consultation allowance, reviews), from the catalogue data/doctors.json
// and each user's records: "doctor" {doctorId} a doctor the user added; "package" {doctorId, packageId, packageName,
// status "0" unpaid order / "1" paid, money, orderId, date, endDate, endMillis, used} one per purchase or order;
// "consultation" {doctorId, packageRecordId, start, end (millis), commented}; "comment" {doctorId, doctorStatisy,
// aitangSatisy, commentText, commentId, date}. WeChat never reports a payment here, so an order stays unpaid.
package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class ChatEndpoints {
    private ChatEndpoints() {
    }

    static void register(CandyServer s) {
        JsonObject data;
        try {
            data = s.read("doctors.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonArray doctors = data.getAsJsonArray("doctors");
        JsonArray packages = data.getAsJsonArray("packages");

        s.on("getSpecialty", r -> {
            s.user(r);
            return CandyServer.ok("specialtyList", data.getAsJsonArray("specialties").deepCopy());
        });
        s.on("getProvinces", r -> {
            s.user(r);
            return CandyServer.ok("provinceList", data.getAsJsonArray("provinces").deepCopy());
        });
        s.on("findDoctor", r -> {
            s.user(r);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : doctors) {
                JsonObject d = doctor(s, r, data, e.getAsJsonObject());
                String words = d.get("doctorName").getAsString() + d.get("hosptialName").getAsString()
                        + d.get("deptName").getAsString() + d.get("specialtyList");
                if ((r.param("provinceId").isEmpty() || r.param("provinceId").equals(d.get("provinceId").getAsString()))
                        && (r.param("specialtyId").isEmpty() || e.getAsJsonObject().getAsJsonArray("specialtyIds")
                        .contains(new JsonPrimitive(r.param("specialtyId"))))
                        && words.contains(r.param("key"))) {
                    found.add(d);
                }
            }
            return CandyServer.ok("doctorList", CandyServer.page(found, r));
        });
        s.on("getDoctorServerInfo", r -> {
            CandyServer.User u = s.user(r);
            JsonObject d = find(doctors, "doctorId", r.param("doctorId"));
            JsonObject o = doctor(s, r, data, d);
            o.addProperty("isAdd", added(u, d) ? "1" : "0");
            JsonArray list = new JsonArray();
            for (JsonElement id : d.getAsJsonArray("packageIds")) {
                JsonObject p = find(packages, "packageId", id.getAsString()).deepCopy();
                p.addProperty("picUrl", CandyServer.abs(r, p.get("picUrl").getAsString()));
                list.add(p);
            }
            o.add("packageList", list);
            return CandyServer.ok("doctorServer", o);
        });
        s.on("getDoctorInfo", r -> {
            s.user(r);
            return CandyServer.ok("doctorInfo", doctor(s, r, data, find(doctors, "doctorId", r.param("doctorId"))));
        });
        s.on("getDoctorInfoByEmChatId", r -> {
            s.user(r);
            return CandyServer.ok("doctorInfo", doctor(s, r, data, find(doctors, "emChatId", r.param("emChatId"))));
        });
        s.on("getDoctorCommentList", r -> {
            s.user(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : comments(s, find(doctors, "doctorId", r.param("doctorId")))) {
                CandyServer.User by = s.usersByPhone.get(c.get("phone").getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("customerName", by.get("name").isEmpty()
                        ? by.get("phone").substring(0, 3) + "****" + by.get("phone").substring(7) : by.get("name"));
                o.addProperty("customerPortrait", by.get("portrait"));
                o.addProperty("createDate", c.get("date").getAsString());
                o.addProperty("content", c.get("commentText").getAsString());
                list.add(0, o);
            }
            return CandyServer.ok("commentList", CandyServer.page(list, r));
        });
        s.on("addDoctorRelate", r -> {
            CandyServer.User u = s.user(r);
            JsonObject d = find(doctors, "doctorId", r.param("doctorId"));
            if (added(u, d)) {
                throw new CandyServer.Fail(-1, "您已添加过该专家");
            }
            s.addRecord(u, "doctor", r, "doctorId");
            return CandyServer.ok("addDoctorRelate", new JsonPrimitive(true));
        });
        s.on("getMyDoctors", r -> {
            CandyServer.User u = s.user(r);
            JsonArray list = new JsonArray();
            for (JsonObject rel : u.records.getOrDefault("doctor", new ArrayList<>())) {
                list.add(doctor(s, r, data, find(doctors, "doctorId", rel.get("doctorId").getAsString())));
            }
            return CandyServer.ok("myDoctorList", list);
        });
        s.on("getServerInfo", r -> {
            s.user(r);
            JsonObject p = offered(doctors, packages, r);
            JsonObject o = new JsonObject();
            o.addProperty("packageName", p.get("packageName").getAsString());
            o.addProperty("moneyCost", p.get("moneyCost").getAsString());
            o.addProperty("picUrl", CandyServer.abs(r, p.get("picUrl").getAsString()));
            JsonArray services = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("services")) {
                JsonObject item = new JsonObject();
                item.add("serverDesc", e);
                services.add(item);
            }
            o.add("packageServerList", services);
            return CandyServer.ok("serverInfo", o);
        });
        s.on("buyFreePackage", r -> {
            CandyServer.User u = s.user(r);
            JsonObject p = offered(doctors, packages, r);
            if (CandyServer.num(p, "moneyCost") > 0) {
                throw new CandyServer.Fail(-1, "该套餐需要付费购买");
            }
            for (JsonObject b : u.records.getOrDefault("package", new ArrayList<>())) {
                if (b.get("doctorId").getAsString().equals(r.param("doctorId"))
                        && b.get("packageId").getAsString().equals(r.param("packageId"))) {
                    throw new CandyServer.Fail(-1, "您已领取过该免费套餐");
                }
            }
            purchase(s, u, r, p, "1");
            return CandyServer.ok();
        });
        s.on("buyPackageOrder", r -> {
            CandyServer.User u = s.user(r);
            JsonObject p = offered(doctors, packages, r);
            if (CandyServer.num(p, "moneyCost") <= 0) {
                throw new CandyServer.Fail(-1, "免费套餐无需支付");
            }
            JsonObject order = purchase(s, u, r, p, "0");
            JsonObject pay = data.getAsJsonObject("wechatPay");
            JsonObject o = new JsonObject();
            o.addProperty("appId", pay.get("appId").getAsString());
            o.addProperty("partnerId", pay.get("partnerId").getAsString());
            // The prepay id is made here from the order id, whereas WeChat Pay issues it in answer
            // to a unified-order request made to WeChat, so the app is handed an id that WeChat
            // never issued.
            o.addProperty("prepayId", "wx" + order.get("orderId").getAsString());
            o.addProperty("nonceStr", Long.toHexString(s.random.nextLong()));
            o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat's app-pay signature: MD5 of the sorted fields and the merchant key, upper case.
            o.addProperty("sign", md5("appid=" + o.get("appId").getAsString() + "&noncestr=" + o.get("nonceStr").getAsString()
                    + "&package=Sign=WXPay&partnerid=" + o.get("partnerId").getAsString() + "&prepayid="
                    + o.get("prepayId").getAsString() + "&timestamp=" + o.get("timestamp").getAsString()
                    + "&key=" + pay.get("key").getAsString()));
            return CandyServer.ok("result", o);
        });
        s.on("getMyServerInfo", r -> {
            CandyServer.User u = s.user(r);
            JsonArray list = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonObject b : bought(u, r.param("doctorId"), false)) {
                long left = b.get("endMillis").getAsLong() - now;
                boolean paid = b.get("status").getAsString().equals("1");
                JsonObject o = new JsonObject();
                o.addProperty("packageName", b.get("packageName").getAsString());
                o.addProperty("packageStatus", !paid ? "0" : left > 0 ? "1" : "2");
                o.addProperty("remainingDays", paid && left > 0 ? (int) ((left + 86399999) / 86400000) : 0);
                list.add(o);
            }
            return CandyServer.ok("myServerInfoList", list);
        });
        s.on("getPackageUsage", r -> {
            CandyServer.User u = s.user(r);
            JsonObject running = running(u, r.param("doctorId"));
            JsonArray list = new JsonArray();
            for (JsonObject b : bought(u, r.param("doctorId"), true)) {
                JsonObject service = new JsonObject();
                service.addProperty("serverName", "图文问诊");
                service.addProperty("totalCount", b.get("chatCount").getAsInt());
                service.addProperty("remainingCount", b.get("chatCount").getAsInt() - b.get("used").getAsInt());
                service.addProperty("remainingTime", running != null && running.get("packageRecordId").equals(b.get("recordId"))
                        ? running.get("end").getAsLong() - System.currentTimeMillis() : 0);
                JsonArray services = new JsonArray();
                services.add(service);
                JsonObject o = new JsonObject();
                o.addProperty("packageName", b.get("packageName").getAsString());
                o.addProperty("packageEndDate", b.get("endDate").getAsString());
                o.add("serverList", services);
                list.add(o);
            }
            JsonObject result = new JsonObject();
            result.add("packageList", list);
            JsonObject o = CandyServer.ok("result", result);
            o.addProperty("havPackage", list.size() > 0);
            return o;
        });
        s.on("isChartRight", r -> {
            CandyServer.User u = s.user(r);
            JsonObject o = chatState(u, r.param("doctorId"));
            JsonObject result = o.getAsJsonObject("result");
            JsonObject prompt = new JsonObject();
            prompt.addProperty("display", !o.get("chartRight").getAsBoolean());
            prompt.addProperty("content", "您与该医生的问诊次数已用完，请购买套餐");
            result.add("prompt", prompt);
            JsonObject comment = new JsonObject();
            comment.addProperty("display", false);
            for (JsonObject c : u.records.getOrDefault("consultation", new ArrayList<>())) {
                if (c.get("doctorId").getAsString().equals(r.param("doctorId")) && !c.get("commented").getAsBoolean()
                        && c.get("end").getAsLong() <= System.currentTimeMillis()) {
                    comment.addProperty("display", true);
                    comment.addProperty("commentId", c.get("recordId").getAsString());
                    comment.addProperty("serverName", c.get("serverName").getAsString());
                }
            }
            result.add("comment", comment);
            return o;
        });
        s.on("excuteBeginChartStart", r -> {
            CandyServer.User u = s.user(r);
            if (running(u, r.param("doctorId")) == null) {
                JsonObject from = null;
                for (JsonObject b : bought(u, r.param("doctorId"), true)) {
                    if (b.get("used").getAsInt() < b.get("chatCount").getAsInt()) {
                        from = b;
                        break;
                    }
                }
                if (from == null) {
                    throw new CandyServer.Fail(-1, "您与该医生的问诊次数已用完，请购买套餐");
                }
                from.addProperty("used", from.get("used").getAsInt() + 1);
                long now = System.currentTimeMillis();
                JsonObject c = new JsonObject();
                c.addProperty("recordId", String.valueOf(s.nextRecordId++));
                c.addProperty("doctorId", r.param("doctorId"));
                c.add("packageRecordId", from.get("recordId"));
                c.addProperty("serverName", from.get("packageName").getAsString() + "的图文问诊");
                c.addProperty("start", now);
                c.addProperty("end", now + from.get("chatMinutes").getAsLong() * 60000);
                c.addProperty("commented", false);
                u.records.computeIfAbsent("consultation", k -> new ArrayList<>()).add(c);
            }
            return chatState(u, r.param("doctorId"));
        });
        s.on("saveComment", r -> {
            CandyServer.User u = s.user(r);
            JsonObject d = find(doctors, "doctorId", r.param("doctorId"));
            if (!added(u, d)) {
                throw new CandyServer.Fail(-1, "请先添加该专家再评价");
            }
            CandyServer.num(r, "doctorStatisy", 0, 100, "请为医生服务打分");
            CandyServer.num(r, "aitangSatisy", 0, 100, "请为内容打分");
            JsonObject consultation = null;
            if (!r.param("commentId").isEmpty()) {
                for (JsonObject c : u.records.getOrDefault("consultation", new ArrayList<>())) {
                    if (c.get("recordId").getAsString().equals(r.param("commentId"))
                            && c.get("doctorId").getAsString().equals(r.param("doctorId"))) {
                        consultation = c;
                    }
                }
                if (consultation == null || consultation.get("commented").getAsBoolean()) {
                    throw new CandyServer.Fail(-1, "该服务无需评价");
                }
                consultation.addProperty("commented", true);
            }
            s.addRecord(u, "comment", r, "doctorId", "doctorStatisy", "aitangSatisy", "commentText", "commentId");
            return CandyServer.ok();
        });
    }

    /** The catalogue entry whose field equals value, else Fail. */
    static JsonObject find(JsonArray list, String field, String value) throws CandyServer.Fail {
        return CandyServer.entry(list, field, value, -1, field.startsWith("package") ? "套餐不存在" : "医生不存在");
    }

    /** A doctor as the app reads one: the catalogue fields, the portrait's URL, specialty names, satisfaction. */
    static JsonObject doctor(CandyServer s, CandyServer.Req r, JsonObject data, JsonObject d) throws CandyServer.Fail {
        JsonObject o = d.deepCopy();
        o.remove("specialtyIds");
        o.remove("packageIds");
        o.addProperty("portrait", CandyServer.abs(r, d.get("portrait").getAsString()));
        JsonArray specialties = new JsonArray();
        for (JsonElement id : d.getAsJsonArray("specialtyIds")) {
            JsonObject sp = new JsonObject();
            sp.add("specialtyName", find(data.getAsJsonArray("specialties"), "specialtyId", id.getAsString())
                    .get("specialtyName"));
            specialties.add(sp);
        }
        o.add("specialtyList", specialties);
        double sum = 0;
        List<JsonObject> comments = comments(s, d);
        for (JsonObject c : comments) {
            sum += CandyServer.num(c, "doctorStatisy");
        }
        o.addProperty("satisfaction", comments.isEmpty() ? "" : CandyServer.fmt(Math.round(sum / comments.size())));
        return o;
    }

    /** Every user's reviews of the doctor, oldest first, each with its author's phone. */
    static List<JsonObject> comments(CandyServer s, JsonObject d) {
        List<JsonObject> out = new ArrayList<>();
        for (CandyServer.User u : s.usersByPhone.values()) {
            for (JsonObject c : u.records.getOrDefault("comment", new ArrayList<>())) {
                if (c.get("doctorId").getAsString().equals(d.get("doctorId").getAsString())) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("phone", u.get("phone"));
                    out.add(o);
                }
            }
        }
        out.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
        return out;
    }

    static boolean added(CandyServer.User u, JsonObject d) {
        for (JsonObject rel : u.records.getOrDefault("doctor", new ArrayList<>())) {
            if (rel.get("doctorId").getAsString().equals(d.get("doctorId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The request's package, if its doctor offers it and it is open for sale. */
    static JsonObject offered(JsonArray doctors, JsonArray packages, CandyServer.Req r) throws CandyServer.Fail {
        JsonObject d = find(doctors, "doctorId", r.param("doctorId"));
        JsonObject p = find(packages, "packageId", r.param("packageId"));
        if (!d.getAsJsonArray("packageIds").contains(p.get("packageId")) || !"true".equals(p.get("isEnable").getAsString())) {
            throw new CandyServer.Fail(-1, "该套餐暂未开通");
        }
        return p;
    }

    /** Records a purchase (status "1") or an order awaiting payment ("0") of the package. */
    static JsonObject purchase(CandyServer s, CandyServer.User u, CandyServer.Req r, JsonObject p, String status) {
        LocalDateTime end = LocalDateTime.now().plusDays(p.get("days").getAsInt());
        JsonObject b = new JsonObject();
        String id = String.valueOf(s.nextRecordId++);
        b.addProperty("recordId", id);
        b.addProperty("orderId", LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id);
        b.addProperty("doctorId", r.param("doctorId"));
        b.addProperty("packageId", p.get("packageId").getAsString());
        b.addProperty("packageName", p.get("packageName").getAsString());
        b.addProperty("money", p.get("moneyCost").getAsString());
        b.addProperty("status", status);
        b.addProperty("date", CandyServer.now());
        b.addProperty("endDate", end.format(CandyServer.TIME));
        b.addProperty("endMillis", end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        b.add("chatCount", p.get("chatCount"));
        b.add("chatMinutes", p.get("chatMinutes"));
        b.addProperty("used", 0);
        u.records.computeIfAbsent("package", k -> new ArrayList<>()).add(b);
        return b;
    }

    /** The user's packages of the doctor, oldest first; with usable, only the paid ones still valid. */
    static List<JsonObject> bought(CandyServer.User u, String doctorId, boolean usable) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : u.records.getOrDefault("package", new ArrayList<>())) {
            if (b.get("doctorId").getAsString().equals(doctorId) && (!usable || b.get("status").getAsString().equals("1")
                    && b.get("endMillis").getAsLong() > Instant.now().toEpochMilli())) {
                out.add(b);
            }
        }
        return out;
    }

    /** The consultation with the doctor still running, or null. */
    static JsonObject running(CandyServer.User u, String doctorId) {
        for (JsonObject c : u.records.getOrDefault("consultation", new ArrayList<>())) {
            if (c.get("doctorId").getAsString().equals(doctorId) && c.get("end").getAsLong() > System.currentTimeMillis()) {
                return c;
            }
        }
        return null;
    }

    /** May the user write to the doctor: a consultation running (its time left) or consultations left to start. */
    static JsonObject chatState(CandyServer.User u, String doctorId) {
        JsonObject running = running(u, doctorId);
        int left = 0;
        for (JsonObject b : bought(u, doctorId, true)) {
            left += b.get("chatCount").getAsInt() - b.get("used").getAsInt();
        }
        JsonObject result = new JsonObject();
        result.addProperty("chatEnable", running != null);
        result.addProperty("remainingTime", running == null ? 0 : running.get("end").getAsLong() - System.currentTimeMillis());
        result.addProperty("remainingCount", left);
        JsonObject o = CandyServer.ok("result", result);
        o.addProperty("chartRight", running != null || left > 0);
        return o;
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
