/*
 * Shows the user's profile read-only. onCreate sets up the toolbar and calls requestData.
 * requestData posts the token to the customer-detail URL and, when errcode is "0", parses the
 * reply into CustomerDetailBean and fills seven text views. Complications and treatments are shown
 * as the names of the entries marked selected. Failed requests and non-zero errcodes change
 * nothing on screen, and parse errors are caught and logged.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.CustomerDetail;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.CustomerDetailBean;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 健康档案: the user's own record as the server keeps it (getCustomerDetail), read only: name,
 * sex, birthday, phone, date of diagnosis, complications and treatment.
 */
public class HealthFileActivity extends BActivity {

    @Injection
    private Toolbar toolbar;
    @Injection
    private TextView tv_name, tv_sex, tv_birthday, tv_mobile, tv_diagnosisDate, tv_complications, tv_treatment;

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_health_file);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        requestData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Uses the normal back handling instead of calling finish directly.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestData() {
        String url = AiTangNeet.getCustomerDetail();
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("token", AiTangNeet.getToken());
        JsonHttpLoad.jsonObjectLoad(mContext, url, new JSONObject(params), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The try covers parsing and all view updates. A null detail or malformed reply is
                // logged instead of being thrown out of the callback, and views already filled
                // stay filled.
                try {
                    // Only errcode "0" shows data; any other reply leaves the views untouched
                    // without a message.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        CustomerDetail detail = JsonUtils.parseBean(result, CustomerDetailBean.class).getCustomerDetail();
                        tv_name.setText(detail.getName());
                        // Sex "2" is female, anything else male, as in the chat's patient tab.
                        tv_sex.setText("2".equals(detail.getSex()) ? "女" : "男");
                        tv_birthday.setText(detail.getBirthday());
                        tv_mobile.setText(detail.getMobile());
                        tv_diagnosisDate.setText(detail.getDiagnosisDate());
                        // Example: entries A (selected), B (not selected) and C (selected) produce
                        // "A   C   ", with three spaces after each name, including the last.
                        StringBuilder complications = new StringBuilder();
                        List<CustomerDetail.ComplicationsList> complicationsList = detail.getComplicationsList();
                        // A null list leaves the builder empty, so the view is set to empty text.
                        if (complicationsList != null) {
                            for (CustomerDetail.ComplicationsList c : complicationsList) {
                                if (c.isSelected()) {
                                    complications.append(c.getName()).append("   ");
                                }
                            }
                        }
                        tv_complications.setText(complications);
                        // Built the same way as the complications text above.
                        StringBuilder treatment = new StringBuilder();
                        List<CustomerDetail.TreatmentList> treatmentList = detail.getTreatmentList();
                        if (treatmentList != null) {
                            for (CustomerDetail.TreatmentList t : treatmentList) {
                                if (t.isSelected()) {
                                    treatment.append(t.getName()).append("   ");
                                }
                            }
                        }
                        tv_treatment.setText(treatment);
                    }
                } catch (Exception e) {
                    Log.e("HealthFileActivity", "cannot read customer detail", e);
                }
            }

            // Error, failure and timeout are ignored, so the screen keeps its layout defaults with
            // no message.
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
}
