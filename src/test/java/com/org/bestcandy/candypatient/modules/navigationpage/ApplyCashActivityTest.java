/*
 * Tests the withdrawal screen and the server rules behind it, each test with a fresh server and a
 * logged-in user. The Income helpers have friends accept the user's invitation and save a payout
 * account straight through the API, without using the screen. The first test walks the screen from
 * having no account to an application waiting for approval. It reopens the activity after each
 * change on the server so the new state is loaded. The second test posts to the endpoints directly
 * to check their error messages and the reward for one invitation.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Withdrawing the income from inviting friends, once a payout account is known. */
@RunWith(RobolectricTestRunner.class)
public class ApplyCashActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700006001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds a new screen and waits for its loading requests; any screen opened earlier
     * is left as it was.
     */
    private static ApplyCashActivity open() {
        ApplyCashActivity activity = Robolectric.buildActivity(ApplyCashActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    @Test
    public void theIncomeIsAskedForOnceTheBankAccountIsKnown() throws Exception {
        Income.invite(server, token, "13700006011");
        Income.invite(server, token, "13700006012");
        ApplyCashActivity activity = open();
        // Without a saved account, only the add-account entry is shown and the apply button is
        // hidden.
        assertEquals(View.VISIBLE, view(activity, "tv_add_account").getVisibility());
        assertEquals(View.GONE, view(activity, "tv_apply").getVisibility());
        view(activity, "tv_add_account").performClick();
        assertEquals(AddBankAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // saveBank sends bank id "2", which the reopened screen shows as 中国建设银行.
        Income.saveBank(token, "6217000011112222");
        activity = open();
        assertEquals("中国建设银行", ((TextView) view(activity, "tv_bank_com")).getText().toString());
        assertEquals("当前无申请", ((TextView) view(activity, "tv_status")).getText().toString());
        view(activity, "tv_apply").performClick();
        idle(1000);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> asked = server.records(token, "settlement");
        assertEquals(1, asked.size());
        // Two accepted invitations at 5.0 each give the 10.0 applied for; the second test shows
        // 5.0 for a single invitation.
        assertEquals(10.0, asked.get(0).get("amount").getAsDouble(), 0.001);
        // Status "0" is the pending state that the reopened screen shows as 未审批.
        assertEquals("0", asked.get(0).get("status").getAsString());

        view(activity, "tv_apply").performClick();
        idle(1000);
        assertEquals("您已有一笔申请正在审批", ShadowToast.getTextOfLatestToast());
        activity = open();
        assertEquals("未审批", ((TextView) view(activity, "tv_status")).getText().toString());
    }

    /** The server's rules: one reward a friend, none for oneself; no withdrawal without income or account. */
    @Test
    public void theServerPaysEachInvitationOnceAndNothingWithoutIncome() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // The server checks for an account before it checks for income, so saving the account in
        // between changes which error comes back.
        assertEquals("请先添加银行卡", Screens.post("applySettlement", body).get("errmsg").getAsString());
        Income.saveBank(token, "6217000011112222");
        assertEquals("暂无可提现的收益", Screens.post("applySettlement", body).get("errmsg").getAsString());
        // An eight-digit card number is refused.
        assertEquals("银行卡号不正确", Income.saveBank(token, "62170000").get("errmsg").getAsString());

        assertEquals(0, Income.invite(server, token, "13700006013").get("errcode").getAsInt());
        // A second acceptance by the same friend is refused, so that friend earns only one reward.
        assertEquals("已接受过邀请", Income.invite(server, token, "13700006013").get("errmsg").getAsString());
        // With the user's own id added, the body becomes an invitation from oneself, which the
        // server answers as an unknown inviter.
        body.addProperty("userId", server.user(token).get("userId").getAsString());
        assertEquals("邀请人不存在", Screens.post("acceptRecommend", body).get("errmsg").getAsString());
        // Only the one accepted invitation counts: 5.0.
        assertEquals(5.0, Screens.post("getCurrentIncome", body).get("currentIncome").getAsDouble(), 0.001);
    }
}
