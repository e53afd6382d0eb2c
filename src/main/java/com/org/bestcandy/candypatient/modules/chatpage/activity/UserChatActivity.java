/*
 * Hosts a chat with one doctor in three tabs and shows a countdown for the consultation package in
 * the header. On creation or on a new intent, it resolves the doctor in order from the intent
 * extras, then the local contact table keyed by chat id, and finally a server lookup. Only once
 * the doctor is known does it build the pager and attach the header click listeners. Package state
 * arrives through EventBus: a type-1 event stores the entitlement bean and restarts the countdown
 * timer, and a type-2 event sends the start-chat request, whose response patches that same bean.
 * Tapping the header button or the countdown opens a popup built from the bean, which closes
 * itself after three seconds.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.CodeCountTimer;
import com.org.bestcandy.candypatient.modules.chatpage.beans.ChartStartResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorInfoByEmChatIdResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.IsChartRightResBean;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.org.bestcandy.candypatient.modules.chatpage.event.ExcuteChatActivityEvent;
import com.org.bestcandy.candypatient.modules.chatpage.event.SendExtensionMsgEvent;
import com.org.bestcandy.candypatient.modules.chatpage.fragment.ChatFragment;
import com.org.bestcandy.candypatient.modules.chatpage.fragment.PatientInfoFragment;
import com.org.bestcandy.candypatient.modules.chatpage.fragment.RecordFragment;
import com.org.bestcandy.candypatient.runtimepermissions.PermissionsManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header views and for the button inside the package popup;
 * onClick switches on the view id.
 */
public class UserChatActivity extends BActivity implements View.OnClickListener {
    public static final String tag = UserChatActivity.class
            .getSimpleName();


    /**
     * Holds a ChatFragment instance that is assigned only in setupViewPager; the countdown
     * callback calls into it directly.
     */
    private EaseChatFragment chatFragment;

    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;

    @ViewInject(R.id.right_btn)
    private ImageView right_btn;

    @ViewInject(R.id.interrogation_star_iv)
    private ImageView interrogation_star_iv;

    //问诊中的医生名称
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;

    private PatientInfoFragment patientInfoFragment;

    //右上角btn
    @ViewInject(R.id.right_btn2)
    private ImageView right_btn2;
    //问诊倒计时tv
    @ViewInject(R.id.countdownTv2)
    private TextView countdownTv2;

    /**
     * Copied from the "showDialog" extra each time the pager is built.
     */
    boolean showDialog = false;
    Context mContext;
    /**
     * Filled from the intent, the local contact table or the server lookup; doctorId is sent with
     * the start-chat request and passed to the doctor page and package screens.
     */
    String doctorId = "";
    String doctorName = "";


    /**
     * Non-null only while the package popup is showing; every dismissal path sets it back to null,
     * so the next tap builds a fresh popup.
     */
    PopupWindow popupWindow = null;

    private TextView chat_popwindow_remaing_count_tv;
    private TextView chat_popwindow_current_remaing_time_tv;

    /**
     * Chat id of the other side, read from the "userId" extra; it is the key for both the local
     * contact lookup and the server lookup.
     */
    String toChatUsername;
    /**
     * 是否可以问诊
     */
    boolean isChatEnable;
    /**
     * 剩余次数
     */
    int remaningCount;
    /**
     * 当前剩余时间long
     */
    long remaningTime;
    /**
     * Starts as an empty bean, is replaced by each type-1 event and is then patched in place by a
     * successful start-chat response; the popup reads the remaining count and time from its
     * result.
     */
    IsChartRightResBean resBean = new IsChartRightResBean();
    private static final int REQUEST_CODE_ASK_PERMISSON = 100;
    private static final int REQUEST_CODE_ASK_CAMERA_PERMISSON = 101;

    /**
     * Set when a type-1 event reports remaining uses above zero while chat is not enabled; cleared
     * only after a successful start-chat response posts the type-10000 message event, so that
     * event fires at most once each time the flag is set.
     */
    boolean isShowStartMsgTip = false;

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interrogation_layout);
        ViewUtils.inject(this);
        // The guard avoids registering the same subscriber twice, which EventBus rejects;
        // onDestroy unregisters it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Asks for storage, camera and microphone access at startup; both callbacks are empty, so
        // the screen carries on whatever the user chooses.
        AndPermission.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
        right_btn.setVisibility(View.VISIBLE);
        right_btn2.setImageResource(R.drawable.ic_package_back_96);
        mContext = UserChatActivity.this;
        // An empty or null doctorId triggers the fallback lookups; a non-empty one goes straight
        // to building the pager.
        if (getIntent() != null) {
            doctorId = getIntent().getStringExtra("doctorId");
            doctorName = getIntent().getStringExtra("username");
            // Reads the chat id through getExtras(), so the launching intent is expected to carry
            // an extras bundle.
            toChatUsername = getIntent().getExtras().getString("userId");
            if(TextUtils.isEmpty(doctorId)){
                ContactData contact = new ContactDataDao(mContext).getContactByEmchatid(toChatUsername);
                if(contact != null){
                    doctorName = contact.getDoctorName();
                    doctorId = contact.getDoctorId();
                    // Writing the resolved values back into the intent matters because
                    // setupViewPager hands getIntent().getExtras() to the fragments as their
                    // arguments.
                    getIntent().putExtra("doctorId",doctorId);
                    getIntent().putExtra("username", doctorName);
                    setupViewPager();
                    initListener();
                }else{
                    // On this path the pager and listeners are built only in the request's success
                    // callback; if it fails, the screen stays without tabs and without header
                    // listeners.
                    reqGetDoctorInfoByEmchatId(toChatUsername);
                }
            }else{
                setupViewPager();
                initListener();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, so every getIntent() below, and the extras handed to the new
        // fragments, come from the new intent.
        setIntent(intent);
        right_btn.setVisibility(View.VISIBLE);
        right_btn2.setImageResource(R.drawable.ic_package_back_96);
        mContext = UserChatActivity.this;
        if (getIntent() != null) {
            doctorId = getIntent().getStringExtra("doctorId");
            doctorName = getIntent().getStringExtra("username");
            toChatUsername = getIntent().getExtras().getString("userId");
            if(TextUtils.isEmpty(doctorId)){
                ContactData contact = new ContactDataDao(mContext).getContactByEmchatid(toChatUsername);
                if(contact != null){
                    doctorName = contact.getDoctorName();
                    doctorId = contact.getDoctorId();
                    getIntent().putExtra("doctorId",doctorId);
                    getIntent().putExtra("username", doctorName);
                    setupViewPager();
                    initListener();
                }else{
                    reqGetDoctorInfoByEmchatId(toChatUsername);
                }
            }else{
                // Each call builds a new adapter and new fragment instances, replacing the ones
                // the pager held before.
                setupViewPager();
                initListener();
            }
        }
    }

    /**
     * Attached only once the doctor is known, so header taps do nothing while the lookup is
     * running; the popup's own button gets its listener when the popup is built.
     */
    private void initListener() {
        interrogation_header_back_iv.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        right_btn2.setOnClickListener(this);
        countdownTv2.setOnClickListener(this);
    }

    /**
     * 初始化viewpager
     */

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The order of addFrag fixes the tab positions: 0 is chat, 1 is patient info, 2 is report. The
     * chat and info fragments receive the full intent extras, including any doctorId and username
     * written back during the lookup.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(
                getSupportFragmentManager());
        toChatUsername = getIntent().getExtras().getString("userId");
        showDialog = getIntent().getExtras().getBoolean("showDialog");
        interrogation_header_name_tv.setText(doctorName);
        chatFragment = new ChatFragment();
        patientInfoFragment = new PatientInfoFragment();

        chatFragment.setArguments(getIntent().getExtras());
        patientInfoFragment.setArguments(getIntent().getExtras());

        adapter.addFrag(chatFragment, "问诊");
        adapter.addFrag(patientInfoFragment, "信息");
        adapter.addFrag(new RecordFragment(), "报告");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow closes the soft keyboard before finishing the activity.
            case R.id.interrogation_header_back_iv:
                // 关闭输入法
                hideKeyboard();
                finish();
                break;
            case R.id.right_btn:
                // Opens the doctor's page with the chat id as "name" and a flag marking that a
                // chat already exists.
                Intent intent = new Intent(mContext, DoctorMainPageActivity2.class);
                intent.putExtra("name", toChatUsername);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("isHasConnect", true);
                startActivity(intent);
                break;

            // Button inside the popup: it opens the package overview for this doctor and drops the
            // popup; the field is also cleared by dismissPop, so it ends up null either way.
            case R.id.chat_popwindow_btn:
                Intent packageSituationIntent = new Intent(mContext, RemainingPackagesSituationActivity.class);
                packageSituationIntent.putExtra("doctorId", doctorId);
                mContext.startActivity(packageSituationIntent);
                popupWindow.dismiss();
                popupWindow = null;
                break;
            case R.id.right_btn2:
            case R.id.countdownTv2:
                // A second tap while the popup is up does nothing, because the field is still set.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(mContext);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_package_detail_pop_item, null);
                    chat_popwindow_remaing_count_tv = (TextView) view.findViewById(R.id.chat_popwindow_remaing_count_tv);
                    chat_popwindow_current_remaing_time_tv = (TextView) view.findViewById(R.id.chat_popwindow_current_remaing_time_tv);

                    Log.e("userchat","时间+ ："+resBean.getResult().getRemainingCount());
                    chat_popwindow_remaing_count_tv.setText("套餐含问诊剩余"+resBean.getResult().getRemainingCount()+"次");
                    // A remaining time of zero is shown as a bare 0; any other value, in
                    // milliseconds, goes through transferTimeToString, so 600,000 becomes
                    // "00:10:00".
                    if(resBean.getResult().getRemainingTime() == 0){
                        chat_popwindow_current_remaing_time_tv.setText("当前问诊结束剩余0");
                    }else{
                        chat_popwindow_current_remaing_time_tv.setText("当前问诊结束剩余"+transferTimeToString(resBean.getResult().getRemainingTime()));
                    }
                    view.findViewById(R.id.chat_popwindow_btn).setOnClickListener(this);
                    popupWindow.setContentView(view);
                    popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
                    popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);

                    // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(dismissPop);
                    // The popup is anchored just under the tab strip and spans the full width.
                    popupWindow.showAsDropDown(findViewById(R.id.tabs), 0, 0);
                    // Clearing the handler first cancels any auto-dismiss still pending from an
                    // earlier popup, so each new popup gets its full three seconds.
                    mhandLer.removeCallbacksAndMessages(null);
                    // After 3000 ms the posted Runnable sends message 1, and the handler then
                    // closes the popup if it is still open.
                    mhandLer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mhandLer.sendEmptyMessage(1);
                        }
                    }, 3000);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Passed to every CodeCountTimer; when the timer calls excuteNextAction, the chat fragment's
     * onResume is invoked directly.
     */
    CodeCountTimer.ChatFragmentCallBack callBack = new CodeCountTimer.ChatFragmentCallBack() {
        @Override
        public void excuteNextAction() {
            chatFragment.onResume();
        }
    };
    /**
     * At most one timer runs at a time: each new timer is created only after the previous one is
     * cancelled, and onDestroy cancels the last.
     */
    CodeCountTimer countTimer;
    /**
     * Runs on every dismissal (an outside touch, the popup button or the timeout) and clears the
     * field.
     */
    PopupWindow.OnDismissListener dismissPop = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            popupWindow = null;
        }
    };


    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity. It
     * overrides dispatchMessage rather than handleMessage: super runs a posted Runnable first, and
     * such messages carry what 0 and fall to default, while message 1 closes the popup.
     */
    Handler mhandLer = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    break;

                default:
                    break;
            }
        }

    ;


    };

    /**
     * Resolves the doctor for a chat id when no local contact exists, showing a progress dialog
     * until one of the four callbacks fires.
     */
    private void reqGetDoctorInfoByEmchatId(String emChatId){
        showProgressDialog();
        TreeMap<String,String> pairs = new TreeMap<String ,String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("emChatId",emChatId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getDoctorInfoByEmChatId();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                // The raw "errcode" is checked against the string "0" before parsing; any other
                // code shows the server's errmsg as a toast.
                if(result != null && JsonUtils.parseJsonBykey(result,"errcode").equals("0")){
                    Gson g = new Gson();
                    GetDoctorInfoByEmChatIdResBean getDoctorInfoByEmChatIdResBean = g.fromJson(result, GetDoctorInfoByEmChatIdResBean.class);
                    if(getDoctorInfoByEmChatIdResBean.getErrcode() == 0){
                        ContactData data = getDoctorInfoByEmChatIdResBean.getDoctorInfo();
                        if(data != null ){
                            // Saving the contact lets the next opening of this chat resolve the
                            // doctor locally, with no request.
                            new ContactDataDao(mContext).addContact(getDoctorInfoByEmChatIdResBean.getDoctorInfo());
                            getIntent().putExtra("doctorId",data.getDoctorId());
                            getIntent().putExtra("username",data.getDoctorName());
                            doctorId = data.getDoctorId();
                            doctorName = data.getDoctorName();
                            setupViewPager();
                            initListener();
                        }
                    }else{
                        AppToast.ShowToast(mContext,getDoctorInfoByEmChatIdResBean.getErrmsg());
                    }
                }else{
                    AppToast.ShowToast(mContext,JsonUtils.parseJsonBykey(result,"errmsg"));
                }
            }

            // Failure, timeout and error only close the progress dialog; no message is shown and
            // the pager is not built.
            @Override
            public void onFaile(String faile) {
                closeProgressDialog();
            }

            @Override
            public void onOverTime() {
                closeProgressDialog();
            }

            @Override
            public void onError(String error) {
                closeProgressDialog();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Resets the chat library's notifier each time this screen comes to the foreground.
        EaseUI.getInstance().getNotifier().reset();
    }


    @Override
    protected void onDestroy() {
        // Unregistering, clearing pending handler messages and cancelling the timer stop later
        // callbacks from reaching this activity's views.
        EventBus.getDefault().unregister(this);
        mhandLer.removeCallbacksAndMessages(null);
        if(countTimer != null){
            countTimer.cancel();
            countTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 内部viewpagerAdapter类
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Subscribe
    public void onEventMainThread(ExcuteChatActivityEvent event){
        Log.e("countTime","countTime userchatactivity");
        if(event.getType() == 1){   //检测套餐是否有效
            resBean = event.getChatRightResBean();
            IsChartRightResBean.IsChartRightResult result = resBean.getResult();
            if(result != null){
                remaningTime = result.getRemainingTime();
                // Zero remaining time shows the static button; otherwise the countdown text is
                // shown and a timer is started from the remaining time, replacing any timer
                // already running.
                if(remaningTime == 0){
                    right_btn2.setVisibility(View.VISIBLE);
                    countdownTv2.setVisibility(View.GONE);
                }else{
                    right_btn2.setVisibility(View.GONE);
                    countdownTv2.setVisibility(View.VISIBLE);
                    if(countTimer == null){
                        countTimer = new CodeCountTimer(mContext, countdownTv2, remaningTime, callBack);
                        countTimer.start();
                    }else{
                        countTimer.cancel();
                        countTimer = null;
                        countTimer = new CodeCountTimer(mContext, countdownTv2, remaningTime, callBack);
                        countTimer.start();
                    }
                }
                remaningCount = result.getRemainingCount();
                isChatEnable = result.isChatEnable();
                // For example, 3 uses left with chat disabled sets the flag, while 0 uses left or
                // chat already enabled leaves it as it was, including a true left by an earlier
                // event.
                if((remaningCount > 0) && !isChatEnable){
                    isShowStartMsgTip = true;
                }
            }
        }else if(event.getType() == 2){  //执行开始对话请求
            reqStartChat();
        }



    }

    /**
     * 执行开始对话+
     */
    private void reqStartChat(){
        // Asks the server to start a consultation with doctorId. Only a response with errcode 0
        // changes state; the failure, timeout and error callbacks are empty.
        TreeMap<String,String> pairs = new TreeMap<String ,String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("doctorId",doctorId);

        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.excuteBeginChartStart();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if(result != null && JsonUtils.parseJsonBykey(result,"errcode").equals("0")){
                    Gson g = new Gson();
                    ChartStartResBean chartStartResBean = g.fromJson(result, ChartStartResBean.class);
                    if(chartStartResBean.getErrcode() == 0){
                        //1.发送事件通知fragment开始问诊+
                        if(isShowStartMsgTip){
                            isShowStartMsgTip = false;
                            SendExtensionMsgEvent event = new SendExtensionMsgEvent();
                            event.setType(10000);
                            EventBus.getDefault().post(event);
                        }
                        //2更新resBean时间
                        resBean.setChartRight(chartStartResBean.isChartRight());
                        resBean.getResult().setChatEnable(chartStartResBean.getResult().isChatEnable());
                        resBean.getResult().setRemainingCount(chartStartResBean.getResult().getRemainingCount());
                        resBean.getResult().setRemainingTime(chartStartResBean.getResult().getRemainingTime());
                        remaningTime = chartStartResBean.getResult().getRemainingTime();

                        //3 倒计时
                        if(remaningTime == 0){
                            right_btn2.setVisibility(View.VISIBLE);
                            countdownTv2.setVisibility(View.GONE);
                        }else{
                            right_btn2.setVisibility(View.GONE);
                            countdownTv2.setVisibility(View.VISIBLE);
                        }
                        // Unlike the type-1 path, the timer is restarted here even when the
                        // remaining time is zero.
                        if(countTimer == null){
                            countTimer = new CodeCountTimer(mContext, countdownTv2, remaningTime, callBack);
                            countTimer.start();
                        }else{
                            countTimer.cancel();
                            countTimer = null;
                            countTimer = new CodeCountTimer(mContext, countdownTv2, remaningTime, callBack);
                            countTimer.start();
                        }
                    }
                }else{
                    AppToast.ShowToast(mContext,JsonUtils.parseJsonBykey(result,"errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onOverTime() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }
    /**
     * Formats a duration in milliseconds as "HH:mm:ss". Whole days are counted into the hours.
     * For example, 3,725,000 ms gives 0 days, 1 h, 2 min and 5 s, so "01:02:05". 90,000,000 ms
     * (25 h) gives "25:00:00".
     */
    public static String transferTimeToString(long ms) {
        // Unit sizes in milliseconds; dd is 86,400,000, which still fits in an int.
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // Each unit is what remains once the larger units are removed; for example, 86,461,000 ms
        // gives 1 day, 0 h, 1 min and 1 s.
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        String strDay = day < 10 ? "0" + day : "" + day; //天
        // Days are folded into the hours, so that example prints "24:01:01"; the padding test uses
        // the total hours, which equal hour whenever the total is below 10.
        String strHour = day * 24 + hour < 10 ? "0" + hour : "" + (day * 24 + hour);//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
        return strHour + ":" + strMinute + ":" + strSecond ;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request code shows its own notice on denial, and the dialog's OK button does
        // nothing further; only the first result is read, since each request asks for a single
        // permission.
        if(requestCode == REQUEST_CODE_ASK_PERMISSON){
            if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                showMessage("录音权限授权失败，请检查设置里的权限管理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }
        if(requestCode == REQUEST_CODE_ASK_CAMERA_PERMISSON){
            if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                showMessage("拍照权限授权失败，请检查设置里的权限管理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }
        // Every result, whatever its code, is also forwarded to the shared PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Shows the explanation dialog, then requests microphone access, only when access is missing
     * and the system says no rationale is due; when a rationale is due, nothing happens.
     */
    private void excuteCheckPermission(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                showMessage("请授权该用户录音权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(UserChatActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSON);
                    }
                });
            }
        }
    }

    /**
     * Single-button alert whose listener runs when 确定 is pressed.
     */
    private void showMessage(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .create()
                .show();
    }
    /**
     * Requests camera access directly, with no dialog, when it is not granted; the result comes
     * back under code 101.
     */
    private void excuteCheckCameraPermission(){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_CAMERA_PERMISSON);
        }
    }
}
