// Stand-in for the app's server, the "my" pages' part: gold coins (points) earned by the user's records and spent
// in the points mall, points orders, income and withdrawals with the payout bank account, control targets, family
// members linked by invitation, feedback. Catalogues in stubs/server/data/my.json.
package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.server.CandyServer.Endpoint;
import com.org.bestcandy.candypatient.server.CandyServer.Fail;
import com.org.bestcandy.candypatient.server.CandyServer.Req;
import com.org.bestcandy.candypatient.server.CandyServer.User;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Set;

final class MyEndpoints {
    private final CandyServer s;
    private final JsonObject data;
    private final Map<User, String> familyCodes = new HashMap<>();
    private int nextId = 1;

    private MyEndpoints(CandyServer s) {
        this.s = s;
        try {
            data = s.read("my.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** getGoodsdetail answers the points mall's goods and hands other ids to the shop's handler registered before. */
    static void register(CandyServer s) {
        MyEndpoints m = new MyEndpoints(s);
        s.on("getUserIntegral", r -> ok("integral", m.balance(s.user(r))));
        s.on("getScoreRecord", r -> {
            User u = s.user(r);
            JsonObject result = new JsonObject();
            result.addProperty("goldCoins", String.valueOf(m.balance(u)));
            result.addProperty("ruleDesc", m.data.get("ruleDesc").getAsString());
            result.add("recordList", CandyServer.page(m.ledger(u), r));
            return CandyServer.ok("result", result);
        });
        s.on("getExchangeGoods", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : m.data.getAsJsonArray("exchangeGoods")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(r.param("key"))) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    g.addProperty("logo", CandyServer.abs(r, g.get("logo").getAsString()));
                    found.add(g);
                }
            }
            return CandyServer.ok("goodsList", CandyServer.page(found, r));
        });
        Endpoint shopDetail = s.endpoints.remove("getGoodsdetail");
        s.on("getGoodsdetail", r -> {
            JsonObject g = m.exchangeGoods(r.param("goodsId"));
            if (g == null) {
                if (shopDetail == null) {
                    throw new Fail(-1, "商品不存在");
                }
                return shopDetail.handle(r);
            }
            JsonObject d = g.deepCopy();
            String logo = CandyServer.abs(r, g.get("logo").getAsString());
            d.addProperty("logo", logo);
            d.addProperty("promotionPrice", g.get("originalPrice").getAsString());
            d.addProperty("overseas", false);
            JsonArray images = new JsonArray();
            JsonObject image = new JsonObject();
            image.addProperty("url", logo);
            images.add(image);
            d.add("bannerList", images);
            d.add("imageList", images);
            return CandyServer.ok("goodsDetail", d);
        });
        s.on("calculateIntegralFreight", r -> ok("freight", m.freight(r)));
        s.on("submitNewIntegralOrder", m::submit);
        s.on("submitIntegralOrder", m::submit);
        s.on("getIntegralOrderList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : m.newestFirst(s.user(r), "integralOrder")) {
                JsonObject row = new JsonObject();
                for (String k : new String[] {"orderId", "orderNo", "status", "createDate"}) {
                    row.add(k, o.get(k));
                }
                row.addProperty("amount", o.get("integral").getAsString());
                row.addProperty("goodsAmount", o.get("goodsAmount").getAsString());
                row.addProperty("goodsSize", o.get("goodsSize").getAsInt());
                row.addProperty("allowRefund", false);
                JsonArray goods = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("goodsList")) {
                    JsonObject g = e.getAsJsonObject(), item = new JsonObject();
                    item.add("id", g.get("goodsId"));
                    item.add("name", g.get("name"));
                    item.add("logo", g.get("logo"));
                    item.add("price", g.get("goodsMoney"));
                    item.add("sum", g.get("sum"));
                    goods.add(item);
                }
                row.add("goodsList", goods);
                list.add(row);
            }
            return CandyServer.ok("orderList", CandyServer.page(list, r));
        });
        s.on("getIntegralOrderDetail", r -> CandyServer.ok("orderDetail", m.order(s.user(r), r.param("orderId")).deepCopy()));
        s.on("cancelIntegralOrder", r -> {
            User u = s.user(r);
            JsonObject o = m.order(u, r.param("orderId"));
            if (!"need_pay".equals(o.get("status").getAsString())) {
                throw new Fail(-1, "只能取消待支付的订单");
            }
            o.addProperty("status", "cancel");
            m.entry(u, Integer.parseInt(o.get("integral").getAsString()), "取消兑换 " + o.get("orderNo").getAsString(), "2");
            return CandyServer.ok();
        });
        s.on("deleteIntegralOrder", r -> {
            User u = s.user(r);
            JsonObject o = m.order(u, r.param("orderId"));
            if (!"cancel".equals(o.get("status").getAsString())) {
                throw new Fail(-1, "只能删除已取消的订单");
            }
            u.records.get("integralOrder").remove(o);
            return CandyServer.ok();
        });
        s.on("wxpayjifen", r -> {
            JsonObject o = m.order(s.user(r), r.param("integralOrderId"));
            if (!"need_pay".equals(o.get("status").getAsString())) {
                throw new Fail(-1, "该订单无需支付");
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("appId", "WECHAT_APP_ID");
            pay.addProperty("partnerId", "candy");
            pay.addProperty("prepayId", "wx" + o.get("orderNo").getAsString() + m.nextId++);
            pay.addProperty("nonceStr", Long.toHexString(s.random.nextLong()));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is only the upper-case hex of a Java hashCode over the prepay id, the
            // order's actual amount and the nonce, with no key; WeChat Pay instead expects a
            // cryptographic signature made with the merchant's key over the payment parameters.
            pay.addProperty("sign", Integer.toHexString((pay.get("prepayId").getAsString() + o.get("actualAmount")
                    + pay.get("nonceStr").getAsString()).hashCode()).toUpperCase(Locale.ROOT));
            o.addProperty("prepayId", pay.get("prepayId").getAsString());
            return CandyServer.ok("result", pay);
        });

        s.on("getControlSugar", r -> {
            User u = s.user(r);
            JsonObject t = m.data.getAsJsonObject("controlSugar").deepCopy();
            String heat = t.remove("defaultDietHeat").getAsString();
            if (!u.get("height").isEmpty()) {
                heat = CandyServer.fmt(Math.round((Double.parseDouble(u.get("height")) - 105) * 30));
            }
            t.addProperty("targetDietHeat", heat);
            return CandyServer.ok("controlSugar", t);
        });
        s.on("addFeedback", r -> {
            User u = s.user(r);
            if (r.param("content").isEmpty()) {
                throw new Fail(-1, "请填写反馈内容");
            }
            s.addRecord(u, "feedback", r, "content");
            return CandyServer.ok();
        });

        // income and withdrawals
        s.on("acceptRecommend", r -> {
            User u = s.user(r);
            User inviter = null;
            for (User x : s.usersByPhone.values()) {
                inviter = x.get("userId").equals(r.param("userId")) ? x : inviter;
            }
            if (inviter == null || inviter == u) {
                throw new Fail(-1, "邀请人不存在");
            }
            for (User x : s.usersByPhone.values()) {
                for (JsonObject i : x.records.getOrDefault("income", new ArrayList<>())) {
                    if (i.get("friendId").getAsString().equals(u.get("userId"))) {
                        throw new Fail(-1, "已接受过邀请");
                    }
                }
            }
            JsonObject income = new JsonObject();
            income.addProperty("friendId", u.get("userId"));
            income.addProperty("incomeAmount", m.data.get("recommendReward").getAsDouble());
            income.addProperty("content", "邀请好友" + u.get("phone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            income.addProperty("happenDate", CandyServer.now());
            inviter.records.computeIfAbsent("income", k -> new ArrayList<>()).add(income);
            return CandyServer.ok();
        });
        s.on("getCurrentIncome", r -> ok("currentIncome", m.income(s.user(r))));
        s.on("getIncomeList", r -> CandyServer.ok("incomeList", CandyServer.page(m.newestFirst(s.user(r), "income"), r)));
        s.on("getCustomerBankInfoIsComplete", r -> {
            JsonObject state = new JsonObject();
            state.addProperty("complete", m.bank(s.user(r)) != null);
            return CandyServer.ok("bankInfoState", state);
        });
        s.on("getBankUserInfo", r -> {
            JsonObject b = m.bank(s.user(r));
            if (b == null) {
                throw new Fail(-1, "请先添加银行卡");
            }
            JsonObject info = new JsonObject();
            info.addProperty("openingBankName", m.bankName(b.get("openingBankId").getAsString()));
            info.add("cardholderName", b.get("cardholderName"));
            info.add("openingBankCard", b.get("openingBankCard"));
            return CandyServer.ok("bankInfo", info);
        });
        s.on("getOpeningBankList", r -> {
            JsonObject b = m.bank(s.user(r));
            JsonArray list = new JsonArray();
            for (JsonElement e : m.data.getAsJsonArray("banks")) {
                JsonObject bank = e.getAsJsonObject().deepCopy();
                bank.addProperty("selected", b != null && b.get("openingBankId").equals(bank.get("openingBankId")));
                list.add(bank);
            }
            return CandyServer.ok("openingBankList", list);
        });
        s.on("saveBankUserInfo", r -> {
            User u = s.user(r);
            if (m.bankName(r.param("openingBankId")) == null) {
                throw new Fail(-1, "请选择开户银行");
            }
            if (!r.param("openingBankCard").matches("\\d{12,19}")) {
                throw new Fail(-1, "银行卡号不正确");
            }
            if (r.param("cardholderName").isEmpty()) {
                throw new Fail(-1, "请填写持卡人姓名");
            }
            if (!r.param("idCard").matches("\\d{17}[\\dXx]")) {
                throw new Fail(-1, "身份证号不正确");
            }
            u.records.remove("bank");
            s.addRecord(u, "bank", r, "openingBankId", "openingBankCard", "cardholderName", "idCard");
            return CandyServer.ok();
        });
        s.on("uploadIdCard", r -> {
            User u = s.user(r);
            byte[] image = r.files.get("imageFile");
            if (image == null || image.length == 0) {
                throw new Fail(-1, "请选择图片");
            }
            String name = "idcard" + u.get("userId") + "_" + s.nextFile++ + ".jpg";
            try {
                Files.write(s.uploadDir.resolve(name), image);
            } catch (IOException e) {
                throw new Fail(-1, "图片保存失败");
            }
            String url = CandyServer.abs(r, "files/" + name);
            JsonObject card = new JsonObject();
            card.addProperty("url", url);
            card.addProperty("date", CandyServer.now());
            u.records.computeIfAbsent("idCardImage", k -> new ArrayList<>()).add(card);
            JsonObject o = CandyServer.ok();
            o.addProperty("imageUrl", url);
            return o;
        });
        s.on("getCurrentSettlementApply", r -> {
            List<JsonObject> all = m.newestFirst(s.user(r), "settlement");
            JsonObject apply = all.isEmpty() ? new JsonObject() : all.get(0).deepCopy();
            if (all.isEmpty()) {
                apply.addProperty("status", "");
                apply.addProperty("date", "");
                apply.addProperty("amount", 0);
            }
            return CandyServer.ok("settlementApply", apply);
        });
        s.on("applySettlement", r -> {
            User u = s.user(r);
            if (m.bank(u) == null) {
                throw new Fail(-1, "请先添加银行卡");
            }
            for (JsonObject a : u.records.getOrDefault("settlement", new ArrayList<>())) {
                if ("0".equals(a.get("status").getAsString())) {
                    throw new Fail(-1, "您已有一笔申请正在审批");
                }
            }
            double amount = m.income(u);
            if (amount <= 0) {
                throw new Fail(-1, "暂无可提现的收益");
            }
            JsonObject a = new JsonObject();
            a.addProperty("status", "0");
            a.addProperty("date", CandyServer.now());
            a.addProperty("amount", amount);
            u.records.computeIfAbsent("settlement", k -> new ArrayList<>()).add(a);
            return CandyServer.ok();
        });
        s.on("getSettlementRecord", r -> CandyServer.ok("settlementRecordList",
                CandyServer.page(m.newestFirst(s.user(r), "settlement"), r)));

        // family members: the user's invitation code, taken up by another user of the app
        s.on("getInvitationDR", r -> {
            User u = s.user(r);
            String code = m.familyCodes.computeIfAbsent(u, k -> Long.toHexString(s.random.nextLong()));
            JsonObject o = CandyServer.ok();
            o.addProperty("url", "http://" + r.host + CandyServer.BASE + "bindFamilyByInvitation?code=" + code);
            return o;
        });
        s.on("bindFamilyByInvitation", r -> {
            User relative = s.user(r);
            User u = null;
            for (Map.Entry<User, String> e : m.familyCodes.entrySet()) {
                u = e.getValue().equals(r.param("code")) ? e.getKey() : u;
            }
            if (u == null) {
                throw new Fail(-1, "邀请已失效");
            }
            if (u == relative) {
                throw new Fail(-1, "不能关联自己");
            }
            List<JsonObject> family = u.records.computeIfAbsent("family", k -> new ArrayList<>());
            for (JsonObject f : family) {
                if (f.get("relativeUserId").getAsString().equals(relative.get("userId"))) {
                    throw new Fail(-1, "已关联");
                }
            }
            if (family.size() >= m.data.get("familyLimit").getAsInt()) {
                throw new Fail(-1, "关联人数已满");
            }
            JsonObject f = new JsonObject();
            f.addProperty("familyInfoId", String.valueOf(m.nextId++));
            f.addProperty("relativeUserId", relative.get("userId"));
            f.addProperty("relativeRemarkName", "");
            f.addProperty("bindDate", CandyServer.now().substring(0, 10));
            family.add(f);
            return CandyServer.ok();
        });
        s.on("getbindFamily", r -> {
            User u = s.user(r);
            JsonArray list = new JsonArray();
            for (JsonObject f : u.records.getOrDefault("family", new ArrayList<>())) {
                JsonObject d = m.member(u, f), row = new JsonObject();
                row.add("familyInfoId", f.get("familyInfoId"));
                row.add("familyHeadImg", d.get("relativeHeadPortrait"));
                String remark = d.get("relativeRemarkName").getAsString();
                row.addProperty("name", remark.isEmpty() ? d.get("relativeName").getAsString() : remark);
                list.add(row);
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("familyCount", String.valueOf(list.size()));
            vo.addProperty("limitCount", m.data.get("familyLimit").getAsString());
            vo.add("familyNameRespList", list);
            return CandyServer.ok("familyRespVO", vo);
        });
        s.on("getbindFamilyInfo", r -> {
            User u = s.user(r);
            return CandyServer.ok("familyInfoRespVO", m.member(u, m.family(u, r.param("familyInfoId"))));
        });
        s.on("modifybindFamilyInfo", r -> {
            User u = s.user(r);
            JsonObject f = m.family(u, r.param("familyInfoId"));
            String remark = r.param("relativeRemarkName").replace(" ", "");
            if (remark.length() + remark.replaceAll("[^\\u4e00-\\u9fa5]", "").length() > 20) {
                throw new Fail(-1, "备注名称过长");
            }
            f.addProperty("relativeRemarkName", remark);
            return CandyServer.ok();
        });
        s.on("removeBind", r -> {
            User u = s.user(r);
            u.records.get("family").remove(m.family(u, r.param("familyInfoId")));
            return CandyServer.ok();
        });
    }

    static JsonObject ok(String key, Object value) {
        JsonObject o = CandyServer.ok();
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    JsonObject exchangeGoods(String id) {
        return CandyServer.entry(data.getAsJsonArray("exchangeGoods"), "id", id);
    }

    List<JsonObject> newestFirst(User u, String kind) {
        List<JsonObject> out = new ArrayList<>(u.records.getOrDefault(kind, new ArrayList<>()));
        java.util.Collections.reverse(out);
        return out;
    }

    // ---------------------------------------------------------------- gold coins

    /**
     * The coin records, newest first: for each rule, the first record of its kind on a day earns its coins;
     * then the coins spent on and given back from points orders.
     */
    List<JsonObject> ledger(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("coinRules")) {
            JsonObject rule = e.getAsJsonObject();
            Set<String> days = new HashSet<>();
            List<JsonObject> recs = new ArrayList<>(u.records.getOrDefault(rule.get("kind").getAsString(), new ArrayList<>()));
            recs.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
            for (JsonObject rec : recs) {
                if (days.add(rec.get("date").getAsString().substring(0, 10))) {
                    out.add(coins(rec.get("date").getAsString(), rule.get("coins").getAsInt(), rule.get("detail").getAsString(), "1"));
                }
            }
        }
        out.addAll(u.records.getOrDefault("integral", new ArrayList<>()));
        out.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return out;
    }

    static JsonObject coins(String date, int coins, String detail, String gainMode) {
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.addProperty("goldCoins", (coins > 0 ? "+" : "") + coins);
        o.addProperty("detail", detail);
        o.addProperty("gainMode", gainMode);
        return o;
    }

    void entry(User u, int coins, String detail, String gainMode) {
        u.records.computeIfAbsent("integral", k -> new ArrayList<>()).add(coins(CandyServer.now(), coins, detail, gainMode));
    }

    int balance(User u) {
        int sum = 0;
        for (JsonObject o : ledger(u)) {
            sum += Integer.parseInt(o.get("goldCoins").getAsString().replace("+", ""));
        }
        return sum;
    }

    // ---------------------------------------------------------------- points orders

    String freight(Req r) throws Fail {
        JsonElement rule = data.getAsJsonObject("integralFreight").get(r.param("logisticsType"));
        if (rule == null) {
            throw new Fail(-1, "不支持的配送方式");
        }
        if (r.param("province").isEmpty()) {
            throw new Fail(-1, "请先填写收货地址信息");
        }
        int n = r.intParam("goodsSize", 0);
        if (n < 1) {
            throw new Fail(-1, "商品数量不正确");
        }
        JsonArray fr = rule.getAsJsonArray();
        return String.valueOf(fr.get(0).getAsInt() + (n - 1) * fr.get(1).getAsInt());
    }

    /** Checks the goods, address and balance, takes the points and stores the order: need_pay while cash is owed. */
    JsonObject submit(Req r) throws Fail {
        User u = s.user(r);
        if (r.param("recipient").isEmpty() || r.param("contact").isEmpty() || r.param("deliveryAddress").isEmpty()) {
            throw new Fail(-1, "请先填写收货地址信息");
        }
        JsonArray goods = new JsonArray();
        int points = 0, size = 0;
        double cash = 0;
        JsonElement list = r.params.get("goodsList");
        for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = exchangeGoods(line.has("goodsId") ? line.get("goodsId").getAsString() : "");
            int n = line.has("goodsNum") ? line.get("goodsNum").getAsInt() : 0;
            if (g == null || n < 1) {
                throw new Fail(-1, "商品不存在");
            }
            points += g.get("integralCount").getAsInt() * n;
            cash += g.get("priceCount").getAsDouble() * n;
            size += n;
            JsonObject item = new JsonObject();
            item.add("goodsId", g.get("id"));
            item.add("name", g.get("name"));
            item.addProperty("logo", CandyServer.abs(r, g.get("logo").getAsString()));
            item.add("integral", g.get("integralCount"));
            item.addProperty("goodsMoney", CandyServer.fmt(g.get("priceCount").getAsDouble()));
            item.addProperty("sum", String.valueOf(n));
            goods.add(item);
        }
        if (size == 0) {
            throw new Fail(-1, "请选择兑换的商品");
        }
        r.params.addProperty("goodsSize", size);
        int freight = Integer.parseInt(freight(r));
        int balance = balance(u);
        if (balance < points + freight) {
            throw new Fail(-1, "积分不足");
        }
        cash = Math.round(cash * 100) / 100.0;
        JsonObject o = new JsonObject();
        o.addProperty("orderId", String.valueOf(nextId++));
        o.addProperty("orderNo", "JF" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.get("orderId").getAsString());
        o.addProperty("status", cash > 0 ? "need_pay" : "need_deliver");
        o.addProperty("createDate", CandyServer.now());
        o.add("recipient", r.params.get("recipient"));
        o.add("contact", r.params.get("contact"));
        o.addProperty("completeDeliveryAddress", r.param("province") + r.param("city") + r.param("district") + r.param("deliveryAddress"));
        o.addProperty("logisticsType", r.param("logisticsType"));
        o.addProperty("integral", String.valueOf(points + freight));
        o.addProperty("freight", String.valueOf(freight));
        o.addProperty("goodsAmount", CandyServer.fmt(cash));
        o.addProperty("actualAmount", CandyServer.fmt(cash));
        o.addProperty("goodsSize", size);
        o.add("goodsList", goods);
        u.records.computeIfAbsent("integralOrder", k -> new ArrayList<>()).add(o);
        entry(u, -(points + freight), "兑换 " + o.get("orderNo").getAsString(), "2");
        JsonObject result = new JsonObject();
        result.add("orderId", o.get("orderId"));
        result.add("orderNo", o.get("orderNo"));
        result.addProperty("totalIntegral", points + freight);
        result.addProperty("balance", String.valueOf(balance - points - freight));
        result.addProperty("totalAmount", cash);
        return CandyServer.ok("result", result);
    }

    JsonObject order(User u, String id) throws Fail {
        for (JsonObject o : u.records.getOrDefault("integralOrder", new ArrayList<>())) {
            if (o.get("orderId").getAsString().equals(id)) {
                return o;
            }
        }
        throw new Fail(-1, "订单不存在");
    }

    // ---------------------------------------------------------------- income and bank

    /** Income earned less what was asked for in withdrawals not turned down (status "2"). */
    double income(User u) {
        double sum = 0;
        for (JsonObject i : u.records.getOrDefault("income", new ArrayList<>())) {
            sum += i.get("incomeAmount").getAsDouble();
        }
        for (JsonObject a : u.records.getOrDefault("settlement", new ArrayList<>())) {
            sum -= "2".equals(a.get("status").getAsString()) ? 0 : a.get("amount").getAsDouble();
        }
        return Math.round(sum * 100) / 100.0;
    }

    JsonObject bank(User u) {
        List<JsonObject> b = u.records.getOrDefault("bank", new ArrayList<>());
        return b.isEmpty() ? null : b.get(0);
    }

    String bankName(String id) {
        for (JsonElement e : data.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("openingBankId").getAsString().equals(id)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- family

    JsonObject family(User u, String id) throws Fail {
        for (JsonObject f : u.records.getOrDefault("family", new ArrayList<>())) {
            if (f.get("familyInfoId").getAsString().equals(id)) {
                return f;
            }
        }
        throw new Fail(-1, "关联不存在");
    }

    JsonObject member(User u, JsonObject f) {
        User rel = null;
        for (User x : s.usersByPhone.values()) {
            rel = x.get("userId").equals(f.get("relativeUserId").getAsString()) ? x : rel;
        }
        JsonObject d = new JsonObject();
        d.add("bindDate", f.get("bindDate"));
        d.addProperty("myHeadPortrait", u.get("portrait"));
        d.addProperty("relativeHeadPortrait", rel.get("portrait"));
        d.addProperty("relativeName", rel.get("name").isEmpty() ? rel.get("phone") : rel.get("name"));
        d.add("relativeRemarkName", f.get("relativeRemarkName"));
        d.addProperty("relativeMobile", rel.get("phone"));
        return d;
    }
}
