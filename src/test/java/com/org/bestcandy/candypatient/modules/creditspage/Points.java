package com.org.bestcandy.candypatient.modules.creditspage;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;

import java.time.LocalDate;

/** What the points tests share: coins earned by records, the balance, and a points order placed on the server. */
public final class Points {

    private Points() {
    }

    /** Records a waist size on each of the last `days` days: 20 coins a day. */
    public static void earn(String token, int days) throws Exception {
        for (int i = 1; i <= days; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("token", token);
            body.addProperty("waistCircumference", "80");
            body.addProperty("date", LocalDate.now().minusDays(i) + " 08:00:00");
            Screens.post("addWaistCircumferenceRecord", body);
        }
    }

    public static int balance(String token) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return Screens.post("getUserIntegral", body).get("integral").getAsInt();
    }

    /** Places a points order for n of a good, sent to an address by express; returns the reply. */
    public static JsonObject order(String token, String goodsId, int n) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("logisticsType", "express");
        body.addProperty("province", "浙江省");
        body.addProperty("city", "杭州市");
        body.addProperty("district", "西湖区");
        body.addProperty("deliveryAddress", "文三路1号");
        body.addProperty("recipient", "王芳");
        body.addProperty("contact", "13800001111");
        JsonArray goods = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("goodsId", goodsId);
        line.addProperty("goodsNum", n);
        goods.add(line);
        body.add("goodsList", goods);
        return Screens.post("submitNewIntegralOrder", body);
    }
}
