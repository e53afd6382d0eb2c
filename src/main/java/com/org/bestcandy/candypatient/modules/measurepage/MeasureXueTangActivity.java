/*
 * Lets the user enter one blood glucose reading in mmol/L on a sliding ruler, tag it with one of
 * nine period codes, a date-time and an optional remark, and post it to the server. At startup the
 * clock time picks a default period through isInDate. After that, every period chip tap or ruler
 * move recolors the header through periodEmpty or periodFull, which differ only in their upper
 * limit of 7.0 or 10.0 and are chosen by periodType. The reading exists only as text in
 * tv_xuetang_integer and tv_xuetang_decimals, and onClick and postData both rebuild the number
 * from those two views. Saving disables the save button and shows a loading dialog until one of
 * the request callbacks restores them. A successful save opens a result dialog that cannot be
 * cancelled and offers knowledge and image-sharing actions.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import com.org.bestcandy.candypatient.common.utils.ScreenShoot;
import com.org.bestcandy.candypatient.common.widgets.rulerviews.RectangleTriangleCursorRulerView;
import com.org.bestcandy.candypatient.modules.bledevicepage.MyDeviceListActivity;
import com.org.bestcandy.candypatient.modules.bledevicepage.beans.GetBloodGlucoseBean;
import com.org.bestcandy.candypatient.modules.knowledgepage.KnowledgeActivity;
import com.org.bestcandy.candypatient.modules.recordpage.RecordReportActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 血糖量测
 */
public class MeasureXueTangActivity extends BActivity implements View.OnClickListener {

    @Injection
    private Toolbar toolbar;
    @Injection
    private ImageView iv_sm;
    @Injection
    private TextView tv_write;
    @Injection
    private LinearLayout ll_comment;
    @Injection
    private LinearLayout layer_time;
    /**
     * The nine ll_ rows are the tappable period chips, and onClick maps each one to a fixed
     * periodNum from "1" to "9". The rl_, tv_ and iv_ fields with the same suffix are that chip's
     * circular background, label and icon, and they are always restyled together when the
     * selection changes.
     */
    @Injection
    private LinearLayout ll_zaocan_qian;
    @Injection
    private LinearLayout ll_zaocan_hou;
    @Injection
    private LinearLayout ll_wucan_qian;
    @Injection
    private LinearLayout ll_wucan_hou;
    @Injection
    private LinearLayout ll_wancan_qian;
    @Injection
    private LinearLayout ll_wancan_hou;
    @Injection
    private LinearLayout ll_lingchen;
    @Injection
    private LinearLayout ll_random;
    @Injection
    private LinearLayout ll_bed;
    /**
     * Each chip background switches between the green and the white circle drawables; in every
     * styling block exactly one of these nine gets the green one.
     */
    @Injection
    private RelativeLayout rl_zaocan_qian;
    @Injection
    private RelativeLayout rl_zaocan_hou;
    @Injection
    private RelativeLayout rl_wucan_qian;
    @Injection
    private RelativeLayout rl_wucan_hou;
    @Injection
    private RelativeLayout rl_wancan_qian;
    @Injection
    private RelativeLayout rl_wancan_hou;
    @Injection
    private RelativeLayout rl_lingchen;
    @Injection
    private RelativeLayout rl_random;
    @Injection
    private RelativeLayout rl_bed;
    /**
     * Ruler the reading is picked on. Its span, limits, step and start position are set in
     * defaultInfosInit, and its cursor callback is set in addListeners.
     */
    @Injection
    private RectangleTriangleCursorRulerView ruler_view;
    /**
     * Together with tv_xuetang_decimals, this holds the only copy of the current reading: the
     * integer part is here and a single decimal digit is in the other view. onClick and postData
     * parse the number back from these two texts, so changing what they display also changes what
     * is judged and saved.
     */
    @Injection
    private TextView tv_xuetang_integer;
    @Injection
    private TextView tv_xuetang_decimals;
    @Injection
    private TextView tv_save;
    /**
     * Shows the date-time that postData sends after appending ":00". It is written at startup from
     * currentTime and again whenever the date picker is confirmed.
     */
    @Injection
    private TextView tv_date_time;
    /**
     * Carries a face icon above its text. periodEmpty and periodFull swap that top drawable to
     * match the low, normal or high band of the reading.
     */
    @Injection
    private TextView tv_unit;
    /**
     * Chip labels: the selected one uses xuetang_period_selected_textcolor and the other eight use
     * bottom_inactive_color.
     */
    @Injection
    private TextView tv_zaocan_qian;
    @Injection
    private TextView tv_zaocan_hou;
    @Injection
    private TextView tv_wucan_qian;
    @Injection
    private TextView tv_wucan_hou;
    @Injection
    private TextView tv_wancan_qian;
    @Injection
    private TextView tv_wancan_hou;
    @Injection
    private TextView tv_lingchen;
    @Injection
    private TextView tv_random;
    @Injection
    private TextView tv_bed;
    /**
     * Background behind the ruler. It is recolored together with the toolbar and, on API 21 and
     * later, the status and navigation bars.
     */
    @Injection
    private RelativeLayout rl_ruler;
    /**
     * Chip icons: the selected one is tinted with title_selected at full opacity, and the rest get
     * the inactive tint at 0.54 alpha.
     */
    @Injection
    private ImageView iv_zaocan_qian;
    @Injection
    private ImageView iv_zaocan_hou;
    @Injection
    private ImageView iv_wucan_qian;
    @Injection
    private ImageView iv_wucan_hou;
    @Injection
    private ImageView iv_wancan_qian;
    @Injection
    private ImageView iv_wancan_hou;
    @Injection
    private ImageView iv_lingchen;
    @Injection
    private ImageView iv_random;
    @Injection
    private ImageView iv_bed;

    /**
     * Band colors shared by periodEmpty and periodFull. The low color applies below 3.9, the high
     * color above the period's upper limit, and the normal color in between.
     */
    private int LowColor = Color.parseColor("#ffab00");
    private int normalColor = Color.parseColor("#22ac38");
    private int highColor = Color.parseColor("#ff5722");
    /**
     * Last value confirmed in the date picker. Only the picker listener writes this field, and
     * postData reads the displayed text in tv_date_time instead of it.
     */
    private String time;
    private DateTimePickerDialog dateTimePickerDialog;
    /**
     * Set as a side effect of refFormatNowDate in yyyy-MM-dd HH:mm form. defaultViewInit shows
     * this value at startup.
     */
    private String currentTime;
    /**
     * Period code sent as "period". defaultViewInit always assigns one of "1" to "9" because its
     * branch chain ends in a plain else, so a value exists before any save can run.
     */
    private String periodNum;
    /**
     * Starts at -1, which makes the ruler callback skip recoloring entirely. defaultViewInit
     * replaces it with 0 or 1 during onCreate, and chip taps keep it at 0 or 1. Type 0 routes
     * readings to periodEmpty and type 1 routes them to periodFull.
     */
    private int periodType = -1; //0 为空 1是满
    /**
     * Text from the remark dialog. It stays null until that dialog's OK button is pressed, and
     * postData replaces null with an empty string before sending.
     */
    private String remark;

    /**
     * Scroll view that is captured as the image for both share actions.
     */
    @Injection
    private ScrollView sv_gb;
    /**
     * Message of the result dialog. It starts empty and keeps its previous value when a successful
     * response carries no scoring details.
     */
    private String tip = "";
    /**
     * Replaced on every save tap and cancelled by whichever request callback fires for that save.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuetang);
        // Comes after setContentView and before every call below, all of which read @Injection
        // fields.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The picker must exist before addListeners runs, because that method registers the
        // picker's confirm listener. defaultViewInit runs last, after both the click and cursor
        // listeners are in place.
        dateTimePickerDialog = new DateTimePickerDialog(this);
        defaultInfosInit();
        addListeners();
        defaultViewInit();
    }

    /**
     * Configures the ruler in mmol/L with a visible span of 3 to 9, hard limits of 1.0 to 33.3, a
     * step of 0.1 and an initial cursor at 6.1. It runs before addListeners, so the cursor
     * listener is not yet registered when the start position is set; periodType is also still -1
     * at this point.
     */
    private void defaultInfosInit() {
        ruler_view.setScaleUnitText("mmol/L");
        ruler_view.setScaleStart(3f);
        ruler_view.setScaleEnd(9f);
        ruler_view.setMinStartScale(1.0f);
        ruler_view.setMaxEndScale(33.3f);
        ruler_view.setScaleUnitValue(0.1f);
        ruler_view.setIsNeedSectionControl(true);
        ruler_view.setCurrentScalesIndex(6.1f);
        ruler_view.setRulerFillColor(Color.parseColor("#66fafafa"));
    }

    /**
     * Routes every chip, the time row, the remark row, the scan icon and the save button to
     * onClick, then wires the ruler and the date picker. The picker must already be constructed,
     * which the order of calls in onCreate ensures.
     */
    private void addListeners() {
        iv_sm.setOnClickListener(this);
        layer_time.setOnClickListener(this);
        ll_zaocan_qian.setOnClickListener(this);
        ll_zaocan_hou.setOnClickListener(this);
        ll_wucan_qian.setOnClickListener(this);
        ll_wucan_hou.setOnClickListener(this);
        ll_wancan_qian.setOnClickListener(this);
        ll_wancan_hou.setOnClickListener(this);
        ll_lingchen.setOnClickListener(this);
        ll_random.setOnClickListener(this);
        ll_bed.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // Fires when the ruler cursor moves. It rewrites the two reading texts and, once
        // periodType is 0 or 1, recolors the bands using the new value rather than the displayed
        // text.
        ruler_view.setListener(new RectangleTriangleCursorRulerView.CursorValueChangedListener() {
            @Override
            public void onCursorValueChanged(float currentValue) {
                // Splits the float's decimal string at its last dot. Float.toString always leaves
                // at least one digit after the dot, so the substring end of idx + 2 stays in
                // range. For example, 6.1f prints as "6.1", giving idx 1, "6" and "1", and 12.0f
                // gives "12" and "0". Only the first decimal digit is kept, so 5.25f would show as
                // 5.2 without rounding. Values in the ruler range of 1.0 to 33.3 never print in
                // exponent form.
                String str = String.valueOf(currentValue);
                int idx = str.lastIndexOf(".");
                String strInt = str.substring(0, idx);
                String strDe = str.substring(idx + 1, idx + 2);
                tv_xuetang_integer.setText(strInt);
                tv_xuetang_decimals.setText(strDe);
                // While periodType is still -1, neither branch matches and the colors stay as they
                // are. The same reading can land in different bands: 7.5 is high under type 0 with
                // its 7.0 limit, but normal under type 1 with its 10.0 limit.
                if (periodType == 0) {
                    periodEmpty(currentValue);
                } else if (periodType == 1) {
                    periodFull(currentValue);
                }
            }
        });
        // Confirming the picker only updates the shown time; the period chip is not re-chosen from
        // the picked hour.
        dateTimePickerDialog.setConfirmPressedListener(new DateTimePickerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String year, String month, String day, String hour, String min, String second) {
                // Joins the picker's parts into year-month-day hour:min text without seconds, and
                // postData later appends ":00". Any zero-padding of the parts comes from what the
                // picker passes in.
                time = year + "-" + month + "-" + day + " " + hour + ":" + min;
                tv_date_time.setText(time);
            }
        });
    }

    /**
     * Shows the current time and picks a default period from the clock. It tests eight windows in
     * order with isInDate, lets the first match win, and sends any other time to the else branch
     * with code "9". It sets periodNum and periodType but does not call periodEmpty or periodFull.
     * As a result, the band colors stay as the layout defines them until the ruler moves or a chip
     * is tapped.
     */
    private void defaultViewInit() {
        Date nowTime = new Date(System.currentTimeMillis());
        // The return value is ignored. The call is made for its side effect of setting
        // currentTime, which the next line reads.
        refFormatNowDate(nowTime);
        tv_date_time.setText(currentTime);
        // The window from 01:00:00 to 03:00:00 selects ll_lingchen with code "1" and type 1.
        // isInDate compares only minutes at the end hour, so every second of 03:00 still matches:
        // 03:00:40 takes this branch, while 03:01:00 falls through all later tests to the else
        // branch.
        if (isInDate(nowTime, "01:00:00", "03:00:00")) {
            periodNum = "1";
            periodType = 1;
            // Each branch restyles all nine chips explicitly. The selected chip gets the green
            // circle, the selected text color, the title_selected tint and full opacity; the other
            // eight get the white circle, the inactive color and 0.54 alpha. Because every chip is
            // set in every branch, no earlier style carries over.
            rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
            rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_lingchen.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
            tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_lingchen.setColorFilter(getResources().getColor(R.color.title_selected));
            iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setAlpha(0.54F);
            iv_zaocan_hou.setAlpha(0.54F);
            iv_wucan_qian.setAlpha(0.54F);
            iv_wucan_hou.setAlpha(0.54F);
            iv_wancan_qian.setAlpha(0.54F);
            iv_wancan_hou.setAlpha(0.54F);
            iv_bed.setAlpha(0.54F);
            iv_lingchen.setAlpha(1.00F);
            iv_random.setAlpha(0.54F);
        } else if (isInDate(nowTime, "05:00:00", "06:59:59")) {
            periodNum = "2";
            periodType = 0;
            rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
            rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            tv_zaocan_qian.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
            tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.title_selected));
            iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setAlpha(1.0F);
            iv_zaocan_hou.setAlpha(0.54F);
            iv_wucan_qian.setAlpha(0.54F);
            iv_wucan_hou.setAlpha(0.54F);
            iv_wancan_qian.setAlpha(0.54F);
            iv_wancan_hou.setAlpha(0.54F);
            iv_bed.setAlpha(0.54F);
            iv_lingchen.setAlpha(0.54F);
            iv_random.setAlpha(0.54F);
        } else if (isInDate(nowTime, "07:00:00", "09:30:00")) {
            periodNum = "3";
            periodType = 1;
            rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
            rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_zaocan_hou.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
            tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.title_selected));
            iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setAlpha(0.54F);
            iv_zaocan_hou.setAlpha(1.0F);
            iv_wucan_qian.setAlpha(0.54F);
            iv_wucan_hou.setAlpha(0.54F);
            iv_wancan_qian.setAlpha(0.54F);
            iv_wancan_hou.setAlpha(0.54F);
            iv_bed.setAlpha(0.54F);
            iv_lingchen.setAlpha(0.54F);
            iv_random.setAlpha(0.54F);
        } else if (isInDate(nowTime, "11:00:00", "11:59:59")) {
            periodNum = "4";
            periodType = 0;
            rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
            rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_qian.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
            tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_qian.setColorFilter(getResources().getColor(R.color.title_selected));
            iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setAlpha(0.54F);
            iv_zaocan_hou.setAlpha(0.54F);
            iv_wucan_qian.setAlpha(1.0F);
            iv_wucan_hou.setAlpha(0.54F);
            iv_wancan_qian.setAlpha(0.54F);
            iv_wancan_hou.setAlpha(0.54F);
            iv_bed.setAlpha(0.54F);
            iv_lingchen.setAlpha(0.54F);
            iv_random.setAlpha(0.54F);
        } else if (isInDate(nowTime, "12:00:00", "14:30:00")) {
            periodNum = "5";
            periodType = 1;
            rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
            rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_hou.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
            tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_hou.setColorFilter(getResources().getColor(R.color.title_selected));
            iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setAlpha(0.54F);
            iv_zaocan_hou.setAlpha(0.54F);
            iv_wucan_qian.setAlpha(0.54F);
            iv_wucan_hou.setAlpha(1.0F);
            iv_wancan_qian.setAlpha(0.54F);
            iv_wancan_hou.setAlpha(0.54F);
            iv_bed.setAlpha(0.54F);
            iv_lingchen.setAlpha(0.54F);
            iv_random.setAlpha(0.54F);
        } else if (isInDate(nowTime, "17:00:00", "17:59:59")) {
            periodNum = "6";
            periodType = 0;
            rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
            rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_qian.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
            tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_qian.setColorFilter(getResources().getColor(R.color.title_selected));
            iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setAlpha(0.54F);
            iv_zaocan_hou.setAlpha(0.54F);
            iv_wucan_qian.setAlpha(0.54F);
            iv_wucan_hou.setAlpha(0.54F);
            iv_wancan_qian.setAlpha(1.0F);
            iv_wancan_hou.setAlpha(0.54F);
            iv_bed.setAlpha(0.54F);
            iv_lingchen.setAlpha(0.54F);
            iv_random.setAlpha(0.54F);
        } else if (isInDate(nowTime, "18:00:00", "20:29:59")) {
            periodNum = "7";
            periodType = 1;
            rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
            rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_hou.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
            tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_hou.setColorFilter(getResources().getColor(R.color.title_selected));
            iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setAlpha(0.54F);
            iv_zaocan_hou.setAlpha(0.54F);
            iv_wucan_qian.setAlpha(0.54F);
            iv_wucan_hou.setAlpha(0.54F);
            iv_wancan_qian.setAlpha(0.54F);
            iv_wancan_hou.setAlpha(1.0F);
            iv_bed.setAlpha(0.54F);
            iv_lingchen.setAlpha(0.54F);
            iv_random.setAlpha(0.54F);
        } else if (isInDate(nowTime, "20:30:00", "23:00:00")) {
            periodNum = "8";
            periodType = 1;
            rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
            tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_bed.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
            iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_bed.setColorFilter(getResources().getColor(R.color.title_selected));
            iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setAlpha(0.54F);
            iv_zaocan_hou.setAlpha(0.54F);
            iv_wucan_qian.setAlpha(0.54F);
            iv_wucan_hou.setAlpha(0.54F);
            iv_wancan_qian.setAlpha(0.54F);
            iv_wancan_hou.setAlpha(0.54F);
            iv_bed.setAlpha(1.0F);
            iv_lingchen.setAlpha(0.54F);
            iv_random.setAlpha(0.54F);
        } else {
            periodNum = "9";
            periodType = 1;
            rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
            rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
            tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            tv_random.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
            tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
            iv_random.setColorFilter(getResources().getColor(R.color.title_selected));
            iv_zaocan_qian.setAlpha(0.54F);
            iv_zaocan_hou.setAlpha(0.54F);
            iv_wucan_qian.setAlpha(0.54F);
            iv_wucan_hou.setAlpha(0.54F);
            iv_wancan_qian.setAlpha(0.54F);
            iv_wancan_hou.setAlpha(0.54F);
            iv_bed.setAlpha(0.54F);
            iv_lingchen.setAlpha(0.54F);
            iv_random.setAlpha(1.0F);
        }
    }

    /**
     * Colors the header for a type 0 period. Below 3.9 is low, above 7.0 is high, and 3.9 to 7.0
     * inclusive is normal: 3.9 is neither below 3.9 nor above 7.0, so it is normal, while 7.1 is
     * high. Each band sets the same four things: the ruler background, the toolbar, tv_unit's face
     * icon and, on API 21 and later, the system bar colors.
     */
    private void periodEmpty(float currentValue) {
        if (currentValue < 3.9f) {
            rl_ruler.setBackgroundColor(LowColor);
            toolbar.setBackgroundColor(LowColor);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sentiment_very_dissatisfied_white_24dp);
            // setCompoundDrawables draws a drawable with its existing bounds, so the bounds are
            // set to its minimum size first; otherwise the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_unit.setCompoundDrawables(null, drawable, null, null);
            // Window.setStatusBarColor and setNavigationBarColor exist from API 21, so older
            // devices only get the ruler and toolbar colors.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(LowColor);  // 设置状态栏颜色
                window.setNavigationBarColor(LowColor);//设置底栏颜色
            }
        } else if (currentValue > 7.0f) {
            rl_ruler.setBackgroundColor(highColor);
            toolbar.setBackgroundColor(highColor);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sentiment_dissatisfied_white_24dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_unit.setCompoundDrawables(null, drawable, null, null);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(highColor);  // 设置状态栏颜色
                window.setNavigationBarColor(highColor);//设置底栏颜色
            }
        } else {
            rl_ruler.setBackgroundColor(normalColor);
            toolbar.setBackgroundColor(normalColor);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sentiment_satisfied_white_24dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_unit.setCompoundDrawables(null, drawable, null, null);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(normalColor);  // 设置状态栏颜色
                window.setNavigationBarColor(normalColor);//设置底栏颜色
            }
        }
    }

    /**
     * Uses the same three bands as periodEmpty, but with an upper limit of 10.0. It serves every
     * period code except "2", "4" and "6". For example, 8.4 is high after selecting code "2" but
     * normal after selecting code "3".
     */
    private void periodFull(float currentValue) {
        if (currentValue < 3.9f) {
            rl_ruler.setBackgroundColor(LowColor);
            toolbar.setBackgroundColor(LowColor);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sentiment_very_dissatisfied_white_24dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_unit.setCompoundDrawables(null, drawable, null, null);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(LowColor);  // 设置状态栏颜色
                window.setNavigationBarColor(LowColor);//设置底栏颜色
            }
        } else if (currentValue > 10.0f) {
            rl_ruler.setBackgroundColor(highColor);
            toolbar.setBackgroundColor(highColor);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sentiment_dissatisfied_white_24dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_unit.setCompoundDrawables(null, drawable, null, null);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(highColor);  // 设置状态栏颜色
                window.setNavigationBarColor(highColor);//设置底栏颜色
            }
        } else {
            rl_ruler.setBackgroundColor(normalColor);
            toolbar.setBackgroundColor(normalColor);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_sentiment_satisfied_white_24dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_unit.setCompoundDrawables(null, drawable, null, null);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(normalColor);  // 设置状态栏颜色
                window.setNavigationBarColor(normalColor);//设置底栏颜色
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Inflates menu_measure into the toolbar, which onCreate installs as the action bar; returning
     * true lets the menu show.
     */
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
            // Leaves the screen without saving anything entered here.
            case android.R.id.home: {
                finish();
                break;
            }
            // Opens RecordReportActivity with the int extra "recordPage" set to 0, keeping this
            // screen in the back stack.
            case R.id.action_data: {
                Intent intent = new Intent(this, RecordReportActivity.class);
                intent.putExtra("recordPage", 0);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
        // Both handled cases still reach the superclass, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Single handler for every view registered in addListeners. The nine period cases share one
     * pattern: set periodNum and periodType, recolor with the displayed reading through
     * periodEmpty or periodFull, then apply the same nine-chip styling that defaultViewInit uses.
     * The chosen periodNum is what the next save sends. Tapping the chip that is already selected
     * repeats the work without visible change.
     */
    @Override
    public void onClick(View v) {
        // Rebuilds the reading from the two display texts, so "6" and "1" give 6.1f, and the
        // recolor uses exactly what is shown. It is computed on every click, including the save,
        // time, remark and scan taps that do not use it.
        float currentValue = Float.parseFloat(tv_xuetang_integer.getText() + "." + tv_xuetang_decimals.getText());
        switch (v.getId()) {
            case R.id.tv_save:
                // NoDoubleClickUtils.isDoubleClick filters rapid repeat taps. The button is also
                // disabled, and a disabled view gets no clicks, until one of the request callbacks
                // in postData re-enables it.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    tv_save.setEnabled(false);
                    // The field is reassigned before each upload, so the callbacks of that upload
                    // cancel this dialog.
                    loadingDialog = LoadingDialog.showDialog(mContext);
                    loadingDialog.show();
                    postData();
                }

                break;
            case R.id.layer_time: {
                // The chosen value arrives through the confirm listener set in addListeners, which
                // writes time and tv_date_time.
                dateTimePickerDialog.show();
                break;
            }
            case R.id.ll_comment: {
                // Opens the remark dialog; remark changes only if its OK button is pressed.
                showDialog();
                break;
            }
            case R.id.iv_sm: {
                // Opens MyDeviceListActivity without finishing this screen, so the entered reading
                // and period are still here on return.
                Intent intent = new Intent();
                intent.setClass(this, MyDeviceListActivity.class);
                startActivity(intent);
                break;
            }
            // Selects ll_random with code "9" and type 1, so periodFull judges the shown value
            // against the 10.0 limit before the chips are restyled.
            case R.id.ll_random: {
                periodNum = "9";
                periodType = 1;
                periodFull(currentValue);
                rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
                rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_random.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
                tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_random.setColorFilter(getResources().getColor(R.color.title_selected));
                iv_zaocan_qian.setAlpha(0.54F);
                iv_zaocan_hou.setAlpha(0.54F);
                iv_wucan_qian.setAlpha(0.54F);
                iv_wucan_hou.setAlpha(0.54F);
                iv_wancan_qian.setAlpha(0.54F);
                iv_wancan_hou.setAlpha(0.54F);
                iv_bed.setAlpha(0.54F);
                iv_lingchen.setAlpha(0.54F);
                iv_random.setAlpha(1.0F);
                break;
            }
            // Selects ll_zaocan_qian with code "2" and type 0. periodEmpty runs with the 7.0 limit
            // before the chips are restyled, so a shown 8.0 turns the header to the high color
            // here but would be normal under any type 1 chip.
            case R.id.ll_zaocan_qian: {
                periodNum = "2";
                periodType = 0;
                periodEmpty(currentValue);
                rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
                rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                tv_zaocan_qian.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
                tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.title_selected));
                iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setAlpha(1.0F);
                iv_zaocan_hou.setAlpha(0.54F);
                iv_wucan_qian.setAlpha(0.54F);
                iv_wucan_hou.setAlpha(0.54F);
                iv_wancan_qian.setAlpha(0.54F);
                iv_wancan_hou.setAlpha(0.54F);
                iv_bed.setAlpha(0.54F);
                iv_lingchen.setAlpha(0.54F);
                iv_random.setAlpha(0.54F);
                break;
            }
            // Selects ll_zaocan_hou with code "3" and type 1, judged by periodFull with the 10.0
            // limit.
            case R.id.ll_zaocan_hou: {
                periodNum = "3";
                periodType = 1;
                periodFull(currentValue);
                rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
                rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_zaocan_hou.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
                tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.title_selected));
                iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setAlpha(0.54F);
                iv_zaocan_hou.setAlpha(1.0F);
                iv_wucan_qian.setAlpha(0.54F);
                iv_wucan_hou.setAlpha(0.54F);
                iv_wancan_qian.setAlpha(0.54F);
                iv_wancan_hou.setAlpha(0.54F);
                iv_bed.setAlpha(0.54F);
                iv_lingchen.setAlpha(0.54F);
                iv_random.setAlpha(0.54F);
                break;
            }
            // Selects ll_wucan_qian with code "4" and type 0, judged by periodEmpty with the 7.0
            // limit.
            case R.id.ll_wucan_qian: {
                periodNum = "4";
                periodType = 0;
                periodEmpty(currentValue);
                rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
                rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_qian.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
                tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_qian.setColorFilter(getResources().getColor(R.color.title_selected));
                iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setAlpha(0.54F);
                iv_zaocan_hou.setAlpha(0.54F);
                iv_wucan_qian.setAlpha(1.0F);
                iv_wucan_hou.setAlpha(0.54F);
                iv_wancan_qian.setAlpha(0.54F);
                iv_wancan_hou.setAlpha(0.54F);
                iv_bed.setAlpha(0.54F);
                iv_lingchen.setAlpha(0.54F);
                iv_random.setAlpha(0.54F);
                break;
            }
            // Selects ll_wucan_hou with code "5" and type 1, judged by periodFull with the 10.0
            // limit.
            case R.id.ll_wucan_hou: {
                periodNum = "5";
                periodType = 1;
                periodFull(currentValue);
                rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
                rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_hou.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
                tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_hou.setColorFilter(getResources().getColor(R.color.title_selected));
                iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setAlpha(0.54F);
                iv_zaocan_hou.setAlpha(0.54F);
                iv_wucan_qian.setAlpha(0.54F);
                iv_wucan_hou.setAlpha(1.0F);
                iv_wancan_qian.setAlpha(0.54F);
                iv_wancan_hou.setAlpha(0.54F);
                iv_bed.setAlpha(0.54F);
                iv_lingchen.setAlpha(0.54F);
                iv_random.setAlpha(0.54F);
                break;
            }
            // Selects ll_wancan_qian with code "6" and type 0. Of the nine codes, only "2", "4"
            // and "6" use periodEmpty.
            case R.id.ll_wancan_qian: {
                periodNum = "6";
                periodType = 0;
                periodEmpty(currentValue);
                rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
                rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_qian.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
                tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_qian.setColorFilter(getResources().getColor(R.color.title_selected));
                iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setAlpha(0.54F);
                iv_zaocan_hou.setAlpha(0.54F);
                iv_wucan_qian.setAlpha(0.54F);
                iv_wucan_hou.setAlpha(0.54F);
                iv_wancan_qian.setAlpha(1.0F);
                iv_wancan_hou.setAlpha(0.54F);
                iv_bed.setAlpha(0.54F);
                iv_lingchen.setAlpha(0.54F);
                iv_random.setAlpha(0.54F);
                break;
            }
            // Selects ll_wancan_hou with code "7" and type 1, judged by periodFull.
            case R.id.ll_wancan_hou: {
                periodNum = "7";
                periodType = 1;
                periodFull(currentValue);
                rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
                rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_hou.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
                tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_hou.setColorFilter(getResources().getColor(R.color.title_selected));
                iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setAlpha(0.54F);
                iv_zaocan_hou.setAlpha(0.54F);
                iv_wucan_qian.setAlpha(0.54F);
                iv_wucan_hou.setAlpha(0.54F);
                iv_wancan_qian.setAlpha(0.54F);
                iv_wancan_hou.setAlpha(1.0F);
                iv_bed.setAlpha(0.54F);
                iv_lingchen.setAlpha(0.54F);
                iv_random.setAlpha(0.54F);
                break;
            }
            // Selects ll_bed with code "8" and type 1, judged by periodFull.
            case R.id.ll_bed: {
                periodNum = "8";
                periodType = 1;
                periodFull(currentValue);
                rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
                tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_lingchen.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_bed.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
                iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_bed.setColorFilter(getResources().getColor(R.color.title_selected));
                iv_lingchen.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setAlpha(0.54F);
                iv_zaocan_hou.setAlpha(0.54F);
                iv_wucan_qian.setAlpha(0.54F);
                iv_wucan_hou.setAlpha(0.54F);
                iv_wancan_qian.setAlpha(0.54F);
                iv_wancan_hou.setAlpha(0.54F);
                iv_bed.setAlpha(1.0F);
                iv_lingchen.setAlpha(0.54F);
                iv_random.setAlpha(0.54F);
                break;
            }
            // Selects ll_lingchen with code "1" and type 1. The switch matches on view ids, so
            // this case sitting last has no effect on which chip wins.
            case R.id.ll_lingchen: {
                periodNum = "1";
                periodType = 1;
                periodFull(currentValue);
                rl_zaocan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_zaocan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wucan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_qian.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_wancan_hou.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_lingchen.setBackground(getResources().getDrawable(R.drawable.circle_background_green_32dp));
                rl_random.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                rl_bed.setBackground(getResources().getDrawable(R.drawable.circle_background_white_32dp));
                tv_zaocan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_zaocan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wucan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_qian.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_wancan_hou.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_lingchen.setTextColor(getResources().getColor(R.color.xuetang_period_selected_textcolor));
                tv_random.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                tv_bed.setTextColor(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wucan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_qian.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_wancan_hou.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_bed.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_lingchen.setColorFilter(getResources().getColor(R.color.title_selected));
                iv_random.setColorFilter(getResources().getColor(R.color.bottom_inactive_color));
                iv_zaocan_qian.setAlpha(0.54F);
                iv_zaocan_hou.setAlpha(0.54F);
                iv_wucan_qian.setAlpha(0.54F);
                iv_wucan_hou.setAlpha(0.54F);
                iv_wancan_qian.setAlpha(0.54F);
                iv_wancan_hou.setAlpha(0.54F);
                iv_bed.setAlpha(0.54F);
                iv_lingchen.setAlpha(1.0F);
                iv_random.setAlpha(0.54F);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a new title-less dialog from dialog_changename on every call, so the text box starts
     * with whatever the layout holds rather than the previous remark. Closing the dialog any way
     * other than OK leaves remark and tv_write as they were.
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
                // Stores the text as entered, even if it is empty. An empty entry replaces the
                // previous remark and blanks tv_write; postData then sends an empty string.
                remark = et_name.getText().toString();
                tv_write.setText(remark);
                tv_write.setTextColor(Color.parseColor("#212121"));
                dialog.dismiss();
            }
        });
        final View finalView = view;
        // The content view is attached and the dialog shown 200 ms after the tap. new Handler()
        // binds to the looper of the calling thread, which in a click handler is the UI thread, so
        // run executes there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.setContentView(finalView);
                dialog.show();
            }
        }, 200);
    }

    /**
     * Sends the shown reading, the period code, the displayed date-time with seconds, the remark
     * and the token as one JSON object to AiTangNeet.getBloodGlucose(). A caller must first assign
     * loadingDialog, as the save case does, because every callback cancels that dialog and
     * re-enables tv_save.
     */
    protected void postData() {
        String url = AiTangNeet.getBloodGlucose();
        // Rebuilds the value as text, so "6" and "1" give "6.1" and the sent value always has
        // exactly one decimal digit.
        String xuetang = tv_xuetang_integer.getText() + "." + tv_xuetang_decimals.getText();
        // A TreeMap keeps its keys sorted, and the JSON object is then built from the whole map in
        // one step.
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("bloodGlucose", xuetang);
        pairs.put("period", periodNum);
        // The key name comes from AiTangNeet.BloodGlucose.date. Text shaped like yyyy-MM-dd HH:mm
        // becomes yyyy-MM-dd HH:mm:00, which adds a seconds field.
        pairs.put(AiTangNeet.BloodGlucose.date, tv_date_time.getText().toString() + ":00");
        // remark stays null until the remark dialog is confirmed; in that case the field itself
        // becomes an empty string and that is what is sent.
        remark = remark == null ? "" : remark;
        pairs.put("remark", remark);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Any response whose errcode is not "0" takes this path. The button and loading
                // dialog are restored before returning, and no result dialog appears.
                if (!(result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0"))) {
                    tv_save.setEnabled(true);
                    loadingDialog.cancel();
                    // Error codes "-6" and "-1" end here without a toast, while every other
                    // non-zero code shows the generic retry message.
                    if (!JsonUtils.parseJsonBykey(result, "errcode").equals("-6")
                            && !JsonUtils.parseJsonBykey(result, "errcode").equals("-1")) {
                        Toast.makeText(mContext, "系统开小差了，请稍后再试~", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // On success, the tips of the first scoring detail become the dialog message. A
                // null or empty list leaves tip unchanged, so a later save without details in the
                // same screen would show the earlier tip again.
                GetBloodGlucoseBean data = JsonUtils.parseBean(result, GetBloodGlucoseBean.class);
                if (data.getResult().getScoringDetailsList() != null && !data.getResult().getScoringDetailsList().isEmpty()) {
                    tip = data.getResult().getScoringDetailsList().get(0).getTips();
                }
                loadingDialog.cancel();
                View shareView = LayoutInflater.from(mContext).inflate(R.layout.view_glucose_blood_share, null);
                // Because the dialog is not cancelable, back and outside touches do nothing. Its
                // only exits are the negative button, which finishes the activity, and the three
                // actions wired below.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("血糖测量")
                        .setMessage(tip)
                        .setCancelable(false)
                        .setView(shareView);
                setNegativeButton(builder);
                // The views are looked up only after show(), because an AlertDialog installs its
                // content, including shareView, while it is being shown.
                final AlertDialog shareDialog = builder.create();
                shareDialog.show();
                // After a share action the dialog is gone but the activity remains, so the
                // re-enabled button allows another save of the same inputs.
                tv_save.setEnabled(true);
                LinearLayout learnKnowledge = (LinearLayout) shareDialog.findViewById(R.id.learn_knowledge);
                LinearLayout shareWechat = (LinearLayout) shareDialog.findViewById(R.id.share_wechat);
                LinearLayout shareWechatmoments = (LinearLayout) shareDialog.findViewById(R.id.share_wechatmoments);
                // The knowledge action closes the dialog, opens KnowledgeActivity and finishes
                // this screen, so going back does not return here.
                learnKnowledge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.cancel();
                        Intent intent = new Intent();
                        intent.setClass(MeasureXueTangActivity.this, KnowledgeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                // The WeChat action closes the dialog, initializes ShareSDK and shares an image.
                // The image is built by ScreenShoot.getScrollViewBitmap from sv_gb and a path
                // under external storage, then passed to ScreenShoot.waterMark with the
                // logo_watemark bitmap. The activity stays open afterward.
                shareWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.cancel();
                        ShareSDK.initSDK(mContext);
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_IMAGE);
                        Resources res = getResources();
                        Bitmap bmp = ScreenShoot.waterMark(ScreenShoot.getScrollViewBitmap(sv_gb, Environment.getExternalStorageDirectory().getPath() + "/zhitang_glucose_blood.jpg"), BitmapFactory.decodeResource(res, R.mipmap.logo_watemark));
                        sp.setImageData(bmp);
                        Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
                        wechat.share(sp);
                    }
                });
                // Builds the same image as the WeChat action and shares it to the WechatMoments
                // platform; the two handlers differ only in the platform name.
                shareWechatmoments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.cancel();
                        ShareSDK.initSDK(mContext);
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_IMAGE);
                        Resources res = getResources();
                        Bitmap bmp = ScreenShoot.waterMark(ScreenShoot.getScrollViewBitmap(sv_gb, Environment.getExternalStorageDirectory().getPath() + "/zhitang_glucose_blood.jpg"), BitmapFactory.decodeResource(res, R.mipmap.logo_watemark));
                        sp.setImageData(bmp);
                        Platform moments = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
                        moments.share(sp);
                    }
                });
            }

            @Override
            public void onError(String error) {
                // onError, onFaile and onOverTime each show their own toast, then cancel the
                // loading dialog and re-enable the save button. The inputs stay on screen, so the
                // user can retry as they are.
                Toast.makeText(mContext, "添加出错~", Toast.LENGTH_LONG).show();
                loadingDialog.cancel();
                tv_save.setEnabled(true);
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "添加失败~", Toast.LENGTH_LONG).show();
                loadingDialog.cancel();
                tv_save.setEnabled(true);
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "添加超时~", Toast.LENGTH_LONG).show();
                loadingDialog.cancel();
                tv_save.setEnabled(true);
            }
        });
    }

    /**
     * Adds the "知道了" button, which dismisses the dialog and finishes the activity. The builder is
     * returned for chaining; postData ignores the return because Builder setters change the
     * builder itself.
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Formats in the device's default time zone to minute precision, stores the text in
     * currentTime and returns it. For example, a time of 14:05:37 gives text ending in "14:05",
     * with the seconds dropped.
     */
    public String refFormatNowDate(Date date) {
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        currentTime = sdFormatter.format(date);
        return currentTime;
    }

    /**
     * 判断时间是否在时间段内
     */
    public static boolean isInDate(Date date, String strDateBegin,
                                   String strDateEnd) {
        // Checks whether the time of day of date lies between two HH:mm:ss strings, ignoring the
        // calendar date. The bounds must be zero-padded to exactly that shape, because every field
        // is read at fixed offsets. The begin hour must not exceed the end hour: a window such as
        // 23:00:00 to 01:00:00 fails the outer hour check for every time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(date);
        // 截取当前时间时分秒
        int strDateH = Integer.parseInt(strDate.substring(11, 13));
        // The formatted string has a fixed layout, so offsets 11, 14 and 17 pick out the hour,
        // minute and second; for "yyyy-MM-dd 09:30:45" they give 9, 30 and 45.
        int strDateM = Integer.parseInt(strDate.substring(14, 16));
        int strDateS = Integer.parseInt(strDate.substring(17, 19));
        // 截取开始时间时分秒
        int strDateBeginH = Integer.parseInt(strDateBegin.substring(0, 2));
        int strDateBeginM = Integer.parseInt(strDateBegin.substring(3, 5));
        int strDateBeginS = Integer.parseInt(strDateBegin.substring(6, 8));

        // 截取结束时间时分秒
        int strDateEndH = Integer.parseInt(strDateEnd.substring(0, 2));
        int strDateEndM = Integer.parseInt(strDateEnd.substring(3, 5));
        int strDateEndS = Integer.parseInt(strDateEnd.substring(6, 8));

        // Hours outside the range from the begin hour to the end hour are rejected at once. Inside
        // that range, the branches below decide mainly by minutes.
        if ((strDateH >= strDateBeginH && strDateH <= strDateEndH)) {
            // 当前时间小时数在开始时间和结束时间小时数之间
            if (strDateH > strDateBeginH && strDateH < strDateEndH) {
                // Strictly inside the hour range, minutes and seconds do not matter: 08:59:59 lies
                // within 07:00:00 to 09:30:00.
                return true;
                // 当前时间小时数等于开始时间小时数，分钟数不早于开始时间（同一小时内时也不晚于结束时间）
            } else if (strDateH == strDateBeginH && strDateM >= strDateBeginM
                    && (strDateH < strDateEndH || strDateM <= strDateEndM)) {
                // At the begin hour the minute must reach the begin minute, and the begin seconds
                // are not checked on this path. With a begin of 20:30:15 and an end hour of 23,
                // the time 20:30:05 would already return true here.
                return true;
                // 当前时间小时数等于开始时间小时数，分钟数等于开始时间分钟数，秒数在开始和结束之间
            } else if (strDateH == strDateBeginH && strDateM == strDateBeginM
                    && strDateS >= strDateBeginS && strDateS <= strDateEndS) {
                return true;
            }
            // 当前时间小时数大等于开始时间小时数，等于结束时间小时数，分钟数小等于结束时间分钟数
            else if (strDateH >= strDateBeginH && strDateH == strDateEndH
                    && strDateM <= strDateEndM) {
                // At the end hour only the minute is compared, so the whole final minute counts:
                // 09:30:45 passes for an end of 09:30:00.
                return true;
                // 当前时间小时数大等于开始时间小时数，等于结束时间小时数，分钟数等于结束时间分钟数，秒数小等于结束时间秒数
            } else if (strDateH >= strDateBeginH && strDateH == strDateEndH
                    && strDateM == strDateEndM && strDateS <= strDateEndS) {
                return true;
            } else {
                // An example that reaches this point is 20:29 against 20:30:00 to 23:00:00: it is
                // at the begin hour but below the begin minute, and it is not at the end hour.
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 两个颜色渐变的函数
     *
     * @param startColor :开始渐变的颜色
     * @param endColor   ：渐变到的最终颜色
     * @param current    ：表示当前进行到哪一个颜色
     * @param total      ：表示最多能进行到多少颜色
     */
    private int gradientColor(int startColor, int endColor, float current, float total) {
        // Interpolates each RGB channel linearly as start + (end - start) * current / total,
        // truncated toward zero by the int cast. For example, red going from 0 to 200 with current
        // 1 and total 4 gives 50. current 0 yields the start channels and current equal to total
        // yields the end channels. total must be non-zero. The alpha of both inputs is ignored,
        // since Color.rgb returns an opaque color.
        int startR = Color.red(startColor);
        int endR = Color.red(endColor);
        int numR = (int) (startR + (endR - startR) * current / total);
        int startG = Color.green(startColor);
        int endG = Color.green(endColor);
        int numG = (int) (startG + (endG - startG) * current / total);
        int startBl = Color.blue(startColor);
        int endBl = Color.blue(endColor);
        int numBl = (int) (startBl + (endBl - startBl) * current / total);
        return Color.rgb(numR, numG, numBl);
    }
}
