/*
 * Shows one day's diet records for one meal (breakfast, lunch or dinner), along with that day's
 * energy totals, colored against a daily target. onCreate sets the date label to today and picks
 * the meal from the current hour. onResume then fetches the totals (requestTotal) and the meal's
 * record list (requestData). Tapping a meal row or confirming a new date fetches again, and both
 * requests read the shared period field and the date label's text as parameters. A long press
 * deletes a record: it is removed from listData at once, then the server delete runs, and its
 * answer triggers a fresh fetch of both the totals and the list.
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
import com.org.bestcandy.candypatient.common.utils.TimeUtils;
import com.org.bestcandy.candypatient.modules.measurepage.adapter.FoodListAdapter;
import com.org.bestcandy.candypatient.modules.measurepage.beans.DietTotalBean;
import com.org.bestcandy.candypatient.modules.measurepage.beans.FoodListBean;
import com.org.bestcandy.candypatient.modules.recordpage.RecordReportActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

public class YinShiActivity extends BActivity implements View.OnClickListener {

    @Injection
    private LinearLayout ll_breakfast;
    @Injection
    private LinearLayout ll_lunch;
    @Injection
    private LinearLayout ll_dinner;

    @Injection
    private TextView tv_breakfast;
    @Injection
    private TextView tv_lunch;
    @Injection
    private TextView tv_dinner;

    @Injection
    private ImageView iv_breakfast;
    @Injection
    private ImageView iv_lunch;
    @Injection
    private ImageView iv_dinner;

    @Injection
    private TextView tv_breakfast_goal;
    @Injection
    private TextView tv_lunch_goal;
    @Injection
    private TextView tv_dinner_goal;

    @Injection
    private TextView tv_record;
    @Injection
    private TextView tv_total_kcal;
    @Injection
    private TextView tv_date_time;

    @Injection
    private LinearLayout layer_time;

    @Injection
    private  LinearLayout ll_total_kcal;

    @Injection
    private Toolbar toolbar;

    @Injection
    private LinearLayout ll_comment;
    @Injection
    private TextView tv_write;

    /**
     * Text typed in the remark dialog. showDialog stores it here and shows it in tv_write; nothing
     * else in this class reads it.
     */
    private String remark = "";

    /**
     * Created in initialize and given its confirm listener in addListener, so initialize has to
     * run before addListener.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Order matters here: views are injected before initialize wires them, initialize creates the
     * list and date picker before addListener uses them, and refFormatNowDate fills currentTime
     * before it is split. No request is made here; the first fetch happens in onResume, which runs
     * after onCreate and reads the period and date set below.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinshi);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initialize();
        addListener();
        refFormatNowDate();
        // The label is built as year-month-day joined by dashes, the same shape the date picker's
        // confirm listener writes. Its text is sent as searchDate by both requests and saved for
        // AddFoodActivity.
        String year= TimeUtils.getDateYear(currentTime);
        String month= TimeUtils.getDateMonth(currentTime);
        String day= TimeUtils.getDateDay(currentTime);
        tv_date_time.setText(year+"-"+month+"-"+day);
        // Picks the meal from the hour: hours 1 to 8 give breakfast, 9 to 14 give lunch, and all
        // others give dinner. For example, 8 gives 1 and 9 gives 2, while 0 is not above 0 and so
        // gives 3. The chosen meal's icon, label and goal are drawn at full opacity and the other
        // two at 0.54.
        int hour = TimeUtils.currentHour();
        if (hour > 0 && hour <= 8) {
            period = 1;
            iv_breakfast.setAlpha(1.0f);
            tv_breakfast.setAlpha(1.0f);
            tv_breakfast_goal.setAlpha(1.0f);
            iv_lunch.setAlpha(0.54f);
            tv_lunch.setAlpha(0.54f);
            tv_lunch_goal.setAlpha(0.54f);
            iv_dinner.setAlpha(0.54f);
            tv_dinner.setAlpha(0.54f);
            tv_dinner_goal.setAlpha(0.54f);
        } else if (hour >= 9 && hour <= 14) {
            period = 2;
            iv_breakfast.setAlpha(0.54f);
            tv_breakfast.setAlpha(0.54f);
            tv_breakfast_goal.setAlpha(0.54f);
            iv_lunch.setAlpha(1.0f);
            tv_lunch.setAlpha(1.0f);
            tv_lunch_goal.setAlpha(1.0f);
            iv_dinner.setAlpha(0.54f);
            tv_dinner.setAlpha(0.54f);
            tv_dinner_goal.setAlpha(0.54f);
        } else {
            period = 3;
            iv_breakfast.setAlpha(0.54f);
            tv_breakfast.setAlpha(0.54f);
            tv_breakfast_goal.setAlpha(0.54f);
            iv_lunch.setAlpha(0.54f);
            tv_lunch.setAlpha(0.54f);
            tv_lunch_goal.setAlpha(0.54f);
            iv_dinner.setAlpha(1.0f);
            tv_dinner.setAlpha(1.0f);
            tv_dinner_goal.setAlpha(1.0f);
        }
        // Only this onCreate choice is written to the "foodperiod" preference; tapping a meal row
        // later changes the period field but does not rewrite this value.
        ShareprefectUtils.saveint("foodperiod", period);
    }

    @Override
    protected void onResume() {
        // Totals and list are fetched on every resume, so records added in AddFoodActivity show up
        // on return; both use the current date label and period.
        super.onResume();
        requestTotal();
        requestData();
        // Setting the same adapter again makes the list rebuild its rows from the adapter.
        if(lv_food_record!=null){
            lv_food_record.setAdapter(da);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
            // Opens the report screen, passing 5 under the "recordPage" extra.
            case R.id.action_data:
                Intent intent = new Intent(YinShiActivity.this,RecordReportActivity.class);
                intent.putExtra("recordPage",5);
                startActivity(intent);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initialize() {
        tv_record.setOnClickListener(this);
        ll_breakfast.setOnClickListener(this);
        ll_lunch.setOnClickListener(this);
        ll_dinner.setOnClickListener(this);
        layer_time.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        // The starting bars use the same green as normalColor, until requestTotal recolors them
        // from the day's totals.
        toolbar.setBackgroundColor(Color.parseColor("#22ac38"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#22ac38"));
            window.setNavigationBarColor(Color.parseColor("#22ac38"));
        }
        datePickerDialog = new DatePickerDialog(this);
        lv_food_record = (MyListView)findViewById(R.id.lv_food_record);
        // Each row view comes from a FoodListAdapter built on the application context; the rows
        // are fed by appendData with listData.dietList.
        da = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                return new FoodListAdapter(CandyApplication.getApplication());
            }
        });
        lv_food_record.setAdapter(da);
    }

    private void addListener() {
        // The pressed position indexes listData.dietList directly, since the adapter was last
        // filled from that list.
        lv_food_record.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(YinShiActivity.this)
                        .setTitle("删除记录")
                        .setMessage(getString(R.string.dialog_delete, listData.dietList.get(position).dietName));
                // Both helpers add their button to the same builder and return it, so the dialog
                // is built once with both buttons.
                setPositiveButton(builder,position);
                setNegativeButton(builder).create().show();
                return false;
            }
        });
        datePickerDialog.setConfirmPressedListener(new DatePickerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String year, String month, String day) {
                // Joins the picker's strings into the label, then refetches with the new date: the
                // list for the current period, and the day's totals.
                String time = year + "-" + month + "-" + day;
                tv_date_time.setText(time);
                requestData();
                requestTotal();
            }
        });
    }
    /**
     * On confirm, the delete request is sent first, using the recordId read at pos, before the row
     * is removed, because remove shifts later rows down and the id would no longer be at pos. The
     * adapter is then refilled from the shortened list, so the row disappears before the server
     * answers.
     */
    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder, final int pos) {
        return builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                            requestDelData(listData.dietList.get(pos).recordId);
                            listData.dietList.remove(pos);
                            da.appendData(listData.dietList, true);
                } catch (Exception e) {
                    // Reached when the local lookup or removal throws, for example if listData is
                    // null; the screen is refetched right away instead of waiting for a server
                    // answer.
                    Toast.makeText(mContext, "删除失败~", Toast.LENGTH_LONG).show();
                    requestTotal();
                    requestData();
                } finally {
                        // The list and totals are refetched once the delete is answered, or at
                        // once if the local removal failed.
                        da.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The cancel button only closes the dialog.
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Bound in initialize; onResume checks it for null before resetting its adapter.
     */
    private MyListView lv_food_record;
    // 1 breakfast, 2 lunch, 3 dinner
    private int period = 0;
    /**
     * At most one loading dialog is tracked: each requestData cancels the previous one before
     * showing a new one, and every callback path of that request cancels it.
     */
    LoadingDialog loadingDialog;
    private DataAdapter da;
    /**
     * Last parsed record list. requestData replaces it, and the delete flow indexes and shrinks
     * its dietList by row position.
     */
    private FoodListBean listData;
    /**
     * Last parsed daily totals; requestTotal uses its diet part to fill the energy labels and
     * choose colors.
     */
    private DietTotalBean totalData;

    /**
     * Saves the date label under "adddiettime" before opening AddFoodActivity, so the new record
     * is added for the day shown. A meal row sets period and the same opacity pattern as onCreate,
     * then reloads only the list, because the totals cover the whole day regardless of meal.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layer_time:
                datePickerDialog.show();
                break;
            case R.id.tv_record:
                Intent intent = new Intent(YinShiActivity.this, AddFoodActivity.class);
                ShareprefectUtils.saveString("adddiettime",tv_date_time.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_comment:
                showDialog();
                break;
            case R.id.ll_breakfast:
                period = 1;
                iv_breakfast.setAlpha(1.0f);
                tv_breakfast.setAlpha(1.0f);
                tv_breakfast_goal.setAlpha(1.0f);
                iv_lunch.setAlpha(0.54f);
                tv_lunch.setAlpha(0.54f);
                tv_lunch_goal.setAlpha(0.54f);
                iv_dinner.setAlpha(0.54f);
                tv_dinner.setAlpha(0.54f);
                tv_dinner_goal.setAlpha(0.54f);
                requestData();
                break;
            case R.id.ll_lunch:
                period = 2;
                iv_breakfast.setAlpha(0.54f);
                tv_breakfast.setAlpha(0.54f);
                tv_breakfast_goal.setAlpha(0.54f);
                iv_lunch.setAlpha(1.0f);
                tv_lunch.setAlpha(1.0f);
                tv_lunch_goal.setAlpha(1.0f);
                iv_dinner.setAlpha(0.54f);
                tv_dinner.setAlpha(0.54f);
                tv_dinner_goal.setAlpha(0.54f);
                requestData();
                break;
            case R.id.ll_dinner:
                period = 3;
                iv_breakfast.setAlpha(0.54f);
                tv_breakfast.setAlpha(0.54f);
                tv_breakfast_goal.setAlpha(0.54f);
                iv_lunch.setAlpha(0.54f);
                tv_lunch.setAlpha(0.54f);
                tv_lunch_goal.setAlpha(0.54f);
                iv_dinner.setAlpha(1.0f);
                tv_dinner.setAlpha(1.0f);
                tv_dinner_goal.setAlpha(1.0f);
                requestData();
                break;
            default:
                break;
        }
    }

    /**
     * Bar colors for the daily total: LowColor below the target band, normalColor inside it,
     * highColor above it.
     */
    private int LowColor = Color.parseColor("#ffab00");
    private int normalColor = Color.parseColor("#22ac38");
    private int highColor = Color.parseColor("#ff5722");

    /**
     * Fetches the records for the current period and the date label's text. Only an errcode of "0"
     * replaces listData and the adapter rows; any other errcode, a parse exception or a network
     * failure leaves the previous rows shown. Every path cancels the loading dialog.
     */
    private void requestData() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        loadingDialog = LoadingDialog.showDialog(mContext);
        loadingDialog.show();
        String url = AiTangNeet.getDietRecord();
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("period", period + "");
        pairs.put("searchDate", tv_date_time.getText().toString());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // JsonUtils.parseJsonBykey reads the errcode key from the raw response; the
                    // bean is parsed only after it equals "0".
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        listData = JsonUtils.parseBean(result, FoodListBean.class);
                        // When dietList is null an empty list is used, so the previous rows
                        // are cleared.
                        if (listData.dietList == null) {
                            listData.dietList = new ArrayList<>();
                        }
                        da.appendData(listData.dietList, true);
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
                Toast.makeText(mContext, "网络开小差了~", Toast.LENGTH_LONG).show();
                loadingDialog.cancel();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "网络开小差了~", Toast.LENGTH_LONG).show();
                loadingDialog.cancel();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "网络开小差了~", Toast.LENGTH_LONG).show();
                loadingDialog.cancel();
            }
        });
    }

    /**
     * Sends the delete for one recordId. Whether it succeeds, returns an error code or fails on
     * the network, the totals and list are fetched again, so the screen ends up matching the
     * server even after the early local removal.
     */
    private void requestDelData(String id) {
        String url = AiTangNeet.delDietRecord();
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("recordId", id);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // errcode "0" shows a success toast, "-6" and "-1" show no toast, and any other
                // code shows a retry message.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Toast.makeText(mContext, "删除成功~", Toast.LENGTH_LONG).show();
                } else if(JsonUtils.parseJsonBykey(result, "errcode").equals("-6")||JsonUtils.parseJsonBykey(result, "errcode").equals("-1")){


                }else{
                    Toast.makeText(mContext, "网络开小差了，请稍后再试~", Toast.LENGTH_LONG).show();
                }
                requestTotal();
                requestData();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, "删除出错~", Toast.LENGTH_LONG).show();
                requestTotal();
                requestData();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "删除失败~", Toast.LENGTH_LONG).show();
                requestTotal();
                requestData();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "删除超时~", Toast.LENGTH_LONG).show();
                requestTotal();
                requestData();
            }
        });
    }

    /**
     * Fetches the day's totals for the date label, with no period, then fills the total and
     * per-meal goal labels with a "Kcal" suffix. It then recolors the total bar, the toolbar and,
     * on Lollipop and later, the status and navigation bars.
     */
    private void requestTotal() {
        String url = AiTangNeet.getDietTotal();
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("searchDate", tv_date_time.getText().toString());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        totalData = JsonUtils.parseBean(result, DietTotalBean.class);
                        tv_total_kcal.setText(totalData.diet.currentEnergy + "");
                        tv_breakfast_goal.setText(totalData.diet.breakfastEnergy + "Kcal");
                        tv_lunch_goal.setText(totalData.diet.lunchEnergy + "Kcal");
                        tv_dinner_goal.setText(totalData.diet.dinnerEnergy + "Kcal");
                        // Example with a target of 2000: a current value of 1700 is under 1800
                        // (low), 2300 is over 2200 (high), and 2100 falls in the normal band. With
                        // a target of 0, a current value of 0 is normal and any positive value is
                        // high.
                        int currentNum =totalData.diet.currentEnergy;
                        int targetNum =totalData.diet.targetEnergy;
                        // below 90% of the target is low, above 110% is high
                        if(currentNum< targetNum*0.9f){
                            ll_total_kcal.setBackgroundColor(LowColor);
                            toolbar.setBackgroundColor(LowColor);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(LowColor);
                                window.setNavigationBarColor(LowColor);
                            }
                        }else if(currentNum> targetNum*1.1f){
                            ll_total_kcal.setBackgroundColor(highColor);
                            toolbar.setBackgroundColor(highColor);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(highColor);
                                window.setNavigationBarColor(highColor);
                            }
                        }else{
                            ll_total_kcal.setBackgroundColor(normalColor);
                            toolbar.setBackgroundColor(normalColor);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(normalColor);
                                window.setNavigationBarColor(normalColor);
                            }
                        }
                    } else {
                        // Both a non-zero errcode and a network failure leave the labels and
                        // colors from the last successful fetch.
                        Toast.makeText(mContext, "网络开小差了~", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, "网络开小差了~", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "网络开小差了~", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "网络开小差了~", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Builds a titleless dialog from the dialog_changename layout. Its OK button copies the typed
     * text into remark and tv_write, darkens the label text, and closes the dialog.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialogcandy);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_changename, null);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark = et_name.getText().toString();
                tv_write.setText(remark);
                tv_write.setTextColor(Color.parseColor("#212121"));
                dialog.dismiss();
            }
        });
        final View finalView = view;
        // The content is set and the dialog shown 200 ms later through a Handler on the calling
        // thread, which is the UI thread when called from onClick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.setContentView(finalView);
                dialog.show();
            }
        }, 200);
    }
    private String currentTime;

    /**
     * Formats the current time as "yyyy-MM-dd HH:mm", stores it in currentTime and returns it.
     * onCreate depends on this field being set before it splits the date into parts.
     */
    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        currentTime = sdFormatter.format(nowTime);
        return currentTime;
    }
}
