/*
 * Checks InvoiceActivity, whose choice is read back from the result intent after tv_confirm. Radio
 * buttons choose between an invoice and none and pick its content, and the title row is visible
 * only while an invoice is chosen. The tests read the type, content and title extras, including
 * the case where the title extra is left out.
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

/** Asking for an invoice, its title and content. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {
    /**
     * Started for each test like the other screen tests; these two tests read only the result
     * intent.
     */
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003016");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anInvoiceWithItsTitleAndContentGoesBack() {
        // Built with no extras, so the screen starts from its own default choice.
        InvoiceActivity activity = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        ((android.widget.RadioButton) view(activity, "rb_with")).performClick();
        // Choosing an invoice shows the row that holds et_invoicetitle.
        assertEquals(View.VISIBLE, view(activity, "ll_invoicetitle").getVisibility());
        ((EditText) view(activity, "et_invoicetitle")).setText("某某公司");
        ((android.widget.RadioButton) view(activity, "rb_detail")).performClick();
        view(activity, "tv_confirm").performClick();
        Intent result = shadowOf(activity).getResultIntent();
        // A default of -1 makes a missing extra fail the check: with an invoice the type is 1, and
        // rb_detail gives content 3.
        assertEquals(1, result.getIntExtra("invoiceType", -1));
        assertEquals(3, result.getIntExtra("invoiceContent", -1));
        assertEquals("某某公司", result.getStringExtra("invoiceTitle"));
    }

    @Test
    public void noInvoiceSendsNoTitle() {
        InvoiceActivity activity = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        ((android.widget.RadioButton) view(activity, "rb_with")).performClick();
        ((android.widget.RadioButton) view(activity, "rb_without")).performClick();
        assertEquals(View.GONE, view(activity, "ll_invoicetitle").getVisibility());
        view(activity, "tv_confirm").performClick();
        Intent result = shadowOf(activity).getResultIntent();
        // Type 0 means no invoice, and the title extra is not put at all rather than put empty.
        assertEquals(0, result.getIntExtra("invoiceType", -1));
        assertFalse(result.hasExtra("invoiceTitle"));
    }
}
