/*
 * Shows the user's share records in a paged list that is pulled down to reload from page 1 and
 * pulled up to fetch the next page. onCreate wires the views, then initialize sets up the adapter
 * and pull listener, then the first page is requested. Both pull directions end in requestShare,
 * which reads the shared pageNo field. Its callback fills or extends the adapter, advances pageNo
 * and limits the pull mode when a page comes back empty.
 */
package com.org.bestcandy.candypatient.modules.recordpage;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ScrollView;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.ShareRecordListAdapter;
import com.org.bestcandy.candypatient.modules.recordpage.beans.ShareRecordBean;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 分享记录界面
 * 
 */
public class ShareRecordActivity extends BActivity {

	@Injection
	private Toolbar toolbar;
	@Injection
	private PullToRefreshScrollView refresh_share;
	private MyListView mListView;
	private DataAdapter dataAdapter;

	/**
	 * Next page number to request; starts at 1, rises by one after each non-empty page and is
	 * reset to 1 by a pull from the top.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_share_record);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initialize();
		requestShare();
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

		return super.onOptionsItemSelected(item);
	}

	private void initialize() {
		mListView = (MyListView) this.findViewById(R.id.lv_share);

		// Each list row is built by a new ShareRecordListAdapter view holder.
		dataAdapter = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {

				return new ShareRecordListAdapter(
						CandyApplication.getApplication());
			}
		});
		mListView.setAdapter(dataAdapter);

		// BOTH allows pull-down to reload and pull-up to load more.
		refresh_share.setMode(Mode.BOTH);
		refresh_share
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull from the top restarts at page 1; a pull from the end asks for the
						// current pageNo, which already points past the last loaded page.
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
							requestFromTop();
						} else {
							requestMoreData();
						}
					}
				});
	}

	protected void startRefresh() {
		refresh_share.setRefreshing();
	}

	protected void refreshComplete() {
		refresh_share.onRefreshComplete();
	}

	protected void setMode(Mode mode) {
		refresh_share.setMode(mode);
	}

	protected void requestFromTop() {

		// BOTH is restored here because an earlier empty page may have narrowed the mode to
		// PULL_FROM_START.
		pageNo = 1;

		setMode(Mode.BOTH);
		requestShare();
	}

	protected void requestMoreData() {
		requestShare();

	}

	/**
	 * Posts token, pageNo and a fixed pageSize of 10 as a JSON body; every callback branch ends
	 * the refresh animation.
	 */
	private void requestShare() {

		String url = AiTangNeet.shareRecordList();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("pageNo", pageNo);
		pairs.put("pageSize", 10);

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				refreshComplete();
				try {
					if (result != null) {
						String errorCode = JsonUtils.parseJsonBykey(result,
								"errcode");
						// Responses whose errcode is not "0" are dropped without any message.
						if (errorCode.equals("0")) {

							ShareRecordBean shareRecordData = JsonUtils
									.parseBean(result, ShareRecordBean.class);

							if (shareRecordData != null
									&& shareRecordData
											.getShareRecordPageList() != null
									&& shareRecordData
											.getShareRecordPageList().size() > 0) {

								// Page 1 passes true, the same form used below with an empty list
								// to clear the rows, so a reload starts the list over while later
								// pages add to it.
								if (pageNo == 1) {
									dataAdapter.appendData(shareRecordData
											.getShareRecordPageList(), true);
								} else {
									dataAdapter.appendData(shareRecordData
											.getShareRecordPageList());
								}

								dataAdapter.notifyDataSetChanged();
								// For example, after page 1 loads, pageNo becomes 2 and the next
								// pull-up requests page 2.
								pageNo++;

							} else {
								// An empty later page keeps the shown rows and says there are no
								// more; an empty first page clears the list and says there are
								// none.
								if (pageNo != 1) {
									Snackbar.make(refresh_share, "没有更多的分享记录", Snackbar.LENGTH_LONG).show();
								} else {
									dataAdapter.appendData(new ArrayList(), true);
									dataAdapter.notifyDataSetChanged();
									Snackbar.make(refresh_share, "暂无分享记录", Snackbar.LENGTH_LONG).show();
								}
								// Pull-up is disabled until requestFromTop sets BOTH again.
								setMode(Mode.PULL_FROM_START);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				refreshComplete();
			}

			@Override
			public void onFaile(String faile) {
				refreshComplete();
			}

			@Override
			public void onOverTime() {
				refreshComplete();
			}
		});

	}

}
