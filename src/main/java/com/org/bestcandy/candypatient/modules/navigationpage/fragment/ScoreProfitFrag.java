/*
 * Shows the user's gold-coin total and a paged list of coin records with pull-up loading, and
 * opens the rule, gift and record screens. Creating the view injects the widgets, builds the
 * adapter and the refresh listener, wires the clicks, resets pageNo to 1 and fetches the first
 * page. A non-empty page either starts the list (page 1) or extends it, then pageNo moves forward.
 * Every response path ends the refresh spinner so the user can pull again.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.navigationpage.CreditsWebActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.ScoreExchangeRecordActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.adapter.ScoreProfitAdapter;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.coinsbean.CoinsBean;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 我的爱糖--金币收入
 */
public class ScoreProfitFrag extends Fragment implements View.OnClickListener {
	private Context mContext;
	@Injection
	private MyListView lv_score;
	@Injection
	private TextView tv_scoreprofit;
	@Injection
	private TextView tv_rule;
	@Injection
	private TextView tv_present;
	@Injection
	private TextView tv_record;
	@Injection
	private PullToRefreshScrollView refresh_scoreprofit;
	private DataAdapter da;
	/**
	 * Next page to request, starting at 1. It only moves forward after a page with at least one
	 * record, so a failed or empty load asks for the same page again.
	 */
	private int pageNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scoreprofit, container, false);
		InjecttionInit.init(this, view);
		mContext = getActivity();
		initialize();
		initListener();
		// The fragment object can outlive its view, so the counter is reset each time the view is
		// rebuilt and the first request is treated as page 1.
		pageNo = 1;
		requestScoreRecord();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 数据源初始化
	 */
	private void initialize() {
		da = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				return new ScoreProfitAdapter(CandyApplication.getApplication());
			}

		});
		lv_score.setAdapter(da);
		// Only pulling from the bottom is enabled, so the gesture loads more pages rather than
		// reloading page 1.
		refresh_scoreprofit.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refresh_scoreprofit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					requestScoreRecord();
				}
            }
        });
	}

	/**
	 * 点击事件监听器
	 */
	private void initListener() {
		tv_rule.setOnClickListener(this);
		tv_present.setOnClickListener(this);
		tv_record.setOnClickListener(this);
	}

	protected void refreshComplete() {
		refresh_scoreprofit.onRefreshComplete();
	}
	
	protected void setMode(PullToRefreshBase.Mode mode){
		refresh_scoreprofit.setMode(mode);
	}

	/**
	 * 获取金币记录
	 */
	private void requestScoreRecord() {
		String url = AiTangNeet.getScoreRecord();
		TreeMap<String, String> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		// pageNo and a fixed page size of 10 are sent as strings. For example, after the first
		// page loads, a pull-up sends pageNo "2" and pageSize "10".
		pairs.put("pageNo", pageNo+"");
		pairs.put("pageSize", 10+"");
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				// The spinner is stopped before parsing so that a parse exception cannot leave it
				// spinning.
				refreshComplete();
				try {
					if (result != null) {
						if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
							CoinsBean data = JsonUtils.parseBean(result, CoinsBean.class);
							// A null result object throws here and lands in the catch block,
							// leaving the list unchanged.
							if(data != null && data.result.recordList != null && data.result.recordList.size() > 0){
								// Page 1 passes the true flag to appendData, while later pages use
								// the single-argument form. After a non-empty page 1, pageNo
								// becomes 2.
								if(pageNo == 1){
									da.appendData(data.result.recordList, true);
								}else{
									da.appendData(data.result.recordList);
								}
								da.notifyDataSetChanged();
								pageNo++;
								// The total is taken from each page that returns records, so it
								// refreshes on every such load.
								tv_scoreprofit.setText(data.result.goldCoins);
							} else {
								// An empty reply on page 1 means the user has no records, and on a
								// later page it means the list has ended; each case shows its own
								// Snackbar message.
								if (pageNo != 1) {
									Snackbar.make(refresh_scoreprofit, "没有更多的数据了", Snackbar.LENGTH_LONG).show();
								} else {
									Snackbar.make(refresh_scoreprofit, "您还没有记录您的数据", Snackbar.LENGTH_LONG).show();
								}
								// Keeps pull-up enabled with pageNo unchanged, so another pull
								// asks for the same page again.
								setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							}
						}
					}
				} catch (Exception e) {
					// Exceptions are only printed, and the list and total stay as they were.
					e.printStackTrace();
				}
			}

			@Override
			public void onOverTime() {
				// Timeout, failure and error only stop the spinner; pageNo does not move forward.
				refreshComplete();
			}

			@Override
			public void onFaile(String faile) {
				refreshComplete();
			}

			@Override
			public void onError(String error) {
				refreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The rule and gift entries both open CreditsWebActivity and differ only by page_no (0 and
		// 1). The record entry opens ScoreExchangeRecordActivity.
		switch (v.getId()) {
		case R.id.tv_rule:
			Intent intent = new Intent();
			intent.setClass(mContext, CreditsWebActivity.class);
			intent.putExtra("page_no", 0);
			mContext.startActivity(intent);
			break;
		case R.id.tv_present:
			Intent intent1 = new Intent();
			intent1.setClass(mContext, CreditsWebActivity.class);
			intent1.putExtra("page_no", 1);
			mContext.startActivity(intent1);
			break;
		case R.id.tv_record:
			Intent intent2 = new Intent();
			intent2.setClass(mContext, ScoreExchangeRecordActivity.class);
			mContext.startActivity(intent2);
			break;
		}
	}
}
