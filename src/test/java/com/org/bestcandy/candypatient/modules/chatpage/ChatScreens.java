package com.org.bestcandy.candypatient.modules.chatpage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.org.bestcandy.candypatient.Screens;
import com.org.bestcandy.candypatient.common.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** What the doctor and chat screens' tests share: a fresh device, the server calls they set up with, the chat. */
public final class ChatScreens {
    public static final String DOCTOR = "2001";
    public static final String DOCTOR_CHAT = "ys2001";
    public static final String FREE = "101";
    public static final String PAID = "102";

    private ChatScreens() {
    }

    /**
     * What lives as long as the process on a device, here as long as the test JVM: the contacts database helper,
     * the event bus with the screens that registered on it, and the chat SDK's conversations.
     */
    public static void freshDevice() throws Exception {
        Screens.freshPreferences();
        reset(DatabaseHelper.class, "instance");
        reset(EventBus.class, "defaultInstance");
        EMClient.getInstance().logout(false);
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Calls an endpoint as the user, e.g. call(token, "addDoctorRelate", "doctorId", "2001"). */
    public static JsonObject call(String token, String endpoint, String... pairs) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty(pairs[i], pairs[i + 1]);
        }
        return Screens.post(endpoint, body);
    }

    /** A text from the doctor arrives, as the chat server would push it. */
    public static void doctorWrites(String from, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().receiveMessage(message);
    }

    /** Presses the latest dialog's positive button ("确定"); the dialog hands the click on through the main looper. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(100);
    }

}
