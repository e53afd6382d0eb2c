/*
 * Handles login by phone number and code, on top of a LoginPresenter that makes the requests.
 * Clicking "get code" with a valid phone asks the presenter to send a code, disables that button
 * and starts a one-second Handler countdown from 60 that re-enables the button at zero. The
 * voice-code button only requests a voice code. Both text watchers and the code click enable the
 * login button only while the phone passes CheckPhone, the code field has text and at least one
 * text code has been requested. Login clicks are throttled to one per 1500 ms before they reach
 * the presenter.
 */
package com.org.bestcandy.candypatient.modules.loginpage;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.utils.CheckPhone;
import com.org.bestcandy.candypatient.modules.loginpage.iviews.ILoginView;
import com.org.bestcandy.candypatient.modules.loginpage.presenter.LoginPresenter;

import java.util.Calendar;

/**
 * 登录业务
 */
public class LoginActivity extends BActivity implements ILoginView, View.OnClickListener {

    @Injection
    private EditText et_phone;
    @Injection
    private EditText et_verification;
    @Injection
    private LinearLayout ll_tip3;
    /** 获取验证码 */
    @Injection
    private TextView tv_verification;
    /** 获取语音验证码 */
    @Injection
    private TextView tv_voice_code;
    /** 登录 */
    @Injection
    private TextView tv_login;
    /**
     * Created in onCreate and used in onResume, so onCreate must run first. Click handlers use it
     * only after the activity has been created.
     */
    private LoginPresenter present;

    /**
     * Seconds left on the resend countdown. It starts at 60 and is reset to 60 when it reaches
     * zero.
     */
    private int countDown = 60;
    /**
     * Number of accepted text-code requests. Any value above zero satisfies the "already
     * requested" part of the login check. Voice-code requests do not increase it.
     */
    private int countNumber = 0;
    /**
     * 快速点击的阈值
     */
    public static final int MIN_CLICK_DELAY_TIME = 1500;
    /**
     * Time of the last accepted login click. Because it starts at 0, the first click always
     * passes.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_login);
        InjecttionInit.init(this);
        initAction();
        if (present == null) {
            present = new LoginPresenter(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        present.loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending countdown tick so that it cannot update tv_verification after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 事件绑定
     */
    private void initAction() {
        tv_verification.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_voice_code.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {

            // Checked again on every edit to the phone field, using the same three conditions as
            // the code field's watcher.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 手机号有效, 验证码不为空, 且已获取过验证码
                if (CheckPhone.isPhone(s.toString()) && et_verification.getText().toString().length() > 0
                        && countNumber > 0) {
                    tv_login.setEnabled(true);
                    tv_login.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    tv_login.setEnabled(false);
                    tv_login.setBackground(getResources().getDrawable(R.drawable.rectangle_vertify_inactive));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        et_verification.addTextChangedListener(new TextWatcher() {

            // Same three conditions as the phone watcher, with the phone read from the other
            // field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 手机号有效, 验证码不为空, 且已获取过验证码
                if (s.length() > 0 && CheckPhone.isPhone(et_phone.getText().toString()) && countNumber > 0) {
                    tv_login.setEnabled(true);
                    tv_login.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    tv_login.setEnabled(false);
                    tv_login.setBackground(getResources().getDrawable(R.drawable.rectangle_vertify_inactive));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    Handler handler = new Handler();

    /**
     * Each tick decrements the counter, shows the remaining seconds and schedules the next tick.
     * At zero it restores the button and resets the counter, and removeCallbacks cancels the tick
     * that was just posted, which ends the loop. Trace: the click shows 60, the ticks show 59 down
     * to 1, and the last tick replaces its 0 with the plain resend label.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            countDown--;
            tv_verification.setText("重新发送(" + countDown + ")");
            handler.postDelayed(this, 1000);
            if (countDown == 0) {
                tv_verification.setBackground(getResources().getDrawable(R.drawable.rectangle_vertify));
                tv_verification.setEnabled(true);
                tv_verification.setText("重新发送");
                countDown = 60;
                handler.removeCallbacks(runnable);

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 发送验证码
            case R.id.tv_verification:
                if (CheckPhone.isPhone(et_phone.getText().toString())) {
                    // Incremented before the presenter call, so the login check below passes
                    // whenever the code field already has text.
                    countNumber++;
                    present.getYanzhengma(et_phone.getText().toString());
                    tv_verification.setText("重新发送(" + countDown + ")");
                    tv_verification.setBackground(getResources().getDrawable(R.drawable.rectangle_vertify_inactive));
                    tv_verification.setEnabled(false);
                    // Covers a code typed before the request, because the watchers react only to
                    // later edits.
                    if (et_verification.getText().toString().length() > 0
                            && CheckPhone.isPhone(et_phone.getText().toString()) && countNumber > 0) {
                        tv_login.setEnabled(true);
                        tv_login.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }
                    ll_tip3.setVisibility(View.VISIBLE);
                    // The first tick waits one second, so the button shows 60 for a full second.
                    handler.postDelayed(runnable, 1000);
                } else {
                    // With an invalid phone nothing is sent and the countdown does not start.
                    Toast.makeText(mContext, "手机号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                }
                break;
            // 语音验证码
            case R.id.tv_voice_code:
                if (CheckPhone.isPhone(et_phone.getText().toString())) {
                    // Voice codes start no countdown and leave countNumber unchanged.
                    present.getVoiceCode(et_phone.getText().toString());
                } else {
                    Toast.makeText(mContext, "手机号码不正确，请重新输入", Toast.LENGTH_SHORT).show();
                }
                break;
            // 登录
            case R.id.tv_login:
                // After an accepted click at t, a click at t+1000 is dropped (1000 ≤ 1500). A
                // click at t+2000 passes and becomes the new reference.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    // Sends the raw field texts. Whether they are valid rests on tv_login being
                    // enabled only when the watcher conditions hold.
                    present.toLogin(et_phone.getText().toString(), et_verification.getText().toString());
                }
                break;
            default:
                break;
        }
    }
}
