/*
 * Shows courier tracking for one order. It takes orderId and orderNo from the launching intent and
 * posts a JSON request carrying the token and orderId. A reply whose errcode is "0" fills the
 * courier number, company and current-state labels and turns the reply's data entries into a
 * vertical timeline list. Any other reply, and the error, failure and timeout callbacks, show a
 * toast instead.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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
import com.org.bestcandy.candypatient.modules.shoppage.adapters.TimeLineAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.LogisticsBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.LogisticsResponseBean;
import com.org.bestcandy.candypatient.modules.shoppage.models.TimeLineModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 物流信息
 */
public class LogisticsActivity extends BActivity {
    @Injection
    private Toolbar toolbar;

    @Injection
    private TextView tv_status;
    @Injection
    private TextView tv_courier_company;
    @Injection
    private TextView tv_courier_no;
    @Injection
    private TextView tv_goods_no;
    /**
     * orderId and orderNo start empty and are replaced from the intent extras in initOrderId. Only
     * orderId is sent to the server; orderNo is just displayed.
     */
    private String orderId = "";
    private String orderNo = "";
    /**
     * Looked up by id rather than injected. It gets an adapter only when a successful reply
     * arrives, so until then the timeline stays blank.
     */
    private RecyclerView recycler;

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_logistics);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recycler = (RecyclerView) findViewById(R.id.time_line_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);    //这里用线性显示 类似于listview
        // The request is sent last, after the layout manager is set, so the adapter attached later
        // in the callback has a layout to place its rows with.
        initOrderId();
    }

    private void initOrderId() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        orderId = bundle.getString("orderId");
        orderNo = bundle.getString("orderNo");
        tv_goods_no.setText(orderNo);
        String url = AiTangNeet.queryLogistics();
        // The request body holds exactly two keys: the session token and the order id.
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("orderId", orderId);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Success needs a non-null reply whose errcode reads as the string "0". Any other
                // code, for example "1", falls to the long toast.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    try {
                        LogisticsResponseBean logisticsData = JsonUtils.parseBean(result, LogisticsResponseBean.class);
                        tv_courier_no.setText(logisticsData.getResult().getCourierNumber());
                        tv_courier_company.setText(logisticsData.getResult().getCourierCompany());
                        tv_status.setText(logisticsData.getResult().getCurrentState());
                        // length stays 0 when the data list is null or empty, so the loop adds
                        // nothing and an empty adapter replaces any earlier timeline. With three
                        // entries, three models are built in the reply's order, each pairing the
                        // entry's context text with its time.
                        int length = 0;
                        List<TimeLineModel> models = new ArrayList<>();
                        if (logisticsData.getResult().getData() != null && !logisticsData.getResult().getData().isEmpty()) {
                            length = logisticsData.getResult().getData().size();
                        }
                        for (int i = 0; i < length; i++) {
                            models.add(new TimeLineModel(logisticsData.getResult().getData().get(i).getContext(), logisticsData.getResult().getData().get(i).getTime()));
                        }
                        TimeLineAdapter adapter = new TimeLineAdapter(models);
                        recycler.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "查询物流失败，请稍后再试！", Toast.LENGTH_LONG).show();
                }
            }

            // All three failure callbacks show the same message, so the user cannot tell a server
            // error from a timeout.
            @Override
            public void onError(String error) {
                Toast.makeText(mContext, "查询物流失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "查询物流失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "查询物流失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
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
        // The home arrow closes the screen; the item is still passed to the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

}
