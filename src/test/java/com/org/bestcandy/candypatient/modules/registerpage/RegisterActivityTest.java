/*
 * Drives the registration wizard with Robolectric against a local CandyServer on port 82, which
 * setUp starts and tearDown stops around every test so no account or record carries over. Each
 * test first logs in to get a token and then builds RegisterActivity. It acts on views found
 * inside whichever wizard fragment holds them, then checks both the activity the app started next
 * and what the server stored under that token.
 */
package com.org.bestcandy.candypatient.modules.registerpage;

import static com.org.bestcandy.candypatient.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.modules.registerpage.fragment.RegisterNameFragment;
import com.org.bestcandy.candypatient.modules.registerpage.fragment.RegisterTypeFragment;
import com.org.bestcandy.candypatient.modules.registerpage.fragment.SelectGenderFragment;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile wizard, its photo and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * A new instance for each test; the users and records it holds are what the assertions read
     * back.
     */
    private CandyServer server;
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts and before any login, so every test builds on the same
        // preference state.
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches the attached fragments for the first one of the given class and looks the id up in
     * its view. If none is attached it throws an AssertionError naming the page, which fails with
     * a readable message rather than a null pointer.
     */
    private View in(Class<? extends Fragment> page, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(page.getSimpleName() + " is not shown");
    }

    /** The rulers report their value when they are drawn, as on a screen; then "next". */
    private void next() {
        // Drawing the decor view into an offscreen bitmap the size of the window makes the ruler
        // pages draw, and drawing is when they report their value.
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        activity.findViewById(R.id.tv_next).performClick();
        // A second after each tap lets the step save and the next page appear before the test
        // touches it.
        idle(1000);
    }

    /** The six steps are saved on the server and the wizard ends on the main screen. */
    @Test
    public void theWizardSavesEachStepAndOpensTheMainScreen() throws Exception {
        String token = Screens.logIn(server, "13600003333");
        // setup() takes the activity through create, start and resume, so the first page is
        // attached before in() looks for it.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        idle(500);

        ((EditText) in(RegisterNameFragment.class, R.id.et_name)).setText("小明");
        in(RegisterNameFragment.class, R.id.tv_date).performClick();
        // Confirms the date dialog as it opened, taking whatever date it preselects; the test only
        // checks that some birthday was stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        next();
        in(SelectGenderFragment.class, R.id.rb_woman).performClick();
        next();
        next(); // height
        next(); // weight
        next(); // waist
        GridView types = (GridView) in(RegisterTypeFragment.class, R.id.gridview_check);
        // Calls the grid's listener directly with position 2 and id 2. That choice comes back from
        // the server as diabetesType "2" and diabetic true.
        types.getOnItemClickListener().onItemClick(types, null, 2, 2);
        next();

        // The end of the wizard is seen as the next activity the application started.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = server.user(token);
        assertEquals("小明", user.get("name").getAsString());
        assertFalse(user.get("birthday").getAsString().isEmpty());
        // Choosing the woman button is stored as sex "2".
        assertEquals("2", user.get("sex").getAsString());
        // The height and weight pages together leave one heightWeight record, and the waist page
        // leaves one waist record.
        assertEquals(1, server.records(token, "heightWeight").size());
        assertEquals(1, server.records(token, "waist").size());
        assertEquals(true, user.get("diabetic").getAsBoolean());
        assertEquals("2", user.get("diabetesType").getAsString());
    }

    /** A photo from the camera, cropped, goes up to the server and becomes the saved portrait. */
    @Test
    public void aCameraPhotoIsUploadedAsThePortrait() throws Exception {
        String token = Screens.logIn(server, "13600004444");
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Tapping the head image starts the photo flow that Screens.takePhoto then completes for
        // this activity.
        in(RegisterNameFragment.class, R.id.iv_head).performClick();
        Screens.takePhoto(activity);
        // The longer wait covers the upload and the profile update before the server is read.
        idle(2000);

        String portrait = server.user(token).get("portrait").getAsString();
        // The failure message is the portrait value itself, so an unexpected address shows up in
        // the report.
        assertTrue(portrait, portrait.startsWith("http://mobile.health.example:82/"));
        // The same address is also kept locally under SP.portrait.
        assertEquals(portrait, ShareprefectUtils.getString(SP.portrait));
    }

    /** Up on the first step logs out on the server, clears the saved session and goes to the login. */
    @Test
    public void upOnTheFirstStepLogsOut() throws Exception {
        String token = Screens.logIn(server, "13600005555");
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Presses the action bar's home (up) item while the first step is showing.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle(1500);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The cleared token reads back as an empty string, not as null.
        assertEquals("", ShareprefectUtils.getString(SP.token));
        // Once logged out, the server no longer knows the token, so the user lookup gives null.
        assertNull(server.user(token));
    }
}
