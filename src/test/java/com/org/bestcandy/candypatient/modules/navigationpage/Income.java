package com.org.bestcandy.candypatient.modules.navigationpage;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.server.CandyServer;

/** What the income tests share: a friend who joins through the user's invitation, a payout bank account. */
final class Income {

    private Income() {
    }

    /** The friend (phone) logs in and takes up the invitation of the user (token); the app stays the user's. */
    static JsonObject invite(CandyServer server, String token, String phone) throws Exception {
        String friend = Screens.logIn(server, phone);
        ShareprefectUtils.saveString(SP.token, token);
        JsonObject body = new JsonObject();
        body.addProperty("token", friend);
        body.addProperty("userId", server.user(token).get("userId").getAsString());
        return Screens.post("acceptRecommend", body);
    }

    static JsonObject saveBank(String token, String card) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("openingBankId", "2");
        body.addProperty("openingBankCard", card);
        body.addProperty("cardholderName", "王芳");
        body.addProperty("idCard", "330102198001011234");
        return Screens.post("saveBankUserInfo", body);
    }
}
