/*
 * Robolectric tests for the chat with a doctor, where the user's package decides whether a message
 * is sent. setUp logs in against a fresh local CandyServer and relates the doctor. open starts
 * UserChatActivity with the doctor's name, chat id and doctor id as extras. The helpers reach into
 * the ChatFragment among the activity's fragments to type, send and read messages. The first test
 * takes the free package, chats, then follows the countdown popup and the header button. The
 * second opens with no package and checks the message goes nowhere.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import static com.org.bestcandy.candypatient.Screens.idle;
import static com.org.bestcandy.candypatient.Screens.view;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.DOCTOR;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.DOCTOR_CHAT;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.FREE;
import static com.org.bestcandy.candypatient.modules.chatpage.ChatScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.modules.chatpage.ChatScreens;
import com.org.bestcandy.candypatient.modules.chatpage.fragment.ChatFragment;
import com.org.bestcandy.candypatient.server.CandyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Consulting my doctor within the package: the first message starts a consultation, which counts one. */
@RunWith(RobolectricTestRunner.class)
public class UserChatActivityTest {
    private CandyServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        ChatScreens.freshDevice();
        server = new CandyServer();
        server.start(82);
        token = Screens.logIn(server, "13700003401");
        call(token, "addDoctorRelate", "doctorId", DOCTOR);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static UserChatActivity open() {
        // DOCTOR_CHAT is the chat id the conversation is read under, while doctorId is the id the
        // server calls in these tests use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class).putExtra("username", "王建国")
                .putExtra("userId", DOCTOR_CHAT).putExtra("chatType", 1).putExtra("doctorId", DOCTOR);
        UserChatActivity activity = Robolectric.buildActivity(UserChatActivity.class, intent).setup().get();
        idle(1500);
        return activity;
    }

    private static View chat(UserChatActivity activity) {
        // The chat tab is found by type rather than by index, so the fragments' order does not
        // matter. A missing ChatFragment fails the test with an AssertionError.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no chat tab");
    }

    private static void write(UserChatActivity activity, String text) {
        // Types into the chat input and presses its button, then idles so the send and any server
        // call it triggers can finish.
        Screens.find(chat(activity), EditText.class).setText(text);
        Screens.find(chat(activity), Button.class).performClick();
        idle(1000);
    }

    private static List<String> shown(UserChatActivity activity) {
        ListView list = Screens.find(chat(activity), ListView.class);
        List<String> out = new ArrayList<>();
        // Every row's texts are flattened into one list, so checks can use containsAll without
        // knowing which row holds which message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void theFirstMessageStartsAConsultationOfThePackage() throws Exception {
        call(token, "buyFreePackage", "doctorId", DOCTOR, "packageId", FREE);
        UserChatActivity activity = open();
        assertEquals("王建国", ((android.widget.TextView) view(activity, "interrogation_header_name_tv")).getText().toString());
        assertEquals(View.VISIBLE, view(activity, "right_btn2").getVisibility());

        write(activity, "医生您好，我空腹血糖8.2");
        // The first message creates one consultation on the server and counts one use of the
        // package. The countdown view then replaces right_btn2.
        assertEquals(1, server.records(token, "consultation").size());
        assertEquals(1, server.records(token, "package").get(0).get("used").getAsInt());
        assertEquals(View.VISIBLE, view(activity, "countdownTv2").getVisibility());
        assertEquals(View.GONE, view(activity, "right_btn2").getVisibility());
        // The doctor's reply is injected into the conversation, and idle lets the message list
        // refresh.
        ChatScreens.doctorWrites(DOCTOR_CHAT, "请把最近三天的血糖记录发给我");
        idle(200);
        List<String> messages = shown(activity);
        // Besides both chat texts, the list must include the notice shown when the consultation
        // begins.
        assertTrue(messages.toString(), messages.containsAll(List.of("医生您好，我空腹血糖8.2", "问诊开始", "请把最近三天的血糖记录发给我")));
        write(activity, "好的"); // within the running consultation: no second one is counted
        assertEquals(1, server.records(token, "consultation").size());

        view(activity, "countdownTv2").performClick();
        // popupWindow is read straight from the activity; its second text starts with the time
        // left in the running consultation.
        List<String> popup = Screens.texts(activity.popupWindow.getContentView());
        assertTrue(popup.toString(), popup.contains("套餐含问诊剩余0次"));
        assertTrue(popup.toString(), popup.get(1).startsWith("当前问诊结束剩余00:"));
        // The popup's button is found by name and opens the remaining-packages screen for the same
        // doctor.
        activity.popupWindow.getContentView().findViewById(activity.getResources()
                .getIdentifier("chat_popwindow_btn", "id", activity.getPackageName())).performClick();
        Intent usage = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemainingPackagesSituationActivity.class.getName(), usage.getComponent().getClassName());
        assertEquals(DOCTOR, usage.getStringExtra("doctorId"));

        // right_btn opens the doctor's page with isHasConnect true for this related doctor.
        view(activity, "right_btn").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorMainPageActivity2.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("isHasConnect", false));
    }

    /** With no consultation left, a message is not sent: the package page opens instead, and the server refuses to start. */
    @Test
    public void withoutAPackageTheMessageLeadsToThePackages() throws Exception {
        UserChatActivity activity = open();
        // With no package, the used-up toast appears as soon as the chat opens, before anything is
        // typed.
        assertTrue(ShadowToast.showedToast("您与该医生的问诊次数已用完，请购买套餐"));
        write(activity, "在吗");
        assertEquals(RemainingPackagesSituationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The message never reaches the chat SDK's conversation, and the server still refuses to
        // start a consultation, so no consultation record exists.
        assertTrue(EMClient.getInstance().chatManager().getConversation(DOCTOR_CHAT).getAllMessages().isEmpty());
        assertEquals(-1, call(token, "excuteBeginChartStart", "doctorId", DOCTOR).get("errcode").getAsInt());
        assertTrue(server.records(token, "consultation").isEmpty());
    }
}
