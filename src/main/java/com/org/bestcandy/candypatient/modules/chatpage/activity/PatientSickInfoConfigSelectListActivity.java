/*
 * Lets the user pick items from a list passed in by the caller and returns the picked ones as the
 * activity result. The caller supplies the items, whether only one may be chosen, and optional
 * type and position values. The adapter shows the items along with the singleChoice flag. When the
 * check button is pressed, the items whose isSelected() is true are gathered and sent back with
 * RESULT_OK, together with the type and the positions when a type was given. The back arrow
 * finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.PatientSickInfoConfigSelectAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.PatientSickInfoConfigSelectBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientSickInfoConfigSelectListActivity extends BActivity implements View.OnClickListener {

    private static final String tag = PatientSickInfoConfigSelectListActivity.class.getSimpleName();

    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    @ViewInject(R.id.searchCustomerResultListView)
    private ListView searchCustomerResultListView;
    @ViewInject(R.id.right_btn)
    private ImageView right_btn;

    PatientSickInfoConfigSelectAdapter mAdapter;

    /**
     * Items come from the intent's "configSelectList" extra. The adapter and the confirm handler
     * work on this same list, so the selection flags read in onClick are the ones the adapter
     * holds.
     */
    private List<PatientSickInfoConfigSelectBean> searchCustomerList;
    private List<PatientSickInfoConfigSelectBean> selectResultList;

    private boolean singleChoice;
    /**
     * A value of -1 means no "type" extra was passed. In that case the result carries only the
     * list.
     */
    private int type;
    private int mPosition;//第一级别列表位置
    /**
     * On confirm, this is replaced by the index of the last selected item.
     */
    private int mSecondPosition;//第二级别列表位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientsickinfo_config_select_list);
        ViewUtils.inject(this);
        initCommonView();
    }

    protected void initCommonView() {
        Intent intent = getIntent();
        // Without an intent nothing is set up or wired, so the buttons do nothing.
        if (intent != null) {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setImageResource(R.drawable.ic_check_white_24dp);
            searchCustomerList = (List<PatientSickInfoConfigSelectBean>) intent.getSerializableExtra("configSelectList");
            singleChoice = intent.getBooleanExtra("singleChoice", false);
            type = intent.getIntExtra("type",-1);
            mPosition = intent.getIntExtra("mPosition",-1);
            mSecondPosition = intent.getIntExtra("mSecondPosition",-1);

            interrogation_header_name_tv.setText("搜索");

            mAdapter = new PatientSickInfoConfigSelectAdapter(mContext, searchCustomerList, singleChoice);
            selectResultList = new ArrayList<PatientSickInfoConfigSelectBean>();
            searchCustomerResultListView.setAdapter(mAdapter);

            initListener();
        }
    }

    protected void initListener() {
        right_btn.setOnClickListener(this);
        interrogation_header_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.interrogation_header_back_iv:
            finish();
            break;
        case R.id.right_btn:
            // The result list is rebuilt from the current selection flags on each press.
            selectResultList.clear();
            for (int i = 0; i < searchCustomerList.size(); i++) {
                if (searchCustomerList.get(i).isSelected()) {
                    selectResultList.add(searchCustomerList.get(i));
                    // Each selected index overwrites this, so it ends as the last one. With items
                    // 1 and 3 selected it becomes 3. With nothing selected it keeps the incoming
                    // value.
                    mSecondPosition = i;
                }
            }
            Intent intent = new Intent();
            // The cast is needed because the list must be passed as a Serializable.
            // selectResultList is the ArrayList created in initCommonView.
            intent.putExtra("list", (Serializable) selectResultList);
            // Without a type, the positions are not sent back.
            if(-1 != type){
                intent.putExtra("type", type);
                intent.putExtra("mPosition", mPosition);
                intent.putExtra("mSecondPosition", mSecondPosition);
            }
            // The result is set before finish so that it reaches the caller.
            setResult(Activity.RESULT_OK, intent);
            finish();
            break;
        default:
            break;
        }
    }

}
