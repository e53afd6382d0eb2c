/*
 * Exercises adding a shop address against the local server. Fields are filled by view id name and
 * the region comes from the picker dialog, then submission is checked against the address records
 * the server holds for the logged-in token. fillIn and text are package-visible, and
 * FillOrderActivityTest reuses fillIn to add an address during checkout.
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

/** A new address with its region from the picker (area.json). */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003003");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text view reading text in a view tree, or null. */
    static TextView text(View root, String text) {
        // Checks the node itself first, then recurses into each child in order, so the first match
        // in a depth-first walk wins. Only the full text matches, not part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for a leaf that does not match and for a group with no matching descendant.
        return null;
    }

    /** Fills in 李四, 13900002222 and 科技园路8号, and takes the region that the picker offers first. */
    static void fillIn(AddAddressActivity activity) {
        ((EditText) view(activity, "et_name")).setText("李四");
        ((EditText) view(activity, "et_phone")).setText("13900002222");
        ((EditText) view(activity, "et_write")).setText("科技园路8号");
        // Opens the region picker. Pressing 确定 without changing it keeps the first offered region,
        // which the save test expects as 广东省-深圳市-罗湖区.
        view(activity, "ll_city").performClick();
        // The confirm button is found by its label anywhere in the dialog's decor view, so its id
        // is not needed.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void aNewAddressWithARegionFromThePickerIsSavedAsTheDefault() {
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        fillIn(activity);
        // The chosen region is shown as province, city and district joined by hyphens.
        assertEquals("广东省-深圳市-罗湖区", ((TextView) view(activity, "tv_city")).getText().toString());
        view(activity, "tv_add").performClick();
        idle(800);

        List<JsonObject> saved = server.records(token, "address");
        assertEquals(1, saved.size());
        JsonObject a = saved.get(0);
        assertEquals("李四", a.get("recipient").getAsString());
        // The saved record keeps city and district as separate fields.
        assertEquals("深圳市", a.get("city").getAsString());
        assertEquals("罗湖区", a.get("district").getAsString());
        assertEquals("科技园路8号", a.get("deliveryAddress").getAsString());
        // With no earlier address on the account, the new one is stored as the default.
        assertTrue(a.get("isDefault").getAsBoolean());
        // A successful save finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAddressWithoutARegionOrWithABadPhoneIsRefused() {
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        ((EditText) view(activity, "et_name")).setText("李四");
        ((EditText) view(activity, "et_phone")).setText("13900002222");
        ((EditText) view(activity, "et_write")).setText("科技园路8号");
        // Name, phone and street are valid but no region is chosen, and the region message is what
        // gets shown.
        view(activity, "tv_add").performClick();
        idle(800);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        view(activity, "ll_city").performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) view(activity, "et_phone")).setText("1390000");
        view(activity, "tv_add").performClick();
        idle(800);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server, and the activity stays open.
        assertTrue(server.records(token, "address").isEmpty());
        assertFalse(activity.isFinishing());
    }
}
