package com.org.bestcandy.candypatient.modules.alarmpage;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import java.util.Locale;

/**
 * 两小时倒计时. Once a second it broadcasts AlarmActivity.TIME_CHANGED_ACTION with the time left
 * as "time" (HH:mm:ss) and the share of the two hours gone, in percent, as "process". It stops
 * itself at zero; stopping the service cancels the count.
 */
public class AlarmService extends Service {
    private static final long TOTAL = 7200000;
    private CountDownTimer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer == null) {
            timer = new CountDownTimer(TOTAL, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    sendTime(0);
                    stopSelf();
                }
            }.start();
        }
        return START_NOT_STICKY;
    }

    private void sendTime(long left) {
        long seconds = (left + 999) / 1000;
        Intent intent = new Intent(AlarmActivity.TIME_CHANGED_ACTION);
        // Addressed to this app, so its manifest receiver (AlarmActivity.UITimeReceiver) gets it.
        intent.setPackage(getPackageName());
        intent.putExtra("time", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        intent.putExtra("process", (int) ((TOTAL - left) * 100 / TOTAL));
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
