package com.org.bestcandy.candypatient.modules.chatpage;

/** The app's two-button dialog callback, under the name the chat screens import. */
public interface DialogCallBack extends com.org.bestcandy.candypatient.common.dialogs.DialogCallBack {
}
