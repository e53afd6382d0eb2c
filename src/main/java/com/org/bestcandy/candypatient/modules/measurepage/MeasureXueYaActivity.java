/*
 * Records one blood pressure reading: three ruler views feed the heart, shousuo and shuzhang text
 * views, and the shousuo and shuzhang rulers also recolor the header, toolbar and system bars from
 * the pair of values. Saving reads the numbers back from those text views rather than from the
 * fields, checks that shousuo is not below shuzhang, and posts them with the token, the picked or
 * current time and the remark. A successful post starts a second request for score details, whose
 * dialog ends the screen through either button. The time shown comes from the picker once one is
 * confirmed, otherwise from the clock on each resume.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.dialogs.LoadingDialog;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.DateTimePickerDialog;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.common.widgets.rulerviews.RectangleTriangleCursorRulerView;
import com.org.bestcandy.candypatient.common.widgets.rulerviews.VerticalFlagRulerView;
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ScoreBean;
import com.org.bestcandy.candypatient.modules.recordpage.RecordReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * desc: 血压测量
 */
public class MeasureXueYaActivity extends BActivity implements View.OnClickListener {

    @Injection
    private Toolbar toolbar;
    @Injection
    private RelativeLayout rl_heart;
    @Injection
    private LinearLayout layer_time, ll_comment;
    @Injection
    private RectangleTriangleCursorRulerView ruler_heart;
    @Injection
    private VerticalFlagRulerView ruler_shuzhang, ruler_shousuo;
    @Injection
    private TextView tv_heart, tv_shousuo, tv_shuzhang, tv_date_time,
            tv_write, tv_save;
    /**
     * Last values reported by the shousuo and shuzhang rulers; both start at 0 until the first
     * callback, so the first classification compares against 0 for the ruler not yet moved.
     */
    private float currentShuZhang;
    private float currentShouSuo;
    /**
     * Background colors picked by the ruler listeners: low, normal and high for an ordered pair,
     * default when shousuo is below shuzhang.
     */
    private int LowColor = Color.parseColor("#ffab00");
    private int normalColor = Color.parseColor("#22ac38");
    private int highColor = Color.parseColor("#ff5722");
    private int defaultColor = Color.parseColor("#41a3fc");
    /**
     * time stays null until the picker confirms, which onResume uses to decide whether to
     * overwrite the shown time; remark stays null until the comment dialog is confirmed.
     */
    private String time, remark;
    LoadingDialog loadingDialog;
    /**
     * Score tip text kept across requests; a response without a matching entry leaves the previous
     * value in the dialog.
     */
    private String tip = "";

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_xueya);
        // Views are injected here, so every later step that touches a view field must come after
        // this call.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Must be created before addListeners, which registers the confirm listener on this
        // instance.
        dateTimePickerDialog = new DateTimePickerDialog(this);
        defaultInfosInit();
        addListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_measure, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_data:
                Intent intent = new Intent(MeasureXueYaActivity.this,
                        RecordReportActivity.class);
                intent.putExtra("recordPage", 1);
                startActivity(intent);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void defaultInfosInit() {
        // Each ruler gets its visible scale start and end plus the outer min and max bounds; the
        // meaning of each setter lies in the ruler classes.
        ruler_heart.setScaleStart(45);
        ruler_heart.setScaleEnd(92.0f);
        ruler_heart.setMinStartScale(0);
        ruler_heart.setMaxEndScale(250);
        ruler_heart.setIsNeedSectionControl(true);
        ruler_heart.setRulerFillColor(Color.parseColor("#66fafafa"));

        ruler_shousuo.setRulerScaleColor(Color.parseColor("#b9bbbd"));
        ruler_shousuo.setRulerScaleTextColor(Color.parseColor("#6c6e6f"));
        ruler_shousuo.setRulerFillColor(Color.parseColor("#eceff1"));
        ruler_shousuo.setScaleUnitText("");
        ruler_shousuo.setScaleStart(110f);
        ruler_shousuo.setScaleEnd(170f);
        ruler_shousuo.setMinStartScale(20f);
        ruler_shousuo.setMaxEndScale(300f);
        ruler_shousuo.setIsNeedSectionControl(true);


        ruler_shuzhang.setRulerFillColor(Color.parseColor("#eceff1"));
        ruler_shuzhang.setRulerScaleColor(Color.parseColor("#b9bbbd"));
        ruler_shuzhang.setRulerScaleTextColor(Color.parseColor("#6c6e6f"));
        ruler_shuzhang.setScaleUnitText("");
        ruler_shuzhang.setScaleStart(50f);
        ruler_shuzhang.setScaleEnd(110f);

        ruler_shuzhang.setMinStartScale(20f);
        ruler_shuzhang.setMaxEndScale(300f);
        ruler_shuzhang.setIsNeedSectionControl(true);
    }

    private void addListeners() {
        layer_time.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // The heart ruler only mirrors its value as a truncated integer and takes no part in the
        // color classification.
        ruler_heart
                .setListener(new RectangleTriangleCursorRulerView.CursorValueChangedListener() {

                    @Override
                    public void onCursorValueChanged(float currentValue) {
                        tv_heart.setText((int) currentValue + "");
                    }
                });

        ruler_shousuo
                .setListener(new VerticalFlagRulerView.CursorValueChangedListener() {

                    @Override
                    public void onCursorValueChanged(float currentValue) {
                        // The text is truncated to an int and is what postData and the save check
                        // later read, while the float field drives the colors.
                        tv_shousuo.setText((int) currentValue + "");
                        currentShouSuo = currentValue;

                        // Same classification as the shuzhang listener, e.g. 150 over 70 is high
                        // because 150 > 140, 85 over 55 is low, 120 over 75 is normal, and 60 over
                        // 70 falls to the default color.
                        if (currentShouSuo >= currentShuZhang) {
                            if (currentShouSuo < 90 && currentShuZhang < 60) {
                                rl_heart.setBackgroundColor(LowColor);
                                toolbar.setBackgroundColor(LowColor);
                                // Status and navigation bar colors can only be set from Lollipop
                                // on; older devices change only the header and toolbar.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Window window = getWindow();
                                    window.setStatusBarColor(LowColor);
                                    window.setNavigationBarColor(LowColor);
                                }
                            } else if (currentShouSuo > 140 || currentShuZhang > 80) {
                                rl_heart.setBackgroundColor(highColor);
                                toolbar.setBackgroundColor(highColor);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Window window = getWindow();
                                    window.setStatusBarColor(highColor);
                                    window.setNavigationBarColor(highColor);
                                }
                            } else {
                                rl_heart.setBackgroundColor(normalColor);
                                toolbar.setBackgroundColor(normalColor);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Window window = getWindow();
                                    window.setStatusBarColor(normalColor);
                                    window.setNavigationBarColor(normalColor);
                                }
                            }
                        } else {
                            rl_heart.setBackgroundColor(defaultColor);
                            toolbar.setBackgroundColor(defaultColor);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(defaultColor);
                                window.setNavigationBarColor(defaultColor);
                            }
                        }
                    }
                });

        ruler_shuzhang
                .setListener(new VerticalFlagRulerView.CursorValueChangedListener() {

                    @Override
                    public void onCursorValueChanged(float currentValue) {
                        tv_shuzhang.setText((int) currentValue + "");
                        // Stores the value before classifying so the comparison uses the new
                        // shuzhang with the last known shousuo.
                        currentShuZhang = currentValue;
                        if (currentShouSuo >= currentShuZhang) {
                            if (currentShouSuo < 90 && currentShuZhang < 60) {
                                rl_heart.setBackgroundColor(LowColor);
                                toolbar.setBackgroundColor(LowColor);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Window window = getWindow();
                                    window.setStatusBarColor(LowColor);
                                    window.setNavigationBarColor(LowColor);
                                }
                            } else if (currentShouSuo > 140 || currentShuZhang > 80) {
                                rl_heart.setBackgroundColor(highColor);
                                toolbar.setBackgroundColor(highColor);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Window window = getWindow();
                                    window.setStatusBarColor(highColor);
                                    window.setNavigationBarColor(highColor);
                                }
                            } else {
                                rl_heart.setBackgroundColor(normalColor);
                                toolbar.setBackgroundColor(normalColor);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Window window = getWindow();
                                    window.setStatusBarColor(normalColor);
                                    window.setNavigationBarColor(normalColor);
                                }
                            }
                        } else {
                            rl_heart.setBackgroundColor(defaultColor);
                            toolbar.setBackgroundColor(defaultColor);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(defaultColor);
                                window.setNavigationBarColor(defaultColor);
                            }
                        }
                    }
                });
        dateTimePickerDialog.setConfirmPressedListener(new DateTimePickerDialog.OnConfirmPressedListener() {

                    @Override
                    public void onConfirmPressed(String year, String month,
                                                 String day, String hour, String min, String second) {
                        // Builds "year-month-day hour:min" from the picker parts and drops the
                        // seconds; postData appends ":00" when sending.
                        time = year + "-" + month + "-" + day + " " + hour + ":" + min;
                        tv_date_time.setText(time);
                    }
                });
    }

    private DateTimePickerDialog dateTimePickerDialog;
    private String currentTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows the current time until a time has been picked, so coming back from
        // the record screen keeps an earlier pick.
        refFormatNowDate();
        // Once a time has been picked, currentTime is still refreshed but no longer shown.
        if (time == null) {
            tv_date_time.setText(currentTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Skips the save when isDoubleClick reports true.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // Values come from the text views, so a save before any ruler callback sends
                    // whatever text the layout started with.
                    int shousuo = Integer.parseInt(tv_shousuo.getText()
                            .toString());
                    int shuzhang = Integer.parseInt(tv_shuzhang.getText()
                            .toString());
                    if (shousuo >= shuzhang) {
                        // Save stays disabled until one of the postData callbacks turns it back
                        // on, which blocks a second post while one is in flight.
                        tv_save.setEnabled(false);
                        loadingDialog = LoadingDialog.showDialog(mContext);
                        loadingDialog.show();
                        postData();
                    } else {
                        Snackbar.make(rl_heart,
                                "当前收缩压小于舒张压，请核实后填写正确的数据!",
                                Snackbar.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.layer_time:
                dateTimePickerDialog.show();
                break;
            case R.id.ll_comment:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        // Builds a fresh dialog on each tap, so any earlier text in the edit field is not carried
        // over.
        final Dialog dialog = new Dialog(mContext, R.style.dialogcandy);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = null;
        view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_changename, null);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmed text becomes the remark posted by postData and is shown in
                // tv_write in the darker color.
                remark = et_name.getText().toString();
                tv_write.setText(remark);
                tv_write.setTextColor(Color.parseColor("#212121"));
                dialog.dismiss();
            }

        });
        View finalView = view;
        // Content is attached and the dialog shown 200 ms later through a Handler on the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.setContentView(finalView);
                dialog.show();
            }
        }, 200);
    }

    protected void postData() {
        String url = AiTangNeet.getBloodPressure();
        String shousuo = tv_shousuo.getText().toString();
        String shuzhang = tv_shuzhang.getText().toString();
        String heart = tv_heart.getText().toString();
        // A TreeMap keeps the keys sorted, so the JSON built from it lists them in key order.
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("diastolicPressure", shuzhang);
        pairs.put("systolicPressure", shousuo);
        pairs.put("heartRate", heart);
        // The shown time has minute precision, so ":00" completes it with seconds, e.g. a shown "…
        // 14:05" is sent as "… 14:05:00".
        pairs.put(AiTangNeet.BloodPressure.date, tv_date_time.getText().toString() + ":00");
        // A remark never entered is sent as an empty string rather than null.
        remark = remark == null ? "" : remark;
        pairs.put("remark", remark);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                // Only an errcode of "0" counts as success; any other reply re-enables save and
                // closes the loading dialog without a message.
                if (json != null
                        && JsonUtils.parseJsonBykey(json, "errcode").equals(
                        "0")) {
                    // The score request runs only after a successful post, and its dialog is what
                    // closes this screen.
                    requestScore();
                    tv_save.setEnabled(true);
                    loadingDialog.cancel();
                    Toast.makeText(mContext, "添加成功~", Toast.LENGTH_LONG).show();
                } else {
                    tv_save.setEnabled(true);
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onOverTime() {
                loadingDialog.cancel();
                Toast.makeText(mContext, "添加超时~", Toast.LENGTH_LONG).show();
                tv_save.setEnabled(true);
            }

            @Override
            public void onFaile(String faile) {
                loadingDialog.cancel();
                Toast.makeText(mContext, "添加失败~", Toast.LENGTH_LONG).show();
                tv_save.setEnabled(true);
            }

            @Override
            public void onError(String error) {
                loadingDialog.cancel();
                Toast.makeText(mContext, "添加错误~", Toast.LENGTH_LONG).show();
                tv_save.setEnabled(true);
            }
        });

    }

    /**
     * 请求积分
     */
    private void requestScore() {
        // Asks for score details with just the token, then looks for the blood pressure entry in
        // the reply.
        String url = AiTangNeet.getScoreDetails();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String json) {
                        try {
                            if (json != null
                                    && JsonUtils.parseJsonBykey(json, "errcode")
                                    .equals("0")) {
                                // Takes the tips of the first entry whose type is "blood_pressure"
                                // and stops scanning there.
                                ScoreBean bean = JsonUtils.parseBean(json,
                                        ScoreBean.class);
                                int length = bean.result.scoringDetailsList
                                        .size();
                                for (int i = 0; i < length; i++) {
                                    if (bean.result.scoringDetailsList.get(i).type.equals("blood_pressure")) {
                                        tip = bean.result.scoringDetailsList.get(i).tips;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // the dialog is shown even when the response cannot be parsed
                        } finally {
                            // Runs in finally, so the dialog appears for any reply reaching
                            // onSuccess, including a non-zero errcode, with the last stored tip;
                            // it cannot be dismissed without choosing a button.
                            new AlertDialog.Builder(MeasureXueYaActivity.this).setTitle("血压测量").
                                    setMessage(tip).setCancelable(false).setPositiveButton("学习血压知识", ok).setNegativeButton("知道了", cencel).create().show();
                        }
                    }

                    @Override
                    public void onOverTime() {

                    }

                    @Override
                    public void onFaile(String faile) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * Positive button: opens the knowledge screen and finishes this one, so back does not return
     * here.
     */
    private DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setClass(MeasureXueYaActivity.this,
                    KnowledgeActivity.class);
            startActivity(intent);
            finish();
        }
    };
    /**
     * Negative button: only finishes the screen.
     */
    private DialogInterface.OnClickListener cencel = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    /**
     * 格式化当前时间date at format："yyyy-MM-dd HH:mm"
     */
    public String refFormatNowDate() {
        // Formats the clock as "yyyy-MM-dd HH:mm" with a 24-hour hour, stores it in currentTime
        // for onResume and also returns it.
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        currentTime = sdFormatter.format(nowTime);
        return currentTime;
    }
}
