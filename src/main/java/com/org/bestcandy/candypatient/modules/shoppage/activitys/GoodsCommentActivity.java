/*
 * Collects a star rating for each item of one order plus an overall text comment, then posts them
 * together as JSON. onCreate injects the views and calls initListData. initListData reads the
 * order id, order number and item list from the launching intent, seeds one GoodsComment per item
 * and hands the items to GoodsCommentAdapter with this activity as callback. The adapter reports
 * star changes through starNumberChanged, and the toolbar check action sends everything through
 * addComment.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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
import com.org.bestcandy.candypatient.common.SimpleCommonBean;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsCommentAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.SubGoodsCommentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价界面
 * 
 */
public class GoodsCommentActivity extends BActivity implements GoodsCommentAdapter.Callback {

	@Injection
	private TextView tv_goods_no;

	@Injection
	private ListView lv_order_goods;

	@Injection
	private EditText et_comment;

	@Injection
	private Toolbar toolbar;

	/**
	 * Kept index-aligned with the adapter's rows, since starNumberChanged looks entries up by row
	 * position.
	 */
	private List<SubGoodsCommentBean.GoodsComment> goodsCommentList;

	private SubGoodsCommentBean subBean;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_goods_comment);
		// Must run before the toolbar and list fields are used, because it fills the @Injection
		// fields.
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initListData();
	}

	/**
	 * 加载数据
	 */
	private void initListData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String orderId = bundle.getString("orderId");
		String orderNo = bundle.getString("orderNo");
		tv_goods_no.setText(orderNo);
		List<OrderListBean.Orders.InnerOrders> innerOrderGoodsList = (List<OrderListBean.Orders.InnerOrders>) bundle
				.getSerializable("innerOrderGoodsList");
		goodsCommentList = new ArrayList<SubGoodsCommentBean.GoodsComment>();
		subBean = new SubGoodsCommentBean();
		subBean.setOrderId(orderId);
		// For a null or empty item list, length stays 0 and no entries are built, but the adapter
		// below still receives that list as is.
		int length = 0;
		if (innerOrderGoodsList != null && !innerOrderGoodsList.isEmpty()) {
			length = innerOrderGoodsList.size();
		}

		for (int i = 0; i < length; i++) {
			// GoodsComment is an inner class, so each entry is created through the subBean
			// instance.
			SubGoodsCommentBean.GoodsComment goodsComment = subBean.new GoodsComment();
			goodsComment.setId(innerOrderGoodsList.get(i).getId());
			// Every item starts at rating 3, so items the user never rates are still sent with a
			// value.
			goodsComment.setComment(3);
			goodsCommentList.add(goodsComment);
		}
		GoodsCommentAdapter goodsCommentAdapter = new GoodsCommentAdapter(mContext, innerOrderGoodsList, this);
		lv_order_goods.setAdapter(goodsCommentAdapter);

	}

	@Override
	public void starNumberChanged(View v, int postion, int satisfaction) {
		// postion comes from the adapter row. For example, choosing 5 stars on the second row sets
		// entry 1 to 5.
		goodsCommentList.get(postion).setComment(satisfaction);
	}

	private void addComment() {
		String url = AiTangNeet.addComment();
		subBean.setToken(AiTangNeet.getToken());
		subBean.setOrderComment(et_comment.getText().toString());
		subBean.setGoodsCommentList(goodsCommentList);
		// The bean is turned into a string and parsed again because jsonObjectLoad takes a
		// JSONObject.
		String str = JsonUtils.toJson(subBean).toString();
		JSONObject mJsonObject;
		try {
			mJsonObject = new JSONObject(str);
			JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {
				@Override
				public void onSuccess(String result) {
					try {
						SimpleCommonBean requestErrmsg = JsonUtils.parseBean(result, SimpleCommonBean.class);
						// The post counts as successful only when errcode is "0". Any other code
						// shows the parsed errmsg and leaves the screen open for another try.
						if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
							Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(mContext, requestErrmsg.getErrmsg(), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Error, failure and timeout callbacks are empty, so those outcomes give the user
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
		} catch (JSONException e) {
			e.printStackTrace();
		}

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
		switch (id) {
			case R.id.action_check :
				addComment();
				break;
			case android.R.id.home :
				onBackPressed();
				break;
			default :
				break;
		}
		// Both handled actions still fall through to the superclass handler.
		return super.onOptionsItemSelected(item);
	}
}
