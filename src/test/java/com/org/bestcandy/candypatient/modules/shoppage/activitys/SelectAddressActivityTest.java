/*
 * Exercises SelectAddressActivity against a local CandyServer. Two addresses are stored through
 * the server's endpoints before the screen opens. One is deleted through the long-press dialog,
 * the one left is tapped to return it to the caller, and the add control is checked to open
 * AddAddressActivity. records reads the server's state back, so the delete is confirmed where it
 * took effect and not only in the list.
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

/** Choosing the order's address, deleting one, adding one. */
@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003004");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aChosenAddressGoesBackToTheOrderAndALongPressDeletesOne() throws Exception {
        // First the default address for 张三 in Guangzhou, then a second, non-default one for 王五 in
        // Beijing, so the list opens with two rows.
        ShopBackOffice.address(token);
        Screens.post("addShippingAddress", ShopBackOffice.body(token, "recipient", "王五", "contact", "13900003333",
                "province", "北京市", "city", "北京市", "district", "海淀区", "deliveryAddress", "中关村大街1号",
                "isDefault", "false"));
        SelectAddressActivity activity = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        // Waits for the address list to load before its row count is checked.
        idle(800);
        ListView list = (ListView) view(activity, "lv_address");
        assertEquals(2, list.getAdapter().getCount());

        // Long-pressing row 0 opens a confirmation dialog, and its positive button sends the
        // delete. The checks below show that row 0 was 张三's default address.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(800);
        // Reads the addresses stored for this user on the server after the delete has had time to
        // complete.
        List<JsonObject> left = server.records(token, "address");
        assertEquals(1, left.size());
        assertEquals("王五", left.get(0).get("recipient").getAsString());
        assertTrue(left.get(0).get("isDefault").getAsBoolean()); // the one left becomes the default

        // The list is looked up again after the delete, and its adapter now shows the single row
        // left.
        list = (ListView) view(activity, "lv_address");
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the one row ends the screen with RESULT_OK.
        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // addressDetail joins province, city, district and street with no separator: 北京市 + 北京市 +
        // 海淀区 + 中关村大街1号.
        assertEquals("北京市北京市海淀区中关村大街1号", result.getStringExtra("addressDetail"));
        // The returned addressId is the id the server stored for that record.
        assertEquals(left.get(0).get("addressId").getAsString(), result.getStringExtra("addressId"));

        // tv_record_data is the control that starts adding a new address.
        view(activity, "tv_record_data").performClick();
        assertEquals(AddAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
