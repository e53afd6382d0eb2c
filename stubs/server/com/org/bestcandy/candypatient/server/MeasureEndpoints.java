// Stand-in for the app's server, the measurement screens' endpoints: glucose, blood pressure and HbA1c readings,
// the diet and exercise logs (catalogues in stubs/server/data/measure.json), the day's steps and the medication
// reminders. Readings are kept under the record kinds the score reads (bloodGlucose, bloodPressure, hemoglobin,
// diet, sport, steps); getHeightWeight is CandyServer's own.
package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class MeasureEndpoints {
    private MeasureEndpoints() {
    }

    static void register(CandyServer s) {
        JsonObject cat;
        JsonObject foods; // shared with the cookbook, which lists them (KnowledgeEndpoints)
        try {
            cat = s.read("measure.json").getAsJsonObject();
            foods = s.read("foods.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.on("getBloodPressure", r -> {
            CandyServer.User u = s.user(r);
            double sys = CandyServer.num(r, "systolicPressure", 20, 300, "收缩压应在20-300之间");
            double dia = CandyServer.num(r, "diastolicPressure", 20, 300, "舒张压应在20-300之间");
            if (sys < dia) {
                throw new CandyServer.Fail(-1, "收缩压不能小于舒张压");
            }
            s.addRecord(u, "bloodPressure", r, "systolicPressure", "diastolicPressure", "heartRate", "remark");
            return CandyServer.ok();
        });
        s.on("addHemoglobinData", r -> {
            CandyServer.User u = s.user(r);
            CandyServer.num(r, "hemoglobin", 1, 33.3, "糖化血红蛋白应在1.0-33.3之间");
            s.addRecord(u, "hemoglobin", r, "hemoglobin", "remark");
            return CandyServer.ok();
        });

        // ---------------------------------------------------------------- diet
        s.on("addDietRecord", r -> {
            CandyServer.User u = s.user(r);
            JsonObject food = byId(foods.getAsJsonArray("foods"), r.param("dietId"), "食物不存在");
            double g = CandyServer.num(r, "g", 1, 1000, "食物重量应在1-1000克之间");
            if (!r.param("period").matches("[123]")) {
                throw new CandyServer.Fail(-1, "请选择早餐、午餐或晚餐");
            }
            JsonObject rec = record(s, u, "diet", r.param("time"));
            rec.addProperty("dietId", food.get("id").getAsString());
            rec.addProperty("dietName", food.get("name").getAsString());
            rec.addProperty("image", food.get("image").getAsString());
            rec.addProperty("star", food.get("star").getAsInt());
            rec.addProperty("g", g);
            rec.addProperty("unit", r.param("unit"));
            rec.addProperty("unitValue", r.param("unitValue"));
            rec.addProperty("period", r.param("period"));
            rec.addProperty("energy", Math.round(food.get("energy").getAsDouble() * g / food.get("g").getAsDouble()));
            return CandyServer.ok();
        });
        s.on("getDietRecord", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : onDay(s.user(r), "diet", r.param("searchDate"))) {
                if (o.get("period").getAsString().equals(r.param("period"))) {
                    list.add(withImage(r, o));
                }
            }
            return CandyServer.ok("dietList", list);
        });
        s.on("getDietTotal", r -> {
            CandyServer.User u = s.user(r);
            long[] meals = new long[4];
            for (JsonObject o : onDay(u, "diet", r.param("searchDate"))) {
                meals[o.get("period").getAsInt()] += o.get("energy").getAsLong();
            }
            long current = meals[1] + meals[2] + meals[3];
            long target = Math.round(u.get("height").isEmpty() ? s.settings.get("defaultEnergyTargetKcal").getAsDouble()
                    : (Double.parseDouble(u.get("height")) - 105) * 30);
            String state = current == 0 ? "none" : current < target * 0.9 ? "low" : current > target * 1.1 ? "high" : "normal";
            JsonObject diet = new JsonObject();
            diet.addProperty("targetEnergy", target);
            diet.addProperty("currentEnergy", current);
            diet.addProperty("breakfastEnergy", meals[1]);
            diet.addProperty("lunchEnergy", meals[2]);
            diet.addProperty("dinnerEnergy", meals[3]);
            diet.addProperty("variable", String.valueOf(current));
            diet.addProperty("totalTips", s.tip("diet." + state).replace("{value}", String.valueOf(current)));
            return CandyServer.ok("diet", diet);
        });
        s.on("delDietRecord", r -> delete(s.user(r), "diet", "recordId", r.param("recordId")));

        // ---------------------------------------------------------------- exercise and steps
        s.on("getSportList", r -> CandyServer.ok("sportList",
                CandyServer.page(where(r, cat.getAsJsonArray("sports"), "", r.param("key")), r)));
        s.on("addSportRecord", r -> {
            CandyServer.User u = s.user(r);
            JsonObject sport = byId(cat.getAsJsonArray("sports"), r.param("sportId"), "运动不存在");
            double minutes = CandyServer.num(r, "minutes", 1, 300, "运动时间应在1-300分钟之间");
            JsonObject rec = record(s, u, "sport", r.param("time"));
            rec.addProperty("sportId", sport.get("id").getAsString());
            rec.addProperty("sportName", sport.get("name").getAsString());
            rec.addProperty("image", sport.get("image").getAsString());
            rec.addProperty("star", sport.get("star").getAsInt());
            rec.addProperty("minutes", (long) minutes);
            rec.addProperty("unit", "分钟");
            rec.addProperty("unitValue", CandyServer.fmt(minutes));
            rec.addProperty("energy", Math.round(sport.get("energy").getAsDouble() * minutes / sport.get("minutes").getAsDouble()));
            return CandyServer.ok();
        });
        s.on("uploadStep", r -> {
            CandyServer.User u = s.user(r);
            double steps = CandyServer.num(r, "steps", 0, 200000, "步数不正确");
            String date = CandyServer.date(r.param("date"));
            List<JsonObject> day = onDay(u, "steps", date);
            if (day.isEmpty()) {
                s.addRecord(u, "steps", r, "steps", "remark");
            } else if (steps >= CandyServer.num(day.get(0), "steps")) { // the day's count only grows
                day.get(0).addProperty("steps", CandyServer.fmt(steps));
                day.get(0).addProperty("date", date);
            }
            return CandyServer.ok();
        });
        s.on("getSportTotal", r -> {
            CandyServer.User u = s.user(r);
            double steps = 0, kcal = 0;
            for (JsonObject o : onDay(u, "steps", r.param("searchDate"))) {
                steps = Math.max(steps, CandyServer.num(o, "steps"));
            }
            List<JsonObject> records = onDay(u, "sport", r.param("searchDate"));
            for (JsonObject o : records) {
                kcal += CandyServer.num(o, "energy");
            }
            long current = Math.round(steps * 0.03 + kcal);
            long target = s.settings.get("sportTargetKcal").getAsLong();
            String state = current == 0 && records.isEmpty() ? "none" : current < target ? "low" : "normal";
            JsonObject sport = new JsonObject();
            sport.addProperty("currentSport", current);
            sport.addProperty("targetSport", target);
            sport.addProperty("variable", String.valueOf(current));
            sport.addProperty("totalTips", s.tip("sport." + state).replace("{value}", String.valueOf(current)));
            return CandyServer.ok("sport", sport);
        });
        s.on("getSportRecord", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : onDay(s.user(r), "sport", r.param("searchDate"))) {
                list.add(withImage(r, o));
            }
            return CandyServer.ok("sportList", list);
        });
        s.on("delSportRecord", r -> delete(s.user(r), "sport", "recordId", r.param("recordId")));

        // ---------------------------------------------------------------- medication reminders
        s.on("getDrugList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("drugs")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(r.param("type"))) {
                    list.add(e.deepCopy());
                }
            }
            return CandyServer.ok("drugList", list);
        });
        s.on("getAddDrug", r -> {
            CandyServer.User u = s.user(r);
            if (!r.param("type").matches("[1-4]")) {
                throw new CandyServer.Fail(1, "请选择药物类型");
            }
            if (r.param("name").isEmpty()) {
                throw new CandyServer.Fail(2, "请选择药物名称");
            }
            JsonElement times = r.params.get("remindTimeList");
            if (times == null || !times.isJsonArray() || times.getAsJsonArray().size() == 0) {
                throw new CandyServer.Fail(3, "请选择服药次数");
            }
            StringBuilder when = new StringBuilder();
            for (JsonElement e : times.getAsJsonArray()) {
                JsonElement t = e.getAsJsonObject().get("time"); // "H:m:00", as the time picker gives it
                if (t == null || !t.getAsString().matches("([01]?\\d|2[0-3]):[0-5]?\\d:00")) {
                    throw new CandyServer.Fail(4, "请选择服药时间");
                }
                String[] hm = t.getAsString().split(":");
                when.append(when.length() == 0 ? "" : "、").append(String.format(Locale.ROOT, "%02d:%02d",
                        Integer.parseInt(hm[0]), Integer.parseInt(hm[1])));
            }
            JsonObject rec = record(s, u, "drug", "");
            rec.add("id", rec.remove("recordId"));
            rec.addProperty("type", r.param("type"));
            rec.addProperty("name", r.param("name"));
            rec.addProperty("doseName", r.param("doseName"));
            rec.addProperty("unitName", r.param("unitName"));
            rec.add("remindTimeList", times.deepCopy());
            rec.addProperty("startDate", rec.get("date").getAsString().substring(0, 10));
            rec.addProperty("showStr", r.param("name") + " " + r.param("doseName") + " 每天" + times.getAsJsonArray().size()
                    + "次 " + when);
            return CandyServer.ok();
        });
        s.on("getDrugRemindRecord", r -> CandyServer.ok("recordList",
                CandyServer.page(kept(s.user(r), "drug"), r)));
        s.on("delDrug", r -> delete(s.user(r), "drug", "id", r.param("id")));
    }

    static String filled(JsonObject item) {
        return item.get("tips").getAsString().replace("{value}", item.get("variable").getAsString());
    }

    /** The user's records of a kind, as kept (oldest first). */
    static List<JsonObject> kept(CandyServer.User u, String kind) {
        return u.records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** A new record of a kind, dated as sent ("yyyy-MM-dd HH:mm:ss"), else now. */
    static JsonObject record(CandyServer s, CandyServer.User u, String kind, String date) {
        JsonObject rec = new JsonObject();
        rec.addProperty("recordId", String.valueOf(s.nextRecordId++));
        rec.addProperty("date", CandyServer.date(date));
        kept(u, kind).add(rec);
        return rec;
    }

    /** The user's records of a kind on the day of the given date (any form CandyServer.date reads). */
    static List<JsonObject> onDay(CandyServer.User u, String kind, String date) {
        String day = CandyServer.date(date).substring(0, 10);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : kept(u, kind)) {
            if (o.get("date").getAsString().startsWith(day)) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject delete(CandyServer.User u, String kind, String idKey, String id) throws CandyServer.Fail {
        for (Iterator<JsonObject> it = kept(u, kind).iterator(); it.hasNext(); ) {
            if (it.next().get(idKey).getAsString().equals(id)) {
                it.remove();
                return CandyServer.ok();
            }
        }
        throw new CandyServer.Fail(-2, "记录不存在");
    }

    static JsonObject byId(JsonArray items, String id, String missing) throws CandyServer.Fail {
        return CandyServer.entry(items, "id", id, -2, missing);
    }

    /** Catalogue items of a category (any when empty) whose name holds the key, images as URLs. */
    static List<JsonObject> where(CandyServer.Req r, JsonArray items, String categoryId, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if ((categoryId.isEmpty() || categoryId.equals(o.get("categoryId").getAsString()))
                    && o.get("name").getAsString().contains(key)) {
                out.add(withImage(r, o));
            }
        }
        return out;
    }

    static JsonArray withImages(CandyServer.Req r, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            out.add(withImage(r, e.getAsJsonObject()));
        }
        return out;
    }

    static JsonObject withImage(CandyServer.Req r, JsonObject o) {
        JsonObject c = o.deepCopy();
        if (c.has("image")) {
            c.addProperty("image", CandyServer.abs(r, c.get("image").getAsString()));
        }
        return c;
    }
}
