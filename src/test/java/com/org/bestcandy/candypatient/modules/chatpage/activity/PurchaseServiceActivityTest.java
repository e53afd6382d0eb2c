/*
 * Robolectric tests for buying a doctor's service package through the package list, the package
 * detail, the confirm dialog and, for a paid package, the payment choice and WeChat Pay result
 * screens. Each test starts a local CandyServer and logs in for a token. It checks what the
 * screens show and what the server recorded, and also calls server endpoints directly through
 * call. detailOf repeats the user's path from the list to one package's detail so both tests share
 * it. The paid test ends with the order still unpaid, because the result screen reports failure.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.DOCTOR;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.FREE;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.PAID;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.chatpage.ChatScreens;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.org.bestcandy.candypatient.server.CandyServer;
import com.org.bestcandy.candypatient.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Buying a doctor's package: a free one at once; a paid one through WeChat Pay, which never pays here. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseServiceActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        ChatScreens.freshDevice();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003801");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks up a view by its resource name and returns its text. It throws ClassCastException if
     * that view is not a TextView.
     */
    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Opens the doctor's package list and taps the package's row, as the user would. */
    private static ServicePackageDetailInfoActivity detailOf(int row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseServiceActivity.class).putExtra("doctorId", DOCTOR);
        PurchaseServiceActivity list = Robolectric.buildActivity(PurchaseServiceActivity.class, intent).setup().get();
        // idle gives the list's loading time to finish before rows are read, so the adapter is not
        // still empty.
        idle(1000);
        ListView packages = (ListView) view(list, "servicelistview");
        // The row is built straight from the adapter with a null convertView, so the test does not
        // depend on the ListView having laid out its children.
        View item = packages.getAdapter().getView(row, null, packages);
        // The click target is the row's all_layout, resolved by name at runtime. The detail intent
        // is then taken from the application shadow.
        item.findViewById(list.getResources().getIdentifier("all_layout", "id", list.getPackageName())).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail screen is built from the captured intent, so it receives the same extras the
        // list sent.
        ServicePackageDetailInfoActivity activity = Robolectric.buildActivity(ServicePackageDetailInfoActivity.class, detail)
                .setup().get();
        idle(1000);
        return activity;
    }

    @Test
    public void theListPricesEachPackageAndAFreeOneIsBoughtAtOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseServiceActivity.class).putExtra("doctorId", DOCTOR);
        PurchaseServiceActivity list = Robolectric.buildActivity(PurchaseServiceActivity.class, intent).setup().get();
        idle(1000);
        ListView packages = (ListView) view(list, "servicelistview");
        // Row 0 is the free package, and its first three texts are its name, its description and
        // the price "0".
        assertEquals(List.of("免费体验", "一次图文问诊", "0"), Screens.texts(packages.getAdapter().getView(0, null, packages)).subList(0, 3));
        View closed = packages.getAdapter().getView(2, null, packages);
        // Row 2 is a package the doctor has not set up; tapping it must start nothing, which the
        // null next activity confirms.
        assertTrue(Screens.texts(closed).containsAll(List.of("私人医生年卡", "未设置", "未开通")));
        closed.findViewById(list.getResources().getIdentifier("all_layout", "id", list.getPackageName())).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ServicePackageDetailInfoActivity detail = detailOf(0);
        assertEquals("免费体验", text(detail, "service_package_name_tv"));
        assertEquals("价格0元", text(detail, "service_package_money_tv"));
        assertTrue(Screens.texts(view(detail, "service_package_info_tips_layout")).contains("图文问诊1次，每次30分钟"));
        // ChatScreens.confirm accepts the confirmation dialog. The toast, the finishing state and
        // the server record are checked only after idle lets the request return.
        view(detail, "pay_to_buy_tv").performClick();
        ChatScreens.confirm();
        idle(1000);
        assertEquals("购买免费套餐成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // A package record with status "1" appears at once for the free package, and
        // getPackageUsage then reports havPackage true.
        assertEquals("1", server.records(token, "package").get(0).get("status").getAsString());
        assertTrue(call(token, "getPackageUsage", "doctorId", DOCTOR).get("havPackage").getAsBoolean());

        // A second claim of the same free package is refused: the toast changes, the screen stays
        // open and the server still holds one package record.
        ServicePackageDetailInfoActivity again = detailOf(0);
        view(again, "pay_to_buy_tv").performClick();
        ChatScreens.confirm();
        idle(1000);
        assertEquals("您已领取过该免费套餐", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(1, server.records(token, "package").size());
    }

    @Test
    public void aPaidPackageGoesToWeChatPayAndStaysUnpaid() throws Exception {
        // The local contact supplies the doctor name shown on the payment screen and the chat id
        // that is later saved to preferences, as the checks below show.
        ContactData doctor = new ContactData();
        doctor.setDoctorId(DOCTOR);
        doctor.setDoctorName("王建国");
        doctor.setEmChatId("ys2001");
        new ContactDataDao(RuntimeEnvironment.getApplication()).addContact(doctor);
        ServicePackageDetailInfoActivity detail = detailOf(1);
        view(detail, "pay_to_buy_tv").performClick();
        ChatScreens.confirm();
        // For a paid package, confirming starts PaymentSelectActivity from the detail activity,
        // with the package id and the price "99" as extras.
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PaymentSelectActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PAID, pay.getStringExtra("packageId"));
        assertEquals("99", pay.getStringExtra("money"));

        PaymentSelectActivity payment = Robolectric.buildActivity(PaymentSelectActivity.class, pay).setup().get();
        idle(1000);
        assertEquals(List.of("图文问诊月卡", "99", "王建国"), List.of(text(payment, "servername"),
                text(payment, "service_price_tv"), text(payment, "doctor_name_tv")));
        // Submitting with no method chosen only shows a toast; the WeChat box has to be checked
        // before an order is placed.
        view(payment, "commint_payment_tv").performClick();
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(payment, "payment_weixin_checkbox")).setChecked(true);
        view(payment, "commint_payment_tv").performClick();
        idle(1000);
        // After submitting, the server holds an order with status "0". Preferences hold payment
        // type 2 and the doctor's chat id, ready for the result screen.
        assertEquals("0", server.records(token, "package").get(0).get("status").getAsString());
        assertEquals(2, ShareprefectUtils.getint(SP.PAYMENT_TYPE));
        assertEquals("ys2001", ShareprefectUtils.getString("payDoctorEmchatId"));

        // The next started activity is the WeChat Pay entry screen. Built from that intent, it
        // shows the failure text, and its operation button finishes it.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("抱歉，支付失败", text(result, "tv_status"));
        view(result, "tv_operation").performClick();
        assertTrue(result.isFinishing());
        // With the order unpaid, each of the three calls returns errcode -1 or no package: no
        // package usage, no consultation start, and no free purchase of the paid package id.
        assertFalse(call(token, "getPackageUsage", "doctorId", DOCTOR).get("havPackage").getAsBoolean());
        assertEquals(-1, call(token, "excuteBeginChartStart", "doctorId", DOCTOR).get("errcode").getAsInt());
        assertEquals(-1, call(token, "buyFreePackage", "doctorId", DOCTOR, "packageId", PAID).get("errcode").getAsInt());
    }
}
