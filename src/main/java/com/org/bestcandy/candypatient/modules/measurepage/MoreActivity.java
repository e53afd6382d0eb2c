/*
 * Menu screen offering three measurement entries: each text view opens its own measurement
 * activity through the shared click handler, and the toolbar's home item finishes the screen.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;

/**
 * desc: 血压、身高、糖化
 */
public class MoreActivity extends BActivity implements View.OnClickListener {

    @Injection
    private Toolbar toolbar;
    @Injection
    private TextView tv_xueya, tv_tanghua, tv_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        init();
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

        // The home case still falls through to the superclass after finishing.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after injection in onCreate, since it registers this activity as click listener on
     * the injected views.
     */
    private void init() {
        tv_xueya.setOnClickListener(this);
        tv_height.setOnClickListener(this);
        tv_tanghua.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Each start leaves this screen on the back stack, so returning from a measurement lands
        // here again.
        switch (v.getId()) {

            case R.id.tv_height:
                intent = new Intent(this, MeasureHWActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_xueya:
                intent = new Intent(this, MeasureXueYaActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tanghua:
                intent = new Intent(this, MeasureTangHuaActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
