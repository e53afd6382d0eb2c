/*
 * Shows the user's health score as a dial panel and, below it, a list of scoring tips. The panel
 * is built from the locally stored "totalScore" and "totalTips", while the tips come from a server
 * request. onCreate sets up the toolbar, the panel, the adapter and the RecyclerView, then calls
 * requestScore. The adapter shares the resultTips list, which the success callback fills before it
 * attaches the adapter to the RecyclerView. Tapping the month-report text opens
 * MonthlyReportListActivity.
 */
package com.org.bestcandy.candypatient.modules.scorepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.entity.ItemTip;
import com.org.bestcandy.candypatient.entity.SpaceItemDecoration;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MonthlyReportListActivity;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ScoreBean;
import com.org.bestcandy.candypatient.modules.scorepage.adapters.TipRecyclerAdapter;
import com.org.bestcandy.candypatient.modules.scorepage.widgets.SesameCreditPanel;
import com.org.bestcandy.candypatient.modules.scorepage.widgets.SesameItemModel;
import com.org.bestcandy.candypatient.modules.scorepage.widgets.SesameModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ScoreActivity extends BActivity implements View.OnClickListener {


    /**
     * Filled by InjecttionInit.init(this) in onCreate; recyclerview_tip is not annotated, so it is
     * looked up with findViewById instead.
     */
    @Injection
    private Toolbar toolbar;
    @Injection
    private TextView tv_month_report;
    private RecyclerView recyclerview_tip;

    /**
     * The adapter holds this same list, so tips appended by the request callback are the ones it
     * displays once attached.
     */
    private List<ItemTip> resultTips = new ArrayList<>();
    private TipRecyclerAdapter adapter;

    /**
     * Copies of the stored score and comment, read in getData when the panel model is built.
     */
    private int scoreInt = 0;
    private String scoreStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        // Runs after setSupportActionBar, so the action bar is the toolbar; only the default title
        // text is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tv_month_report.setOnClickListener(this);


        SesameCreditPanel panel = (SesameCreditPanel) findViewById(R.id.panel);
        // The panel model comes from shared preferences, not from the score request made below.
        panel.setDataModel(getData());

        // Created here but attached to recyclerview_tip only in requestScore's finally block.
        adapter = new TipRecyclerAdapter(R.layout.item_score_tip, resultTips);
        recyclerview_tip = (RecyclerView) findViewById(R.id.recyclerview_tip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview_tip.setLayoutManager(linearLayoutManager);
        recyclerview_tip.setHasFixedSize(true);
        // Called last because its callback uses recyclerview_tip and adapter, which must already
        // be assigned.
        requestScore();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes the activity; the call still falls through to the superclass
            // result.
            case android.R.id.home:
                finish();

                break;
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the panel model on a 0–100 scale split into five equal bands of 20. Each band's area
     * label is its midpoint: for example, band 40–60 is labelled "50", and band 80–100 is labelled
     * "90".
     */
    private SesameModel getData() {

        SesameModel model = new SesameModel();
        // The user's total goes to the panel as is, and the stored comment becomes the fourth text
        // line.
        scoreInt = ShareprefectUtils.getint("totalScore");
        scoreStr = ShareprefectUtils.getString("totalTips");
        model.setUserTotal(scoreInt);

        model.setAssess("健康评估");


        model.setTotalMin(0);
        model.setTotalMax(100);

        model.setFirstText("");
        model.setTopText("");
        model.setFourText(scoreStr);//健康分数的评语


        ArrayList<SesameItemModel> sesameItemModels = new ArrayList<>();

        SesameItemModel ItemModel350 = new SesameItemModel();
        ItemModel350.setArea("10");
        ItemModel350.setMin(0);
        ItemModel350.setMax(20);
        sesameItemModels.add(ItemModel350);


        SesameItemModel ItemModel550 = new SesameItemModel();
        ItemModel550.setArea("30");
        ItemModel550.setMin(20);
        ItemModel550.setMax(40);
        sesameItemModels.add(ItemModel550);

        SesameItemModel ItemModel600 = new SesameItemModel();
        ItemModel600.setArea("50");
        ItemModel600.setMin(40);
        ItemModel600.setMax(60);
        sesameItemModels.add(ItemModel600);

        SesameItemModel ItemModel650 = new SesameItemModel();
        ItemModel650.setArea("70");
        ItemModel650.setMin(60);
        ItemModel650.setMax(80);
        sesameItemModels.add(ItemModel650);

        SesameItemModel ItemModel700 = new SesameItemModel();
        ItemModel700.setArea("90");
        ItemModel700.setMin(80);
        ItemModel700.setMax(100);
        sesameItemModels.add(ItemModel700);


        model.setSesameItemModels(sesameItemModels);

        return model;
    }


    private void requestScore() {
        String url = AiTangNeet.getScoreDetails();
        // The body carries only the session token.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("token", AiTangNeet.getToken());

        JSONObject jsonObject = new JSONObject(treeMap);
        JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                        if (errcode.equals("0")) {
                            // Each entry of scoringDetailsList becomes an ItemTip made from its
                            // tips and variable fields, in server order. Any exception in this
                            // parsing, such as a missing result or list, is caught below.
                            ScoreBean data = JsonUtils.parseBean(result, ScoreBean.class);
                            if (!data.result.scoringDetailsList.isEmpty())
                            {
                                int count = data.result.scoringDetailsList.size();
                                for (int i=0;i<count;i++)
                                {
                                    resultTips.add(new ItemTip(data.result.scoringDetailsList.get(i).tips,
                                            data.result.scoringDetailsList.get(i).variable));
                                }
                            }
                        } else {


                        }
                    }
                } catch (Exception e) {
                    // A parsing failure is only printed; the finally block still runs.
                    e.printStackTrace();
                } finally {

                    // Runs after any outcome of onSuccess, so the list is shown, possibly empty,
                    // even when errcode is not "0" or parsing threw. A spacing decoration of 48
                    // and the default animator are added each time this callback runs. The
                    // timeout, failure and error callbacks do not reach this block.
                    recyclerview_tip.setAdapter(adapter);
                    recyclerview_tip.addItemDecoration(new SpaceItemDecoration(48));
                    recyclerview_tip.setItemAnimator(new DefaultItemAnimator());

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_month_report:
                // Opens the monthly report list on top of this screen.
                Intent intent = new Intent(this,MonthlyReportListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
