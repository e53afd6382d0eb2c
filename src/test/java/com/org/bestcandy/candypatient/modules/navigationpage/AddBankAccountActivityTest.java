/*
 * Robolectric test of the screen that adds a payout bank account, run against a local CandyServer
 * that is started on port 82 before each test and stopped after it. Setup logs in a fixed phone
 * number and keeps the token, so the test can read what the server stored. The test first saves an
 * empty form. It then follows the bank picker, which is started for a result, and hands that
 * result back by hand. Finally it fills the form, saves it, and checks both the intent the screen
 * returns and the server's bank record.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The payout bank account, its bank chosen from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class AddBankAccountActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        // Runs before the login, so nothing an earlier test stored is still there when this user
        // logs in.
        Screens.freshPreferences();
        server = new CandyServer();
        // The port has to match the :82 in the URLs the app loads, which other tests in this
        // package assert.
        server.start(82);
        token = Screens.logIn(server, "13700006002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBankIsChosenAndTheAccountSaved() {
        AddBankAccountActivity activity = Robolectric.buildActivity(AddBankAccountActivity.class).setup().get();
        // Saving before a bank is chosen or any field is filled is refused with this toast.
        view(activity, "tv_save").performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        view(activity, "tv_select_bank").performClick();
        // This picker intent is used twice: once to build BankListActivity, and again in
        // receiveResult, which matches it against the request that was started.
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, select).setup().get();
        idle(1000);
        ListView list = (ListView) view(banks, "lv_bank");
        // The server lists four banks. Position 3 is the last one, and its id "4" and name 招商银行
        // are checked further down.
        assertEquals(4, list.getAdapter().getCount());
        list.getAdapter().getView(3, null, list).findViewById(R.id.config_select_checkbox).performClick();
        // Confirming through the menu item sets the picker's result intent instead of starting
        // another screen.
        banks.onOptionsItemSelected(new RoboMenuItem(R.id.action_check));
        Intent chosen = shadowOf(banks).getResultIntent();
        assertEquals("4", chosen.getStringExtra("bank_id"));
        // Robolectric does not carry the result across by itself, so it is delivered to the first
        // screen here.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, chosen);

        ((EditText) view(activity, "et_card_num")).setText("6225880011112222");
        ((EditText) view(activity, "et_card_person")).setText("王芳");
        ((EditText) view(activity, "et_persion_id")).setText("330102198001011234");
        view(activity, "tv_save").performClick();
        idle(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("招商银行", shadowOf(activity).getResultIntent().getStringExtra("bank_com"));
        // The server record shows that the id from the picker, not the displayed name, is what the
        // save sends.
        JsonObject bank = server.records(token, "bank").get(0);
        assertEquals("4", bank.get("openingBankId").getAsString());
        assertEquals("6225880011112222", bank.get("openingBankCard").getAsString());
    }
}
