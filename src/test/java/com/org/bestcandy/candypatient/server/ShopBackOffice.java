package com.org.bestcandy.candypatient.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;

/**
 * For the shop's tests: what happens outside the app to a goods order (WeChat's payment notice, the seller
 * shipping, the courier delivering), and a buyer's address and order placed through the server's endpoints.
 */
public final class ShopBackOffice {
    private ShopBackOffice() {
    }

    public static void paid(CandyServer s, String token, String orderId) throws Exception {
        synchronized (s) {
            ShopEndpoints.paid(s, token, orderId);
        }
    }

    public static void ship(CandyServer s, String token, String orderId, String courierNumber) throws Exception {
        synchronized (s) {
            ShopEndpoints.ship(s, token, orderId, courierNumber);
        }
    }

    public static void received(CandyServer s, String token, String orderId) throws Exception {
        synchronized (s) {
            ShopEndpoints.received(s, token, orderId);
        }
    }

    /** The user's portrait, as the personal centre's upload leaves it. */
    public static void portrait(CandyServer s, String token, String url) {
        synchronized (s) {
            s.find(token).profile.addProperty("portrait", url);
        }
    }

    /** A copy of the user's order as stored, or null. */
    public static JsonObject order(CandyServer s, String token, String orderId) {
        for (JsonObject o : s.records(token, ShopEndpoints.ORDER)) {
            if (o.get("orderId").getAsString().equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    public static JsonObject body(String token, String... pairs) {
        JsonObject b = new JsonObject();
        b.addProperty("token", token);
        for (int i = 0; i < pairs.length; i += 2) {
            b.addProperty(pairs[i], pairs[i + 1]);
        }
        return b;
    }

    /** Adds the default address 广东省广州市天河区 for 张三. */
    public static void address(String token) throws Exception {
        Screens.post("addShippingAddress", body(token, "recipient", "张三", "contact", "13800001111", "province", "广东省",
                "city", "广州市", "district", "天河区", "deliveryAddress", "体育西路1号"));
    }

    /** Orders num of one goods by express to the default address; returns the orderId. */
    public static String placeOrder(String token, String goodsId, int num) throws Exception {
        JsonObject b = body(token, "deliveryType", "0", "logisticsType", "express", "province", "广东省", "city", "广州市",
                "district", "天河区", "deliveryAddress", "广东省广州市天河区体育西路1号", "recipient", "张三",
                "contact", "13800001111", "payType", "1");
        JsonObject item = new JsonObject();
        item.addProperty("goodsId", goodsId);
        item.addProperty("goodsNum", num);
        JsonArray list = new JsonArray();
        list.add(item);
        b.add("goodsList", list);
        return Screens.post("submitOrder", b).getAsJsonObject("result").get("orderId").getAsString();
    }

    /** An order placed, paid, shipped and received: ready for review. */
    public static String receivedOrder(CandyServer s, String token, String goodsId, int num) throws Exception {
        String id = placeOrder(token, goodsId, num);
        paid(s, token, id);
        ship(s, token, id, "SF1001");
        received(s, token, id);
        return id;
    }
}
