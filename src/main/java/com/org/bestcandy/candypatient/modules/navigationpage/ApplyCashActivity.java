/*
 * Shows the withdrawal screen. On creation it asks the server whether the user's bank info is
 * complete, then shows either the "add bank card" views or the card, current application and apply
 * button. When the info is complete, it fetches the saved card and the current settlement
 * application in two more requests that fill separate views. The add and modify buttons open
 * AddBankAccountActivity; a RESULT_OK from it switches on the card views and fills them from the
 * returned extras, with no new request. All four requests send only the token. Apart from
 * applySettlement, which shows the server's errmsg, a non-"0" errcode, a failure callback or a
 * parse exception leaves the screen unchanged.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.org.bestcandy.candypatient.common.SimpleCommonBean;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.BankUserInfoBean;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.CurrentApplyBean;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.IsBankCompleteBean;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * ************************************************
 * 申请提现
 * ************************************************
 */
public class ApplyCashActivity extends BActivity implements View.OnClickListener{


    @Injection
    private Toolbar toolbar;

    /**
     * This view, line_1 and tv_add_account are shown only when no complete bank info exists; the
     * card and apply views are shown only when it does.
     */
    @Injection
    private RelativeLayout rl_add_bankcard;//没有银行卡时，显示"添加银行卡"页面

    @Injection
    private View line_1;//没有银行卡时，显示"添加银行卡"页面的参照线

    @Injection
    private TextView
            tv_add_account;//没有银行卡时，显示"添加银行卡"页面的"添加账号"按钮
    @Injection
    private TextView tv_date;//"申请日期"

    @Injection
    private TextView tv_money;//"申请金额"

    @Injection
    private TextView tv_cash;//"可提现"金额

    @Injection
    private TextView tv_bank_com;//开户行

    @Injection
    private TextView tv_name;//持卡人

    @Injection
    private TextView tv_bank_num;//银行卡号

    @Injection
    private TextView tv_status;//申请状态

    @Injection
    private TextView tv_modify;//银行卡页面的修改按钮

    @Injection
    private TextView tv_apply;//"申请提现"

    @Injection
    private RelativeLayout rl_bank_info;//银行卡页面

    @Injection
    private LinearLayout ll_apply_info;//申请提现页面

    /**
     * Request code for every launch of AddBankAccountActivity from this screen, whether adding or
     * modifying.
     */
    private static final int RESULT_FOR_ADD_ACCOUNT_INFO = 176;//返回码为添加银行账户页面

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_apply_cash);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initListener();

        // Starts the chain: the card and application requests are sent only from this request's
        // success branch.
        getCustomerBankInfoIsComplete();
    }

    private void initListener() {

        rl_add_bankcard.setOnClickListener(this);
        tv_add_account.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
    }

    /**
     * 判断是否添加银行账户
     */
    private void getCustomerBankInfoIsComplete() {
        String url = AiTangNeet.getCustomerBankInfoIsComplete();

        TreeMap<String, String> pairs = new TreeMap<String, String>();

        pairs.put("token", AiTangNeet.getToken());

        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if(result != null) {
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {

                            IsBankCompleteBean completeData = JsonUtils.parseBean(result, IsBankCompleteBean.class);

                            // Both branches set the same seven views to opposite states, so
                            // exactly one of the two layouts is visible after the answer arrives.
                            if (completeData.getBankInfoState().isComplete()) {
                                rl_add_bankcard.setVisibility(View.GONE);
                                tv_add_account.setVisibility(View.GONE);
                                tv_modify.setVisibility(View.VISIBLE);
                                rl_bank_info.setVisibility(View.VISIBLE);
                                tv_apply.setVisibility(View.VISIBLE);
                                ll_apply_info.setVisibility(View.VISIBLE);
                                line_1.setVisibility(View.VISIBLE);//参照线

                                // The two requests are independent and may finish in any order,
                                // since each writes its own views.
                                getBankUserInfo();
                                getCurrentSettlementApply();
                            } else {
                                rl_add_bankcard.setVisibility(View.VISIBLE);
                                tv_add_account.setVisibility(View.VISIBLE);
                                tv_modify.setVisibility(View.GONE);
                                rl_bank_info.setVisibility(View.GONE);
                                tv_apply.setVisibility(View.GONE);
                                ll_apply_info.setVisibility(View.GONE);
                                line_1.setVisibility(View.GONE);//参照线
                            }
                        }
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onOverTime() {}

            @Override
            public void onFaile(String faile) {}

            @Override
            public void onError(String error) {}
        });
    }

    /**
     * 获取银行卡信息
     */
    private void getBankUserInfo() {
        String url = AiTangNeet.getBankUserInfo();

        TreeMap<String, String> pairs = new TreeMap<String, String>();

        pairs.put("token", AiTangNeet.getToken());

        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if(result != null) {
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {

                            BankUserInfoBean bankInfoData = JsonUtils.parseBean(result, BankUserInfoBean.class);

                            // Fills the card fields that onActivityResult otherwise fills from
                            // AddBankAccountActivity's extras.
                            tv_bank_com.setText(bankInfoData.getBankInfo().getOpeningBankName());
                            tv_name.setText(bankInfoData.getBankInfo().getCardholderName());
                            tv_bank_num.setText(bankInfoData.getBankInfo().getOpeningBankCard());
                        }
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onOverTime() {}

            @Override
            public void onFaile(String faile) {}

            @Override
            public void onError(String error) {}
        });
    }

    /**
     * 申请结算
     */
    private void applySettlement() {
        String url = AiTangNeet.applySettlement();

        TreeMap<String, String> pairs = new TreeMap<String, String>();

        pairs.put("token", AiTangNeet.getToken());

        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The bean is parsed before the null check so that its errmsg can be shown
                    // when errcode is not "0".
                    SimpleCommonBean errmsg = JsonUtils.parseBean(result, SimpleCommonBean.class);

                            if(result != null) {
                                if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                                    // Only a toast follows success; the status and amount views
                                    // are not fetched again.
                                    Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show();
                                } else {

                                    Toast.makeText(mContext, errmsg.getErrmsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {}
            }

            @Override
            public void onOverTime() {}

            @Override
            public void onFaile(String faile) {}

            @Override
            public void onError(String error) {}
        });
    }

    /**
     *当前收益申请信息
     */
    private void getCurrentSettlementApply() {
        String url = AiTangNeet.getCurrentSettlementApply();

        TreeMap<String, String> pairs = new TreeMap<String, String>();

        pairs.put("token", AiTangNeet.getToken());

        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if(result != null) {
                        if(JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            CurrentApplyBean currentApplyData = JsonUtils.parseBean(result, CurrentApplyBean.class);

                            // A null or empty status means no application exists.
                            if(currentApplyData.getSettlementApply().getStatus() == null || currentApplyData.getSettlementApply().getStatus().isEmpty()){
                                tv_status.setText("当前无申请");
                            }else {
                                // Status codes map to text: "0" not yet approved, "1" approved,
                                // "2" rejected. Any other value leaves tv_status as it was.
                                switch (currentApplyData.getSettlementApply().getStatus()) {
                                    case "0":
                                        tv_status.setText("未审批");
                                        break;
                                    case "1":
                                        tv_status.setText("已通过");
                                        break;
                                    case "2":
                                        tv_status.setText("已驳回");
                                        break;
                                }
                            }
                            // Date and amount are written whatever the status. Appending "" turns
                            // the amount into a String before it reaches setText.
                            tv_date.setText(currentApplyData.getSettlementApply().getDate());
                            tv_money.setText(currentApplyData.getSettlementApply().getAmount()+"");

                        }
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onOverTime() {}

            @Override
            public void onFaile(String faile) {}

            @Override
            public void onError(String error) {}
        });
    }

    /**
     * 返回键监听
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 按钮监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the row, tv_add_account or tv_modify all open the same activity with the
            // same request code, so onActivityResult treats adding and modifying alike.
            case R.id.rl_add_bankcard://添加银行卡
                startActivityForResult(new Intent(mContext, AddBankAccountActivity.class), RESULT_FOR_ADD_ACCOUNT_INFO);
                break;

            case R.id.tv_add_account://添加账户
                startActivityForResult(new Intent(mContext, AddBankAccountActivity.class), RESULT_FOR_ADD_ACCOUNT_INFO);
                break;

            case R.id.tv_modify://修改账户
                Intent intent = new Intent();

                intent.setClass(mContext, AddBankAccountActivity.class);
                startActivityForResult(intent, RESULT_FOR_ADD_ACCOUNT_INFO);

                break;

            case R.id.tv_apply:
                // Sends only the token; the server decides the amount.
                applySettlement();
                break;
        }
    }

    /**
     * 接收startActivityForResult返回信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first and for every result; only RESULT_OK with this request code
        // changes the screen.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_FOR_ADD_ACCOUNT_INFO:
                    // Same visibility as the complete branch of getCustomerBankInfoIsComplete,
                    // since a successful save means bank info now exists.
                    rl_add_bankcard.setVisibility(View.GONE);
                    tv_add_account.setVisibility(View.GONE);
                    tv_modify.setVisibility(View.VISIBLE);
                    rl_bank_info.setVisibility(View.VISIBLE);
                    tv_apply.setVisibility(View.VISIBLE);
                    ll_apply_info.setVisibility(View.VISIBLE);
                    line_1.setVisibility(View.VISIBLE);//参照线

                    // The extra keys match those put by AddBankAccountActivity.saveBankUserInfo.
                    String bank_id = data.getExtras().getString("bank_id");   //结果
                    String bank_com = data.getExtras().getString("bank_com");
                    String bank_no = data.getExtras().getString("bank_no");
                    String card_name = data.getExtras().getString("card_name");
                    // Writes the bank name to the debug log under the tag "data".
                    Log.d("data", bank_com);
                    tv_bank_com.setText(bank_com);
                    tv_name.setText(card_name);
                    tv_bank_num.setText(bank_no);
                    break;
            }
        }
    }
}
