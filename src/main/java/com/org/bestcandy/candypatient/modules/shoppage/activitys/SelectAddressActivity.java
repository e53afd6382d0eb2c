/*
 * Lists the user's shipping addresses and returns the tapped one to the caller. onResume reloads
 * the list from the server every time the screen comes to the front, so an address added in
 * AddAddressActivity appears on return. Each successful load replaces addressData and installs a
 * fresh AddressSelectAdapter. A tap copies the chosen entry's fields into the result intent and
 * finishes. A long press asks for confirmation, deletes that entry on the server and reloads the
 * list. List positions index straight into addressData's list, which lines up with the adapter
 * because both come from the same response.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.org.bestcandy.candypatient.modules.shoppage.adapters.AddressSelectAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.AddressListBean;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

public class SelectAddressActivity extends BActivity {

    private ListView mListView;
    private AddressSelectAdapter mAdapter;
    /**
     * Stays null until the first successful load. The tap and delete handlers read entries from it
     * by list position.
     */
    private AddressListBean addressData;


    @Injection
    private TextView tv_record_data;

    @Injection
    private Toolbar toolbar;

    /**
     * These four fields are set only in the item-click handler, just before their values go into
     * the result intent.
     */
    private String provice = "";
    private String city = "";
    private String district = "";
    private String idCard = "";

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_select_address);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        //取消展示默认的标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mListView = (ListView) findViewById(R.id.lv_address);
        // While the adapter is missing or empty, tv_empty is shown in place of the list.
        mListView.setEmptyView(findViewById(R.id.tv_empty));
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the load here rather than in onCreate also covers the first start and every
        // return from AddAddressActivity.
        getShippingAddressList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                 // The selection highlight is redrawn, although the
                                                 // activity finishes a few lines later.
                                                 mAdapter.setSeclection(position);
                                                 mAdapter.notifyDataSetChanged();

                                                 provice = addressData.getShoppingAddressList().get(position).getProvince();
                                                 city = addressData.getShoppingAddressList().get(position).getCity();
                                                 district = addressData.getShoppingAddressList().get(position).getDistrict();
                                                 idCard = addressData.getShoppingAddressList().get(position).getIdCard();

                                                 Intent intent = new Intent();
                                                 intent.putExtra("addressId", addressData.getShoppingAddressList().get(position).getAddressId());
                                                 intent.putExtra("addressName", addressData.getShoppingAddressList().get(position).getRecipient());
                                                 intent.putExtra("addressPhone", addressData.getShoppingAddressList().get(position).getContact());
                                                 intent.putExtra("addressProvice", provice);
                                                 intent.putExtra("addressCity", city);
                                                 intent.putExtra("addressDistrict", district);
                                                 // The parts are joined with no separator. A province
                                                 // "P", city "C", district "D" and delivery address
                                                 // "12 Road" give "PCD12 Road".
                                                 intent.putExtra("addressDetail", provice + city + district + addressData.getShoppingAddressList().get(position).getDeliveryAddress());
                                                 intent.putExtra("idCard", idCard);
                                                 intent.putExtra("addressDefault", addressData.getShoppingAddressList().get(position).isDefault());
                                                 setResult(RESULT_OK, intent);
                                                 finish();
                                             }
                                         }
        );

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The Builder setters return the same builder, so the dialog shown below carries
                // the title, message and both buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectAddressActivity.this)
                        .setTitle("删除地址")
                        .setMessage("点击确定后删除");
                //添加AlertDialog.Builder对象的setPositiveButton()方法
                setPositiveButton(builder, position);
                //添加AlertDialog.Builder对象的setNegativeButton()方法
                setNegativeButton(builder).create().show();
                // Returning true consumes the long press, so the item-click handler does not also
                // fire and return this address.
                return true;
            }
        });

        tv_record_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // No result is awaited here; the onResume reload picks up the new address.
                intent.setClass(SelectAddressActivity.this, AddAddressActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * pos is captured when the dialog opens, and the entry is looked up in addressData only when
     * the user confirms. Any exception from that lookup or the call is printed, and no message is
     * shown.
     */
    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder, final int pos) {
        return builder.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            requestDelData(addressData.getShoppingAddressList().get(pos).getAddressId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        // The listener is empty, so pressing cancel just closes the dialog.
        return builder.setNegativeButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );
    }

    private void getShippingAddressList() {

        String url = AiTangNeet.getShippingAddressList();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        // The token is the only parameter, so the server decides whose addresses come back.
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null
                            && JsonUtils.parseJsonBykey(result, "errcode").equals(
                            "0")) {// 操作成功
                        addressData = JsonUtils.parseBean(result, AddressListBean.class);
                        // A fresh list is passed even when the server's list is null or empty, so
                        // the adapter never gets null and the empty view appears.
                        ArrayList<AddressListBean.ShoppingAddress> list = new ArrayList<AddressListBean.ShoppingAddress>();
                        if (addressData.getShoppingAddressList() != null && !addressData.getShoppingAddressList().isEmpty()) {
                            list.addAll(addressData.getShoppingAddressList());
                        }
                        // A new adapter on every load also drops any earlier selection highlight.
                        mAdapter = new AddressSelectAdapter(mContext, list);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }

            // Failed, rejected or timed-out loads, and parse errors caught above, leave the
            // previous list and addressData as they were.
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

    private void requestDelData(String id) {
        String url = AiTangNeet.delShippingAddress();
        // The body carries only the token and the addressId of the entry to delete.
        TreeMap<String, String> pairs = new TreeMap<String, String>();

        pairs.put("token", AiTangNeet.getToken());
        pairs.put("addressId", id);

        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(SelectAddressActivity.this, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                if (null != result
                        && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {// 删除成功
                    // A successful delete triggers a full reload instead of removing the row
                    // locally, so positions stay matched with the new addressData.
                    getShippingAddressList();
                    Toast.makeText(mContext, "删除成功~", Toast.LENGTH_LONG).show();

                } else if (!JsonUtils.parseJsonBykey(result, "errcode").equals("-6")
                        && !JsonUtils.parseJsonBykey(result, "errcode").equals("-1")) {
                    // Reached for a non-zero errcode other than "-6" or "-1"; those two codes end
                    // here with no message.
                    Toast.makeText(mContext, "系统开小差了，请稍后再试~", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String error) {
                // Each of the three transport outcomes shows its own message, and the list is left
                // unchanged.
                Toast.makeText(mContext, "删除出错~", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "删除失败~", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "删除超时~", Toast.LENGTH_LONG).show();
            }
        });
    }

}
