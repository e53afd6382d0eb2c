/*
 * Lets the user pick an opening bank from a list sent by the server and returns the choice to the
 * calling screen. onCreate sets up the toolbar and sends one request that carries the token. A
 * successful reply is parsed into OpeningBankBean, kept in data, and shown through
 * BankListAdapter. When the check action is chosen, the first list item marked selected supplies
 * the id and name, which are returned with RESULT_OK before the screen closes.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.adapter.BankListAdapter;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.OpeningBankBean;

import java.util.TreeMap;

import org.json.JSONObject;

public class BankListActivity extends BActivity {

    @Injection
    private Toolbar toolbar;

    @Injection
    private ListView lv_bank;

    /**
     * Parsed reply of the last successful request. It stays null when the request fails, returns a
     * non-zero errcode or cannot be parsed.
     */
    private OpeningBankBean data;

    /**
     * Returned as the bank_id and bank_com extras, together with bankCompany. Both keep their
     * empty-string start value unless a selected item is found.
     */
    private String bankId = "";

    private String bankCompany = "";

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_bank_list);
        InjecttionInit.init(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        requestListData();
    }

    //请求开户银行列表数据
    private void requestListData(){
        String url= AiTangNeet.getOpeningBankList();
        TreeMap<String,String> params=new TreeMap<String,String>();
        params.put("token", AiTangNeet.getToken());
        JSONObject param=new JSONObject(params);

        JsonHttpLoad.jsonObjectLoad(mContext, url, param, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try{
                    // Only an errcode of "0" fills the list. Any other code leaves the list empty
                    // and data null, and any exception during parsing or binding is caught and
                    // dropped.
                    if(result!=null&&JsonUtils.parseJsonBykey(result,"errcode").equals("0")){
                        data = JsonUtils.parseBean(result, OpeningBankBean.class);
                        BankListAdapter mAdapter = new BankListAdapter(mContext, data.getOpeningBankList());
                        lv_bank.setAdapter(mAdapter);
                    }
                }catch (Exception e){
                }
            }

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_check, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The toolbar's up button behaves like back and closes without setting a result.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_check:
                if(data != null){
                    // Scans in list order and stops at the first item marked selected, so if
                    // several are marked, the earliest one wins. This class only reads the flags.
                    for (int i=0;i<data.getOpeningBankList().size();i++){
                        if(data.getOpeningBankList().get(i).isSelected()){
                            bankId = data.getOpeningBankList().get(i).getOpeningBankId();
                            bankCompany = data.getOpeningBankList().get(i).getName();
                            break;
                        }
                    }
                }
                // The result is sent even when nothing was picked or data is null. Both extras are
                // then empty strings, so an empty id means no choice was made.
                Intent intent = new Intent();
                intent.putExtra("bank_id", bankId);
                intent.putExtra("bank_com", bankCompany);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }


        return super.onOptionsItemSelected(item);
    }
}
