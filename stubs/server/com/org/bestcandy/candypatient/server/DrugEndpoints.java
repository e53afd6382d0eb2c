// Stand-in for the app's server, medication plans (drug screens) and the meter's glucose upload: the catalogue of
// stubs/server/data/drug.json; each user's plans (records of kind "drugPlan"), at most one current (not stopped),
// the others history; the reminders are the current plan's times; a glucose reading is stored as a bloodGlucose
// record and answered with the score item it gives.
package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

final class DrugEndpoints {
    private DrugEndpoints() {
    }

    static void register(CandyServer s) {
        JsonObject catalogue;
        try {
            catalogue = s.read("drug.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonArray frequencies = catalogue.getAsJsonArray("frequencies");
        JsonArray drugs = catalogue.getAsJsonArray("drugs");

        s.on("getBloodGlucose", r -> {
            CandyServer.User u = s.user(r);
            CandyServer.num(r, "bloodGlucose", 1.0, 33.3, "血糖值应在1.0-33.3mmol/L之间");
            if (!r.param("period").matches("[1-9]")) {
                throw new CandyServer.Fail(-1, "请选择测量时段");
            }
            JsonObject rec = s.addRecord(u, "bloodGlucose", r, "bloodGlucose", "period", "remark", "glucoseMeterType",
                    "glucoseMeterSn", "source");
            String state = CandyServer.glucoseState(rec);
            String value = CandyServer.fmt(CandyServer.num(rec, "bloodGlucose"));
            JsonObject item = s.item("blood_glucose", 25, state.equals("normal") ? 25 : 10, state, value);
            item.addProperty("tips", item.get("tips").getAsString().replace("{value}", value));
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject result = new JsonObject();
            result.addProperty("recordId", rec.get("recordId").getAsString());
            result.add("scoringDetailsList", list);
            return CandyServer.ok("result", result);
        });
        s.on("getDrugFrequency", r -> {
            s.user(r);
            return CandyServer.ok("drugRemindList", frequencies.deepCopy());
        });
        s.on("getDrugListNew", r -> {
            s.user(r);
            JsonArray out = new JsonArray();
            for (JsonElement e : drugs) {
                if (e.getAsJsonObject().get("type").getAsString().equals(r.param("type"))) {
                    out.add(e.deepCopy());
                }
            }
            if (out.size() == 0) {
                throw new CandyServer.Fail(-1, "药品类别不存在");
            }
            return CandyServer.ok("drugList", out);
        });
        s.on("searchDrugInfo", r -> {
            s.user(r);
            String key = r.param("drugName");
            JsonArray out = new JsonArray();
            for (JsonElement e : drugs) {
                JsonObject drug = e.getAsJsonObject();
                for (JsonElement d : drug.getAsJsonArray("doseList")) {
                    JsonObject dose = d.getAsJsonObject();
                    if (!key.isEmpty() && (drug.get("name").getAsString() + dose.get("name").getAsString()).contains(key)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("drugId", dose.get("drugId").getAsString());
                        o.addProperty("drugDoseId", dose.get("doseId").getAsString());
                        o.addProperty("drugName", drug.get("name").getAsString());
                        o.addProperty("drugType", drug.get("type").getAsString());
                        o.addProperty("doseName", dose.get("name").getAsString());
                        o.addProperty("unitName", drug.get("unit").getAsString());
                        out.add(o);
                    }
                }
            }
            return CandyServer.ok("drugList", out);
        });
        s.on("addDrug", r -> {
            CandyServer.User u = s.user(r);
            JsonObject plan = plan(s, r, drugs, "addDrugRemindReqList");
            JsonObject current = current(u);
            if (current != null) {
                stop(current, LocalDate.now().format(CandyServer.DAY));
            }
            plan.addProperty("id", String.valueOf(s.nextRecordId++));
            plans(u).add(plan);
            return CandyServer.ok();
        });
        s.on("modifyMedicineRemind", r -> {
            JsonObject plan = find(s.user(r), r.param("drugPlanId"));
            if (plan.has("endDate")) {
                throw new CandyServer.Fail(-1, "该用药方案已停止");
            }
            JsonObject changed = plan(s, r, drugs, "modifyDrugRemindReqList");
            for (String k : new String[] {"startDate", "drugRemind", "remarks", "drugRemindRecordList"}) {
                plan.add(k, changed.get(k));
            }
            return CandyServer.ok();
        });
        s.on("stopDrugPlan", r -> {
            JsonObject plan = find(s.user(r), r.param("drugPlanId"));
            if (plan.has("endDate")) {
                throw new CandyServer.Fail(-1, "该用药方案已停止");
            }
            stop(plan, LocalDate.now().format(CandyServer.DAY));
            return CandyServer.ok();
        });
        s.on("getCurrentDrugRemindRecord", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonObject current = current(s.user(r));
            if (current != null) {
                out.add(current.deepCopy());
            }
            return CandyServer.ok("recordList", CandyServer.page(out, r));
        });
        s.on("getHistoryDrugPlan", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject plan : plans(s.user(r))) {
                if (plan.has("endDate")) {
                    StringBuilder names = new StringBuilder();
                    for (JsonElement d : plan.getAsJsonArray("drugRemindRecordList")) {
                        names.append(names.length() == 0 ? "" : "、").append(d.getAsJsonObject().get("doseName").getAsString());
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", plan.get("id").getAsString());
                    o.addProperty("startDate", plan.get("startDate").getAsString());
                    o.addProperty("endDate", plan.get("endDate").getAsString());
                    o.addProperty("drugNames", names.toString());
                    out.add(0, o);
                }
            }
            return CandyServer.ok("recordList", CandyServer.page(out, r));
        });
        s.on("getHistoryDrugPlanInfo", r -> CandyServer.ok("recordList",
                find(s.user(r), r.param("drugPlanId")).getAsJsonArray("drugRemindRecordList").deepCopy()));
        s.on("delDrugPlan", r -> {
            CandyServer.User u = s.user(r);
            JsonObject plan = find(u, r.param("id"));
            if (!plan.has("endDate")) {
                throw new CandyServer.Fail(-1, "当前用药方案不能删除，请先停止");
            }
            plans(u).remove(plan);
            return CandyServer.ok();
        });
        s.on("getDrugRemind", r -> {
            JsonObject current = current(s.user(r));
            TreeMap<String, JsonArray> byTime = new TreeMap<>();
            if (current != null && current.get("drugRemind").getAsBoolean()) {
                for (JsonElement e : current.getAsJsonArray("drugRemindRecordList")) {
                    JsonObject d = e.getAsJsonObject();
                    for (JsonElement t : d.getAsJsonArray("remindTimeList")) {
                        JsonObject info = new JsonObject();
                        info.addProperty("drugName", d.get("name").getAsString());
                        info.addProperty("doseName", d.get("doseName").getAsString());
                        info.addProperty("unitName", d.get("unitName").getAsString());
                        info.addProperty("unitValue", t.getAsJsonObject().get("unitValue").getAsString());
                        byTime.computeIfAbsent(t.getAsJsonObject().get("time").getAsString(), k -> new JsonArray()).add(info);
                    }
                }
            }
            JsonArray out = new JsonArray();
            byTime.forEach((time, infos) -> {
                JsonObject o = new JsonObject();
                o.addProperty("time", time);
                o.add("getDrugRemindInfoRespVOList", infos);
                out.add(o);
            });
            return CandyServer.ok("drugRemindList", out);
        });
    }

    static List<JsonObject> plans(CandyServer.User u) {
        return u.records.computeIfAbsent("drugPlan", k -> new ArrayList<>());
    }

    static JsonObject current(CandyServer.User u) {
        for (JsonObject plan : plans(u)) {
            if (!plan.has("endDate")) {
                return plan;
            }
        }
        return null;
    }

    static JsonObject find(CandyServer.User u, String id) throws CandyServer.Fail {
        for (JsonObject plan : plans(u)) {
            if (plan.get("id").getAsString().equals(id)) {
                return plan;
            }
        }
        throw new CandyServer.Fail(-1, "用药方案不存在");
    }

    static void stop(JsonObject plan, String day) {
        plan.addProperty("endDate", day);
    }

    /** A plan from the request: start date, reminder switch, remarks and 1 to 10 drugs, each with its times. */
    static JsonObject plan(CandyServer s, CandyServer.Req r, JsonArray drugs, String listKey) throws CandyServer.Fail {
        LocalDate start;
        try {
            start = LocalDate.parse(r.param("drugStartDate"), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException e) {
            throw new CandyServer.Fail(-1, "请选择开始用药时间");
        }
        if (start.isAfter(LocalDate.now())) {
            throw new CandyServer.Fail(-1, "开始用药时间不能晚于今天");
        }
        String remarks = r.param("remarks");
        if (remarks.length() + remarks.replaceAll("[^\\u4e00-\\u9fa5]", "").length() > 200) {
            throw new CandyServer.Fail(-1, "备注不能超过200个字符");
        }
        JsonElement list = r.params.get(listKey);
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new CandyServer.Fail(-1, "请添加药品");
        }
        if (list.getAsJsonArray().size() > 10) {
            throw new CandyServer.Fail(-1, "一个用药方案最多10种药品");
        }
        JsonArray out = new JsonArray();
        int n = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            out.add(drug(s, e.getAsJsonObject(), drugs, ++n));
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("startDate", start.format(CandyServer.DAY));
        plan.addProperty("drugRemind", "true".equals(r.param("drugRemind")));
        plan.addProperty("remarks", remarks);
        plan.add("drugRemindRecordList", out);
        return plan;
    }

    static JsonObject drug(CandyServer s, JsonObject in, JsonArray drugs, int n) throws CandyServer.Fail {
        String type = str(in, "type");
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(s.nextRecordId++));
        d.addProperty("type", type);
        if (type.equals("5")) {
            if (str(in, "name").isEmpty()) {
                throw new CandyServer.Fail(-1, "第" + n + "个药品未输入药品名称");
            }
            d.addProperty("drugId", "");
            d.addProperty("doseId", "");
            d.addProperty("name", str(in, "name"));
            d.addProperty("doseName", str(in, "name"));
            d.addProperty("unitName", str(in, "unitName"));
        } else {
            JsonObject[] found = dose(drugs, type, str(in, "doseId"));
            if (found == null) {
                throw new CandyServer.Fail(-1, "第" + n + "个药品不存在");
            }
            d.addProperty("drugId", found[1].get("drugId").getAsString());
            d.addProperty("doseId", found[1].get("doseId").getAsString());
            d.addProperty("name", found[0].get("name").getAsString());
            d.addProperty("doseName", found[1].get("name").getAsString());
            d.addProperty("unitName", found[0].get("unit").getAsString());
        }
        d.addProperty("drugFrequencyId", str(in, "drugFrequencyId"));
        JsonElement times = in.get("remindTimeList");
        if (times == null || !times.isJsonArray() || times.getAsJsonArray().size() < 1 || times.getAsJsonArray().size() > 4) {
            throw new CandyServer.Fail(-1, "第" + n + "个药品的用药次数应为每日1-4次");
        }
        JsonArray outTimes = new JsonArray();
        for (JsonElement t : times.getAsJsonArray()) {
            JsonObject time = t.getAsJsonObject();
            double value = time.has("unitValue") ? time.get("unitValue").getAsDouble() : 0;
            if (!str(time, "time").matches("([01]\\d|2[0-3]):[0-5]\\d") || value <= 0) {
                throw new CandyServer.Fail(-1, "第" + n + "个药品的用药时间或剂量不正确");
            }
            JsonObject o = new JsonObject();
            o.addProperty("time", str(time, "time"));
            o.addProperty("unitValue", value);
            outTimes.add(o);
        }
        d.add("remindTimeList", outTimes);
        return d;
    }

    /** The catalogue's drug and dose of that type and dose id, or null. */
    static JsonObject[] dose(JsonArray drugs, String type, String doseId) {
        for (JsonElement e : drugs) {
            JsonObject drug = e.getAsJsonObject();
            if (drug.get("type").getAsString().equals(type)) {
                for (JsonElement d : drug.getAsJsonArray("doseList")) {
                    if (d.getAsJsonObject().get("doseId").getAsString().equals(doseId)) {
                        return new JsonObject[] {drug, d.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }
}
