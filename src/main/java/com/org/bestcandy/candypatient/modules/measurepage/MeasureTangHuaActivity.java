/*
 * Records one measured value: the user sets it on a ruler, picks a time and adds a note, and the
 * value is posted to the server under the key "hemoglobin". onCreate binds the views, configures
 * the ruler and registers the listeners. The ruler listener and the date picker write into text
 * views, and postData later reads its payload back from those views. A successful save chains into
 * requestScore, whose dialog closes this screen either way.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ScoreBean;
import com.org.bestcandy.candypatient.modules.recordpage.RecordReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Serves as the shared click listener for the three views registered in addListeners.
 */
public class MeasureTangHuaActivity extends BActivity implements View.OnClickListener {
    /**
     * annotaion inject view
     */
    @Injection
    private TextView tv_tanghua_status, tv_date_time,tv_write;
    @Injection
    private TextView tv_save;
    @Injection
    private LinearLayout layer_time;
    @Injection
    private LinearLayout ll_comment;
    @Injection
    private RectangleTriangleCursorRulerView ruler_view;
    @Injection
    private Toolbar toolbar;
    private DateTimePickerDialog dateTimePickerDialog;
    @Injection
    private RelativeLayout rl_ruler;
    LoadingDialog loadingDialog;
    /**
     * currentTime is recomputed on every resume. time stays null until the picker is confirmed.
     * remark starts empty and is replaced only by the note dialog.
     */
    private String currentTime,remark="",time;
    /**
     * These are the background colours the cursor listener applies to the ruler area, toolbar and
     * system bars.
     */
    private int LowColor = Color.parseColor("#ffab00"), normalColor = Color.parseColor("#22ac38"), highColor = Color.parseColor("#ff5722");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tanghua);
        /**
         *view bind in first
         */
        InjecttionInit.init(this);
        // The toolbar field is only filled by the injection call above, so that call must come
        // first or this line would receive null.
        setSupportActionBar(toolbar);
        /**
         * <b>first hide the name in actionbar</b>
         */
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Must exist before addListeners runs, because addListeners registers the confirm listener
        // on this dialog.
        dateTimePickerDialog = new DateTimePickerDialog(this);
        // The ruler spans 1 to 33.3 in steps of 0.1, which is (33.3 - 1) / 0.1 = 323 steps. It
        // shows 2.5 to 9.5 at first, with the cursor at 6.0.
        defaultInfosInit();
        addListeners();
    }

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
            case android.R.id.home:
                finish();
                break;
            case R.id.action_data:
                Intent intent = new Intent();
                intent.setClass(this, RecordReportActivity.class);
                // Passes the integer 3 under the key "recordPage" to the report screen.
                intent.putExtra("recordPage", 3);
                startActivity(intent);
                break;
        }
        // Returns the superclass result even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * <p>
     * <b>default setting</b>
     * </p>
     */
    private void defaultInfosInit() {
        /*尺子刻度值最小值*/
        ruler_view.setMinStartScale(1f);
        /*尺子刻度值最大值*/
        ruler_view.setMaxEndScale(33.3f);
        /*检测手机默认显示刻度值最小值*/
        ruler_view.setScaleStart(2.5f);
        /*检测手机默认显示刻度值最大值*/
        ruler_view.setScaleEnd(9.5f);
        /*刻度值，每一格代表的值*/
        ruler_view.setScaleUnitValue(0.1f);
        /*<b>是否需要显示分段控制</b>*/
        ruler_view.setIsNeedSectionControl(true);
        /*检测手机默认显示刻度值*/
        ruler_view.setCurrentScalesIndex(6.0f);

        ruler_view.setRulerFillColor(Color.parseColor("#66fafafa"));

    }

    /**
     * <p><b>click listeners, ruler value listener and date picker listener</b>
     * </p>
     */
    private void addListeners() {
        layer_time.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        ruler_view.setListener(new RectangleTriangleCursorRulerView.CursorValueChangedListener() {
            @Override
            public void onCursorValueChanged(float currentValue) {
                // This text view is the only place the value is kept, and postData sends its text
                // as the measurement.
                tv_tanghua_status.setText(currentValue + "");
                // The test is strict: 7.0 keeps the normal colour, while 7.1 switches every
                // coloured surface to highColor.
                if (currentValue > 7) {
                    rl_ruler.setBackgroundColor(highColor);
                    toolbar.setBackgroundColor(highColor);
                    // Window.setStatusBarColor and setNavigationBarColor exist only from API 21,
                    // so older devices keep their bar colours.
                    if (Build.VERSION.SDK_INT >= 21) {
                        Window window = getWindow();
                        window.setStatusBarColor(highColor);
                        window.setNavigationBarColor(highColor);
                    }
                } else {
                    rl_ruler.setBackgroundColor(normalColor);
                    toolbar.setBackgroundColor(normalColor);
                    if (Build.VERSION.SDK_INT >= 21) {
                        Window window = getWindow();
                        window.setStatusBarColor(normalColor);
                        window.setNavigationBarColor(normalColor);
                    }
                }
            }
        });
        dateTimePickerDialog.setConfirmPressedListener(new DateTimePickerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String year, String month, String day, String hour, String min, String second) {
                // Builds "year-month-day hour:min" from the picker strings and drops the seconds.
                // postData later appends ":00".
                time = year + "-" + month + "-" + day + " " + hour + ":" + min;
                tv_date_time.setText(time);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows the current minute until a time has been picked.
        refFormatNowDate();
        // A picked time survives resumes. Without one, the label follows the current minute.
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
                // Besides the double-click guard, the button stays disabled until one of the four
                // postData callbacks re-enables it, which blocks a second save while one is in
                // flight.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    tv_save.setEnabled(false);
                    // A new dialog is stored on each save, and the callbacks cancel whichever one
                    // is in this field.
                    loadingDialog = LoadingDialog.showDialog(mContext);
                    loadingDialog.show();
                    postData();
                }
                break;
            case R.id.layer_time:
                dateTimePickerDialog.show();
                break;
            case R.id.ll_comment:
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh note dialog on each call. OK copies the typed text into remark and the label
     * and darkens the label. The content is set and the dialog shown 200 ms later through a
     * Handler.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialogcandy);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_changename, null);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        final EditText et_name=(EditText)view.findViewById(R.id.et_name);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                remark=et_name.getText().toString();
                tv_write.setText(remark);
                tv_write.setTextColor(Color.parseColor("#212121"));
                dialog.dismiss();
            }
        });
        final View finalView = view;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.setContentView(finalView);
                dialog.show();
            }
        }, 200);
    }

    protected void postData() {
        // All fields are read from the text views, not from the ruler, so the sent value is
        // exactly the text on screen.
        final String url = AiTangNeet.addHemoglobinData();
        String tanghua = tv_tanghua_status.getText().toString();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("hemoglobin", tanghua);
        // Adds a zero seconds field to the minute-precision text, whether that text came from the
        // picker or from refFormatNowDate.
        pairs.put("date", tv_date_time.getText().toString() + ":00");
        // Guards against remark being null so the request always carries a string.
        remark=remark==null?"":remark;
        pairs.put("remark", remark);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Only errcode "0" counts as success. Any other code re-enables saving without a
                // toast.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Toast.makeText(mContext, "添加成功~", Toast.LENGTH_LONG).show();
                    // The score request runs only after a successful save, and the screen stays
                    // open until its dialog is answered.
                    requestScore();
                    tv_save.setEnabled(true);
                    loadingDialog.cancel();
                } else {
                    tv_save.setEnabled(true);
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, "添加错误~", Toast.LENGTH_LONG).show();
                tv_save.setEnabled(true);
                loadingDialog.cancel();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "添加失败~", Toast.LENGTH_LONG).show();
                tv_save.setEnabled(true);
                loadingDialog.cancel();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "添加超时~", Toast.LENGTH_LONG).show();
                tv_save.setEnabled(true);
                loadingDialog.cancel();
            }
        });
    }
    /**
     * Keeps its last value between requests and starts empty, so the score dialog can show an
     * empty message.
     */
    private String tip = "";

    private void requestScore() {
        String url = AiTangNeet.getScoreDetails();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("type", "hemoglobin");
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        ScoreBean data = JsonUtils.parseBean(result, ScoreBean.class);
                        // Takes the tips of the first list entry. An empty list or a missing field
                        // throws and lands in the catch.
                        tip = data.result.scoringDetailsList.get(0).tips;
                    }
                } catch (Exception e) {
                    // keep the previous tip if the score can't be parsed
                } finally {
                    // Because this runs in finally, the dialog appears after any successful
                    // response, even when parsing failed. It cannot be cancelled, so the user must
                    // press a button, and both buttons finish this activity. The error, failure
                    // and timeout callbacks show nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MeasureTangHuaActivity.this).setTitle("糖化测量").setMessage(tip).setCancelable(false);
                    setPositiveButton(builder);
                    setNegativeButton(builder).create().show();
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
     * Returns the same builder so the calls can be chained before create().
     */
    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("学习糖化知识", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(MeasureTangHuaActivity.this, KnowledgeActivity.class);
                startActivity(intent);
                // Finishing after the launch means Back from the knowledge screen does not return
                // here.
                finish();
            }
        });
    }

    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * Formats the current time to the minute with a new formatter on each call, stores it in
     * currentTime and returns it. Its pattern matches the picker's "year-month-day hour:min"
     * layout.
     */
    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        currentTime = sdFormatter.format(nowTime);
        return currentTime;
    }
}
