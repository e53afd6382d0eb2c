/*
 * A FrameLayout that drives step counting. startService launches StepCounterService and stamps a
 * start time. A background thread started in the constructor wakes each second and, while
 * StepCounterService.FLAG is set, updates the elapsed time and posts a message to the handler. The
 * handler derives distance from StepDetector.CURRENT_SETP and the step length, computes calories
 * and speed, and passes formatted values to the GetCountStrp listener given to startService.
 * stopService clears the listener, stops the service and interrupts the polling thread.
 */
package com.org.bestcandy.candypatient.common.stepcount;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.text.DecimalFormat;

/**
 * 本组件是需要实现于 activity 继承于FrameLayout 业务逻辑
 *启动,停止,使用了handler 对传感器的实时更新, 并且通知更新界面,还自动计算了热量,卡里路等等
 */
public class StepVie extends FrameLayout {

    private Intent service;

    private long timer = 0;// 运动时间

    private long startTimer = 0;// 记录开始时间

    private Context context;

    /**
     * Elapsed milliseconds banked when startService was last called; the polling thread adds the
     * time since startTimer to it, so time keeps adding up across a stop and a later start.
     */
    private long tempTime = 0;// 記錄上一次的運動時間

    private Double distance = 0.0;// 运动距离

    private Double calories = 0.0;// 运动卡路里

    private Double velocity = 0.0;// 速度, m/s

    private int step_length = 0;// 步长

    private int weight = 0;// 体重

    private int total_step = 0;// 总步数

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            countDistance();
            // A zero time or distance forces both values to 0.0, which also keeps the speed
            // formula from dividing by a zero timer.
            if (timer == 0 || distance == 0) {
                calories = 0.0;
                velocity = 0.0;
            } else {
                // Distance in metres times 1000 over timer in milliseconds gives metres per
                // second; for example weight 60 and 100 m in 50,000 ms give 6.0 calories and 2.0
                // m/s.
                calories = weight * distance * 0.001;
                velocity = distance * 1000 / timer;
            }
            countStep();
            if (fcs != null)
                fcs.getStepCount(total_step, formatDouble(distance),
                        formatDouble(calories), timer, startTimer,
                        formatDouble(velocity));
        }

    };

    private Thread thread;

    public StepVie(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        service = new Intent(context, StepCounterService.class);
        setThread();
    }
    public void setWeightStepLength(int weight, int step_length){
        this.step_length = step_length;
        this.weight = weight;
    }

    private void setThread() {
        if (thread == null) {
            thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int temp = 0; // 記錄步數
                    while (true) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return; // stopService ends the polling
                        }
                        if (StepCounterService.FLAG) {
                            // 通知更新界面
                            Message msg = new Message();
                            if (temp != StepDetector.CURRENT_SETP) {
                                temp = StepDetector.CURRENT_SETP;
                            }
                            // For example tempTime 30,000 and a start 10,000 ms ago give timer
                            // 40,000.
                            if (startTimer != System.currentTimeMillis())
                                // 上一次的运动时间加上本次已运动的时间(当前时间减去开始时间)
                                timer = tempTime + System.currentTimeMillis()
                                        - startTimer;// 记录运动时间
                            handler.sendMessage(msg);// 通知更新
                        }

                    }
                }
            };
            thread.start();
        }
    }

    private GetCountStrp fcs;

    /**
     * 开始service
     *
     */
    public void startService(GetCountStrp fcs) {
        // A listener is kept only when none is set; stopService clears it, so a new one can be
        // passed on the next start.
        if (this.fcs== null)
            this.fcs = fcs;
        context.startService(service);
        startTimer = System.currentTimeMillis();
        // timer is banked into tempTime right after startTimer is reset, so the thread's next
        // update continues from the previous total rather than from zero.
        tempTime = timer;
    }

    /**
     * 停止service
     */
    public void stopService() {
        if (service != null) {
            this.fcs = null;
            context.stopService(service);
            thread.interrupt();
            // Count and time are reset only when the service flag is already off or no steps were
            // detected; otherwise they carry over to the next start.
            if (!StepCounterService.FLAG || StepDetector.CURRENT_SETP <= 0) {
                StepDetector.CURRENT_SETP = 0;
                timer = 0;
                tempTime = 0;
            }

        }
    }

    /**
     * 计算行走距离
     *
     */
    private void countDistance() {
        // step_length times 0.01 turns centimetres into metres, matching the m/s speed; 1000 steps
        // at 70 give 700.0.
        distance = StepDetector.CURRENT_SETP * step_length * 0.01;
    }

    /**
     * 计算步数
     *
     */
    private void countStep() {
        if (StepDetector.CURRENT_SETP % 2 == 0) {
            total_step = StepDetector.CURRENT_SETP;
        } else {
            total_step = StepDetector.CURRENT_SETP + 1;
        }
        // Whatever the branch above chose, total_step ends equal to the raw detector count.
        total_step = StepDetector.CURRENT_SETP;
    }

    /**
     * 保留double二位小數
     *
     * @param doubles
     * @return
     */
    private String formatDouble(Double doubles) {
        // The pattern prints at most two decimals and no trailing zeros, so 1.5 gives "1.5" and
        // 1.256 gives "1.26"; a value that rounds to zero prints "0" and is replaced by "0.0".
        DecimalFormat format = new DecimalFormat("####.##");
        String distanceStr = format.format(doubles);
        if (distanceStr.equals("0"))
            distanceStr = "0.0";
        return distanceStr;
    }

    /**
     * 获取计步监听
     *
     */
    public interface GetCountStrp{
        public void getStepCount(int stepCount, String distance, String calories,
                                 long timer, long timerStart, String velocity);
    }

}
