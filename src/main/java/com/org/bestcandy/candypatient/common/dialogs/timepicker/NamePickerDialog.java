/*
 * A dialog anchored to the bottom of the screen that picks a drug name and one of its doses from a
 * list fetched over HTTP. The constructor builds the widgets and listeners and then sends the
 * request, and the wheels are filled only when a successful response arrives. The response fills
 * two lists aligned by index, names and units, from data.drugList. The first drug is selected, its
 * doses go into the second wheel, and its unit is stored. Picking another name finds that name's
 * index and refreshes the unit and dose list. Cancel and confirm dismiss the dialog and report the
 * name, the dose and the unit.
 */
package com.org.bestcandy.candypatient.common.dialogs.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.AppInfoUtil;
import com.org.bestcandy.candypatient.common.widgets.timeview.KukiPicker;
import com.org.bestcandy.candypatient.modules.measurepage.beans.DrugBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 药品选择框
 *
 */
public class NamePickerDialog extends Dialog {
    /**
     * picker_name shows drug names and picker_dose shows the dose names of the selected drug.
     */
    private KukiPicker picker_name, picker_dose;
    private TextView tv_cancel, tv_confirm;
    private OnCancelPressedListener cancelPressedListener;
    private OnConfirmPressedListener confirmPressedListener;
    /**
     * nameStr and unitStr are parallel: entry i of each comes from data.drugList entry i, so one
     * index serves both and the drug list.
     */
    private List<String> nameStr = null;
    private List<String> unitStr = null;
    /**
     * Sent as the "type" request parameter, so it decides which drug list the server returns.
     */
    private int type;
    private DrugBean data;
    /**
     * Stays "" until a response has been parsed. Until then both callbacks report an empty unit.
     */
    private String unit = "";

    public NamePickerDialog(Context context, int type) {
        super(context);
        this.type = type;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        initWidgets(context);
        addListeners();
        // The request is asynchronous, so the default selection is set in its success callback and
        // not here.
        requestData(context);       // 初始化数据成功后再设置默认值
    }

    private void initWidgets(Context context) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.dialog_choose_drug, null);
        setContentView(rootView);
        picker_name = (KukiPicker) rootView.findViewById(R.id.picker_name);
        picker_dose = (KukiPicker) rootView.findViewById(R.id.picker_dose);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        // 指定本对话框的宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = AppInfoUtil.getScreenWidth();
        getWindow().setAttributes(params);
    }

    private void addListeners() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelPressed();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmPressed();
            }
        });
        picker_name.setListener(new KukiPicker.OnCurrentValueChangedListener() {
            @Override
            public void onCurrentValueChanged(String currentValue) {
                // The index is looked up by name, so if two drugs share a name the first one's
                // unit and doses are used. The same index is used for unitStr and for
                // data.drugList in resetListData.
                int index = nameStr.indexOf(currentValue);
                unit = unitStr.get(index);
                resetListData(index);
            }
        });
        picker_dose.setListener(new KukiPicker.OnCurrentValueChangedListener() {
            @Override
            public void onCurrentValueChanged(String currentValue) {

            }
        });
    }

    protected void onCancelPressed() {
        dismiss();
        if (cancelPressedListener != null) {
            cancelPressedListener.onCancelPressed(picker_name.currentItem(), picker_dose.currentItem(), unit);
        }
    }


    protected void onConfirmPressed() {
        dismiss();
        if (confirmPressedListener != null) {
            confirmPressedListener.onConfirmPressed(picker_name.currentItem(), picker_dose.currentItem(), unit);
        }
    }

    public interface OnCancelPressedListener {
        public void onCancelPressed(String name, String value, String unit);
    }

    public interface OnConfirmPressedListener {
        public void onConfirmPressed(String name, String value, String unit);
    }

    public void setCancelPressedListener(OnCancelPressedListener listener) {
        this.cancelPressedListener = listener;
    }

    public void setConfirmPressedListener(OnConfirmPressedListener listener) {
        this.confirmPressedListener = listener;
    }

    /**
     * Fills the dose wheel from the doses of drug number index and selects the first dose.
     */
    private void resetListData(int index) {
        List<String> doseStr = new ArrayList<String>();
        doseStr.clear();
        if (!data.drugList.isEmpty()) {
            int doselenth = data.drugList.get(index).doseList.size();
            for (int j = 0; j < doselenth; j++) {
                doseStr.add(data.drugList.get(index).doseList.get(j).name);
            }
            // A drug with no doses gets the single entry "暂无" (none), so the wheel is never empty.
            if (doseStr.isEmpty()) { // 没有剂量时添加文字为暂无
                doseStr.add("暂无");
            }
            picker_dose.setData(doseStr);
            picker_dose.setCurrentIndex(0);
        } else {
            if (doseStr.isEmpty()) { // 没有添加文字为暂无
                doseStr.add("暂无");
            }
            picker_dose.setData(doseStr);
            picker_dose.setCurrentIndex(0);
        }
    }


    private void requestData(Context context) {
        // The token and type are put into a TreeMap, so they are sorted by key, and the map is
        // turned into the JSON request body.
        String url = AiTangNeet.getDrugList();
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("token", AiTangNeet.getToken());
        params.put("type", type + "");
        JSONObject jp = new JSONObject(params);
        JsonHttpLoad.jsonObjectLoad(context, url, jp, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only a response whose "errcode" is "0" fills the wheels. An exception thrown
                    // while parsing is caught and ignored, so the wheels keep whatever they held
                    // before.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        data = JsonUtils.parseBean(result, DrugBean.class);
                        nameStr = new ArrayList<String>();
                        unitStr = new ArrayList<String>();
                        // A missing drugList leaves the name lists empty and the wheels unset.
                        if (data.drugList != null) {
                            int len = data.drugList.size();
                            for (int i = 0; i < len; i++) {
                                nameStr.add(data.drugList.get(i).name);
                                unitStr.add(data.drugList.get(i).unit);
                            }
                            // An empty drug list shows the name "暂无药品" (no drugs) with an empty
                            // unit, so unitStr.get(0) below still has an entry.
                            if (nameStr.isEmpty()) {
                                nameStr.add("暂无药品");
                                unitStr.add("");
                            }
                            picker_name.setData(nameStr);
                            picker_name.setCurrentIndex(0);
                            // The doses of the first drug are loaded and its unit is taken, which
                            // matches the index-0 selection made just above.
                            resetListData(0);
                            unit = unitStr.get(0);
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Timeouts, failures and errors do nothing, so the wheels keep their contents from the
            // layout and unit stays "".
            @Override
            public void onOverTime() {

            }

            @Override
            public void onFaile(String error) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
