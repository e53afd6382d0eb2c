/*
 * Paged list of diets for one food category. newInstance stores the category id in the fragment
 * arguments. lazyLoad reads that id, resets paging and fetches page 1. Pulling down restarts from
 * page 1, and pulling up fetches the next page. A non-empty response replaces the list (page 1) or
 * appends to it (later pages) and advances pageNo. An empty response shows a message and leaves
 * only pull-down active. Tapping a row opens the detail screen with that diet's id.
 */
package com.org.bestcandy.candypatient.modules.cookbookpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BFragment;
import com.org.bestcandy.candypatient.modules.cookbookpage.activity.FoodDetailActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.adapter.CookBookAdapter;
import com.org.bestcandy.candypatient.modules.measurepage.beans.Diet;
import com.org.bestcandy.candypatient.modules.measurepage.beans.DietBean;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Diets
 */
public class CookBookFragment extends BFragment {
	/**
	 * Set in onCreateView to the hosting activity, and used for the requests and for the detail
	 * intent.
	 */
	private Context mContext;
	@Injection
	private PullToRefreshScrollView refresh_food;
	/**
	 * Not injected; it is looked up by id right after inflation.
	 */
	private MyListView lv_food;
	
	private DataAdapter da;
	
	private String id;// 食物类目Id
	/**
	 * The next page to request, counted from 1. It advances only after a non-empty page arrives.
	 */
	private int pageNo = 1;// 页数
	private DietBean data;
	
	/**
	 * 创建食谱界面，并传递该食物的ID号
	 */
	public static CookBookFragment newInstance(String title) {
		CookBookFragment cbFrag = new CookBookFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cookbook_id", title);
		cbFrag.setArguments(bundle);
		
		return cbFrag;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cookbook, container, false);
        // Injection must run before initialization(), which uses refresh_food.
        InjecttionInit.init(this, view);
        mContext = this.getActivity();
        
        lv_food = (MyListView) view.findViewById(R.id.lv_food);
    	initialization();
    	addListener();
        return view;
    }
    
    private void initialization() {
    	// Each row gets its own CookBookAdapter holder, built with the application context.
    	da = new DataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				return new CookBookAdapter(CandyApplication.getApplication());
			}
		});
    	
        lv_food.setAdapter(da);
        
        // BOTH turns on pull-down to reload and pull-up to load more.
        refresh_food.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_food.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull from the start reloads page 1; any other mode, meaning a pull from the
				// end, asks for the next page.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){  
					requestFromTop();  
		        }  
		        else {  
		        	requestMoreData();  
		        }  
			}
		});
    }
    
    private void addListener() {
        lv_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, FoodDetailActivity.class);// 跳转到Detail界面
				// The clicked position is used directly as the index into the adapter's data list.
				intent.putExtra("dietId", ((Diet)da.getData().get(position)).id);// 将该item的食物ID传递过去
				startActivity(intent);
			}
		});
    }

	@Override
	protected void lazyLoad() {
		Bundle args = getArguments();
	    if (args != null) {
	    	// Resetting to page 1 makes the first response replace whatever the list held.
	    	pageNo = 1;
	    	id = args.getString("cookbook_id");
			requestData(id);
	    }
	}
	
	protected void startRefresh(){
		refresh_food.setRefreshing();
	}
	
	protected void refreshComplete(){
		refresh_food.onRefreshComplete();
	}
	
	protected void setMode(PullToRefreshBase.Mode mode){
		refresh_food.setMode(mode);
	}
	
	protected void requestFromTop(){
		pageNo = 1;
		// Restores pull-up, which an earlier empty page may have turned off.
		setMode(PullToRefreshBase.Mode.BOTH);
		
		requestData(id);
	}
	
	protected void requestMoreData(){
		// Uses the current pageNo, which was already advanced after the last page that loaded.
		requestData(id);
	}
	
    /**
     * 根据食物类目的ID访问服务器返回该类目的食物数据
     */
    public void requestData(String id) {
	    	String url = AiTangNeet.getDietListByCategory();
			TreeMap<String, Object> pairs = new TreeMap<String,Object>();
			pairs.put("token",AiTangNeet.getToken());
			pairs.put("categoryId", id);
			pairs.put("pageNo", pageNo);
			// Ten items per page, so pageNo 3 asks for the third block of ten.
			pairs.put("pageSize", 10);
			JSONObject jsonObject = new JSONObject(pairs);
			JsonHttpLoad.jsonObjectLoad(mContext,url , jsonObject, new HttpCallBack() {
				
				@Override
				public void onSuccess(String result) {
					// The refresh indicator stops before parsing, so it also stops when errcode is
					// non-zero. In that case the list is left as it was and no message is shown.
					refreshComplete();// 结束刷新
					if(result != null){
						String errcode  = JsonUtils.parseJsonBykey(result, "errcode");
						if(errcode.equals("0")){
							data = JsonUtils.parseBean(result, DietBean.class);
							if (data !=null && data.dietList !=null && data.dietList.size()>0) {
								// The first page goes through appendData with the extra true flag;
								// later pages use the one-argument append.
								if(pageNo == 1){
									da.appendData(data.dietList, true);
								}else {  
									da.appendData(data.dietList);// 追加数据
								}  
								da.notifyDataSetChanged();
								// For example, after page 1 loads, pageNo becomes 2, so the next
								// pull-up requests page 2.
								pageNo++;
							}else {
				                // If pageNo is not 1, earlier pages exist and there is simply
				                // nothing more. If pageNo is 1, the category has no items at all.
				                if(pageNo != 1){
				                	  Snackbar.make(refresh_food, "没有更多的数据了", Snackbar.LENGTH_LONG).show();// 提示用户
				                }else{
				                	Snackbar.make(refresh_food, "此项目前暂无数据", Snackbar.LENGTH_LONG).show();
				                }
								// Pull-up is turned off until requestFromTop sets BOTH again.
								setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只保留下拉刷新
							}
						}
					}
				}
				@Override
				public void onOverTime() {
					refreshComplete();// 结束刷新
					Snackbar.make(refresh_food, "请求超时，请稍后重试", Snackbar.LENGTH_LONG).show();
				}
				@Override
				public void onFaile(String faile) {
					refreshComplete();// 结束刷新
					Snackbar.make(refresh_food, "请求失败，请稍后重试", Snackbar.LENGTH_LONG).show();
				}
				@Override
				public void onError(String error) {
					refreshComplete();// 结束刷新
					Snackbar.make(refresh_food, "请求失败，请稍后重试", Snackbar.LENGTH_LONG).show();
				}
			}); 
	}
}
