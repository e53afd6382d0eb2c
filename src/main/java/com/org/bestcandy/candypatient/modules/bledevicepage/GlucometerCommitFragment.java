/*
 * Shows a bottom dialog that connects to the Bluetooth glucose meter passed in the arguments,
 * reads its current value when asked, and uploads that value to the server. onCreateDialog builds
 * the views and calls initFragment, which connects through the shared SN_MainHandler singleton and
 * registers a status callback; onActivityCreated then registers mBtReceiver for the SDK's
 * broadcasts. Tapping rl_get fills xuetang, dateStr and periodNum, and the CURRENT message enables
 * the commit button, whose click posts those fields. Callbacks pass view work to loadHandler by
 * message, and onDestroy disconnects, unregisters the receiver and stops the polling runnable.
 */
package com.org.bestcandy.candypatient.modules.bledevicepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.bledevicepage.beans.GetBloodGlucoseBean;
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.dortano.Impl.SC_BlueToothCallBack;
import com.dortano.Impl.SC_CurrentDataCallBack;
import com.dortano.domain.BloodSugarData;
import com.dortano.handler.SN_MainHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

public class GlucometerCommitFragment extends DialogFragment {

    /**
     * Static, so every instance shares it; onCreateDialog sets it to true, and mBtReceiver starts
     * or stops the polling runnable only while it is true.
     */
    private static boolean isTrividiaDevice = false;
    private Dialog dialogFrg;
    private Context mContext = null;
    private SN_MainHandler Sn_MainHandler = null;
    private Button btnCommit;
    private TextView tvCurrentResult;
    /**
     * Collects deviceListItem text entries from the SDK status callbacks, the read callback and
     * the error broadcasts.
     */
    private ArrayList<deviceListItem> list;
    private TextView tvDevice, tvGet;
    /**
     * Comes from the "device" argument and stays null when no arguments were given; the same
     * object is also sent as glucoseMeterSn in postData.
     */
    private BluetoothDevice device;
    private RelativeLayout rlGet;
    //周期
    private String periodNum = "";
    /**
     * Holds the reading time as "yyyy-MM-dd HH:mm:ss". It is set together with xuetang and
     * periodNum in the rl_get callback, and all three start empty, so a commit before any reading
     * sends empty strings.
     */
    private String dateStr = "";
    //血糖值
    private String xuetang = "";
    //备注血糖
    private String remark = "";
    //提示
    private String tip = "";
    /**
     * Message that the CURRENT case of loadHandler writes into tvCurrentResult.
     */
    private String str = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        dialogFrg = new Dialog(mContext, R.style.BottomDialog);
        dialogFrg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFrg.setContentView(R.layout.fragment_glucometer_commit);
        dialogFrg.setCanceledOnTouchOutside(true);
        Window window = dialogFrg.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Three fifths of the display height, multiplied before dividing in int arithmetic: a 1920
        // px display gives 1920 * 3 / 5 = 1152 px.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
        window.setAttributes(lp);

        btnCommit = (Button) dialogFrg.findViewById(R.id.btn_confirm);
        tvCurrentResult = (TextView) dialogFrg.findViewById(R.id.tv_current_result);
        tvDevice = (TextView) dialogFrg.findViewById(R.id.tv_device);
        tvGet = (TextView) dialogFrg.findViewById(R.id.tv_get);
        rlGet = (RelativeLayout) dialogFrg.findViewById(R.id.rl_get);



        btnCommit.setOnClickListener(listener);
        rlGet.setOnClickListener(listener);

        // Set on every dialog creation, so the receiver's polling branches are active for this
        // dialog.
        isTrividiaDevice = true;

        // Must run after the views are looked up, because initFragment writes the device name into
        // tvDevice.
        initFragment();

        return dialogFrg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on mContext having been set in onCreateDialog; it is paired with the
        // unregisterReceiver call in onDestroy.
        mContext.registerReceiver(mBtReceiver, makeIntentFilter());
    }

    private void initFragment() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            device = bundle.getParcelable("device");
            tvDevice.setText("三诺蓝牙血糖仪" + "\n" + device);
        }

        list = new ArrayList<GlucometerCommitFragment.deviceListItem>();


        // Same singleton that every later call in this class uses. The result passed to
        // onConnectFeedBack is ignored, and connection changes arrive through the
        // CONNECTION_STATE_CHANGED broadcast instead.
        Sn_MainHandler = SN_MainHandler.getBlueToothInstance();
        Sn_MainHandler.connectBlueTooth(device, new SC_BlueToothCallBack() {

            @Override
            public void onConnectFeedBack(int result) {

            }

        });


        // Status codes 1, 2, 4 and 5 each add a text entry, and any other code is ignored. Code 5
        // also sends POWEROFF, which closes this dialog and shows the connection-failure alert.
        Sn_MainHandler.registerReceiveBloodSugarData(new SC_CurrentDataCallBack<BloodSugarData>() {

            @Override
            public void onStatusChange(int status) {

                if (status == 1) {
                    list.add(new deviceListItem("请插入试条测试！", false));
                } else if (status == 2) {
                    list.add(new deviceListItem("正在测试，请稍后！", false));
                } else if (status == 4) {
                    list.add(new deviceListItem("正在关机！", false));
                } else if (status == 5) {
                    list.add(new deviceListItem("已关机！", false));
                    loadHandler.sendEmptyMessage(POWEROFF);
                }

            }

            @Override
            public void onReceiveSyncData(BloodSugarData datas) {

            }

            @Override
            public void onReceiveSucess(BloodSugarData datas) {
                final float v = datas.getBloodSugarValue();
                final Date date = datas.getCreatTime();
                float t = datas.getTemperature();
                list.add(new deviceListItem("测试结果：" + v + "mmol/l,时间：" + date.toLocaleString() + "当前温度：" + t + "°", false));
            }

        });

    }

    /**
     * These three action strings must match the ones mBtReceiver compares against, or their
     * broadcasts are never delivered to it.
     */
    private IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("SN_mainhandler.ACTION_SN_CONNECTION_STATE_CHANGED");
        intentFilter.addAction("SN_mainhandler.ACTION_SN_ERROR_STATE");
        intentFilter.addAction("SN_mainhandler.ACTION_SN_MC_STATE");

        return intentFilter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks the system to turn Bluetooth on whenever the fragment resumes while it is off,
        // using request code 3.
        if (!Sn_MainHandler.isBlueToothEnable()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects without checking the connection state, unlike onCancel; unregistering
        // matches the registration in onActivityCreated.
        Sn_MainHandler.disconnectDevice();
        mContext.unregisterReceiver(mBtReceiver);
        // Stops the 4-second requestAllRecord loop so it cannot keep running after the fragment is
        // gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs on outside touch, Back, or any dialogFrg.cancel() call in this class, and
        // disconnects only while a connection exists.
        if (Sn_MainHandler.isConnected()) {
            Sn_MainHandler.disconnectDevice();
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_get:
                    //获取当前测量值
                    if (Sn_MainHandler.isConnected()) {
                        // On success the callback records the value as text (5.6f becomes "5.6"),
                        // formats the timestamp into dateStr, derives periodNum from the same
                        // time, and then sends CURRENT so the result text and the enabled button
                        // are applied through loadHandler.
                        Sn_MainHandler.readCurrentTestData(new SC_CurrentDataCallBack<BloodSugarData>() {

                            @Override
                            public void onStatusChange(int status) {

                            }

                            @Override
                            public void onReceiveSyncData(BloodSugarData datas) {

                            }

                            @Override
                            public void onReceiveSucess(BloodSugarData datas) {
                                float v = datas.getBloodSugarValue();
                                final Date date = datas.getCreatTime();
                                float t = datas.getTemperature();
                                str = "导入成功！血糖值为" + v + "mmol/L。";
                                list.add(new deviceListItem("测试结果：" + v + "mmol/l时间：" + date.toLocaleString() + "当前温度：" + t + "°", false));
                                xuetang = v + "";
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String strDate = sdf.format(date);
                                dateStr = strDate;
                                initPeriod(date);
                                loadHandler.sendEmptyMessage(CURRENT);

                            }
                        });

                    } else {//设备未连接
                        // With no connection there is nothing to read, so the same failure alert
                        // as a powered-off meter is shown.
                        loadHandler.sendEmptyMessage(POWEROFF);
                    }

                    break;
                case R.id.btn_confirm:
                    // Guards against rapid repeated taps sending the same reading twice.
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        postData();
                    }
                    break;
            }
        }
    };

    private void postData() {

        String url = AiTangNeet.getBloodGlucose();

        // A TreeMap keeps the keys sorted, so the JSONObject built from it gets its fields in
        // alphabetical key order.
        TreeMap<String, String> pairs = new TreeMap<>();

        pairs.put("token", AiTangNeet.getToken());
        pairs.put("bloodGlucose", xuetang);
        pairs.put("period", periodNum);
        pairs.put(AiTangNeet.BloodGlucose.date, dateStr);
        pairs.put("glucoseMeterType", "Dortano");
        // String concatenation uses BluetoothDevice.toString, which is the device's hardware
        // address, and gives "null" when no device was passed.
        pairs.put("glucoseMeterSn", device + "");
        pairs.put("source", "0");
        remark = remark == null ? "" : remark;
        pairs.put("remark", remark);


        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // errcode "0" counts as success: tip takes the tips of the first scoring detail
                // when the list is non-empty, and otherwise keeps its previous value (initially
                // ""). Codes "-6" and "-1" end silently, and any other code shows a generic toast.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    GetBloodGlucoseBean data = JsonUtils.parseBean(result, GetBloodGlucoseBean.class);
                    if (data.getResult().getScoringDetailsList() != null && !data.getResult().getScoringDetailsList().isEmpty())
                        tip = data.getResult().getScoringDetailsList().get(0).getTips();

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setTitle("血糖测量")
                            .setMessage(tip);
                    // Both helpers return the same builder, so the buttons are added to it and the
                    // last call can chain create().show().
                    setPositiveButton(builder);
                    setNegativeButton(builder).create().show();

                } else if (!JsonUtils.parseJsonBykey(result, "errcode").equals("-6") &&
                        !JsonUtils.parseJsonBykey(result, "errcode").equals("-1")) {
                    Toast.makeText(mContext, "系统开小差了，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String error) {

                Toast.makeText(mContext, "添加出错", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFaile(String faile) {

                Toast.makeText(mContext, "添加失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOverTime() {

                Toast.makeText(mContext, "添加超时", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens KnowledgeActivity, then cancels the bottom dialog, which also runs onCancel and
     * disconnects a connected meter.
     */
    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("学习血糖知识", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setClass(mContext, KnowledgeActivity.class);
                startActivity(intent);
                dialogFrg.cancel();
            }
        });
    }

    /**
     * negative button
     *
     * @param builder
     * @return
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        // Only cancels the bottom dialog, which goes through onCancel, so a connected meter is
        // disconnected.
        return builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogFrg.cancel();
            }
        });
    }

    //当前测量值
    public static final int CURRENT = 1002;
    //设备未连接
    public static final int POWEROFF = 1008;

    /**
     * Created without a Looper argument, so it is bound to the thread that creates the fragment.
     * Messages sent from the SDK callbacks therefore update views on that thread.
     */
    private Handler loadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case CURRENT:
                    tvCurrentResult.setText(str);
                    btnCommit.setEnabled(true);
                    // The button stays disabled until the first successful read; this case enables
                    // it and gives it the primary color.
                    btnCommit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    break;

                case POWEROFF:
                    // The bottom dialog is cancelled before the alert is built, so the alert uses
                    // mContext and not the dialog that is being closed.
                    dialogFrg.cancel();
                    AlertDialog.Builder offDialog = new AlertDialog.Builder(mContext);
                    offDialog.setTitle("设备连接失败");
                    offDialog.setMessage("1.请确保手机蓝牙已打开；\n2.请确保血糖仪已打开，并靠近您的手机！");
                    offDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    offDialog.show();
                    break;
            }

        }

    };

    private final BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("SN_mainhandler.ACTION_SN_CONNECTION_STATE_CHANGED".equals(action)) {

                // A connected state starts the polling runnable right away, and an idle or
                // disconnecting state removes it. Both apply only while isTrividiaDevice is true,
                // and the searching state changes nothing.
                if (Sn_MainHandler.isConnected()) {
                    if (isTrividiaDevice) {
                        handler.post(runnable);
                    }
                } else if (Sn_MainHandler.isIdleState() || Sn_MainHandler.isDisconnecting()) {
                    if (isTrividiaDevice) {
                        handler.removeCallbacks(runnable);
                    }
                } else if (Sn_MainHandler.isSearching()) {

                }

            } else if ("SN_mainhandler.ACTION_SN_ERROR_STATE".equals(action)) {
                // Maps the SDK's numeric error status to a text entry in list; a status that
                // matches none of the branches adds nothing.
                int errorStatus = intent.getExtras().getInt("EXTRA_ERROR_STATUS");

                if (errorStatus == 2) {
                    list.add(new deviceListItem("错误码：E-2", false));
                } else if (errorStatus == 16) {
                    list.add(new deviceListItem("错误：认证失败！", false));
                } else if (errorStatus == 3) {
                    list.add(new deviceListItem("错误码：E-3！", false));
                } else if (errorStatus == 6) {
                    list.add(new deviceListItem("错误码：E-6！", false));
                } else if (errorStatus == 17) {
                    list.add(new deviceListItem("错误码：HI", false));
                } else if (errorStatus == 18) {
                    list.add(new deviceListItem("错误码：LO", false));
                } else if (errorStatus == 1) {
                    list.add(new deviceListItem("错误码：E-1！", false));
                } else if (errorStatus == 255) {
                    list.add(new deviceListItem("未知错误！", false));
                } else if (errorStatus == 6) {
                    list.add(new deviceListItem("E-6", false));
                }


            } else if ("SN_mainhandler.ACTION_SN_MC_STATE".equals(action)) {
                intent.getExtras().getInt("EXTRA_MC_STATUS");
            }
        }
    };

    Handler handler = new Handler();

    /**
     * Schedules its next run before calling requestAllRecord, so it repeats every 4000 ms until
     * handler.removeCallbacks(runnable) is called from the receiver or onDestroy.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.postDelayed(this, 4000);
            Sn_MainHandler.requestAllRecord();
        }
    };

    /**
     * One text entry plus a flag; in the shown code, every entry is created with the flag set to
     * false.
     */
    public static class deviceListItem {
        String message;
        boolean isSiri;

        public deviceListItem(String msg, boolean siri) {
            message = msg;
            isSiri = siri;
        }
    }

    /**
     * Picks the first matching window, with both ends included, and falls back to "9". For
     * example, 08:15:00 is outside 01:00–03:00 and 05:00–06:59:59 but inside 07:00–09:30, so it
     * gives "3"; 10:00:00 matches no window and gives "9".
     */
    private void initPeriod(Date nowTime) {
        if (isInDate(nowTime, "01:00:00", "03:00:00")) {
            periodNum = "1";
        } else if (isInDate(nowTime, "05:00:00", "06:59:59")) {
            periodNum = "2";
        } else if (isInDate(nowTime, "07:00:00", "09:30:00")) {
            periodNum = "3";
        } else if (isInDate(nowTime, "11:00:00", "11:59:59")) {
            periodNum = "4";
        } else if (isInDate(nowTime, "12:00:00", "14:30:00")) {
            periodNum = "5";
        } else if (isInDate(nowTime, "17:00:00", "17:59:59")) {
            periodNum = "6";
        } else if (isInDate(nowTime, "18:00:00", "20:29:59")) {
            periodNum = "7";
        } else if (isInDate(nowTime, "20:30:00", "23:00:00")) {
            periodNum = "8";
        } else {
            periodNum = "9";
        }
    }

    /**
     * Formats the date with the default time zone and slices hour, minute and second at the fixed
     * offsets of "yyyy-MM-dd HH:mm:ss", so both bounds must be exact "HH:mm:ss" strings. A range
     * whose begin is later than its end never matches.
     */
    public static boolean isInDate(Date date, String strDateBegin,
                                   String strDateEnd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(date);
        int strDateH = Integer.parseInt(strDate.substring(11, 13));
        int strDateM = Integer.parseInt(strDate.substring(14, 16));
        int strDateS = Integer.parseInt(strDate.substring(17, 19));
        int strDateBeginH = Integer.parseInt(strDateBegin.substring(0, 2));
        int strDateBeginM = Integer.parseInt(strDateBegin.substring(3, 5));
        int strDateBeginS = Integer.parseInt(strDateBegin.substring(6, 8));
        int strDateEndH = Integer.parseInt(strDateEnd.substring(0, 2));
        int strDateEndM = Integer.parseInt(strDateEnd.substring(3, 5));
        int strDateEndS = Integer.parseInt(strDateEnd.substring(6, 8));

        // compare as seconds of the day so ranges spanning several hours work
        int nowSeconds = strDateH * 3600 + strDateM * 60 + strDateS;
        // 20:29:59 is 73799 seconds and 20:30:00 is 73800, so because both ends are inclusive,
        // adjacent windows such as periods 7 and 8 meet without overlapping.
        int beginSeconds = strDateBeginH * 3600 + strDateBeginM * 60 + strDateBeginS;
        int endSeconds = strDateEndH * 3600 + strDateEndM * 60 + strDateEndS;
        return nowSeconds >= beginSeconds && nowSeconds <= endSeconds;
    }
}
