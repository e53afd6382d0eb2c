/*
 * Shows one day of exercise: today's pedometer steps and the calories derived from them in a list
 * header, the server's sport records for the chosen date, and a calorie total against a target
 * that sets the seek bar and the screen colours. onCreate wires the views and listeners. onResume
 * reloads the steps, uploads them, and posts message 563 to mHandler, which requests both the
 * total and the record list. Picking a date and a successful delete post the same message. The
 * record list is searched by the date shown in tv_date_time. The total is searched by currentTime,
 * the timestamp of the last refFormatNowDate call.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.Common;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.dialogs.LoadingDialog;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.DatePickerDialog;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.stepcount.StepDetector;
import com.org.bestcandy.candypatient.common.utils.TimeUtils;
import com.org.bestcandy.candypatient.common.widgets.progressbar.FaceSeekBar;
import com.org.bestcandy.candypatient.modules.measurepage.adapter.SportRecordAdapter;
import com.org.bestcandy.candypatient.modules.measurepage.beans.SportBean;
import com.org.bestcandy.candypatient.modules.measurepage.beans.SportTotalBean;
import com.org.bestcandy.candypatient.modules.recordpage.RecordReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 运动记录
 */
public class YunDongActivity extends BActivity {

    @Injection
    private Toolbar toolbar;
    private View headerView;
    /**
     * Bar colours: amber below the target, red above 120% of it, green in between (chosen in
     * requestTotal).
     */
    private int LowColor = Color.parseColor("#ffab00");
    private int normalColor = Color.parseColor("#22ac38");
    private int highColor = Color.parseColor("#ff5722");
    @Injection
    private LinearLayout ll_total_kcal;
    @Injection
    private TextView tv_date_time;
    @Injection
    private TextView tv_target;
    @Injection
    private TextView tv_write;
    @Injection
    private LinearLayout layer_time;
    @Injection
    private TextView tv_total_kcal;
    @Injection
    private TextView tv_tip;
    @Injection
    private TextView tv_add;
    @Injection
    private LinearLayout ll_comment;
    private DatePickerDialog datePickerDialog;
    private MyListView lv_sport;
    private DataAdapter da;
    /**
     * Holds the last record list parsed by requestData; long-press and delete look records up in
     * data.sportList by list index.
     */
    private SportBean data;
    LoadingDialog loadingDialog;
    /**
     * A "yyyy-MM-dd HH:mm:ss" string written by refFormatNowDate. onCreate splits it for the date
     * label, and requestTotal sends it as searchDate.
     */
    private String currentTime;
    private SportTotalBean dataTotal;
    private TextView tv_step;
    private FaceSeekBar sb_sport;
    private ImageView iv_finish;
    private TextView tv_kcal;
    /**
     * Set only by the comment dialog's OK button and only shown in tv_write; uploadStep sends an
     * empty remark instead.
     */
    private String remark = "";

    @Override
    public void onCreate(Context ct) {
        setContentView(R.layout.activity_yundong);
        // Must run after setContentView and before the @Injection fields are used;
        // setSupportActionBar on the next line already needs toolbar.
        InjecttionInit.init((Activity) ct);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //Add header View
        headerView = getLayoutInflater().inflate(R.layout.item_yundong, null);
        tv_step = (TextView) headerView.findViewById(R.id.tv_step);
        tv_kcal = (TextView) headerView.findViewById(R.id.tv_kcal);
        iv_finish = (ImageView) headerView.findViewById(R.id.iv_finish);
        // The seek bar and list are not annotated, so they are found by hand in the activity
        // layout.
        sb_sport = (FaceSeekBar) findViewById(R.id.sb_sport);
        datePickerDialog = new DatePickerDialog(this);
        lv_sport = (MyListView) findViewById(R.id.lv_sport);
        da = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                return new SportRecordAdapter(CandyApplication.getApplication());
            }
        });
        // The header is added before setAdapter, which older ListView versions require. Passing
        // false makes it unselectable. It still occupies position 0, which the long-press handler
        // subtracts.
        lv_sport.addHeaderView(headerView, null, false);
        lv_sport.setAdapter(da);
        addListener();
        // initStep fills tv_step, which uploadStep later parses. refFormatNowDate must set
        // currentTime before the date parts are read below.
        initStep();
        refFormatNowDate();
        String year = TimeUtils.getDateYear(currentTime);
        String month = TimeUtils.getDateMonth(currentTime);
        String day = TimeUtils.getDateDay(currentTime);
        // This label is also the searchDate that requestData sends, so the record list starts on
        // today.
        tv_date_time.setText(year+ "-" + month + "-" + day);
    }

    /**
     * Compares only the date part (text before the space) of the stored run date with now. On a
     * different day it zeroes the stored count and StepDetector.CURRENT_SETP. Otherwise it shows
     * the stored steps.
     */
    private void initStep() {
        String old_date = ShareprefectUtils.getString(SP.rundate);
        String now_date = Common.getDateToString(System.currentTimeMillis());
        if (!old_date.split(" ")[0].equals(now_date.split(" ")[0])) {
            ShareprefectUtils.saveint(SP.runstep, 0);
            StepDetector.CURRENT_SETP = 0;
            tv_step.setText("0");
            tv_kcal.setText("0");
        } else {
            int step = ShareprefectUtils.getint(SP.runstep);
            if (step <= 0) {
                tv_step.setText("0");
            } else {
                tv_step.setText(step + "");
                // The finish badge appears at 10000 steps or more. Nothing here hides it again.
                if (step >= 10000) {
                    iv_finish.setVisibility(View.VISIBLE);
                }
            }
            // Calories are steps times 0.03, truncated: 5000 steps give 150, and 40 steps give 1.
            tv_kcal.setText((int)(step * 0.03) + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initStep runs first so that uploadStep parses a fresh number from tv_step. On success,
        // uploadStep calls requestTotal again on top of the 563 refresh.
        initStep();
        uploadStep();
        mHandler.sendEmptyMessage(563);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Message 563 is the single refresh trigger; every path that needs new data sends it here
     * rather than calling the requests directly.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 563) {
                requestTotal();
                requestData();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_measure, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_data:
                Intent intent = new Intent();
                intent.setClass(this, RecordReportActivity.class);
                // Opens the report screen with recordPage 4, the value this screen passes.
                intent.putExtra("recordPage", 4);
                startActivity(intent);
                break;
            case android.R.id.home:
                // There is no break here: after finish the home case falls into default, and super
                // still handles the item.
                finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addListener() {
        layer_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        datePickerDialog.setConfirmPressedListener(new DatePickerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String year, String month,
                                         String day) {
                // The picked date replaces the label, and the 563 refresh then reloads the records
                // for it.
                String time = year + "-" + month + "-" + day;
                tv_date_time.setText(time);
                mHandler.sendEmptyMessage(563);
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YunDongActivity.this, AddSportActivity.class);
                // The shown date reaches AddSportActivity through shared preferences under
                // "addsporttime", not through the intent.
                ShareprefectUtils.saveString("addsporttime", tv_date_time.getText().toString());
                startActivity(intent);
            }
        });
        lv_sport.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position to an index in data.sportList: with one header,
                // position 3 maps to index 2.
                final int pos = position - lv_sport.getHeaderViewsCount();
                AlertDialog.Builder builder = new AlertDialog.Builder(YunDongActivity.this).setTitle("删除记录").setMessage(getString(R.string.dialog_delete, data.sportList.get(pos).sportName));
                setPositiveButton(builder, pos);
                setNegativeButton(builder).create().show();
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
    }

    private AlertDialog.Builder setPositiveButton(
            AlertDialog.Builder builder, final int pos) {
        // Deletes the record whose id sits at pos in the current data. Exceptions are printed and
        // the dialog closes without a request.
        return builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            requestDelData(data.sportList.get(pos).recordId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private AlertDialog.Builder setNegativeButton(
            AlertDialog.Builder builder) {
        // The cancel listener does nothing; the button only dismisses the dialog.
        return builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Formats the current time, stores it in currentTime and returns it. Each uploadStep call
     * moves currentTime forward, and so changes the date that requestTotal uses.
     */
    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentTime = sdFormatter.format(nowTime);
        return currentTime;
    }

    /**
     * Posts the token, the shown step count, the current timestamp and an empty remark. Only an
     * errcode of "0" has an effect, a total refresh; every failure callback is silent.
     */
    private void uploadStep() {
        String url = AiTangNeet.uploadStep();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        // Parses the label text, so tv_step must hold a plain integer, which initStep ensures.
        pairs.put("steps", Integer.parseInt(tv_step.getText().toString()));
        pairs.put("date", "" + refFormatNowDate());
        pairs.put("remark", "");
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        requestTotal();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFaile(String faile) {
            }

            @Override
            public void onOverTime() {
            }
        });
    }

    /**
     * Shows a loading dialog and requests the records for the date in tv_date_time. Every callback
     * path, including a parse exception, cancels that dialog.
     */
    private void requestData() {
        loadingDialog = LoadingDialog.showDialog(mContext);
        loadingDialog.show();
        String url = AiTangNeet.getSportRecord();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("searchDate", tv_date_time.getText().toString());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        // The parsed bean is kept in data so that later long-press indexes match
                        // the rows the adapter receives.
                        data = JsonUtils.parseBean(result, SportBean.class);
                        da.appendData(data.sportList, true);
                        da.notifyDataSetChanged();
                        loadingDialog.cancel();
                    } else {
                        loadingDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onError(String error) {
                loadingDialog.cancel();
            }

            @Override
            public void onFaile(String faile) {
                loadingDialog.cancel();
            }

            @Override
            public void onOverTime() {
                loadingDialog.cancel();
            }
        });
    }

    /**
     * On errcode "0" it triggers the 563 refresh and a success toast. Codes "-6" and "-1" are
     * passed over silently, and other codes get a generic retry toast. Transport error, failure
     * and timeout each show their own toast.
     */
    private void requestDelData(String id) {
        String url = AiTangNeet.delSportRecord();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("recordId", id);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The else-if branch parses result again without the null check used here.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    mHandler.sendEmptyMessage(563);
                    Toast.makeText(mContext, "删除成功~", Toast.LENGTH_LONG).show();
                } else if (JsonUtils.parseJsonBykey(result, "errcode").equals("-6") || JsonUtils.parseJsonBykey(result, "errcode").equals("-1")) {
                } else {
                    Toast.makeText(mContext, "系统开小差了，请稍后再试~", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, "删除出错~", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "删除失败~", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "删除超时~", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches current and target calories for currentTime, fills the labels, then sets the seek
     * bar and the colour theme. Errors and exceptions are ignored, so the previous values stay on
     * screen.
     */
    private void requestTotal() {
        String url = AiTangNeet.getSportTotal();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("searchDate", currentTime);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        dataTotal = JsonUtils.parseBean(result, SportTotalBean.class);
                        int currentNum = dataTotal.sport.currentSport;
                        int targetNum = dataTotal.sport.targetSport;
                        tv_total_kcal.setText(currentNum + "");
                        tv_tip.setText(dataTotal.sport.totalTips + "");
                        tv_target.setText(targetNum + "");
                        // At or over the target, the bar spans 1.5 times the current value. With
                        // current 300 and target 200 the length is 450, the dot sits at 200/450 ≈
                        // 0.44, and the thumb is fixed at two thirds of max.
                        if (currentNum >= targetNum) {
                            float length = 1.5f * currentNum;
                            sb_sport.setTargetDot(targetNum / length);
                            long pos = (sb_sport.getMax() * 2) / 3;
                            sb_sport.setProgress((int) pos);
                        } else {
                            // Below the target, the bar spans 1.5 times the target and the dot
                            // sits at two thirds. With max 100, target 300 and current 150,
                            // progress is 100*150/450 = 33.
                            float length = 1.5f * targetNum;
                            sb_sport.setTargetDot(2 * 1f / 3);
                            // getMax()*currentNum is int multiplication; the division is in float
                            // because length is a float.
                            float pos = (sb_sport.getMax() * currentNum) / length;
                            sb_sport.setProgress((int) pos);
                        }
                        // With target 200: 199 is amber, 240 is still green (not above 240), and
                        // 241 is red.
                        if (currentNum < targetNum) {
                            ll_total_kcal.setBackgroundColor(LowColor);
                            toolbar.setBackgroundColor(LowColor);
                            // Status and navigation bar colours can only be set from API 21.
                            if (Build.VERSION.SDK_INT >= 21) {
                                Window window = getWindow();
                                window.setStatusBarColor(LowColor);
                                window.setNavigationBarColor(LowColor);
                            }
                        } else if (currentNum > targetNum * 1.2f) {
                            ll_total_kcal.setBackgroundColor(highColor);
                            toolbar.setBackgroundColor(highColor);
                            if (Build.VERSION.SDK_INT >= 21) {
                                Window window = getWindow();
                                window.setStatusBarColor(highColor);
                                window.setNavigationBarColor(highColor);
                            }
                        } else {
                            ll_total_kcal.setBackgroundColor(normalColor);
                            toolbar.setBackgroundColor(normalColor);
                            if (Build.VERSION.SDK_INT >= 21) {
                                Window window = getWindow();
                                window.setStatusBarColor(normalColor);
                                window.setNavigationBarColor(normalColor);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFaile(String faile) {
            }

            @Override
            public void onOverTime() {
            }
        });
    }

    /**
     * Builds an untitled dialog with a text field. OK copies the text into remark and tv_write in
     * dark text, then dismisses.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialogcandy);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = null;
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_changename, null);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                remark = et_name.getText().toString();
                tv_write.setText(remark);
                tv_write.setTextColor(Color.parseColor("#212121"));
                dialog.dismiss();
            }
        });
        final View finalView = view;
        // The content is set and the dialog shown 200 ms later through a Handler; it is created on
        // the main thread, so it runs there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                dialog.setContentView(finalView);
                dialog.show();
            }
        }, 200);
    }
}
