/*
 * Edits one saved shipping address. The form is filled from intent extras, a three-level province,
 * city and district picker is built from the area.json asset, and the whole form is posted to the
 * update endpoint. Region names and the default flag live in fields that the picker and the switch
 * overwrite. Name, phone and street are read from the text boxes only at submit time. A reply with
 * errcode "0" shows a toast and closes the screen; otherwise the server's errmsg is shown.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.shoppage.beans.AreaBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.PickerViewData;
import com.org.bestcandy.candypatient.modules.shoppage.beans.ProvinceBean;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 修改地址
 */
public class ModifyAddressActivity extends BActivity implements View.OnClickListener {
    @Injection
    private Toolbar toolbar;
    // 收货人
    @Injection
    private EditText et_name;
    // 联系电话
    @Injection
    private EditText et_phone;
    // 城市选择
    @Injection
    private LinearLayout ll_city;
    @Injection
    private TextView tv_city;
    // 详细地址
    @Injection
    private EditText et_write;
    // 修改收货地址
    @Injection
    private TextView tv_modify;
    // 是否为默认地址
    @Injection
    private Switch sw_defaulet;
    /**
     * Built in initOptionPicker, the last step of onCreate. Both the city row click and the
     * back-key handler use it.
     */
    private OptionsPickerView cityPicker;

    /**
     * Three parallel lists indexed by the picker's wheel positions: options1Items[i] is province
     * i, options2Items[i] holds the city names of province i, and options3Items[i][j] holds the
     * districts of city j in province i. They must keep the same shape for the lookups in
     * onOptionsSelect to stay in range.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();

    /**
     * These start empty and are replaced from extras in initInfo. The picker later overwrites
     * provice, city and district, and those fields, not the tv_city label, are what gets sent.
     */
    private String addressId = "";
    private String recipient = "";
    private String contact = "";
    private String provice = "";
    private String city = "";
    private String district = "";
    private String deliveryAddress = "";
    /**
     * Seeded from the extras, then kept in step with the switch by its listener.
     */
    private boolean isDefault = false;
    int x = 8;

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_modify_address);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // initInfo runs before initListener, so the switch's initial setChecked happens before a
        // listener is attached; isDefault is set directly from the extras instead.
        initInfo();
        initListener();
        initOptionPicker();
    }

    private void initInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        addressId = bundle.getString("addressId");
        recipient = bundle.getString("recipient");
        contact = bundle.getString("contact");
        provice = bundle.getString("provice");
        city = bundle.getString("city");
        district = bundle.getString("district");
        deliveryAddress = bundle.getString("deliveryAddress");
        // Bundle.getBoolean gives false when the key is absent, so a missing flag means "not
        // default".
        isDefault = bundle.getBoolean("isDefault");
        sw_defaulet.setChecked(isDefault);
        et_name.setText(recipient);
        et_phone.setText(contact);
        // The label joins the parts with dashes; for example, province P, city C and district D
        // show as "P-C-D".
        tv_city.setText(provice + "-" + city + "-" + district);
        et_write.setText(deliveryAddress);
    }

    private void initListener() {
        ll_city.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        sw_defaulet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDefault = isChecked;
            }
        });
    }

    private void initOptionPicker() {
        // For each province i the loops add one ProvinceBean with id i, one list of city names and
        // one list of district lists. A province with two cities holding 3 and 1 districts gives a
        // city list of size 2 and district lists of sizes 3 and 1.
        AreaBean areaData = JsonUtils.parseBean(getJson(mContext, "area.json"), AreaBean.class);
        for (int i = 0; i < areaData.getProvince().size(); i++) {
            options1Items.add(new ProvinceBean(i, areaData.getProvince().get(i).getName()));
            ArrayList<ArrayList<IPickerViewData>> cityDistrictList = new ArrayList<>();
            ArrayList<String> cityList = new ArrayList<>();
            for (int j = 0; j < areaData.getProvince().get(i).getCity().size(); j++) {
                // A fresh list per city keeps each city's districts separate within
                // cityDistrictList.
                ArrayList<IPickerViewData> districtList = new ArrayList<>();
                cityList.add(areaData.getProvince().get(i).getCity().get(j).getName());
                for (int k = 0; k < areaData.getProvince().get(i).getCity().get(j).getDistrict().size(); k++) {
                    districtList.add(new PickerViewData(areaData.getProvince().get(i).getCity().get(j).getDistrict().get(k).getName()));
                }
                cityDistrictList.add(districtList);
            }
            options2Items.add(cityList);
            options3Items.add(cityDistrictList);
        }
        cityPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener(){
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The wheel indices map straight back into the parallel lists: options 2, 0 and 1
                // select the third province, its first city and that city's second district.
                provice = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(options2);
                district = options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                tv_city.setText(provice + "-" + city + "-" + district);
            }
        })
                .setTitleText("城市选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0,1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.LTGRAY)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.parseColor("#41a3fc"))
                .setSubmitColor(Color.parseColor("#41a3fc"))
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false)
                .build();
        // The three lists are handed over together so that each wheel's choices follow the
        // selection in the wheel before it.
        cityPicker.setPicker(options1Items, options2Items, options3Items);
    }

    /**
     * Reads a text asset and joins the lines with no separator, which suits JSON where line breaks
     * are only whitespace. Returns the trimmed text, or an empty string on a read error. The same
     * reading as the add-address screen's, which this one calls.
     */
    public static String getJson(Context mContext,String fileName) {
        return AddAddressActivity.getJson(mContext, fileName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city:
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if(isOpen){
                    imm.hideSoftInputFromWindow(ll_city.getWindowToken(), 0);// 强制隐藏
                }
                cityPicker.show();
                break;
            case R.id.tv_modify:
                modifyShoppingAddress();
                break;
            default:break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the picker is open, back closes it and returns true to consume the key, so the
        // screen stays. Otherwise the normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && cityPicker.isShowing()) {
            cityPicker.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void modifyShoppingAddress() {
        String url = AiTangNeet.updateShippingAddress();
        // Object values let isDefault go into the JSON as a boolean rather than a string. The
        // region key is sent as "province" even though the field is named provice.
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("addressId", addressId);
        // Name, phone and street are read fresh and trimmed at submit time, so edits made after
        // opening the screen are included.
        pairs.put("recipient", et_name.getText().toString().trim());
        pairs.put("contact", et_phone.getText().toString().trim());
        pairs.put("province", provice);
        pairs.put("city", city);
        pairs.put("district", district);
        pairs.put("deliveryAddress", et_write.getText().toString().trim());
        pairs.put("isDefault", isDefault);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // On errcode "0" a toast is shown and the screen closes; any other code shows
                    // the server's errmsg. A parse exception is only printed.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        // 修改收货地址
                        Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(mContext, JsonUtils.parseJsonBykey(result, "errmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // The error and failure payloads are parsed for an errmsg to show; a timeout shows
                // nothing.
                Toast.makeText(mContext, JsonUtils.parseJsonBykey(error, "errmsg"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, JsonUtils.parseJsonBykey(faile, "errmsg"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverTime() {}
        });
    }
}
