/*
 * Opens a chat screen with a fixed title and hosts a CandyHelperChatFragment in R.id.container.
 * The launching intent's extras are passed to the fragment as its arguments. The back button hides
 * the keyboard before finishing the activity.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.fragment.CandyHelperChatFragment;

public class CandyHelperChatActivity extends BActivity implements View.OnClickListener {
    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    Context mContext;
    private EaseChatFragment chatFragment;
    String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candyhelper_chat_layout);
        ViewUtils.inject(this);
        mContext = this;
        interrogation_header_name_tv.setText("智糖小助手");
        chatFragment = new CandyHelperChatFragment();
        if (getIntent() != null) {
            // The "userId" extra is kept in toChatUsername.
            toChatUsername = getIntent().getExtras().getString("userId");
        }
        // The arguments go onto the newly built fragment even after recreation, when that instance
        // is then replaced by the restored one.
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment is added into R.id.container on first creation; after recreation the
        // restored one is reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up by container id rather than added again.
            chatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        initListener();
    }

    /*
     * On Click
     */
    private void initListener() {
        interrogation_header_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.interrogation_header_back_iv:// 返回
            // Hide SoftKeyBoard
            hideKeyboard();
            // Finish Activity
            finish();
            break;

        default:
            break;
        }
    }

}
