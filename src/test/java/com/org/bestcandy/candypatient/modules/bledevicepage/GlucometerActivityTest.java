/*
 * Tests the glucose meter screen end to end against a local CandyServer and its vendor cloud. The
 * meter's memory is a temp file whose path is passed through the "dortano.readings" system
 * property. connect() walks the real route: the device list, its first row, then
 * GlucometerActivity started from that row's intent. It runs a search that must find exactly one
 * meter, taps that meter, and returns the bottom-sheet fragment shown once connected. Tests write
 * the memory with meterHolds before connecting, then check what reached the server's records or
 * the cloud. tearDown destroys the activity before stopping the server, then clears the property
 * and deletes the file.
 */
package com.org.bestcandy.candypatient.modules.bledevicepage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** The glucose meter: connecting it and importing its reading, its memory synced to the vendor's cloud. */
@RunWith(RobolectricTestRunner.class)
public class GlucometerActivityTest {
    /**
     * The key the cloud files readings under: the listed address "00:0E:0B:00:00:01" without its
     * colons.
     */
    private static final String METER = "000E0B000001";
    private CandyServer server;
    private String token;
    /**
     * Created fresh for every test and deleted in tearDown; meterHolds writes into it.
     */
    private Path readings;
    private ActivityController<GlucometerActivity> controller;
    /**
     * Today's date in ISO form (yyyy-MM-dd), so the meter lines carry the current day; saved dates
     * are compared against day plus the time.
     */
    private final String day = LocalDate.now().toString();

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82, 5000);
        token = Screens.logIn(server, "13500004444");
        readings = Files.createTempFile("meter", ".txt");
        // Hands the reading file's path over through a JVM-wide property, which is why tearDown
        // must clear it.
        System.setProperty("dortano.readings", readings.toString());
        // Granted before any screen starts, and Bluetooth is switched on, which the "蓝牙已开启" status
        // text in connect() depends on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // NoDoubleClickUtils keeps its last click time statically, so it is reset here to keep an
        // earlier test's clicks from counting against this one's taps.
        NoDoubleClickUtils.initLastClickTime();
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null if a test fails before connect() builds the glucometer screen, so
        // only a built screen is torn down.
        if (controller != null) {
            controller.pause().stop().destroy();
            // Lets work posted during destroy run before the server goes away.
            idle(200);
        }
        server.stop();
        System.clearProperty("dortano.readings");
        Files.deleteIfExists(readings);
    }

    /** The meter's memory, oldest first: the last line is its current test. */
    private void meterHolds(String... lines) throws Exception {
        // Rewrites the whole file, so each call replaces the memory rather than adding to it.
        Files.write(readings, Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /** From "my devices", the meter's screen; a search; the meter tapped: the bottom sheet that connects it. */
    private DialogFragment connect() {
        ActivityController<MyDeviceListActivity> list = Robolectric.buildActivity(MyDeviceListActivity.class).setup();
        idle(200);
        ((RecyclerView) list.get().findViewById(R.id.rv_device)).getChildAt(0).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // The list screen is destroyed as soon as its intent is taken, so the controller field
        // only ever tracks the glucometer screen.
        list.pause().stop().destroy();

        controller = Robolectric.buildActivity(GlucometerActivity.class, next).setup();
        GlucometerActivity activity = controller.get();
        assertEquals("蓝牙已开启", ((TextView) view(activity, "tv_bluetooth")).getText().toString());
        view(activity, "tv_search").performClick();
        idle(300);
        ListView found = (ListView) view(activity, "lv_equip");
        // Exactly one device must be found, the meter whose text is checked next.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Dortano\n00:0E:0B:00:00:01",
                ((GlucometerActivity.SiriListItem) found.getAdapter().getItem(0)).message);
        // Tapping the found meter connects it; the one-second wait covers the connection before
        // its status is read.
        found.performItemClick(null, 0, 0);
        idle(1000);
        assertEquals("已连接", ((TextView) view(activity, "tv_connect")).getText().toString());
        // Looked up by its tag; if the sheet was not shown this returns null, and the caller's
        // getDialog() fails.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(GlucometerActivity.COMMITFRAG);
    }

    /** The meter's current test is imported, sent to the server with its meal period, and its tip shown. */
    @Test
    public void theMetersReadingIsImportedAndSaved() throws Exception {
        // A single line, so it is also the meter's current test.
        meterHolds(day + " 07:45:10,6.8,24.5");
        Dialog sheet = connect().getDialog();
        // Confirm stays disabled until a reading has been imported.
        assertFalse(sheet.findViewById(R.id.btn_confirm).isEnabled());

        // rl_get asks the meter for its current test and fills tv_current_result with the imported
        // value.
        sheet.findViewById(R.id.rl_get).performClick();
        idle(1500);
        assertEquals("导入成功！血糖值为6.8mmol/L。",
                ((TextView) sheet.findViewById(R.id.tv_current_result)).getText().toString());
        sheet.findViewById(R.id.btn_confirm).performClick();
        idle(1500);

        List<JsonObject> saved = server.records(token, "bloodGlucose");
        assertEquals(1, saved.size());
        assertEquals("6.8", saved.get(0).get("bloodGlucose").getAsString());
        // The app stores the meal period as "3" for this 07:45 reading, sent alongside the value,
        // time and meter type.
        assertEquals("3", saved.get(0).get("period").getAsString());
        assertEquals(day + " 07:45:10", saved.get(0).get("date").getAsString());
        assertEquals("Dortano", saved.get(0).get("glucoseMeterType").getAsString());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最近一次血糖6.8mmol/L，控制良好", shadowOf(tip).getMessage().toString());
        // The tip's positive button leads on to KnowledgeActivity, checked through the
        // application's started-activity queue.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(200);
        assertEquals(KnowledgeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** While connected, every reading in the meter's memory goes to the vendor's cloud, each once. */
    @Test
    public void theMetersMemoryIsSyncedToTheVendorsCloud() throws Exception {
        meterHolds(day + " 06:30:00,5.2,23.0", day + " 12:10:00,9.4,23.5", day + " 18:45:00,7.1,24.0");
        connect();
        // A long idle so the sync can work through all three lines while the meter stays
        // connected.
        idle(9000);
        List<JsonObject> sent = server.cloud().readings(METER);
        // Three lines in memory give three uploads: each reading is sent once, with none repeated.
        assertEquals(3, sent.size());
        // Index 1 is the second line in memory order; its 9.4 reaches the cloud formatted with two
        // decimals, as "9.40".
        assertEquals("9.40", sent.get(1).get("result").getAsString());
    }

    /** The vendor's authorisation stays in force: with its cloud away, no reading is handed over or uploaded. */
    @Test
    public void withoutTheVendorsAuthorisationNoReadingIsImported() throws Exception {
        meterHolds(day + " 07:45:10,6.8,24.5");
        // The cloud is stopped before connecting, so the vendor authorisation cannot be obtained.
        server.cloud().stop();
        Dialog sheet = connect().getDialog();
        sheet.findViewById(R.id.rl_get).performClick();
        idle(2000);
        // Nothing is imported, so the result text stays empty and confirm stays disabled.
        assertEquals("", ((TextView) sheet.findViewById(R.id.tv_current_result)).getText().toString());
        assertFalse(sheet.findViewById(R.id.btn_confirm).isEnabled());
        assertTrue(server.records(token, "bloodGlucose").isEmpty());
    }
}
