/*
 * Follows the edit path for a saved address. SelectAddressActivity lists the user's addresses, the
 * edit icon on a row starts ModifyAddressActivity, and that same intent is used to build the edit
 * screen. The edit screen must show the saved name and the province-city-district line. After the
 * street is changed and tv_modify is tapped, the server's first address record must hold the new
 * street, while the district and the default flag stay as saved.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.server.CandyServer;
import com.org.bestcandy.candypatient.server.ShopBackOffice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Editing an address from its row's edit icon. */
@RunWith(RobolectricTestRunner.class)
public class ModifyAddressActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003005");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theEditIconOpensTheAddressAndTheChangesAreSaved() throws Exception {
        // Creates the one address that row 0 of the list shows.
        ShopBackOffice.address(token);
        SelectAddressActivity list = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        idle(800);
        ListView rows = (ListView) view(list, "lv_address");
        // A row built by the adapter carries the edit icon, and its click starts the edit screen.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_edit).performClick();
        // Read from the application, where Robolectric queues started activities.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModifyAddressActivity.class.getName(), edit.getComponent().getClassName());

        // Building from the started intent hands the edit screen whatever the list put in it,
        // which is where its prefilled fields come from.
        ModifyAddressActivity activity = Robolectric.buildActivity(ModifyAddressActivity.class, edit).setup().get();
        assertEquals("张三", ((EditText) view(activity, "et_name")).getText().toString());
        // The city line joins province, city and district with hyphens.
        assertEquals("广东省-广州市-天河区", ((TextView) view(activity, "tv_city")).getText().toString());
        ((EditText) view(activity, "et_write")).setText("珠江新城5号");
        view(activity, "tv_modify").performClick();
        idle(800);
        // The user's first address record is the one that was edited.
        JsonObject a = server.records(token, "address").get(0);
        assertEquals("珠江新城5号", a.get("deliveryAddress").getAsString());
        assertEquals("天河区", a.get("district").getAsString());
        // Editing the street leaves the address marked as default.
        assertTrue(a.get("isDefault").getAsBoolean());
    }
}
