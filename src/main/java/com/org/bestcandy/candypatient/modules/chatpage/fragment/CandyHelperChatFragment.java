package com.org.bestcandy.candypatient.modules.chatpage.fragment;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * The chat with customer service ("智糖小助手", arguments userId and chatType): a plain text chat,
 * open to every user, so unlike the doctor chat it asks nothing about packages.
 */
public class CandyHelperChatFragment extends EaseChatFragment {
}
