/*
 * Searches videos and audios by a typed key and shows paged results that can be pulled at both
 * ends, opening the matching player on tap. Each text change that leaves non-empty text sets key,
 * resets pageNo to 1 and calls searchVideoAndAudio. A pull from the top does the same for the
 * current key, and a pull from the bottom asks for pageNo. A reply is used only if pageNo and key
 * still equal the values captured when it was sent. On a tap the row is read back from the
 * adapter's own data, and the item's media type picks the player.
 */
package com.org.bestcandy.candypatient.modules.radiopage;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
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
import com.org.bestcandy.candypatient.modules.radiopage.adapter.MediaSearchAdapter;
import com.org.bestcandy.candypatient.modules.radiopage.beans.MediaSearchBean;

import java.util.TreeMap;

import org.json.JSONObject;

public class MediaSearchActivity extends BActivity {

	@Injection
	private Toolbar toolbar;
	@Injection
	private PullToRefreshScrollView refresh_media;
	@Injection
	private MyListView lv_media;
	@Injection
	private EditText title_search;
	
	private DataAdapter da;
	private int pageNo = 1;
	/**
	 * Last non-empty text typed; clearing the field keeps the old key and the old results.
	 */
	private String key = "";
	
	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_media_search);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// No search runs at start; the list stays empty until text is typed or the user pulls.
		initialize();
		initAdapter();
	}
	private void initialize() {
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
	private void initAdapter() {

		da = new DataAdapter(new  ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				return new MediaSearchAdapter(CandyApplication.getApplication());
			}

		});
		lv_media.setAdapter(da);
		lv_media.setOnItemClickListener(new OnItemClickListener() {

			

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds only search results, so each row can be cast to
				// MediaSearchBean.Media.
				MediaSearchBean.Media bean=(MediaSearchBean.Media) da.getData().get(position);
				 // Only "video" and "audio" open a player; any other media type ignores the tap.
				 if (bean.getMediaType().equals("video")) {
						Intent intent = new Intent(mContext, VideoPlayActivity.class);
						intent.putExtra("url", bean.getUrl());
						intent.putExtra("name", bean.getName());
						intent.putExtra("categoryId", bean.getCategoryId());
						intent.putExtra("id", bean.getId());
						mContext.startActivity(intent);
				}else if (bean.getMediaType().equals("audio")) {
						Intent intent = new Intent(mContext, AudioPlayActivity.class);
						intent.putExtra("url", bean.getUrl());
						intent.putExtra("name", bean.getName());
						intent.putExtra("categoryId", bean.getCategoryId());
						intent.putExtra("id", bean.getId());
						mContext.startActivity(intent);
				}
			}
		});
		title_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text, for example after deleting every character, sends no search.
				if (s.length() > 0) {
					key = s + "";
					// a new search key starts again from the first page
					pageNo = 1;
					searchVideoAndAudio();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	protected void startRefresh() {
		// Only shows the refresh header; unlike the category screen, no request is sent here.
		refresh_media.setRefreshing();
	}

	protected void refreshComplete() {
		refresh_media.onRefreshComplete();
	}

	protected void setMode(Mode mode) {
		refresh_media.setMode(mode);
	}

	protected void requestFromTop() {
		pageNo = 1;
		setMode(Mode.BOTH);
		searchVideoAndAudio();
	}

	protected void requestMoreData() {
		// pageNo already points past the last loaded page, so the current key's next page is
		// fetched.
		searchVideoAndAudio();
	}
	
	private void searchVideoAndAudio() {

		String url = AiTangNeet.searchVideoAndAudio();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("key", key);
		pairs.put("pageNo", "" + pageNo);
		pairs.put("pageSize", "10");
		JSONObject jsonObject = new JSONObject(pairs);
		// Captured so the reply can be checked later: typing "a" then "ab" sends two searches, and
		// if the reply for "a" comes last, "a" no longer equals key and that reply is ignored.
		final int page = pageNo;
		final String searchKey = key;
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						// The spinner stops on every success path. An errcode other than "0" or an
						// empty list leaves the shown results unchanged, and so does a reply for a
						// key or page that a later search or pull has replaced.
						refreshComplete();
						if (result != null && page == pageNo && searchKey.equals(key)) {
							if (JsonUtils.parseJsonBykey(result, "errcode").equals(
									"0")) {
								MediaSearchBean searchData = JsonUtils.parseBean(
										result, MediaSearchBean.class);
								if (searchData != null &&searchData.getMediaList() != null
										&& searchData.getMediaList().size() > 0) {

									if (pageNo == 1) {
										da.appendData(searchData.getMediaList(), true);
									} else {
										da.appendData(searchData.getMediaList());
									}
									da.notifyDataSetChanged();
									// Moving to the next page also makes any reply still pending
									// for the old page number stale.
									pageNo++;
								} else {
									// An empty later page means the end of the results; an empty
									// first page means nothing matched the key.
									if (pageNo !=1) {
										Snackbar.make(refresh_media, "没有更多的数据了", Snackbar.LENGTH_LONG).show();
									}else {
										Snackbar.make(refresh_media, "暂无相关内容", Snackbar.LENGTH_LONG).show();
									}
									// After an empty page only a pull from the top is allowed, and
									// that sets BOTH again.
									setMode(Mode.PULL_FROM_START);
								}
							}
						}
					}

					@Override
					public void onError(String error) {
						// Errors, failures and time-outs only stop the spinner, so the next pull
						// asks for the same page.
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
}
