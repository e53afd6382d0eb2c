// Stand-in for the app's server, the records report's endpoints (recordpage): the user's stored records of each kind
// listed for a date range (glucose by day and meal period, energy totalled by day), one glucose reading shown,
// changed or deleted, and the glucose report's share links kept and listed.
package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class RecordEndpoints {
    /** The BloodGlucose bean's fields for meal periods 1 to 9. */
    static final String[] PERIODS = {"dawn", "beforeBreakfast", "afterBreakfast", "beforeLunch", "afterLunch",
            "beforeDinner", "afterDinner", "bedtime", "random"};

    private RecordEndpoints() {
    }

    static void register(CandyServer s) {
        s.on("getBloodGlucoseData", r -> {
            Map<String, JsonObject> days = new TreeMap<>();
            for (JsonObject g : inRange(s.user(r), "bloodGlucose", r)) {
                int p = (int) CandyServer.num(g, "period");
                if (p < 1 || p > 9) {
                    continue;
                }
                JsonObject day = days.computeIfAbsent(g.get("date").getAsString().substring(0, 10), d -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", d);
                    for (String k : PERIODS) {
                        o.addProperty(k + "Id", "");
                        o.addProperty(k + "Value", "");
                    }
                    return o;
                });
                day.addProperty(PERIODS[p - 1] + "Id", g.get("recordId").getAsString()); // the period's latest reading
                day.addProperty(PERIODS[p - 1] + "Value", CandyServer.fmt(CandyServer.num(g, "bloodGlucose")));
            }
            return CandyServer.ok("recordList", list(new ArrayList<>(days.values())));
        });
        s.on("getBloodGlucoseRecordDetail", r -> {
            JsonObject g = glucose(s, r);
            JsonObject o = new JsonObject();
            o.addProperty("bloodGlucose", CandyServer.fmt(CandyServer.num(g, "bloodGlucose")));
            o.addProperty("createDate", g.get("date").getAsString());
            o.addProperty("period", g.get("period").getAsString());
            for (String[] k : new String[][] {{"remarks", "remark"}, {"glucoseMeterSn", "glucoseMeterSn"},
                    {"glucoseMeterType", "glucoseMeterType"}}) {
                o.addProperty(k[0], g.has(k[1]) ? g.get(k[1]).getAsString() : "");
            }
            return CandyServer.ok("record", o);
        });
        s.on("updateBloodGlucoseRecord", r -> {
            JsonObject g = glucose(s, r);
            double v = CandyServer.num(r, "bloodGlucose", 0.1, 35, "请输入正确的血糖值");
            g.addProperty("bloodGlucose", CandyServer.fmt(v));
            g.addProperty("remark", r.param("remarks"));
            return CandyServer.ok();
        });
        s.on("deleteBloodGlucoseRecord", r -> {
            s.user(r).records.get("bloodGlucose").remove(glucose(s, r));
            return CandyServer.ok();
        });
        s.on("getBloodPressureData", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : inRange(s.user(r), "bloodPressure", r)) {
                out.add(values(o, "systolicPressure", "diastolicPressure"));
            }
            return CandyServer.ok("recordList", list(out));
        });
        s.on("getHemoglobinData", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : inRange(s.user(r), "hemoglobin", r)) {
                out.add(values(o, "hemoglobin"));
            }
            return CandyServer.ok("recordList", list(out));
        });
        s.on("getBMIData", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : inRange(s.user(r), "heightWeight", r)) {
                JsonObject b = values(o, "height", "weight");
                double m = CandyServer.num(o, "height") / 100;
                b.addProperty("bmi", m > 0 ? String.format(Locale.ROOT, "%.1f", CandyServer.num(o, "weight") / (m * m)) : "");
                out.add(b);
            }
            return CandyServer.ok("recordList", list(out));
        });
        s.on("getSportEnergyByDay", r -> {
            CandyServer.User u = s.user(r);
            Map<String, double[]> days = new TreeMap<>(); // day -> {most steps, exercise kcal}
            for (JsonObject o : inRange(u, "steps", r)) {
                double[] d = days.computeIfAbsent(day(o), k -> new double[2]);
                d[0] = Math.max(d[0], CandyServer.num(o, "steps"));
            }
            for (JsonObject o : inRange(u, "sport", r)) {
                days.computeIfAbsent(day(o), k -> new double[2])[1] += CandyServer.num(o, "energy");
            }
            JsonObject o = CandyServer.ok("sportList", energyList(days, 0.03));
            o.addProperty("targetHeat", s.settings.get("sportTargetKcal").getAsDouble());
            return o;
        });
        s.on("getDietEnergyByDay", r -> {
            CandyServer.User u = s.user(r);
            Map<String, double[]> days = new TreeMap<>();
            for (JsonObject o : inRange(u, "diet", r)) {
                days.computeIfAbsent(day(o), k -> new double[2])[1] += CandyServer.num(o, "energy");
            }
            JsonObject o = CandyServer.ok("dietList", energyList(days, 0));
            // The day's need, as the score reckons it: (height - 105) kg × 30 kcal, or the default.
            o.addProperty("targetHeat", u.get("height").isEmpty() ? s.settings.get("defaultEnergyTargetKcal").getAsDouble()
                    : (Double.parseDouble(u.get("height")) - 105) * 30);
            return o;
        });
        s.on("shareSuccess2", r -> {
            CandyServer.User u = s.user(r);
            if (!r.param("contentType").equals("xt") || !r.param("channelType").matches("wx|wxpyq|dx")) {
                throw new CandyServer.Fail(-1, "不支持的分享");
            }
            LocalDate from = day(r, "startDate"), to = day(r, "endDate");
            JsonObject share = new JsonObject();
            share.addProperty("recordId", String.valueOf(s.nextRecordId++));
            share.addProperty("title", "血糖记录 " + from + " 至 " + to);
            share.addProperty("createDate", CandyServer.now());
            share.addProperty("praiseCount", "0");
            for (String k : new String[] {"channelType", "startDate", "endDate", "sort"}) {
                share.addProperty(k, r.param(k));
            }
            share.addProperty("shareUrl", "http://" + r.host + CandyServer.BASE + "share/" + share.get("recordId").getAsString());
            u.records.computeIfAbsent("share", k -> new ArrayList<>()).add(share);
            JsonObject o = CandyServer.ok();
            o.addProperty("shareUrl", share.get("shareUrl").getAsString());
            return o;
        });
        s.on("shareRecordList", r -> {
            List<JsonObject> newestFirst = new ArrayList<>();
            for (JsonObject o : s.user(r).records.getOrDefault("share", new ArrayList<>())) {
                newestFirst.add(0, o.deepCopy());
            }
            return CandyServer.ok("shareRecordPageList", CandyServer.page(newestFirst, r));
        });
    }

    static LocalDate day(CandyServer.Req r, String key) throws CandyServer.Fail {
        try {
            return LocalDate.parse(r.param(key), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException e) {
            throw new CandyServer.Fail(-1, "日期格式不正确");
        }
    }

    static String day(JsonObject record) {
        return record.get("date").getAsString().substring(0, 10);
    }

    /** The user's records of a kind dated from startDate to endDate (whole days), oldest first. */
    static List<JsonObject> inRange(CandyServer.User u, String kind, CandyServer.Req r) throws CandyServer.Fail {
        String from = day(r, "startDate").format(CandyServer.DAY), to = day(r, "endDate").format(CandyServer.DAY);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : u.records.getOrDefault(kind, new ArrayList<>())) {
            if (day(o).compareTo(from) >= 0 && day(o).compareTo(to) <= 0) {
                out.add(o);
            }
        }
        out.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
        return out;
    }

    static JsonObject values(JsonObject record, String... keys) {
        JsonObject o = new JsonObject();
        o.addProperty("recordId", record.get("recordId").getAsString());
        o.addProperty("date", record.get("date").getAsString());
        for (String k : keys) {
            o.addProperty(k, CandyServer.fmt(CandyServer.num(record, k)));
        }
        return o;
    }

    static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** {date, energy} a day: kcalPerStep × the day's steps plus the records' energy. */
    static JsonArray energyList(Map<String, double[]> days, double kcalPerStep) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, double[]> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", e.getKey());
            o.addProperty("energy", CandyServer.fmt(Math.round(e.getValue()[0] * kcalPerStep + e.getValue()[1])));
            a.add(o);
        }
        return a;
    }

    /** The user's glucose reading of the request's recordId. */
    static JsonObject glucose(CandyServer s, CandyServer.Req r) throws CandyServer.Fail {
        for (JsonObject g : s.user(r).records.getOrDefault("bloodGlucose", new ArrayList<>())) {
            if (g.get("recordId").getAsString().equals(r.param("recordId"))) {
                return g;
            }
        }
        throw new CandyServer.Fail(-1, "记录不存在");
    }
}
