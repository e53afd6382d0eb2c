/*
 * Builds the device list screen. onCreate sets the layout, lets InjecttionInit fill the @Injection
 * views, and installs the toolbar as the action bar with an up arrow. It then binds a
 * MyDeviceListAdapter whose row taps open GlucometerActivity, and onOptionsItemSelected closes the
 * screen when the up arrow is pressed.
 */
package com.org.bestcandy.candypatient.modules.bledevicepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;

/**
 * My devices: the supported meters (MyDeviceListAdapter); tapping one opens GlucometerActivity to
 * connect it.
 */
public class MyDeviceListActivity extends BActivity {
    @Injection
    private Toolbar toolbar;
    @Injection
    private RecyclerView rv_device;

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_my_device_list);
        // Must come after setContentView and before toolbar or rv_device is read. This class
        // assigns those fields nowhere else, so skipping or reordering the call leaves them null.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MyDeviceListAdapter adapter = new MyDeviceListAdapter();
        adapter.setOnItemClickListener(new MyDeviceListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list holds one meter, the one GlucometerActivity connects.
                startActivity(new Intent(MyDeviceListActivity.this, GlucometerActivity.class));
            }
        });
        // A RecyclerView lays out no rows until it has a layout manager; this one stacks the rows
        // vertically.
        rv_device.setLayoutManager(new LinearLayoutManager(this));
        rv_device.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate; after finish() the method
            // still returns the superclass's result.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
