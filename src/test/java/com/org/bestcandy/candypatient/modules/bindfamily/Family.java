package com.org.bestcandy.candypatient.modules.bindfamily;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.server.CandyServer;

/** What the family tests share: a relative, another user of the app, taking up the user's invitation. */
public final class Family {

    private Family() {
    }

    /** The relative (phone) logs in, names themself and follows the invitation link; the app stays the user's. */
    public static JsonObject link(CandyServer server, String token, String phone, String name) throws Exception {
        String relative = Screens.logIn(server, phone);
        ShareprefectUtils.saveString(SP.token, token);
        JsonObject body = new JsonObject();
        body.addProperty("token", relative);
        body.addProperty("name", name);
        Screens.post("getName", body);
        body.addProperty("token", token);
        String url = Screens.post("getInvitationDR", body).get("url").getAsString();
        body.addProperty("token", relative);
        body.addProperty("code", url.substring(url.indexOf("code=") + 5));
        return Screens.post("bindFamilyByInvitation", body);
    }
}
