// Stand-in for the app's server: the endpoints of the doctor chat's records. The follow-up questionnaires (answers kept
// per user as records "followUpBasic", "followUpDisease", "followUpLife", "followUpDetection"), the prescriptions and
// monitoring tasks the doctors sent (data/followup.json; what the user opened is kept as records "read"), monthly
// reports totalled from the user's glucose and pressure records, the service log (records "service") and the
// invitations sent in the chat (answers kept as records "messageAnswer").
package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

final class ChatRecordsEndpoints {
    private final CandyServer s;
    private final JsonObject data;

    private ChatRecordsEndpoints(CandyServer s) throws IOException {
        this.s = s;
        this.data = s.read("followup.json").getAsJsonObject();
    }

    static void register(CandyServer s) {
        ChatRecordsEndpoints e;
        try {
            e = new ChatRecordsEndpoints(s);
        } catch (IOException x) {
            throw new UncheckedIOException(x);
        }
        s.on("getFollowUpBasicInfo", r -> CandyServer.ok("followUpBasicInfo", e.basicInfo(s.user(r))));
        s.on("saveFollowUpBasicInfo", e::saveBasic);
        s.on("getFollowUpDiseaseInfo", r -> CandyServer.ok("followUpDiseaseInfo", e.diseaseInfo(s.user(r))));
        s.on("saveFollowUpDiseaseInfo", e::saveDisease);
        s.on("getFollowUpLifeInfo", r -> CandyServer.ok("followUpLifeInfo", e.lifeInfo(s.user(r))));
        s.on("saveFollowUpLifeInfo", e::saveLife);
        s.on("getFollowUpDetectionInfo", r -> CandyServer.ok("followUpDetectionInfo", e.detectionInfo(s.user(r))));
        s.on("saveFollowUpDetectionInfo", e::saveDetection);
        s.on("getCustomerDetail", r -> CandyServer.ok("customerDetail", e.customerDetail(s.user(r))));
        s.on("getPrescriptionList", r -> CandyServer.ok("prescriptionList", CandyServer.page(e.prescriptions(s.user(r)), r)));
        s.on("getPrescriptionDetails", e::prescriptionDetails);
        s.on("getDetectionTask", r -> CandyServer.ok("customerDetectionTaskList", CandyServer.page(e.tasks(s.user(r)), r)));
        s.on("getDetectionDetail", e::taskDetail);
        s.on("getMonthReportList", r -> CandyServer.ok("reportList", CandyServer.page(e.monthReports(s.user(r)), r)));
        s.on("getServiceRecord", r -> CandyServer.ok("serviceList", CandyServer.page(e.serviceRecords(s.user(r)), r)));
        s.on("interactionReadMessage", e::readMessage);
        s.on("excutePerformMessage", e::performMessage);
    }

    // ---------------------------------------------------------------- stored state

    /** Adds a record of the kind with the given fields, dated now. */
    JsonObject store(CandyServer.User u, String kind, JsonObject rec) {
        rec.addProperty("recordId", String.valueOf(s.nextRecordId++));
        rec.addProperty("date", CandyServer.now());
        u.records.computeIfAbsent(kind, k -> new ArrayList<>()).add(rec);
        return rec;
    }

    void log(CandyServer.User u, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("content", content);
        store(u, "service", o);
    }

    static JsonObject lastOf(CandyServer.User u, String kind) {
        List<JsonObject> list = u.records.getOrDefault(kind, new ArrayList<>());
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    boolean wasRead(CandyServer.User u, String type, String id) {
        for (JsonObject o : u.records.getOrDefault("read", new ArrayList<>())) {
            if (str(o, "type").equals(type) && str(o, "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    void markRead(CandyServer.User u, String type, String id, String what) {
        if (!wasRead(u, type, id)) {
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("id", id);
            store(u, "read", o);
            log(u, what);
        }
    }

    /** The catalogue's items, each with "selected" set when its id is among the chosen ones. */
    JsonArray choices(String list, String idKey, Set<String> chosen) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("selected", chosen.contains(str(o, idKey)));
            out.add(o);
        }
        return out;
    }

    /** The ids of the items marked selected in a list the app sent, each checked against the catalogue. */
    Set<String> chosen(JsonElement sent, String list, String idKey) throws CandyServer.Fail {
        Set<String> out = new HashSet<>();
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("selected") && o.get("selected").getAsBoolean()) {
                    if (find(list, idKey, str(o, idKey)) == null) {
                        throw new CandyServer.Fail(-1, "选项不存在");
                    }
                    out.add(str(o, idKey));
                }
            }
        }
        return out;
    }

    JsonObject find(String list, String idKey, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), idKey).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Set<String> set(JsonObject rec, String k) {
        Set<String> out = new HashSet<>();
        if (rec != null && rec.has(k)) {
            for (JsonElement e : rec.getAsJsonArray(k)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    static JsonArray array(Set<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : new java.util.TreeSet<>(ids)) {
            a.add(id);
        }
        return a;
    }

    static void number(CandyServer.Req r, String k, double min, double max, String label) throws CandyServer.Fail {
        if (!r.param(k).isEmpty()) {
            CandyServer.num(r, k, min, max, label + "不正确");
        }
    }

    // ---------------------------------------------------------------- basic information

    JsonObject basicInfo(CandyServer.User u) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"portrait", "name", "birthday", "sex", "height", "weight"}) {
            o.addProperty(k, u.get(k));
        }
        o.addProperty("waistCircumference", u.get("waist"));
        o.addProperty("mobile", u.get("phone"));
        Set<String> labor = new HashSet<>();
        labor.add(u.get("laborIntensityId"));
        o.add("laborIntensityList", choices("laborIntensity", "laborIntensityId", labor));
        return o;
    }

    JsonObject saveBasic(CandyServer.Req r) throws CandyServer.Fail {
        CandyServer.User u = s.user(r);
        for (String k : new String[] {"portrait", "name", "birthday", "sex", "height", "weight", "waistCircumference",
                "laborIntensityId"}) {
            if (r.param(k).isEmpty()) {
                throw new CandyServer.Fail(-1, "请填写完整的基础信息");
            }
        }
        if (!r.param("sex").matches("[12]") || find("laborIntensity", "laborIntensityId", r.param("laborIntensityId")) == null) {
            throw new CandyServer.Fail(-1, "性别或劳动强度不正确");
        }
        CandyServer.num(r, "height", 20, 300, "身高不正确");
        CandyServer.num(r, "weight", 1, 500, "体重不正确");
        CandyServer.num(r, "waistCircumference", 1, 300, "腰围不正确");
        LocalDate birthday;
        try {
            birthday = LocalDate.parse(r.param("birthday"), java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException x) {
            throw new CandyServer.Fail(-1, "生日格式不正确");
        }
        if (!r.param("height").equals(u.get("height")) || !r.param("weight").equals(u.get("weight"))) {
            s.addRecord(u, "heightWeight", r, "height", "weight");
        }
        if (!r.param("waistCircumference").equals(u.get("waist"))) {
            s.addRecord(u, "waist", r, "waistCircumference");
        }
        for (String k : new String[] {"portrait", "name", "sex", "height", "weight", "laborIntensityId"}) {
            u.profile.addProperty(k, r.param(k));
        }
        u.profile.addProperty("birthday", birthday.format(CandyServer.DAY));
        u.profile.addProperty("waist", r.param("waistCircumference"));
        s.addRecord(u, "followUpBasic", r, "portrait", "name", "birthday", "sex", "height", "weight",
                "waistCircumference", "laborIntensityId");
        log(u, "填写基础信息随访");
        return CandyServer.ok();
    }

    // ---------------------------------------------------------------- disease

    JsonObject diseaseInfo(CandyServer.User u) {
        JsonObject last = lastOf(u, "followUpDisease");
        JsonObject o = new JsonObject();
        Set<String> type = new HashSet<>();
        type.add(last != null ? str(last, "diabetesId") : u.get("diabetesType"));
        o.add("diabetesTypeList", choices("diabetesTypeList", "diabetesId", type));
        o.addProperty("diagnosisDate", last != null ? str(last, "diagnosisDate") : u.get("diagnosisDate"));
        o.addProperty("diabetic", last != null ? str(last, "diabetic") : "true".equals(u.get("diabetic")) ? "1" : "0");
        o.addProperty("otherDiseases", last != null && last.get("otherDiseases").getAsBoolean());
        o.add("treatmentList", choices("treatmentList", "treatmentId", set(last, "treatments")));
        o.add("complicationsList", choices("complicationsList", "complicationsId", set(last, "complications")));
        o.add("symptomList", choices("symptomList", "symptomId", set(last, "symptoms")));
        o.add("familyDiseaseList", choices("familyDiseaseList", "diseaseId", set(last, "familyDiseases")));
        JsonArray diseases = choices("diseaseList", "diseaseId", set(last, "diseases"));
        for (JsonElement e : diseases) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("time", last == null || !last.has("times") ? "" : str(last.getAsJsonObject("times"), str(d, "diseaseId")));
        }
        o.add("diseaseList", diseases);
        return o;
    }

    JsonObject saveDisease(CandyServer.Req r) throws CandyServer.Fail {
        CandyServer.User u = s.user(r);
        boolean diabetic = "1".equals(r.param("diabetic"));
        JsonObject last = lastOf(u, "followUpDisease");
        String type = last != null ? str(last, "diabetesId") : u.get("diabetesType");
        if (r.params.has("diabetesType") && r.params.get("diabetesType").isJsonObject()) {
            type = str(r.params.getAsJsonObject("diabetesType"), "diabetesId");
        }
        if (diabetic && find("diabetesTypeList", "diabetesId", type) == null) {
            throw new CandyServer.Fail(-1, "请选择糖尿病类型");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("diabetic", diabetic ? "1" : "0");
        rec.addProperty("diabetesId", diabetic ? type : "");
        rec.addProperty("diagnosisDate", diabetic ? r.param("diagnosisDate") : "");
        rec.add("treatments", array(chosen(r.params.get("treatmentList"), "treatmentList", "treatmentId")));
        rec.add("complications", array(chosen(r.params.get("complicationsList"), "complicationsList", "complicationsId")));
        rec.add("symptoms", array(chosen(r.params.get("symptomList"), "symptomList", "symptomId")));
        rec.add("familyDiseases", array(chosen(r.params.get("familyDiseaseList"), "familyDiseaseList", "diseaseId")));
        Set<String> diseases = chosen(r.params.get("diseaseList"), "diseaseList", "diseaseId");
        JsonObject times = new JsonObject();
        if (r.params.get("diseaseList") != null && r.params.get("diseaseList").isJsonArray()) {
            for (JsonElement e : r.params.getAsJsonArray("diseaseList")) {
                times.addProperty(str(e.getAsJsonObject(), "diseaseId"), str(e.getAsJsonObject(), "time"));
            }
        }
        rec.add("diseases", array(diseases));
        rec.add("times", times);
        rec.addProperty("otherDiseases", !diseases.isEmpty());
        store(u, "followUpDisease", rec);
        u.profile.addProperty("diabetic", diabetic);
        u.profile.addProperty("diabetesType", rec.get("diabetesId").getAsString());
        u.profile.addProperty("diagnosisDate", rec.get("diagnosisDate").getAsString());
        log(u, "填写疾病情况随访");
        return CandyServer.ok();
    }

    JsonObject customerDetail(CandyServer.User u) {
        JsonObject disease = diseaseInfo(u);
        JsonObject o = new JsonObject();
        for (String k : new String[] {"portrait", "name", "sex", "birthday"}) {
            o.addProperty(k, u.get(k));
        }
        o.addProperty("mobile", u.get("phone"));
        o.addProperty("diagnosisDate", disease.get("diagnosisDate").getAsString());
        o.add("complicationsList", disease.get("complicationsList"));
        o.add("treatmentList", disease.get("treatmentList"));
        return o;
    }

    // ---------------------------------------------------------------- diet, sleep and exercise

    JsonObject lifeInfo(CandyServer.User u) {
        Set<String> chosen = set(lastOf(u, "followUpLife"), "options");
        JsonObject o = new JsonObject();
        for (String part : new String[] {"diet", "sleep", "exercise"}) {
            JsonArray questions = data.getAsJsonObject("life").getAsJsonArray(part).deepCopy();
            for (JsonElement q : questions) {
                for (JsonElement opt : q.getAsJsonObject().getAsJsonArray("questionOptionList")) {
                    opt.getAsJsonObject().addProperty("selected", chosen.contains(str(opt.getAsJsonObject(), "id")));
                }
            }
            JsonObject p = new JsonObject();
            p.add("questionList", questions);
            o.add(part, p);
        }
        return o;
    }

    /** Keeps the one option chosen for each question (a question may stay unanswered). */
    JsonObject saveLife(CandyServer.Req r) throws CandyServer.Fail {
        CandyServer.User u = s.user(r);
        Set<String> chosen = new HashSet<>();
        for (String part : new String[] {"diet", "sleep", "exercise"}) {
            for (JsonElement q : data.getAsJsonObject("life").getAsJsonArray(part)) {
                Set<String> ids = new HashSet<>();
                for (JsonElement opt : q.getAsJsonObject().getAsJsonArray("questionOptionList")) {
                    ids.add(str(opt.getAsJsonObject(), "id"));
                }
                int picked = 0;
                JsonElement sent = r.params.has(part) ? r.params.getAsJsonObject(part).get("questionList") : null;
                for (JsonElement sq : sent == null ? new JsonArray() : sent.getAsJsonArray()) {
                    for (JsonElement opt : sq.getAsJsonObject().getAsJsonArray("questionOptionList")) {
                        JsonObject o = opt.getAsJsonObject();
                        if (ids.contains(str(o, "id")) && o.has("selected") && o.get("selected").getAsBoolean()) {
                            chosen.add(str(o, "id"));
                            picked++;
                        }
                    }
                }
                if (picked > 1) {
                    throw new CandyServer.Fail(-1, "每个问题只能选择一项");
                }
            }
        }
        JsonObject rec = new JsonObject();
        rec.add("options", array(chosen));
        store(u, "followUpLife", rec);
        log(u, "填写饮食、运动、生活情况随访");
        return CandyServer.ok();
    }

    // ---------------------------------------------------------------- recent check values

    static final String[] CHECKS = {"height", "weight", "systolicPressure", "diastolicPressure", "hemoglobin",
            "emptyBloodGlucose", "fullBloodGlucose", "cholesterol", "triglycerides", "highDensityLipoprotein",
            "lowDensityLipoprotein"};

    /** The last answers, else the profile's height and weight and the latest pressure and HbA1c records. */
    JsonObject detectionInfo(CandyServer.User u) {
        JsonObject last = lastOf(u, "followUpDetection");
        JsonObject bp = CandyServer.latest(u, "bloodPressure", -1);
        JsonObject hb = CandyServer.latest(u, "hemoglobin", -1);
        JsonObject o = new JsonObject();
        for (String k : CHECKS) {
            o.addProperty(k, last != null ? str(last, k) : k.equals("height") || k.equals("weight") ? u.get(k)
                    : k.endsWith("Pressure") ? str(bp, k) : k.equals("hemoglobin") ? str(hb, k) : "");
        }
        return o;
    }

    /** Numbers or empty; the measurements given are also kept as the user's records. */
    JsonObject saveDetection(CandyServer.Req r) throws CandyServer.Fail {
        CandyServer.User u = s.user(r);
        number(r, "height", 20, 300, "身高");
        number(r, "weight", 1, 500, "体重");
        number(r, "systolicPressure", 40, 300, "收缩压");
        number(r, "diastolicPressure", 20, 200, "舒张压");
        number(r, "hemoglobin", 2, 20, "糖化血红蛋白");
        number(r, "emptyBloodGlucose", 1, 34, "空腹血糖");
        number(r, "fullBloodGlucose", 1, 34, "餐后血糖");
        for (String k : new String[] {"cholesterol", "triglycerides", "highDensityLipoprotein", "lowDensityLipoprotein"}) {
            number(r, k, 0, 50, "血脂");
        }
        s.addRecord(u, "followUpDetection", r, CHECKS);
        if (!r.param("height").isEmpty() && !r.param("weight").isEmpty()) {
            s.addRecord(u, "heightWeight", r, "height", "weight");
            u.profile.addProperty("height", r.param("height"));
            u.profile.addProperty("weight", r.param("weight"));
        }
        if (!r.param("systolicPressure").isEmpty() && !r.param("diastolicPressure").isEmpty()) {
            s.addRecord(u, "bloodPressure", r, "systolicPressure", "diastolicPressure");
        }
        if (!r.param("hemoglobin").isEmpty()) {
            s.addRecord(u, "hemoglobin", r, "hemoglobin");
        }
        String[][] glucose = {{"emptyBloodGlucose", "2"}, {"fullBloodGlucose", "3"}}; // before / after breakfast
        for (String[] g : glucose) {
            if (!r.param(g[0]).isEmpty()) {
                JsonObject rec = s.addRecord(u, "bloodGlucose", r);
                rec.addProperty("bloodGlucose", r.param(g[0]));
                rec.addProperty("period", g[1]);
            }
        }
        log(u, "填写近期监测数据随访");
        return CandyServer.ok();
    }

    // ---------------------------------------------------------------- prescriptions and monitoring tasks

    static boolean inForce(JsonObject o) {
        return o.get("startDays").getAsInt() <= 0 && o.get("endDays").getAsInt() >= 0;
    }

    static String day(JsonObject o, String k) {
        return LocalDate.now().plusDays(o.get(k).getAsInt()).format(CandyServer.DAY);
    }

    List<JsonObject> prescriptions(CandyServer.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("prescriptions")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("prescriptionId", str(p, "prescriptionId"));
            o.addProperty("name", str(p, "name"));
            o.addProperty("updateDate", day(p, "startDays"));
            o.addProperty("effectiveState", inForce(p));
            JsonArray names = new JsonArray();
            JsonArray preview = new JsonArray();
            for (JsonElement m : p.getAsJsonArray("modules")) {
                StringBuilder options = new StringBuilder();
                for (JsonElement opt : m.getAsJsonObject().getAsJsonArray("options")) {
                    if (opt.getAsJsonObject().get("selected").getAsBoolean()) {
                        options.append(options.length() > 0 ? "、" : "").append(str(opt.getAsJsonObject(), "name"));
                    }
                }
                if (options.length() > 0) {
                    names.add(str(m.getAsJsonObject(), "name"));
                    JsonObject pv = new JsonObject();
                    pv.addProperty("moduleStr", str(m.getAsJsonObject(), "name"));
                    pv.addProperty("optionStr", options.toString());
                    preview.add(pv);
                }
            }
            o.add("moduleNames", names);
            o.add("previewList", preview);
            out.add(o);
        }
        return out;
    }

    JsonObject byId(String list, String key, String id, String missing) throws CandyServer.Fail {
        JsonObject o = find(list, key, id);
        if (o == null) {
            throw new CandyServer.Fail(-1, missing);
        }
        return o;
    }

    /** The prescription as the doctor wrote it; isRead tells whether the user had opened it before. */
    JsonObject prescriptionDetails(CandyServer.Req r) throws CandyServer.Fail {
        CandyServer.User u = s.user(r);
        JsonObject p = byId("prescriptions", "prescriptionId", r.param("prescriptionId"), "处方不存在");
        JsonObject o = new JsonObject();
        o.addProperty("startTime", day(p, "startDays"));
        o.addProperty("endTime", day(p, "endDays"));
        o.addProperty("comments", str(p, "comments"));
        o.addProperty("doctorId", str(p, "doctorId"));
        o.addProperty("isRead", wasRead(u, "prescription", str(p, "prescriptionId")));
        JsonArray modules = new JsonArray();
        for (JsonElement m : p.getAsJsonArray("modules")) {
            JsonObject mo = m.getAsJsonObject().deepCopy();
            mo.add("prescriptionModuleOptionList", mo.remove("options"));
            modules.add(mo);
        }
        o.add("prescriptionModuleList", modules);
        markRead(u, "prescription", str(p, "prescriptionId"), "查看电子处方：" + str(p, "name"));
        return CandyServer.ok("prescription", o);
    }

    List<JsonObject> tasks(CandyServer.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("detectionTasks")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("effectStatus", inForce(o));
            o.remove("startDays");
            o.remove("endDays");
            out.add(o);
        }
        return out;
    }

    JsonObject taskDetail(CandyServer.Req r) throws CandyServer.Fail {
        CandyServer.User u = s.user(r);
        JsonObject t = byId("detectionTasks", "id", r.param("detectionTaskId"), "监测任务不存在");
        JsonObject o = new JsonObject();
        o.addProperty("doctorName", str(t, "doctorName"));
        o.addProperty("isRead", wasRead(u, "detectionTask", str(t, "id")));
        markRead(u, "detectionTask", str(t, "id"), "查看监测任务：" + str(t, "title"));
        return CandyServer.ok("detectionInfo", o);
    }

    // ---------------------------------------------------------------- monthly reports and the service log

    /**
     * One report a month with glucose or pressure records, newest first. Each measure's label level: "0" none,
     * "1" at least 70% of the month's values in range, "2" at least 40%, else "3".
     */
    List<JsonObject> monthReports(CandyServer.User u) {
        TreeMap<String, int[]> glucose = new TreeMap<>(), pressure = new TreeMap<>();
        for (JsonObject g : u.records.getOrDefault("bloodGlucose", new ArrayList<>())) {
            int[] c = glucose.computeIfAbsent(str(g, "date").substring(0, 7), k -> new int[2]);
            c[0] += CandyServer.glucoseState(g).equals("normal") ? 1 : 0;
            c[1]++;
        }
        for (JsonObject p : u.records.getOrDefault("bloodPressure", new ArrayList<>())) {
            int[] c = pressure.computeIfAbsent(str(p, "date").substring(0, 7), k -> new int[2]);
            double sys = CandyServer.num(p, "systolicPressure"), dia = CandyServer.num(p, "diastolicPressure");
            c[0] += sys < 140 && dia < 90 && sys >= 90 && dia >= 60 ? 1 : 0;
            c[1]++;
        }
        Set<String> months = new java.util.TreeSet<>(glucose.keySet());
        months.addAll(pressure.keySet());
        List<JsonObject> out = new ArrayList<>();
        for (String month : months) {
            JsonObject o = new JsonObject();
            YearMonth ym = YearMonth.parse(month);
            o.addProperty("month", month);
            o.addProperty("reportId", "r" + month.replace("-", ""));
            o.addProperty("title", ym.getYear() + "年" + ym.getMonthValue() + "月控糖报告");
            o.addProperty("isComment", false); // no doctor has commented: there is no doctors' side here
            JsonArray labels = new JsonArray();
            labels.add(label("血糖", glucose.get(month)));
            labels.add(label("血压", pressure.get(month)));
            o.add("label", labels);
            out.add(0, o);
        }
        return out;
    }

    static JsonObject label(String name, int[] count) {
        JsonObject o = new JsonObject();
        double share = count == null ? -1 : count[0] / (double) count[1];
        o.addProperty("name", name + (count == null ? "无记录" : share >= 0.7 ? "良好" : share >= 0.4 ? "一般" : "较差"));
        o.addProperty("level", count == null ? "0" : share >= 0.7 ? "1" : share >= 0.4 ? "2" : "3");
        return o;
    }

    List<JsonObject> serviceRecords(CandyServer.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : u.records.getOrDefault("service", new ArrayList<>())) {
            JsonObject rec = new JsonObject();
            rec.addProperty("content", str(o, "content"));
            rec.addProperty("time", str(o, "date"));
            out.add(0, rec);
        }
        return out;
    }

    // ---------------------------------------------------------------- invitations

    JsonObject answer(CandyServer.User u, String messageId) {
        for (JsonObject o : u.records.getOrDefault("messageAnswer", new ArrayList<>())) {
            if (str(o, "messageId").equals(messageId)) {
                return o;
            }
        }
        return null;
    }

    JsonObject readMessage(CandyServer.Req r) throws CandyServer.Fail {
        CandyServer.User u = s.user(r);
        JsonObject m = byId("messages", "messageId", r.param("messageId"), "消息不存在");
        JsonObject answer = answer(u, str(m, "messageId"));
        JsonObject o = new JsonObject();
        o.addProperty("banner", CandyServer.abs(r, str(m, "banner")));
        o.addProperty("messageContent", str(m, "messageContent"));
        o.addProperty("showButton", m.getAsJsonArray("optionList").size() > 0);
        o.addProperty("operational", answer == null);
        o.add("optionList", m.getAsJsonArray("optionList").deepCopy());
        o.addProperty("selectedOptionValue", str(answer, "optionValue"));
        return CandyServer.ok("messageInfo", o);
    }

    JsonObject performMessage(CandyServer.Req r) throws CandyServer.Fail {
        CandyServer.User u = s.user(r);
        JsonObject m = byId("messages", "messageId", r.param("messageId"), "消息不存在");
        if (answer(u, str(m, "messageId")) != null) {
            throw new CandyServer.Fail(-1, "该消息已处理");
        }
        for (JsonElement e : m.getAsJsonArray("optionList")) {
            if (str(e.getAsJsonObject(), "optionId").equals(r.param("optionId"))) {
                JsonObject rec = new JsonObject();
                rec.addProperty("messageId", str(m, "messageId"));
                rec.addProperty("optionId", r.param("optionId"));
                rec.addProperty("optionValue", str(e.getAsJsonObject(), "optionValue"));
                store(u, "messageAnswer", rec);
                log(u, "回复邀请：" + str(e.getAsJsonObject(), "optionValue"));
                return CandyServer.ok();
            }
        }
        throw new CandyServer.Fail(-1, "选项不存在");
    }
}
