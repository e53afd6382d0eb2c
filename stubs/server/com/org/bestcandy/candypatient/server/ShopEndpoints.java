// Stand-in for the app's server, the shop's part: sellers' goods, product details, the cart, shipping addresses,
// freight, goods orders (submit, list, detail, cancel, delete, remind, refund, logistics), reviews, WeChat pay
// parameters and shares. Catalogue and rules in data/shop.json; carts, addresses and orders are kept per user.
// WeChat's payment notice never comes (the WeChat stand-in answers unpaid), so an order stays need_pay; paid(),
// ship() and received() are the payment notice and the seller's back office, called only by tests.
package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.org.bestcandy.candypatient.server.CandyServer.Fail;
import com.org.bestcandy.candypatient.server.CandyServer.Req;
import com.org.bestcandy.candypatient.server.CandyServer.User;

final class ShopEndpoints {
    static final String CART = "cart", ADDRESS = "address", ORDER = "shopOrder";

    private ShopEndpoints() {
    }

    static void register(CandyServer s) {
        List<JsonObject> comments = new ArrayList<>(); // every user's reviews, newest last
        JsonObject shop = s.shop;

        s.on("getGoodsListByUser", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : s.goodsWhere(r, r.param("key"))) {
                JsonObject seller = seller(shop, g);
                if (seller.get("shopUserId").getAsString().equals(r.param("shopUserId"))
                        && (r.param("shopUserType").isEmpty() || r.param("shopUserType").equals(seller.get("shopUserType").getAsString()))) {
                    out.add(g);
                }
            }
            return CandyServer.ok("goodsList", CandyServer.page(out, r));
        });
        s.on("getGoodsdetail", r -> {
            JsonObject g = goods(s, r.param("goodsId"));
            JsonObject d = g.deepCopy();
            String logo = CandyServer.abs(r, g.get("logo").getAsString());
            d.addProperty("logo", logo);
            d.addProperty("overseas", overseas(g));
            d.addProperty("priceCount", CandyServer.num(g, "promotionPrice"));
            d.addProperty("integralCount", (int) CandyServer.num(g, "integralCount"));
            JsonObject image = new JsonObject();
            image.addProperty("url", logo);
            image.addProperty("height", 200);
            image.addProperty("width", 200);
            d.add("imageList", array(image));
            d.add("bannerList", array(image));
            d.add("labelList", new JsonArray());
            d.add("beforeLabelList", new JsonArray());
            d.add("afterLabelList", new JsonArray());
            d.add("specificationList", new JsonArray());
            d.add("goodsComment", page(commentsOf(comments, g), 1, 1));
            return CandyServer.ok("goodsDetail", d);
        });
        s.on("getCommentList", r -> CandyServer.ok("commentList",
                CandyServer.page(commentsOf(comments, goods(s, r.param("goodsId"))), r)));
        s.on("getExemptPostagePrice", r -> {
            JsonObject o = CandyServer.ok();
            o.addProperty("exemptPostagePrice", shop.get("exemptPostagePrice").getAsDouble());
            return o;
        });

        // ------------------------------------------------------------ the cart: {goodsId, num} per user
        s.on("getShoppingCartGoodsSize", r -> cartSize(s.user(r)));
        s.on("addToShoppingCart", r -> {
            User u = s.user(r);
            goods(s, r.param("goodsId"));
            JsonObject item = cartItem(u, r.param("goodsId"));
            if (item == null) {
                item = new JsonObject();
                item.addProperty("goodsId", r.param("goodsId"));
                item.addProperty("num", 0);
                list(u, CART).add(item);
            }
            item.addProperty("num", item.get("num").getAsInt() + 1);
            return cartSize(u);
        });
        s.on("reduceFromShoppingCart", r -> {
            User u = s.user(r);
            JsonObject item = cartItem(u, r.param("goodsId"));
            if (item == null) {
                throw new Fail(-1, "购物车中没有该商品");
            }
            item.addProperty("num", item.get("num").getAsInt() - 1);
            if (item.get("num").getAsInt() <= 0) {
                list(u, CART).remove(item);
            }
            return cartSize(u);
        });
        s.on("deleteFromShoppingCart", r -> {
            User u = s.user(r);
            if (!list(u, CART).remove(cartItem(u, r.param("goodsId")))) {
                throw new Fail(-1, "购物车中没有该商品");
            }
            return cartSize(u);
        });
        s.on("getShoppingCart", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject item : list(s.user(r), CART)) {
                JsonObject g = s.goods(item.get("goodsId").getAsString());
                JsonObject seller = seller(shop, g);
                JsonObject group = groups.get(seller.get("shopUserId").getAsString());
                if (group == null) {
                    group = seller.deepCopy();
                    group.addProperty("totalPrice", 0.0);
                    group.addProperty("goodsSize", 0);
                    group.add("goodsList", new JsonArray());
                    groups.put(seller.get("shopUserId").getAsString(), group);
                }
                int num = item.get("num").getAsInt();
                JsonObject row = new JsonObject();
                for (String k : new String[] {"id", "name", "type"}) {
                    row.add(k, g.get(k));
                }
                row.addProperty("logo", CandyServer.abs(r, g.get("logo").getAsString()));
                row.addProperty("overseas", overseas(g));
                row.addProperty("price", g.get("promotionPrice").getAsString());
                row.addProperty("num", num);
                group.getAsJsonArray("goodsList").add(row);
                group.addProperty("goodsSize", group.get("goodsSize").getAsInt() + num);
                group.addProperty("totalPrice", round(group.get("totalPrice").getAsDouble()
                        + num * CandyServer.num(g, "promotionPrice")));
            }
            JsonArray out = new JsonArray();
            groups.values().forEach(out::add);
            return CandyServer.ok("shoppingCart", out);
        });

        // ------------------------------------------------------------ shipping addresses
        s.on("getShippingAddressList", r -> {
            JsonArray out = new JsonArray();
            list(s.user(r), ADDRESS).forEach(a -> out.add(a.deepCopy()));
            return CandyServer.ok("shoppingAddressList", out);
        });
        s.on("getDefaultShippingAddress", r -> {
            for (JsonObject a : list(s.user(r), ADDRESS)) {
                if (a.get("isDefault").getAsBoolean()) {
                    return CandyServer.ok("shippingAddress", a.deepCopy());
                }
            }
            return CandyServer.ok("shippingAddress", new JsonObject());
        });
        s.on("addShippingAddress", r -> {
            User u = s.user(r);
            JsonObject a = new JsonObject();
            a.addProperty("addressId", String.valueOf(s.nextRecordId++));
            a.addProperty("idCard", "");
            fillAddress(r, a);
            boolean first = list(u, ADDRESS).isEmpty();
            list(u, ADDRESS).add(a);
            setDefault(u, a, first || !"false".equals(r.param("isDefault")));
            return CandyServer.ok();
        });
        s.on("updateShippingAddress", r -> {
            User u = s.user(r);
            JsonObject a = address(u, r.param("addressId"));
            fillAddress(r, a);
            if (r.params.has("idCard")) {
                if (!r.param("idCard").matches("\\d{17}[0-9Xx]")) {
                    throw new Fail(-1, "身份证号码格式不正确");
                }
                a.addProperty("idCard", r.param("idCard").toUpperCase(Locale.ROOT));
            }
            setDefault(u, a, "true".equals(r.param("isDefault")));
            return CandyServer.ok();
        });
        s.on("delShippingAddress", r -> {
            User u = s.user(r);
            JsonObject a = address(u, r.param("addressId"));
            list(u, ADDRESS).remove(a);
            if (a.get("isDefault").getAsBoolean() && !list(u, ADDRESS).isEmpty()) {
                setDefault(u, list(u, ADDRESS).get(0), true);
            }
            return CandyServer.ok();
        });
        s.on("calculateFreight", r -> {
            s.user(r);
            JsonObject o = CandyServer.ok();
            o.addProperty("freight", money(freight(shop, r.param("logisticsType"), r.param("province"), r.intParam("goodsSize", 0),
                    CandyServer.num(r.params, "totalPrice"))));
            return o;
        });

        // ------------------------------------------------------------ goods orders
        s.on("submitOrder", r -> {
            User u = s.user(r);
            if (r.param("recipient").isEmpty() || r.param("contact").isEmpty() || r.param("province").isEmpty()
                    || r.param("deliveryAddress").isEmpty()) {
                throw new Fail(-1, "请填写收货地址");
            }
            JsonArray rows = new JsonArray();
            double amount = 0;
            int size = 0;
            boolean overseas = false;
            JsonElement list = r.params.get("goodsList");
            for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = goods(s, item.has("goodsId") ? item.get("goodsId").getAsString() : "");
                int num = (int) CandyServer.num(item, "goodsNum");
                if (num <= 0) {
                    throw new Fail(-1, "请填入大于0的商品数量");
                }
                JsonObject row = new JsonObject();
                row.add("id", g.get("id"));
                row.add("name", g.get("name"));
                row.addProperty("logo", g.get("logo").getAsString());
                row.addProperty("price", g.get("promotionPrice").getAsString());
                row.addProperty("sum", String.valueOf(num));
                row.addProperty("remaining", "");
                rows.add(row);
                amount += num * CandyServer.num(g, "promotionPrice");
                size += num;
                overseas |= overseas(g);
            }
            if (rows.size() == 0) {
                throw new Fail(-1, "请选择商品");
            }
            if (overseas && !r.param("identityCard").matches("\\d{17}[0-9Xx]")) {
                throw new Fail(-1, "海外商品需要填写收件人身份证号码");
            }
            String type = r.param("logisticsType").isEmpty() ? "express" : r.param("logisticsType");
            double freight = freight(shop, type, r.param("province"), size, amount);
            JsonObject o = new JsonObject();
            String id = String.valueOf(s.nextRecordId++);
            o.addProperty("orderId", id);
            o.addProperty("orderNo", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id);
            o.addProperty("createDate", CandyServer.now());
            o.add("goodsList", rows);
            o.addProperty("goodsSize", size);
            o.addProperty("goodsAmount", money(amount));
            o.addProperty("freight", money(freight));
            o.addProperty("amount", money(amount + freight));
            o.addProperty("logisticsType", type);
            for (String k : new String[] {"recipient", "contact", "province", "city", "district", "deliveryAddress",
                    "identityCard", "payType", "invoiceTitle", "invoiceContent"}) {
                o.addProperty(k, r.param(k));
            }
            o.addProperty("status", amount + freight == 0 ? "need_deliver" : "need_pay");
            o.addProperty("reminded", 0);
            list(u, ORDER).add(o);
            for (JsonElement row : rows) { // ordered goods leave the cart
                list(u, CART).remove(cartItem(u, row.getAsJsonObject().get("id").getAsString()));
            }
            JsonObject result = new JsonObject();
            result.addProperty("orderId", id);
            result.add("orderNo", o.get("orderNo"));
            result.addProperty("totalAmount", round(amount + freight));
            result.addProperty("balance", "0");
            return CandyServer.ok("result", result);
        });
        s.on("getOrderList", r -> {
            User u = s.user(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : list(u, ORDER)) {
                JsonObject row = new JsonObject();
                for (String k : new String[] {"orderId", "orderNo", "amount", "goodsAmount", "goodsSize", "status", "createDate"}) {
                    row.add(k, o.get(k));
                }
                row.addProperty("type", type(o));
                row.addProperty("allowRefund", allowRefund(shop, o));
                row.add("goodsList", rows(r, o));
                out.add(0, row);
            }
            return CandyServer.ok("orderList", CandyServer.page(out, r));
        });
        s.on("getOrderDetail", r -> {
            JsonObject o = order(s.user(r), r.param("orderId"));
            JsonObject d = new JsonObject();
            for (String k : new String[] {"orderNo", "recipient", "contact", "goodsAmount", "freight", "identityCard", "status"}) {
                d.add(k, o.get(k));
            }
            String region = o.get("province").getAsString() + o.get("city").getAsString() + o.get("district").getAsString();
            String street = o.get("deliveryAddress").getAsString(); // the app sends it with the region in front
            d.addProperty("completeDeliveryAddress", street.startsWith(region) ? street : region + street);
            d.add("actualAmount", o.get("amount"));
            d.addProperty("allowRefund", allowRefund(shop, o));
            d.add("goodsList", rows(r, o));
            return CandyServer.ok("orderDetail", d);
        });
        s.on("cancelOrder", r -> {
            status(order(s.user(r), r.param("orderId")), "need_pay", "cancel", "只能取消待支付的订单");
            return CandyServer.ok();
        });
        s.on("deleteOrder", r -> {
            User u = s.user(r);
            JsonObject o = order(u, r.param("orderId"));
            status(o, "cancel", "cancel", "只能删除已取消的订单");
            list(u, ORDER).remove(o);
            return CandyServer.ok();
        });
        s.on("remindDelivery", r -> {
            JsonObject o = order(s.user(r), r.param("orderId"));
            status(o, "need_deliver", "need_deliver", "订单不在待发货状态");
            o.addProperty("reminded", o.get("reminded").getAsInt() + 1);
            o.addProperty("remindDate", CandyServer.now());
            return CandyServer.ok();
        });
        s.on("refund", r -> {
            JsonObject o = order(s.user(r), r.param("orderId"));
            if (!allowRefund(shop, o)) {
                throw new Fail(-1, "该订单不能退货退款");
            }
            o.addProperty("status", "refund_apply");
            o.addProperty("refundDate", CandyServer.now());
            return CandyServer.ok();
        });
        s.on("queryLogistics", r -> {
            JsonObject o = order(s.user(r), r.param("orderId"));
            if (!o.has("courierNumber")) {
                throw new Fail(-1, "订单尚未发货");
            }
            JsonObject l = new JsonObject();
            l.add("courierNumber", o.get("courierNumber"));
            l.add("courierCompany", o.get("courierCompany"));
            JsonArray traces = new JsonArray(); // newest first
            for (JsonElement t : o.getAsJsonArray("traces")) {
                traces.add(t.deepCopy());
            }
            JsonArray newest = new JsonArray();
            for (int i = traces.size() - 1; i >= 0; i--) {
                newest.add(traces.get(i));
            }
            l.addProperty("currentState", o.get("status").getAsString().equals("need_receipt") ? "运输中" : "已签收");
            l.add("data", newest);
            return CandyServer.ok("result", l);
        });
        s.on("addComment", r -> {
            User u = s.user(r);
            JsonObject o = order(u, r.param("orderId"));
            status(o, "need_evaluation", "need_evaluation", "该订单不能评价");
            JsonElement list = r.params.get("goodsCommentList");
            List<JsonObject> added = new ArrayList<>();
            for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = null;
                for (JsonElement g : o.getAsJsonArray("goodsList")) {
                    if (g.getAsJsonObject().get("id").getAsString().equals(c.has("id") ? c.get("id").getAsString() : "")) {
                        row = g.getAsJsonObject();
                    }
                }
                int stars = (int) CandyServer.num(c, "comment");
                if (row == null || stars < 0 || stars > 5) {
                    throw new Fail(-1, "评价的商品不在订单中");
                }
                JsonObject cm = new JsonObject();
                cm.add("goodsId", row.get("id"));
                cm.addProperty("commentLevel", Math.max(0, stars - 1));
                cm.addProperty("goodsComment", r.param("orderComment"));
                cm.addProperty("commentTime", CandyServer.now());
                cm.addProperty("portrait", u.get("portrait"));
                String phone = u.get("phone");
                cm.addProperty("customerName", !u.get("name").isEmpty() ? u.get("name")
                        : phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
                cm.addProperty("diabetesType", u.get("diabetesType"));
                cm.addProperty("goodsCount", Integer.parseInt(row.get("sum").getAsString()));
                added.add(cm);
            }
            if (added.isEmpty()) {
                throw new Fail(-1, "请评价商品");
            }
            comments.addAll(added);
            o.addProperty("orderComment", r.param("orderComment"));
            o.addProperty("status", "already_evaluated");
            return CandyServer.ok();
        });
        s.on("wxpay", r -> {
            JsonObject o = order(s.user(r), r.param("orderId"));
            status(o, "need_pay", "need_pay", "订单不是待支付状态");
            JsonObject pay = new JsonObject();
            pay.addProperty("appId", "WECHAT_APP_ID");
            pay.addProperty("partnerId", "1900000109");
            pay.addProperty("prepayId", "wx" + hex(s, 16));
            pay.addProperty("nonceStr", hex(s, 16));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("sign", sign(pay));
            o.add("prepayId", pay.get("prepayId"));
            return CandyServer.ok("result", pay);
        });
    }

    // ---------------------------------------------------------------- the back office (tests only)

    /** WeChat's payment notice: the order is paid and waits for delivery. */
    static void paid(CandyServer s, String token, String orderId) throws Fail {
        status(order(s.find(token), orderId), "need_pay", "need_deliver", "订单不是待支付状态");
    }

    /** The seller ships the order with the courier of its logistics type. */
    static void ship(CandyServer s, String token, String orderId, String courierNumber) throws Fail {
        JsonObject o = order(s.find(token), orderId);
        status(o, "need_deliver", "need_receipt", "订单不在待发货状态");
        o.addProperty("courierNumber", courierNumber);
        o.add("courierCompany", s.shop.getAsJsonObject("freight").getAsJsonObject(o.get("logisticsType").getAsString()).get("courier"));
        o.add("traces", new JsonArray());
        trace(o, "卖家已发货，快件已揽收");
    }

    /** The courier delivers the order: it can be reviewed, and refunded for refundDays. */
    static void received(CandyServer s, String token, String orderId) throws Fail {
        JsonObject o = order(s.find(token), orderId);
        status(o, "need_receipt", "need_evaluation", "订单不在待收货状态");
        o.addProperty("receiptDate", CandyServer.now());
        trace(o, "快件已签收，签收人：" + o.get("recipient").getAsString());
    }

    static void trace(JsonObject o, String context) {
        JsonObject t = new JsonObject();
        t.addProperty("context", context);
        t.addProperty("time", CandyServer.now());
        o.getAsJsonArray("traces").add(t);
    }

    // ---------------------------------------------------------------- helpers

    static List<JsonObject> list(User u, String kind) {
        return u.records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    static JsonArray page(List<JsonObject> all, int no, int size) {
        JsonArray out = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static JsonObject goods(CandyServer s, String id) throws Fail {
        return CandyServer.entry(s.shop.getAsJsonArray("goods"), "id", id, -1, "商品不存在");
    }

    static boolean overseas(JsonObject g) {
        return g.has("overseas") && g.get("overseas").getAsBoolean();
    }

    static JsonObject seller(JsonObject shop, JsonObject g) {
        for (JsonElement e : shop.getAsJsonArray("shops")) {
            if (e.getAsJsonObject().get("shopUserId").equals(g.get("shopUserId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("goods " + g.get("id") + " names no shop");
    }

    static List<JsonObject> commentsOf(List<JsonObject> comments, JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("goodsId").equals(g.get("id"))) {
                out.add(0, c.deepCopy());
            }
        }
        return out;
    }

    static JsonObject cartItem(User u, String goodsId) {
        for (JsonObject item : list(u, CART)) {
            if (item.get("goodsId").getAsString().equals(goodsId)) {
                return item;
            }
        }
        return null;
    }

    static JsonObject cartSize(User u) {
        int n = 0;
        for (JsonObject item : list(u, CART)) {
            n += item.get("num").getAsInt();
        }
        JsonObject o = CandyServer.ok();
        o.addProperty("goodsSize", n);
        return o;
    }

    static JsonObject address(User u, String id) throws Fail {
        for (JsonObject a : list(u, ADDRESS)) {
            if (a.get("addressId").getAsString().equals(id)) {
                return a;
            }
        }
        throw new Fail(-1, "收货地址不存在");
    }

    static void fillAddress(Req r, JsonObject a) throws Fail {
        if (r.param("recipient").isEmpty()) {
            throw new Fail(-1, "请填写收货人");
        }
        if (!r.param("contact").matches("1\\d{10}")) {
            throw new Fail(-1, "手机号码格式不正确");
        }
        if (r.param("province").isEmpty()) {
            throw new Fail(-1, "请选择所在地区");
        }
        if (r.param("deliveryAddress").isEmpty()) {
            throw new Fail(-1, "请填写详细地址");
        }
        for (String k : new String[] {"recipient", "contact", "province", "city", "district"}) {
            a.addProperty(k, r.param(k));
        }
        String region = r.param("province") + r.param("city") + r.param("district"); // the checkout sends it in front of the street
        String street = r.param("deliveryAddress");
        a.addProperty("deliveryAddress", street.startsWith(region) && street.length() > region.length()
                ? street.substring(region.length()) : street);
    }

    /** Makes a the default address (the others lose it), or just not the default. */
    static void setDefault(User u, JsonObject a, boolean isDefault) {
        if (isDefault) {
            list(u, ADDRESS).forEach(o -> o.addProperty("isDefault", false));
        }
        a.addProperty("isDefault", isDefault);
    }

    /** first + each further item, free from exemptPostagePrice on. */
    static double freight(JsonObject shop, String type, String province, int goodsSize, double totalPrice) throws Fail {
        JsonObject rule = shop.getAsJsonObject("freight").getAsJsonObject(type);
        if (rule == null) {
            throw new Fail(-1, "不支持的配送方式");
        }
        if (province.isEmpty()) {
            throw new Fail(-1, "请先填写收货地址");
        }
        if (goodsSize <= 0) {
            throw new Fail(-1, "请选择商品");
        }
        if (totalPrice >= shop.get("exemptPostagePrice").getAsDouble()) {
            return 0;
        }
        return rule.get("first").getAsDouble() + rule.get("each").getAsDouble() * (goodsSize - 1);
    }

    static JsonObject order(User u, String id) throws Fail {
        for (JsonObject o : list(u, ORDER)) {
            if (o.get("orderId").getAsString().equals(id)) {
                return o;
            }
        }
        throw new Fail(-1, "订单不存在");
    }

    /** Moves the order from one status to another, or fails with msg. */
    static void status(JsonObject o, String from, String to, String msg) throws Fail {
        if (!o.get("status").getAsString().equals(from)) {
            throw new Fail(-1, msg);
        }
        o.addProperty("status", to);
    }

    /** 1 unpaid, 2 not shipped, 3 to receive or received, 8 cancelled. */
    static String type(JsonObject o) {
        switch (o.get("status").getAsString()) {
            case "need_pay":
                return "1";
            case "need_deliver":
                return "2";
            case "cancel":
                return "8";
            default:
                return "3";
        }
    }

    /** Received goods can go back within refundDays of receipt. */
    static boolean allowRefund(JsonObject shop, JsonObject o) {
        return Arrays.asList("need_evaluation", "already_evaluated", "finish").contains(o.get("status").getAsString())
                && o.has("receiptDate") && o.get("receiptDate").getAsString().compareTo(LocalDateTime.now()
                .minusDays(shop.get("refundDays").getAsInt()).format(CandyServer.TIME)) >= 0;
    }

    static JsonArray rows(Req r, JsonObject o) {
        JsonArray out = new JsonArray();
        for (Iterator<JsonElement> it = o.getAsJsonArray("goodsList").iterator(); it.hasNext(); ) {
            JsonObject row = it.next().getAsJsonObject().deepCopy();
            row.addProperty("logo", CandyServer.abs(r, row.get("logo").getAsString()));
            out.add(row);
        }
        return out;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String hex(CandyServer s, int bytes) {
        byte[] b = new byte[bytes];
        s.random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    /** WeChat's signature: MD5 of the fields in key order (the merchant key stays on the server). */
    static String sign(JsonObject pay) {
        StringBuilder text = new StringBuilder();
        for (String k : new String[] {"appId", "nonceStr", "partnerId", "prepayId", "timestamp"}) {
            text.append(k).append('=').append(pay.get(k).getAsString()).append('&');
        }
        text.append("key=candy-merchant-key");
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
