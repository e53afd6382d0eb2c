/*
 * Shows one category's videos or audios as a paged list that can be pulled at both ends, and opens
 * a player for a tapped row. onCreate reads the media type, category id and name from the intent
 * extras, builds the adapter and the refresh listener, then starts the first load after 300 ms. A
 * pull from the top resets pageNo to 1 and reloads, a pull from the bottom asks for the current
 * pageNo, and both call requestVideoList or requestAudioList by type. Each non-empty page goes
 * both into the adapter and into videoList or audioList, which onItemClick indexes by position,
 * and then pageNo advances.
 */
package com.org.bestcandy.candypatient.modules.radiopage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.radiopage.adapter.MediaMoreAdapter;
import com.org.bestcandy.candypatient.modules.radiopage.beans.AudioList;
import com.org.bestcandy.candypatient.modules.radiopage.beans.AudioListBean;
import com.org.bestcandy.candypatient.modules.radiopage.beans.VideoList;
import com.org.bestcandy.candypatient.modules.radiopage.beans.VideoListBean;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

public class MediaMoreActivity extends BActivity {

	@Injection
	private MyListView	lv_more;
	@Injection
	private PullToRefreshScrollView refresh_media;
	@Injection
	private Toolbar toolbar;
	@Injection
	private TextView tv_title;
	
	private DataAdapter da;
	
	private String categoryId = "";
	private String name = "";
	/**
	 * 1 selects the video endpoint and VideoPlayActivity, 2 the audio ones; with any other value
	 * no request is sent and taps do nothing.
	 */
	private int type = 0;
	/**
	 * Rows held in the same order as the adapter, so a clicked list position picks the matching
	 * item here.
	 */
	private ArrayList<VideoList> videoList = new ArrayList<VideoList>();
	private ArrayList<AudioList> audioList = new ArrayList<AudioList>();
	/**
	 * Next page to ask the server for; it starts at 1 and grows only after a non-empty page has
	 * been added.
	 */
	private int pageNo = 1;
	/**
	 * Created on the UI thread, so the delayed first refresh also runs on the UI thread.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_more);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		// The title is shown in tv_title instead, so the toolbar's own title is hidden.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// initData must come first because it sets type, which the row views and the click handler
		// read.
		initData();
		initAdapter();
		initialize();
		// This runs after the refresh listener is installed. startRefresh shows the header and
		// asks for the first page through requestFromTop.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startRefresh();
			}
		}, 300);
		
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
		// Home closes the screen; every item is still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
	private void initialize() {
		// BOTH allows a pull at either end; the listener tells them apart by the mode that is
		// active during the pull.
		refresh_media.setMode(Mode.BOTH);
		refresh_media.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					requestFromTop();
				}else {
					requestMoreData();
				}
			}
		});
	}
	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras use the keys "mediaType", "categoryid" and "categoryname"; the type decides
		// which list and endpoint the screen uses.
		type = bundle.getInt("mediaType");
		categoryId = bundle.getString("categoryid");
		name = bundle.getString("categoryname");
		tv_title.setText(""+name);
	}
	private void initAdapter() {

		da = new DataAdapter(new  ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				// Each row view is given type so the same holder class can draw either a video or
				// an audio row.
				return new MediaMoreAdapter(CandyApplication.getApplication(),type);
			}

		});
		lv_more.setAdapter(da);
		lv_more.setOnItemClickListener(new OnItemClickListener() {

			

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used directly on videoList or audioList rather than on the adapter
				// data, which works because both are filled in the same order.
				if (type == 1) {
					Intent intent = new Intent(mContext, VideoPlayActivity.class);
					intent.putExtra("url", videoList.get(position).url);
					intent.putExtra("name", videoList.get(position).name);
					intent.putExtra("categoryId", categoryId);
					intent.putExtra("id", videoList.get(position).id);
					mContext.startActivity(intent);
				}else if (type == 2) {
					Intent intent = new Intent(mContext, AudioPlayActivity.class);
					intent.putExtra("url", audioList.get(position).url);
					intent.putExtra("name", audioList.get(position).name);
					intent.putExtra("categoryId", categoryId);
					intent.putExtra("id", audioList.get(position).id);
					mContext.startActivity(intent);
				}
				
			}
		});
	}
	
	
	protected void startRefresh() {
		refresh_media.setRefreshing();
		requestFromTop();
	}

	protected void refreshComplete() {
		refresh_media.onRefreshComplete();
	}

	protected void setMode(Mode mode) {
		refresh_media.setMode(mode);
	}

	protected void requestFromTop() {
		// Going back to page 1 and to BOTH lets a pull from the bottom work again after an empty
		// page turned it off.
		pageNo = 1;
		setMode(Mode.BOTH);
		if (type==1) {
			requestVideoList();
		}else if (type == 2) {
			requestAudioList();
		}
	}

	/**
	 * pageNo already points past the last loaded page, so no increment is needed here.
	 */
	protected void requestMoreData() {

		if (type==1) {
			requestVideoList();
		}else if (type == 2) {
			requestAudioList();
		}
	}
	
	private void requestVideoList() {

		String url = AiTangNeet.getVideoList();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("module", "category");
		pairs.put("categoryId", categoryId);
		// Pages are 10 items; after pages 1 and 2 have loaded, the next bottom pull sends pageNo
		// 3.
		pairs.put("pageNo", "" + pageNo);
		pairs.put("pageSize", "10");
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						// The spinner stops first, whatever the reply holds.
						refreshComplete();
						if (result != null) {
							// Only errcode "0" is treated as success; any other code leaves the
							// list and pageNo unchanged, with no message.
							if (JsonUtils.parseJsonBykey(result, "errcode").equals(
									"0")) {
								VideoListBean dataGrid = JsonUtils.parseBean(
										result, VideoListBean.class);
								if (dataGrid != null &&dataGrid.videoList != null
										&& dataGrid.videoList.size() > 0) {

									// keep click positions in step with the adapter's data
									if (pageNo == 1) {
										videoList.clear();
									}
									for (int i = 0; i < dataGrid.videoList.size(); i++) {
										videoList.add(dataGrid.videoList.get(i));
									}
									
									if (pageNo == 1) {
										// The first page uses the flag form of appendData,
										// matching the cleared videoList; later pages use the
										// plain form, so both stay the same length.
										da.appendData(dataGrid.videoList, true);
									} else {
										da.appendData(dataGrid.videoList);
									}
									da.notifyDataSetChanged();
									// Advanced only here, so a failed or empty request asks for
									// the same page next time.
									pageNo++;
								} else {
									// An empty later page means the end of the list; an empty
									// first page means the category has no videos.
									if (pageNo !=1) {
										Snackbar.make(refresh_media, "没有更多的数据了", Snackbar.LENGTH_LONG).show();
									}else {
										Snackbar.make(refresh_media, "暂无视频", Snackbar.LENGTH_LONG).show();
									}
									// Turns off the bottom pull until requestFromTop sets BOTH
									// again.
									setMode(Mode.PULL_FROM_START);
								}
							}
						}
					}

					@Override
					public void onError(String error) {
						// Errors, failures and time-outs only stop the spinner; a retry asks for
						// the same page.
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

	/**
	 * Follows the same steps as requestVideoList, but uses the audio endpoint, fills audioList and
	 * shows its own empty message.
	 */
	private void requestAudioList() {
		String url = AiTangNeet.getAudioList();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("module", "category");
		pairs.put("categoryId", categoryId);
		pairs.put("pageNo", "" + pageNo);
		pairs.put("pageSize", "10");
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						refreshComplete();
						if (result != null) {
							if (JsonUtils.parseJsonBykey(result, "errcode").equals(
									"0")) {
								AudioListBean dataGrid = JsonUtils.parseBean(
										result, AudioListBean.class);
								if (dataGrid != null &&dataGrid.audioList != null
										&& dataGrid.audioList.size() > 0) {
									
									// keep click positions in step with the adapter's data
									if (pageNo == 1) {
										audioList.clear();
									}
									for (int i = 0; i < dataGrid.audioList.size(); i++) {
										audioList.add(dataGrid.audioList.get(i));
									}
									if (pageNo == 1) {
										// As with video, the flag form is used for page 1 while
										// audioList is cleared, so click positions still match.
										da.appendData(dataGrid.audioList, true);
									} else {
										da.appendData(dataGrid.audioList);
									}
									da.notifyDataSetChanged();
									pageNo++;
								} else {
									if (pageNo !=1) {
										Snackbar.make(refresh_media, "没有更多的数据了", Snackbar.LENGTH_LONG).show();
									}else {
										Snackbar.make(refresh_media, "暂无音频", Snackbar.LENGTH_LONG).show();
									}
									// After an empty page only a pull from the top is allowed,
									// which resets pageNo to 1.
									setMode(Mode.PULL_FROM_START);
								}
							}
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
