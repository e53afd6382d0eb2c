/*
 * Tests the four follow-up forms a doctor can send into the chat, using a local CandyServer and a
 * logged-in patient whose phone and chat nickname are stored in preferences. Each test opens the
 * chat and has the doctor send a follow-up message of one form number through questionnaire(). It
 * then starts the form from the intent the tap produced, fills it in and saves it. Pick-list
 * answers go through pick(), which plays the picker screen and hands its result back.
 * assertReported checks the last chat message, and the server's records show what was saved.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.conversation;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.doctorSends;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.start;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens.tapLastMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Constant;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.chatpage.ChatRecordsScreens;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The four follow-up questionnaires a doctor sends in the chat, answered and reported back in the chat. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpInfoActivitiesTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        Screens.freshPreferences();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13910100001");
        // The completed profile supplies the sex and height the forms show, such as height 165.
        Screens.completeProfile(token);
        ShareprefectUtils.saveString(SP.phone, "13910100001");
        // assertReported expects this nickname inside the text of every reported answer, as in " -
        // 小糖患者".
        ShareprefectUtils.saveString(SP.hxNickName, "小糖");
        // Logs the patient into chat as hz10001 before any test opens the chat.
        ChatRecordsScreens.logInToChat("hz10001");
    }

    @After
    public void tearDown() {
        ChatRecordsScreens.closeAll();
        server.stop();
    }

    /** The doctor's questionnaire of the given form, tapped in the chat: the form it opens. */
    private Intent questionnaire(UserChatActivity chat, int form, String title) {
        // The message carries the follow-up ext type, the form number in FOLLOW_UP_TYPE, the title
        // as content and the patient's phone. Only the intent the tap started comes back, so a
        // test can check which form class a number opens.
        doctorSends(title, Constant.EmchatAttribute.EXTENSION_MSG_FOLLOW_UP_SEND, Constant.CONTENT, title,
                Constant.FOLLOW_UP_TYPE, String.valueOf(form), Constant.MSG_MOBILE, "13910100001");
        return tapLastMessage(chat);
    }

    /** Picks the picker's row at position and confirms, as the picker screen does, handing the result to the form. */
    private static void pick(Activity form, int position) {
        // This must come right after the click that asked for the picker, since it takes the next
        // activity started for result. The same intent is kept so the result can be delivered for
        // that request.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        PatientSickInfoConfigSelectListActivity picker = start(PatientSickInfoConfigSelectListActivity.class, asked);
        ListView list = (ListView) picker.findViewById(R.id.searchCustomerResultListView);
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.config_select_checkbox)).setChecked(true);
        picker.findViewById(R.id.right_btn).performClick();
        // Robolectric does not route a finished activity's result back by itself, so the form
        // receives it here through receiveResult with the original request intent.
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The answer the form sent back into the chat: a follow-up message of its form, from this patient. */
    private static void assertReported(int form, String text) throws Exception {
        // Reads the newest message of the conversation, which must be the one the form just sent.
        // It must be outgoing and of the follow-up ext type, with the form number, the text plus "
        // - 小糖患者" and the patient's phone.
        EMMessage last = conversation().get(conversation().size() - 1);
        assertEquals(EMMessage.Direct.SEND, last.direct());
        assertEquals(Constant.EmchatAttribute.EXTENSION_MSG_FOLLOW_UP_SEND, last.getIntAttribute(Constant.EmchatAttribute.extensionMsgType));
        assertEquals(form, last.getIntAttribute(Constant.FOLLOW_UP_TYPE));
        assertEquals(text + " - 小糖患者", last.getStringAttribute(Constant.CONTENT));
        assertEquals("13910100001", last.getStringAttribute(Constant.MSG_MOBILE));
    }

    /** 10a: the basic form shows the profile; with a photo, waist and labour intensity it is saved and reported. */
    @Test
    public void theBasicFormIsFilledFromTheProfileSavedAndReportedInTheChat() throws Exception {
        UserChatActivity chat = ChatRecordsScreens.openChat();
        Intent opened = questionnaire(chat, 1, "基础信息随访");
        assertEquals(FollowUpBasicInfoActivity.class.getName(), opened.getComponent().getClassName());
        FollowUpBasicInfoActivity form = start(FollowUpBasicInfoActivity.class, opened);
        assertEquals("小糖", ((TextView) form.findViewById(R.id.followup_basic_info_username_tv)).getText().toString());
        assertEquals("女", ((TextView) form.findViewById(R.id.followup_basic_info_sex_tv)).getText().toString());
        assertEquals("165", ((TextView) form.findViewById(R.id.followup_basic_info_height_tv)).getText().toString());

        // Saving before a photo is set is refused with the toast 请更新头像, so the photo step is
        // required before the form saves.
        form.findViewById(R.id.create_followup_basic_info_tv).performClick();
        assertEquals("请更新头像", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_account_header_layout).performClick();
        Screens.takePhoto(form);
        idle(2000);
        ((TextView) form.findViewById(R.id.followup_basic_info_waistline_tv)).setText("78");
        form.findViewById(R.id.followup_basic_info_laborIntensity_tv).performClick();
        // Row 1 of the labour picker shows 中体力劳动 and is saved on the user as laborIntensityId 2.
        pick(form, 1);
        assertEquals("中体力劳动", ((TextView) form.findViewById(R.id.followup_basic_info_laborIntensity_tv)).getText().toString());
        form.findViewById(R.id.create_followup_basic_info_tv).performClick();
        idle(1500);

        assertTrue(form.isFinishing());
        assertReported(1, "基础信息随访反馈");
        JsonObject user = server.user(token);
        assertEquals("78", user.get("waist").getAsString());
        assertEquals("2", user.get("laborIntensityId").getAsString());
        assertTrue(user.get("portrait").getAsString().startsWith("http://"));
        // Exactly one followUpBasic record exists after the single successful save.
        assertEquals(1, server.records(token, "followUpBasic").size());
    }

    /** 10b: the disease form: diabetes type, a complication and another disease chosen, saved and reported. */
    @Test
    public void theDiseaseFormSavesTheChosenItemsAndReports() throws Exception {
        UserChatActivity chat = ChatRecordsScreens.openChat();
        FollowUpSickInfoActivity form = start(FollowUpSickInfoActivity.class, questionnaire(chat, 2, "疾病随访"));
        android.widget.Switch diabetic = (android.widget.Switch) form.findViewById(R.id.patient_basicinfo_diabetic_switch);
        assertFalse(diabetic.isChecked());
        // The switch starts off for this profile. Turning it on is what the later check finds as
        // the user's diabetic flag being true.
        diabetic.setChecked(true);
        form.findViewById(R.id.patient_diabetic_type_tv).performClick();
        // Row 1 of the type picker gives 2型糖尿病, saved as diabetesId 2. Row 0 of the complication
        // picker and of the disease picker each save as the list ["1"].
        pick(form, 1);
        form.findViewById(R.id.patient_diabetic_complication_tv).performClick();
        pick(form, 0);
        form.findViewById(R.id.patient_basicinfo_add_diagnose_tv).performClick();
        pick(form, 0);
        assertEquals("2型糖尿病", ((TextView) form.findViewById(R.id.patient_diabetic_type_tv)).getText().toString());
        form.findViewById(R.id.right_btn).performClick();
        idle(1500);

        assertTrue(form.isFinishing());
        assertReported(2, "疾病情况随访");
        JsonObject saved = server.records(token, "followUpDisease").get(0);
        assertEquals("2", saved.get("diabetesId").getAsString());
        assertEquals("[\"1\"]", saved.get("complications").toString());
        assertEquals("[\"1\"]", saved.get("diseases").toString());
        assertTrue(server.user(token).get("diabetic").getAsBoolean());
    }

    /** 10c: diet, sleep and exercise: the chosen answer is kept and shown when the form opens again. */
    @Test
    public void theLifeFormKeepsTheChosenAnswer() throws Exception {
        UserChatActivity chat = ChatRecordsScreens.openChat();
        FollowUpEatSportLifeInfoActivity form = start(FollowUpEatSportLifeInfoActivity.class, questionnaire(chat, 3, "生活随访"));
        android.view.ViewGroup diet = (android.view.ViewGroup) form.findViewById(R.id.followup_eatsport_layout);
        // The diet layout holds two question rows. The first row's value text opens its picker.
        assertEquals(2, diet.getChildCount());
        diet.getChildAt(0).findViewById(R.id.followup_right_content_tv).performClick();
        // Row 2 is saved as the option list ["d13"] and reads back as 少食多餐 when the form opens a
        // second time, so the reopened form shows the kept answer.
        pick(form, 2);
        form.findViewById(R.id.create_followup_life_sport_info_tv).performClick();
        idle(1500);

        assertTrue(form.isFinishing());
        assertReported(3, "生活情况随访反馈");
        assertEquals("[\"d13\"]", server.records(token, "followUpLife").get(0).get("options").toString());
        FollowUpEatSportLifeInfoActivity again = start(FollowUpEatSportLifeInfoActivity.class, questionnaire(chat, 3, "生活随访"));
        diet = (android.view.ViewGroup) again.findViewById(R.id.followup_eatsport_layout);
        assertEquals("少食多餐", ((TextView) diet.getChildAt(0).findViewById(R.id.followup_right_content_tv)).getText().toString());
    }

    /** 10d: recent values: a value that is not a number is refused; the others become the user's records. */
    @Test
    public void theRecentValuesAreCheckedAndKeptAsRecords() throws Exception {
        UserChatActivity chat = ChatRecordsScreens.openChat();
        FollowUpRecentlyCheckInfoActivity form = start(FollowUpRecentlyCheckInfoActivity.class, questionnaire(chat, 4, "近期监测随访"));
        // The height shown here comes from the completed profile.
        assertEquals("165", ((TextView) form.findViewById(R.id.followup_recently_checkinfo_height_tv)).getText().toString());
        ((TextView) form.findViewById(R.id.followup_recently_checkinfo_systolicPressure_tv)).setText("128");
        ((TextView) form.findViewById(R.id.followup_recently_checkinfo_diastolicPressure_tv)).setText("82");
        ((TextView) form.findViewById(R.id.followup_recently_checkinfo_emptyBloodGlucose_tv)).setText("6.1");
        ((TextView) form.findViewById(R.id.followup_recently_checkinfo_hemoglobin_tv)).setText("六");
        form.findViewById(R.id.create_followup_recently_check_info_tv).performClick();
        idle(1500);
        // The hemoglobin value "六" is not a number, so saving stops with the toast 糖化血红蛋白不正确 and
        // the form stays open with the other values as typed.
        assertEquals("糖化血红蛋白不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((TextView) form.findViewById(R.id.followup_recently_checkinfo_hemoglobin_tv)).setText("6.8");
        form.findViewById(R.id.create_followup_recently_check_info_tv).performClick();
        idle(1500);
        assertTrue(form.isFinishing());
        assertReported(4, "近期监测数据反馈");
        assertEquals("128", server.records(token, "bloodPressure").get(0).get("systolicPressure").getAsString());
        assertEquals("6.8", server.records(token, "hemoglobin").get(0).get("hemoglobin").getAsString());
        // Each value lands in its own record type: systolic 128 in bloodPressure, 6.8 in
        // hemoglobin, and the fasting glucose in bloodGlucose with period 2.
        assertEquals("2", server.records(token, "bloodGlucose").get(0).get("period").getAsString());
    }
}
