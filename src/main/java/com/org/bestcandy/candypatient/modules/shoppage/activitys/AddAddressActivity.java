/*
 * Collects a new shipping address and posts it as JSON. onCreate binds the injected views, wires
 * the click and switch listeners, and builds a three-level province, city and district picker from
 * the bundled area.json asset. A confirmed pick stores the three names and shows them joined in
 * tv_city. Tapping tv_add sends the token, the trimmed form texts, the picked names and the
 * isDefault flag. An errcode of "0" sets RESULT_OK and closes the screen. While the picker is
 * open, the back key only dismisses it.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

/***
 * 添加购物地址
 */

public class AddAddressActivity extends BActivity implements View.OnClickListener {

    @Injection
    private Toolbar toolbar;
    @Injection
    private EditText et_name;
    @Injection
    private EditText et_phone;
    @Injection
    private LinearLayout ll_city;
    @Injection
    private TextView tv_city;
    @Injection
    private EditText et_write;
    @Injection
    private TextView tv_add;
    @Injection
    private Switch sw_defaulet;

    /**
     * 城市相关选择
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Indexed as [province][city]. Its outer index always matches the index in options1Items,
     * because both lists are filled in the same loop pass.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Indexed as [province][city][district], parallel to options1Items and options2Items. For
     * example, options3Items.get(2).get(0) holds the districts of the first city of the third
     * province.
     */
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
    private OptionsPickerView cityPicker;
    /**
     * These stay empty strings until the user confirms a picker selection, and addShoppingAddress
     * sends them as they are.
     */
    private String provice = "";
    private String city = "";
    private String district = "";
    /**
     * 是否为默认地址
     */
    private boolean isDefault = true;


    /**
     * The order matters. The toolbar has to be injected before setSupportActionBar, and
     * initOptionPicker has to build cityPicker before a tap on ll_city or the back key can reach
     * it.
     */
    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_add_address);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initListener();
        initOptionPicker();
    }

    private void initListener() {
        ll_city.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        sw_defaulet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDefault = isChecked;
            }
        });
    }

    /**
     * Walks the parsed area data once and fills the three option lists in parallel, so a province
     * index means the same province in all three. For example, if province 0 has cities A and B,
     * then options2Items.get(0) is [A, B] and options3Items.get(0).get(1) holds B's districts.
     */
    private void initOptionPicker() {
        //选项选择器
        AreaBean areaData = JsonUtils.parseBean(getJson(mContext, "area.json"), AreaBean.class);
        for (int i = 0; i < areaData.getProvince().size(); i++) {
            //添加省份
            options1Items.add(new ProvinceBean(i, areaData.getProvince().get(i).getName()));
            ArrayList<ArrayList<IPickerViewData>> cityDistrictList = new ArrayList<>();
            ArrayList<String> cityList = new ArrayList<>();
            for (int j = 0; j < areaData.getProvince().get(i).getCity().size(); j++) {
                ArrayList<IPickerViewData> districtList = new ArrayList<>();
                //添加一个市
                cityList.add(areaData.getProvince().get(i).getCity().get(j).getName());
                //遍历市区
                for (int k = 0; k < areaData.getProvince().get(i).getCity().get(j).getDistrict().size(); k++) {
                    districtList.add(new PickerViewData(areaData.getProvince().get(i).getCity().get(j).getDistrict().get(k).getName()));
                }
                cityDistrictList.add(districtList);
            }
            options2Items.add(cityList);
            options3Items.add(cityDistrictList);
        }

        // The callback gets one index per picker column and looks each name up in the parallel
        // lists. Choosing indices (1, 0, 3) shows "<province 1>-<its city 0>-<that city's district
        // 3>".
        cityPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                provice = options1Items.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(options2);
                district = options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                tv_city.setText(provice + "-" + city + "-" + district);
            }
        })
                .setTitleText("城市选择")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(0, 1)
                .setBgColor(0xFFFFFFFF)
                .setTitleBgColor(0xFFCCCCCC)
                .setTitleColor(0xFF000000)
                .setCancelColor(Color.parseColor("#41a3fc"))
                .setSubmitColor(Color.parseColor("#41a3fc"))
                .setTextColorCenter(0xFF000000)
                .isCenterLabel(false)
                .build();

        // Hands the three parallel lists to the picker as the data for its three linked columns.
        cityPicker.setPicker(options1Items, options2Items, options3Items);
    }


    /**
     * Reads an asset file line by line and appends the lines without separators. On an IOException
     * it clears whatever was read and returns an empty string. The reader is closed in finally
     * whether or not reading succeeded.
     */
    public static String getJson(Context mContext, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = mContext.getAssets();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString().trim();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow finishes the screen without setting a result, then still falls
            // through to the superclass handler.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city:
                //选择地址
                //首先隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using ll_city's window token before the picker opens, so
                // the soft keyboard does not stay over the picker.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    //传递输入框控件过来，隐藏键盘方法
                    imm.hideSoftInputFromWindow(ll_city.getWindowToken(), 0);
                }
                cityPicker.show();
                break;
            case R.id.tv_add:
                //添加
                addShoppingAddress();
                break;
        }
    }


    /**
     * 城市选择器显示时，返回键先关闭选择器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the first press closes an open picker and
        // only a later press leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && cityPicker.isShowing()) {
            cityPicker.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 添加购物地址
     */
    private void addShoppingAddress() {
        // The request body is built as a map of field names to values. The texts are trimmed, but
        // no field is checked for being empty before sending.
        String url = AiTangNeet.addShippingAddress();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        //name
        pairs.put("recipient", et_name.getText().toString().trim());
        //phone
        pairs.put("contact", et_phone.getText().toString().trim());
        //province
        pairs.put("province", provice);
        //city
        pairs.put("city", city);
        //district
        pairs.put("district", district);
        //deliveryAddress
        pairs.put("deliveryAddress", et_write.getText().toString().trim());
        //isDefault
        pairs.put("isDefault", isDefault);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Success is recognised only when errcode is the string "0". Any other code
                    // shows the server's errmsg and keeps the form open for editing. A parse
                    // exception is printed and the screen stays as it is.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                        // RESULT_OK lets the activity that started this screen know that an
                        // address was added.
                        setResult(RESULT_OK);
                        AddAddressActivity.this.finish();
                    } else {
                        Toast.makeText(mContext, JsonUtils.parseJsonBykey(result, "errmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(String error) {
                // The error and failure callbacks both show the errmsg field parsed from the
                // returned text.
                Toast.makeText(mContext, JsonUtils.parseJsonBykey(error, "errmsg"), Toast.LENGTH_SHORT).show();
            }

            // A timeout shows no message and leaves the form unchanged.
            @Override
            public void onOverTime() {
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, JsonUtils.parseJsonBykey(faile, "errmsg"), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
