/*
 * Opens the order form with a one-line serialized goods list, the way the item page does. It
 * supplies an address by faking SelectAddressActivity's result, then submits through a confirm
 * dialog. A points-only gift becomes a need_deliver order at once. A gift with cash becomes
 * need_pay and starts CreditsPayActivity with the cash amount. The last test has the server refuse
 * an order the balance cannot cover, an unknown good and a body without an address, leaving no
 * order and the points untouched.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.creditspage.Points;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Exchanging points (plus cash) for a gift; the server's checks of goods, address and balance. */
@RunWith(RobolectricTestRunner.class)
public class FillCreditsOrderActivity2Test {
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

    /** The form as CreditsGoodsDetailActivity2 opens it for n of a good. */
    private static FillCreditsOrderActivity2 open(String goodsId, String name, int n, String credit, String price) {
        // The goods line carries credit and price as strings, the same way
        // CreditsGoodsDetailActivity2 puts them.
        OrderGoodsInfo info = new OrderGoodsInfo();
        info.goodsId = goodsId;
        info.goodsName = name;
        info.goodsNum = n;
        info.goodsCredit = credit;
        info.goodsPrice = price;
        List<OrderGoodsInfo> list = new ArrayList<>();
        list.add(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillCreditsOrderActivity2.class)
                .putExtra("orderGoodsList", (java.io.Serializable) list);
        FillCreditsOrderActivity2 activity = Robolectric.buildActivity(FillCreditsOrderActivity2.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    /** Picks an address as SelectAddressActivity hands it back. */
    private static void chooseAddress(FillCreditsOrderActivity2 activity) {
        // Tapping the address row starts an activity for result. The fake result is delivered to
        // that same request intent.
        view(activity, "ll_address").performClick();
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The extras carry the address as separate fields. addressDetail already holds the
        // province, city and district.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("addressName", "王芳")
                .putExtra("addressPhone", "13800001111").putExtra("addressProvice", "浙江省").putExtra("addressCity", "杭州市")
                .putExtra("addressDistrict", "西湖区").putExtra("addressDetail", "浙江省杭州市西湖区文三路1号")
                .putExtra("addressDefault", true));
        // Idling lets the form react to the address, including the delivery cost it then shows.
        idle(1000);
    }

    private static void confirm() {
        // Presses the positive button of the newest alert dialog, which is the submit
        // confirmation, then idles for the server reply.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
    }

    @Test
    public void aGiftPaidWithPointsOnlyIsExchangedAtOnce() throws Exception {
        Points.earn(token, 4); // 80 coins: 2 × 30 and 12 for the express delivery of two
        FillCreditsOrderActivity2 activity = open("3001", "血糖试纸10片", 2, "30", "0.0");
        view(activity, "tv_commit").performClick();
        // Submitting before choosing an address is refused with this toast.
        assertEquals("请先填写收货地址信息", ShadowToast.getTextOfLatestToast());

        chooseAddress(activity);
        // Express delivery for two units costs 12 points, shown once an address is chosen.
        assertEquals("12积分", ((TextView) view(activity, "tv_goods_post")).getText().toString());
        view(activity, "tv_commit").performClick();
        // The dialog's total is 2 × 30 + 12 = 72 points with no cash.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("确定72积分+0.0元兑换？"));
        confirm();

        assertEquals("恭喜您兑换成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        List<JsonObject> orders = server.records(token, "integralOrder");
        assertEquals(1, orders.size());
        // A points-only order goes straight to need_deliver, with no payment step.
        assertEquals("need_deliver", orders.get(0).get("status").getAsString());
        assertEquals("王芳", orders.get(0).get("recipient").getAsString());
        // The stored address joins the province, city and district in front of the detail. The
        // detail already holds them here, so they appear twice.
        assertEquals("浙江省杭州市西湖区浙江省杭州市西湖区文三路1号", orders.get(0).get("completeDeliveryAddress").getAsString());
        // 80 − 72 = 8.
        assertEquals(8, Points.balance(token));
    }

    @Test
    public void aGiftWithACashPartGoesOnToPayment() throws Exception {
        // 60 points. After this order 10 remain, so it took 50.
        Points.earn(token, 3);
        FillCreditsOrderActivity2 activity = open("3002", "采血针100支", 1, "40", "9.9");
        chooseAddress(activity);
        view(activity, "tv_commit").performClick();
        confirm();

        // A gift with a cash part starts CreditsPayActivity carrying the stored order's id and the
        // 9.9 cash amount.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditsPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = server.records(token, "integralOrder").get(0);
        assertEquals("need_pay", order.get("status").getAsString());
        assertEquals(order.get("orderId").getAsString(), pay.getStringExtra("orderId"));
        assertEquals(9.9, pay.getDoubleExtra("totalAmount", 0), 0.001);
        // 60 − 50 = 10: the points are taken when the order is placed, before any payment.
        assertEquals(10, Points.balance(token));
    }

    /** The server takes no order it can't fill: too few points, an unknown good, no address. */
    @Test
    public void theServerRefusesOrdersItCannotFill() throws Exception {
        // Two days give 40 points, against the 200 this good needs.
        Points.earn(token, 2);
        FillCreditsOrderActivity2 activity = open("3003", "电子血压计", 1, "200", "49");
        chooseAddress(activity);
        view(activity, "tv_commit").performClick();
        confirm();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // The refusal leaves no stored order and the balance still at 40.
        assertEquals(0, server.records(token, "integralOrder").size());
        assertEquals(40, Points.balance(token));

        // Points.order sends a full address, so a nonzero errcode here comes from the good id
        // alone.
        assertNotEquals(0, Points.order(token, "2001", 1).get("errcode").getAsInt());
        JsonObject noAddress = new JsonObject();
        noAddress.addProperty("token", token);
        // This body has only the token and a goods line, with no address field. The server's
        // errmsg is the same text the form shows as a toast.
        noAddress.add("goodsList", com.google.gson.JsonParser.parseString("[{\"goodsId\":\"3001\",\"goodsNum\":1}]"));
        assertEquals("请先填写收货地址信息", Screens.post("submitNewIntegralOrder", noAddress).get("errmsg").getAsString());
    }
}
