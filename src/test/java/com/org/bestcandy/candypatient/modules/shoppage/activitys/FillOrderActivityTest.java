/*
 * Drives the checkout screen, which is opened with a one-item OrderGoodsInfo list in its intent
 * and shows the account's default address and the freight. The tests check the shown address,
 * freight and total, the order record, and the intent passed to PayActivity. They also cover the
 * detour through AddAddressActivity when the account has no address, and the ID card that overseas
 * goods need before an order can be sent.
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

/** The checkout (address, freight, submit), the ID card for overseas goods, the no-address path. */
@RunWith(RobolectricTestRunner.class)
public class FillOrderActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003008");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the single-line order that the product page would pass in, then waits 1.5 s so the
     * screen has loaded before the test reads it.
     */
    private FillOrderActivity open(String goodsId, String price, int num, boolean overseas) {
        com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo info =
                new com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo();
        info.goodsId = goodsId;
        info.goodsName = "商品" + goodsId;
        info.goodsPrice = price;
        info.goodsNum = num;
        // With overseas set to true, the ID card input row is shown, as the overseas test asserts.
        info.overseas = overseas;
        java.util.ArrayList<com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo> list = new java.util.ArrayList<>();
        list.add(info);
        // The ArrayList is passed as a Serializable extra under orderGoodsList, the key that
        // checkout reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillOrderActivity.class).putExtra("orderGoodsList", list);
        FillOrderActivity activity = Robolectric.buildActivity(FillOrderActivity.class, intent).setup().get();
        idle(1500);
        return activity;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void theOrderGoesToTheDefaultAddressWithItsFreightAndThenToPayment() throws Exception {
        ShopBackOffice.address(token);
        FillOrderActivity activity = open("2001", "29.90", 2, false);
        assertEquals("张三", text(activity, "tv_name"));
        assertEquals("广东省广州市天河区体育西路1号", text(activity, "tv_address"));
        assertEquals("￥12.00", text(activity, "tv_goods_post")); // express: 10 + 2 for the second item
        // Goods cost 29.90 x 2 = 59.80, and adding 12.00 freight gives 71.80, which is shown
        // without the trailing zero.
        assertEquals("￥71.8", text(activity, "tv_total"));
        view(activity, "tv_commit").performClick();
        idle(800);

        List<JsonObject> orders = server.records(token, "shopOrder");
        assertEquals(1, orders.size());
        assertEquals("need_pay", orders.get(0).get("status").getAsString());
        // The server keeps the amount with two decimals, and the order waits in need_pay.
        assertEquals("71.80", orders.get(0).get("amount").getAsString());
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The same total travels as a double extra, together with the new order's id.
        assertEquals(71.8, pay.getDoubleExtra("totalAmount", 0), 0.001);
        assertEquals(orders.get(0).get("orderId").getAsString(), pay.getStringExtra("orderId"));
    }

    @Test
    public void withoutAnyAddressTheBuyerIsSentToAddOneWhichTheOrderThenTakes() {
        FillOrderActivity activity = open("2001", "29.90", 1, false);
        // The account has no address, so opening checkout starts AddAddressActivity at once.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());

        // The captured intent is reused to build the address screen, so it gets whatever extras
        // checkout put on it.
        AddAddressActivity adding = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        AddAddressActivityTest.fillIn(adding);
        view(adding, "tv_add").performClick();
        idle(800);
        // Once the save has finished, the address screen's result code and intent are handed back
        // to checkout as if it had returned.
        shadowOf(activity).receiveResult(add, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
        idle(800);
        assertEquals("李四", text(activity, "tv_name"));
        assertEquals("广东省深圳市罗湖区科技园路8号", text(activity, "tv_address"));
        // A single item takes only the base freight of 10.00.
        assertEquals("￥10.00", text(activity, "tv_goods_post"));
    }

    @Test
    public void anIdCardDeletedAllAtOnceCannotBeSaved() throws Exception {
        ShopBackOffice.address(token);
        FillOrderActivity activity = open("2005", "79.00", 1, true);
        EditText idCard = (EditText) view(activity, "et_id_card");
        // A full number is set and then cleared in one step; save must end up disabled, not left
        // in its earlier enabled state.
        idCard.setText("11010519491231002X");
        idCard.setText("");
        assertFalse(view(activity, "save_id").isEnabled());
    }

    @Test
    public void overseasGoodsNeedTheIdCardWhichIsSavedOnTheAddressAndSentWithTheOrder() throws Exception {
        ShopBackOffice.address(token);
        FillOrderActivity activity = open("2005", "79.00", 1, true);
        // For overseas goods the ID card input row is visible before anything is typed.
        assertEquals(View.VISIBLE, view(activity, "ll_et").getVisibility());
        view(activity, "tv_commit").performClick(); // no ID card yet
        idle(800);
        assertEquals("海外商品需要填写收件人身份证号码", ShadowToast.getTextOfLatestToast());
        // The refused submit created no order on the server.
        assertTrue(server.records(token, "shopOrder").isEmpty());

        EditText idCard = (EditText) view(activity, "et_id_card");
        // With the spaces gone, 17 characters remain and save stays disabled.
        idCard.setText("110105 19491231 002");
        assertFalse(view(activity, "save_id").isEnabled());
        idCard.setText("110105-19491231-002X");
        // Dashes are stripped as the text changes, which leaves the 18 characters that enable
        // save.
        assertEquals("11010519491231002X", idCard.getText().toString());
        assertTrue(view(activity, "save_id").isEnabled());
        view(activity, "save_id").performClick();
        idle(800);
        JsonObject address = server.records(token, "address").get(0);
        assertEquals("11010519491231002X", address.get("idCard").getAsString());
        assertEquals("体育西路1号", address.get("deliveryAddress").getAsString()); // sent after the region as shown
        // After saving, the ll_tv row becomes visible.
        assertEquals(View.VISIBLE, view(activity, "ll_tv").getVisibility());

        view(activity, "tv_commit").performClick();
        idle(800);
        // The order now carries the card saved on the address, under identityCard.
        assertEquals("11010519491231002X", server.records(token, "shopOrder").get(0).get("identityCard").getAsString());
    }
}
