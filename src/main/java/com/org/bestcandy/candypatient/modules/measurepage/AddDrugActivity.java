/*
 * Builds one medication reminder from user choices and posts it to the server as JSON. Picking a
 * drug category in the grid sets type and chooses between two layouts: the normal section, where
 * every reminder time carries the daily count, and the special section for the fourth category,
 * where each time has its own typed dosage. The name, frequency and time pickers write their
 * results into text views, and the visibility of the rows is itself the form's state. The add
 * button reads which rows are shown to decide how many RemindTime entries to build, and
 * requestData copies the remaining fields into the shared subBean before sending it. A reply with
 * errcode "0" opens DrugActivity and closes this screen.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;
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
import com.org.bestcandy.candypatient.common.SimpleCommonBean;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.FrequencyPickerDialog;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.NamePickerDialog;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.TimePickerDialog;
import com.org.bestcandy.candypatient.modules.measurepage.beans.SubmitAddDrugbean;
import com.org.bestcandy.candypatient.modules.registerpage.adapter.RegisterTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every tappable row and the add button itself through onClick, dispatching on the view
 * id.
 */
public class AddDrugActivity extends BActivity implements View.OnClickListener{

    /**
     * Injected by InjecttionInit.init in onCreate, so none of these fields may be used before that
     * call.
     */
    @Injection
    private EditText et_drug_dosage, et_special_dosage1, et_special_dosage2, et_special_dosage3;
    /**
     * Besides layout, these containers carry state: onClick and the frequency listener branch on
     * whether ll_normal_time or ll_special_time is visible and on how many time rows are shown.
     */
    @Injection
    private LinearLayout ll_drug, ll_drug_name, ll_drug_frequency
            , ll_drug_time1, ll_drug_time2, ll_drug_time3,
            ll_normal_time, ll_special_time, ll_special_time1, ll_special_time2, ll_special_time3
            , ll_special_dosage1, ll_special_dosage2, ll_special_dosage3;
    @Injection
    private TextView tv_add, tv_drug_name, tv_drug_time1, tv_drug_time2, tv_drug_time3
                , tv_special_time1, tv_special_time2, tv_special_time3
                , tv_drug_dose, tv_unit, tv_unit1, tv_unit2, tv_unit3
                , tv_drug_frequency, tv_time1, tv_time2, tv_time3;
    @Injection
    private Switch notification;
    @Injection
    private Toolbar toolbar;

    private NamePickerDialog namePicker;
    private FrequencyPickerDialog frequencyPicker;
    private TimePickerDialog timePicker;
    private RegisterTypeAdapter mAdapter;

    /**
     * Tells the shared time picker which row to fill: 1 to 3 for the normal rows, 11 to 13 for the
     * special rows; onClick sets it just before showing the picker.
     */
    private int targetTime = 1;//标志数据添加到那个数据

    private boolean isOpen = false;//是否开启消息提醒

    private GridView mGridView;

    /**
     * Last time built by the time picker, as the hour and minute strings joined by a colon.
     */
    private String time = "";

    /**
     * Grid labels; the tapped index plus one becomes type, so index 3 maps to type 4 and switches
     * to the special layout.
     */
    private String[] strType = new String[] {"降糖", " 降压", " 降脂", " 胰岛素"};
    /**
     * -1 until a grid cell is tapped, then 1 to 4; while it is -1 the name row refuses to open and
     * shows a Snackbar instead.
     */
    private int type = -1;
    /**
     * Set to 1, 2 or 3 by the frequency picker only while the normal section is visible; otherwise
     * it keeps its last value, starting at 0.
     */
    private float value  = 0;
    /**
     * Unit returned by the name picker; sent as-is in requestData and also shown next to the dose
     * fields.
     */
    private String unitName = "";

    /**
     * One instance for the screen's lifetime: each add tap replaces its reminder list only when a
     * row pattern matches, and requestData overwrites the other fields on every send.
     */
    private SubmitAddDrugbean subBean = new SubmitAddDrugbean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug);
        // Runs after setContentView because the injected views are used immediately below by
        // setSupportActionBar and initAction.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        // The Toolbar is used only for its home button, which onOptionsItemSelected handles; its
        // title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initAction();

        //添加布局     选择药物类型

        mGridView = (GridView) findViewById(R.id.gridview_check);
        mAdapter = new RegisterTypeAdapter(this);
        mAdapter.setStr(strType);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Tapping the already selected cell does nothing, so the current picker and the
                // chosen name and dose survive a re-tap.
                if (type != position + 1){//只有切换到新的类型时才重置
                    tv_drug_name.setText("");//设置药物名字
                    tv_drug_dose.setText("");//设置药物剂量
                    tv_unit.setText("");

                    // Marks the tapped cell in the adapter, and notifyDataSetChanged redraws the
                    // grid so the highlight moves.
                    mAdapter.setSeclection(position);
                    mAdapter.notifyDataSetChanged();
                    type = position + 1;

                    // A fresh picker built for the new type replaces the one currently held, so
                    // the name row always lists drugs of the selected category.
                    namePicker = new NamePickerDialog(AddDrugActivity.this, type);
                    namePicker.setConfirmPressedListener(new NamePickerDialog.OnConfirmPressedListener() {
                        @Override
                        public void onConfirmPressed(String nameStr, String doseStr, String unitStr) {

                            tv_drug_name.setText(nameStr);
                            tv_drug_dose.setText(doseStr);
                            unitName = unitStr;

                            // In the special layout each dosage input has its own unit label, so
                            // the unit goes to all three of them instead of the single tv_unit.
                            if (position == 3) {
                                tv_unit1.setText(unitName);
                                tv_unit2.setText(unitName);
                                tv_unit3.setText(unitName);
                            } else {
                                tv_unit.setText(unitName);
                            }
                        }
                    });

                    // Example: tapping the fourth cell (position 3, type 4) shows the special
                    // section, hides the normal one and presets the frequency label to three times
                    // a day; the row visibilities inside the section are left as they are.
                    if (position == 3) {
                        ll_special_time.setVisibility(View.VISIBLE);
                        ll_normal_time.setVisibility(View.GONE);
                        tv_drug_frequency.setText("一天三次");//设置吃药次数
                    } else {
                        ll_special_time.setVisibility(View.GONE);
                        ll_normal_time.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //药物名字命名
        namePicker = new NamePickerDialog(this, type);
        namePicker.setConfirmPressedListener(new NamePickerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String nameStr, String doseStr, String unitStr) {

                tv_drug_name.setText(nameStr);
                tv_drug_dose.setText(doseStr);
                unitName = unitStr;
                tv_unit.setText(unitName);
            }
        });

        //吃药次数
        frequencyPicker = new FrequencyPickerDialog(this);
        frequencyPicker.setConfirmPressedListener(new FrequencyPickerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String numberStr) {
                tv_drug_frequency.setText(numberStr);

                // Any label other than the once-a-day and twice-a-day strings falls into the final
                // else and is treated as three times a day.
                if (numberStr.equals("一天一次")) {
                    if (ll_normal_time.getVisibility() == View.VISIBLE && ll_special_time.getVisibility() == View.GONE) {

                        // value is assigned only in the normal section, where it is later sent as
                        // every row's unitValue; the special section ignores it.
                        value = 1;

                    // Rows beyond the chosen count are set to GONE, not INVISIBLE, because onClick
                    // counts reminders by checking exactly which rows are GONE.
                    ll_drug_time1.setVisibility(View.VISIBLE);//设置吃药时间
                    ll_drug_time2.setVisibility(View.GONE);//设置吃药时间
                    ll_drug_time3.setVisibility(View.GONE);//设置吃药时间

                } else if (ll_normal_time.getVisibility() == View.GONE && ll_special_time.getVisibility() == View.VISIBLE) {
                        // In the special section the time labels, time rows and dosage inputs are
                        // switched together so that each shown time has a matching dosage field to
                        // read in onClick.
                        tv_time1.setVisibility(View.VISIBLE);
                        tv_time2.setVisibility(View.GONE);
                        tv_time3.setVisibility(View.GONE);

                        ll_special_time1.setVisibility(View.VISIBLE);
                        ll_special_time2.setVisibility(View.GONE);
                        ll_special_time3.setVisibility(View.GONE);
                        //设置药物吃药剂量 的 显示和隐藏
                        ll_special_dosage1.setVisibility(View.VISIBLE);
                        ll_special_dosage2.setVisibility(View.GONE);
                        ll_special_dosage3.setVisibility(View.GONE);
                    }
                } else if (numberStr.equals("一天二次")) {
                    if (ll_normal_time.getVisibility() == View.VISIBLE && ll_special_time.getVisibility() == View.GONE) {

                        value = 2;
                        ll_drug_time1.setVisibility(View.VISIBLE);//设置吃药时间
                        ll_drug_time2.setVisibility(View.VISIBLE);//设置吃药时间
                        ll_drug_time3.setVisibility(View.GONE);//设置吃药时间
                    } else if (ll_normal_time.getVisibility() == View.GONE && ll_special_time.getVisibility() == View.VISIBLE) {
                        tv_time1.setVisibility(View.VISIBLE);
                        tv_time2.setVisibility(View.VISIBLE);
                        tv_time3.setVisibility(View.GONE);

                        ll_special_time1.setVisibility(View.VISIBLE);
                        ll_special_time2.setVisibility(View.VISIBLE);
                        ll_special_time3.setVisibility(View.GONE);
                        //设置药物吃药剂量 的 显示和隐藏
                        ll_special_dosage1.setVisibility(View.VISIBLE);
                        ll_special_dosage2.setVisibility(View.VISIBLE);
                        ll_special_dosage3.setVisibility(View.GONE);
                    }
                } else {
                    // Reached for the three-times label and anything else; all three rows of the
                    // visible section are shown.
                    if (ll_normal_time.getVisibility() == View.VISIBLE && ll_special_time.getVisibility() == View.GONE) {

                        value = 3;

                        ll_drug_time1.setVisibility(View.VISIBLE);//设置吃药时间
                        ll_drug_time2.setVisibility(View.VISIBLE);//设置吃药时间
                        ll_drug_time3.setVisibility(View.VISIBLE);//设置吃药时间
                    } else if (ll_normal_time.getVisibility() == View.GONE && ll_special_time.getVisibility() == View.VISIBLE) {
                        tv_time1.setVisibility(View.VISIBLE);
                        tv_time2.setVisibility(View.VISIBLE);
                        tv_time3.setVisibility(View.VISIBLE);

                        ll_special_time1.setVisibility(View.VISIBLE);
                        ll_special_time2.setVisibility(View.VISIBLE);
                        ll_special_time3.setVisibility(View.VISIBLE);
                        //设置药物吃药剂量 的 显示和隐藏
                        ll_special_dosage1.setVisibility(View.VISIBLE);
                        ll_special_dosage2.setVisibility(View.VISIBLE);
                        ll_special_dosage3.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //吃药时间
        timePicker = new TimePickerDialog(this);
        timePicker.setConfirmPressedListener(new TimePickerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String hourStr, String minStr) {

                // Example: hour "08" and minute "30" give "08:30"; onClick later appends ":00" to
                // produce "08:30:00".
                time = hourStr + ":" + minStr;
                // Routes the result by the targetTime code set in onClick; a code outside 1 to 3
                // and 11 to 13 updates no view, though time is still stored.
                if (targetTime == 1) {
                    tv_drug_time1.setText(time);
                } else if (targetTime == 2) {
                    tv_drug_time2.setText(time);
                } else if (targetTime == 3){
                    tv_drug_time3.setText(time);
                } else if (targetTime == 11) {
                    tv_special_time1.setText(time);
                } else if (targetTime == 12) {
                    tv_special_time2.setText(time);
                } else if (targetTime == 13) {
                    tv_special_time3.setText(time);
                }
            }
        });

        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                isOpen = b;

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Closes the screen on the Toolbar's home arrow; the item still goes on to the
                // superclass afterwards.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wires the picker rows and the add button to onClick; the grid has its own item listener in
     * onCreate.
     */
    private void initAction() {
        ll_drug_name.setOnClickListener(this);
        ll_drug_frequency.setOnClickListener(this);
        ll_drug_time1.setOnClickListener(this);
        ll_drug_time2.setOnClickListener(this);
        ll_drug_time3.setOnClickListener(this);

        ll_special_time1.setOnClickListener(this);
        ll_special_time2.setOnClickListener(this);
        ll_special_time3.setOnClickListener(this);

        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:

                // The number of reminders comes from which rows are visible. Example: once a day
                // in the normal section leaves only ll_drug_time1 shown, so one RemindTime is
                // built with time "08:30:00" and unitValue from value.
                if (ll_normal_time.getVisibility() == View.VISIBLE && ll_special_time.getVisibility() == View.GONE) {
                    if (ll_drug_time1.getVisibility() == View.VISIBLE && ll_drug_time2.getVisibility() == View.GONE
                            && ll_drug_time3.getVisibility() == View.GONE) {

                        // A fresh list is built and set on each tap, so reminders from an earlier
                        // tap are replaced rather than appended.
                        List<SubmitAddDrugbean.RemindTime> remindTimeList = new ArrayList<>();
                        // RemindTime is an inner class, so each instance is created through a new
                        // SubmitAddDrugbean used only as its outer object.
                        SubmitAddDrugbean.RemindTime remindTime = new SubmitAddDrugbean().new RemindTime();
                        remindTime.setTime(tv_drug_time1.getText() + ":00");
                        // The float becomes a string by concatenation, so value 2 is sent as
                        // "2.0", 3 as "3.0", and the initial 0 as "0.0".
                        remindTime.setUnitValue("" + value);
                        remindTimeList.add(remindTime);

                        subBean.setRemindTimeList(remindTimeList);

                    } else if (ll_drug_time1.getVisibility() == View.VISIBLE && ll_drug_time2.getVisibility() == View.VISIBLE
                            && ll_drug_time3.getVisibility() == View.GONE){

                        List<SubmitAddDrugbean.RemindTime> remindTimeList = new ArrayList<>();
                        SubmitAddDrugbean.RemindTime remindTime1 = new SubmitAddDrugbean().new RemindTime();
                        SubmitAddDrugbean.RemindTime remindTime2 = new SubmitAddDrugbean().new RemindTime();
                        remindTime1.setTime(tv_drug_time1.getText() + ":00");
                        remindTime1.setUnitValue("" + value);
                        remindTime2.setTime(tv_drug_time2.getText() + ":00");
                        remindTime2.setUnitValue("" + value);
                        remindTimeList.add(remindTime1);
                        remindTimeList.add(remindTime2);

                        subBean.setRemindTimeList(remindTimeList);
                    } else if (ll_drug_time1.getVisibility() == View.VISIBLE && ll_drug_time2.getVisibility() == View.VISIBLE
                               && ll_drug_time3.getVisibility() == View.VISIBLE){

                        List<SubmitAddDrugbean.RemindTime> remindTimeList = new ArrayList<>();
                        SubmitAddDrugbean.RemindTime remindTime1 = new SubmitAddDrugbean().new RemindTime();
                        SubmitAddDrugbean.RemindTime remindTime2 = new SubmitAddDrugbean().new RemindTime();
                        SubmitAddDrugbean.RemindTime remindTime3 = new SubmitAddDrugbean().new RemindTime();
                        remindTime1.setTime(tv_drug_time1.getText() + ":00");
                        remindTime1.setUnitValue("" + value);
                        remindTime2.setTime(tv_drug_time2.getText() + ":00");
                        remindTime2.setUnitValue("" + value);
                        remindTime3.setTime(tv_drug_time3.getText() + ":00");
                        remindTime3.setUnitValue("" + value);
                        remindTimeList.add(remindTime1);
                        remindTimeList.add(remindTime2);
                        remindTimeList.add(remindTime3);

                        subBean.setRemindTimeList(remindTimeList);
                    }
                } else if (ll_normal_time.getVisibility() == View.GONE && ll_special_time.getVisibility() == View.VISIBLE) {
                    if (ll_special_time1.getVisibility() == View.VISIBLE && ll_special_time2.getVisibility() == View.GONE
                            && ll_special_time3.getVisibility() == View.GONE) {

                        List<SubmitAddDrugbean.RemindTime> remindTimeList = new ArrayList<>();
                        SubmitAddDrugbean.RemindTime remindTime1 = new SubmitAddDrugbean().new RemindTime();
                        remindTime1.setTime(tv_special_time1.getText() + ":00");
                        remindTime1.setUnitValue(et_special_dosage1.getText().toString());
                        remindTimeList.add(remindTime1);

                        subBean.setRemindTimeList(remindTimeList);

                    } else if (ll_special_time1.getVisibility() == View.VISIBLE && ll_special_time2.getVisibility() == View.VISIBLE
                            && ll_special_time3.getVisibility() == View.GONE){

                        List<SubmitAddDrugbean.RemindTime> remindTimeList = new ArrayList<>();
                        SubmitAddDrugbean.RemindTime remindTime1 = new SubmitAddDrugbean().new RemindTime();
                        SubmitAddDrugbean.RemindTime remindTime2 = new SubmitAddDrugbean().new RemindTime();
                        remindTime1.setTime(tv_special_time1.getText() + ":00");
                        remindTime1.setUnitValue(et_special_dosage1.getText().toString());
                        remindTime2.setTime(tv_special_time2.getText() + ":00");
                        remindTime2.setUnitValue(et_special_dosage2.getText().toString());
                        remindTimeList.add(remindTime1);
                        remindTimeList.add(remindTime2);

                        subBean.setRemindTimeList(remindTimeList);
                    } else if (ll_special_time1.getVisibility() == View.VISIBLE && ll_special_time2.getVisibility() == View.VISIBLE
                            && ll_special_time3.getVisibility() == View.VISIBLE){

                        List<SubmitAddDrugbean.RemindTime> remindTimeList = new ArrayList<>();
                        SubmitAddDrugbean.RemindTime remindTime1 = new SubmitAddDrugbean().new RemindTime();
                        SubmitAddDrugbean.RemindTime remindTime2 = new SubmitAddDrugbean().new RemindTime();
                        SubmitAddDrugbean.RemindTime remindTime3 = new SubmitAddDrugbean().new RemindTime();
                        remindTime1.setTime(tv_special_time1.getText() + ":00");
                        remindTime1.setUnitValue(et_special_dosage1.getText().toString());
                        remindTime2.setTime(tv_special_time2.getText() + ":00");
                        remindTime2.setUnitValue(et_special_dosage2.getText().toString());
                        remindTime3.setTime(tv_special_time3.getText() + ":00");
                        remindTime3.setUnitValue(et_special_dosage3.getText().toString());

                        remindTimeList.add(remindTime1);
                        remindTimeList.add(remindTime2);
                        remindTimeList.add(remindTime3);

                        subBean.setRemindTimeList(remindTimeList);
                    }
                }

               // Called even when no visibility pattern matched; in that case subBean still holds
               // whatever reminder list an earlier tap set.
               requestData();// 联网请求...
                break;
            case R.id.ll_drug_name:
                // A name picker for a real category exists only after a grid tap, so the row is
                // blocked until type has been chosen.
                if (type == -1) {
                    Snackbar.make(ll_drug, "请选择药物类型", Snackbar.LENGTH_LONG).show();
                } else {
                    namePicker.show();
                }
                break;
            case R.id.ll_drug_frequency:
                // The frequency picker is independent of type and can be opened before a category
                // is picked; its listener then adjusts whichever section is visible.
                frequencyPicker.show();
                break;
            case R.id.ll_drug_time1:
                // targetTime must be set before show() because the picker's listener reads it when
                // the user confirms.
                targetTime = 1;
                timePicker.show();
                break;
            case R.id.ll_drug_time2:
                targetTime = 2;
                timePicker.show();
                break;
            case R.id.ll_drug_time3:
                targetTime = 3;
                timePicker.show();
                break;
            case R.id.ll_special_time1:
                // The special rows use codes 11 to 13 so they never collide with the normal rows'
                // 1 to 3.
                targetTime = 11;
                timePicker.show();
                break;
            case R.id.ll_special_time2:
                targetTime = 12;
                timePicker.show();
                break;
            case R.id.ll_special_time3:
                targetTime = 13;
                timePicker.show();
                break;
        }
    }

    /**
     * Fills the remaining request fields into subBean, serialises it and posts it; the reminder
     * list must already have been set by onClick.
     */
    private void requestData() {
        String url = AiTangNeet.getAddDrug();
        subBean.setToken(AiTangNeet.getToken());
        subBean.setType(type);
        // The dose name is the text the name picker wrote into tv_drug_dose, not et_drug_dosage;
        // appending "" turns the CharSequence into a String.
        subBean.setDoseName(tv_drug_dose.getText() + "");
        subBean.setName(tv_drug_name.getText() + "");
        subBean.setUnitName(unitName);

        // The bean goes through a JSON string into a JSONObject because jsonObjectLoad takes a
        // JSONObject; a JSONException skips the request and is only printed.
        String str = JsonUtils.toJson(subBean).toString();
        JSONObject mJsonObject;
        try {
            mJsonObject = new JSONObject(str);
            JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Success requires a non-null result whose errcode reads exactly "0"; any
                        // other reply is parsed into SimpleCommonBean and its errmsg is shown.
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            Toast.makeText(mContext,"添加成功",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // Opens DrugActivity and then finishes this screen, so Back from there
                            // does not return to the filled-in form.
                            intent.setClass(mContext, DrugActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            SimpleCommonBean sb = JsonUtils.parseBean(
                                    result, SimpleCommonBean.class);
                            Toast.makeText(mContext, sb.getErrmsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
