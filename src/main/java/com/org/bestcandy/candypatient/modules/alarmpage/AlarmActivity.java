/*
 * Screen that starts and stops a countdown service and shows the time it broadcasts. Tapping the
 * start text switches between starting AlarmService and stopping it, tracked by a static run flag.
 * UITimeReceiver holds no activity reference, so it writes the received time into static fields
 * and posts a message to a static handler. That handler copies the time onto the static text views
 * when they are set. Because the views are static, onDestroy clears them only when they still
 * belong to the closing instance.
 */
package com.org.bestcandy.candypatient.modules.alarmpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;

public class AlarmActivity extends BActivity
        implements View.OnClickListener {

    @Injection
    private Toolbar toolbar;
    private static final int ALARM_RUN = 0;

    private CircleBar progress;
    @Injection
    private static TextView tv_countdown_time;
    @Injection
    private static TextView tv_start;
    public static String TIME_CHANGED_ACTION = "com.org.bestcandy.service.action.TIME_CHANGED_ACTION";

    private Intent mIntent = null;
    /**
     * Static so the receiver's handler can change it; it is set true both on a start tap and on
     * every time broadcast.
     */
    private static boolean isRun = false;
    private static String strTime = "";
    private static int process = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // Fills the @Injection fields from the layout; it must run before setSupportActionBar and
        // initAction, which use toolbar and tv_start.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initAction();
        progress.update(120, 7200000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALARM_RUN:
                    // onDestroy may have cleared the views; the time is still stored and the run
                    // flag is still set.
                    if (tv_countdown_time != null && tv_start != null) {
                        tv_countdown_time.setText(strTime);
                        tv_start.setText("关闭");
                    }
                    isRun = true;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A newer instance may have reinjected the static views, so they are cleared only when
        // tv_start is still this instance's own view.
        if (tv_start == findViewById(R.id.tv_start)) {
            tv_countdown_time = null;
            tv_start = null;
        }
        super.onDestroy();
    }

    private void initAction() {
        progress = (CircleBar) findViewById(R.id.progress);
        tv_start.setOnClickListener(this);
    }

    private void startAlarmService() {
        mIntent = new Intent(this, AlarmService.class);
        startService(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                //开启计时
                if (isRun) {
                    // mIntent is set only by this instance's start, so a stop with no earlier
                    // start here skips stopService but still resets the display.
                    if (mIntent != null) {
                        stopService(mIntent);
                    }
                    tv_countdown_time.setText("02:00:00");
                    tv_start.setText("启动计时");
                    isRun = false;
                } else {
                    startAlarmService();
                    isRun = true;
                }
                break;
        }
    }

    public static class UITimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TIME_CHANGED_ACTION.equals(action)) {
                Bundle bundle = intent.getExtras();
                // Expects a "time" string and a "process" int in the extras; process is only
                // logged.
                strTime = bundle.getString("time");
                process = bundle.getInt("process");
                Log.d("nahan", process + "<br>");
                handler.sendEmptyMessage(ALARM_RUN);
            }
        }
    }
}
