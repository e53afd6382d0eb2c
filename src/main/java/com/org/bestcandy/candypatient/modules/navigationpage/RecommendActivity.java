/*
 * Invite-a-friend screen: a grid offers two share targets. A tap builds ShareSDK share parameters
 * whose link carries the stored username, portrait and userId, then shares through the Wechat
 * platform at position 0 or WechatMoments at position 1. The list order in onCreate must match the
 * position switch in the click handler.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.navigationpage.adapter.RecommendFriendsAdapter;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.RecommendFriendList;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐好友
 */
public class RecommendActivity extends BActivity{
	@Injection
	private Toolbar toolbar;
	@Injection
    private GridView gridview;
	private RecommendFriendsAdapter mAdapter;
    
	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_recommend);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The insertion order sets the grid positions, 0 and 1, that onItemClick maps to
		// platforms.
		List<RecommendFriendList> list=new ArrayList<>();
		list.add(new RecommendFriendList("微信好友", R.drawable.ssdk_oks_classic_wechat));
		list.add(new RecommendFriendList("朋友圈", R.drawable.ssdk_oks_classic_wechatmoments));
		mAdapter=new RecommendFriendsAdapter(mContext, list);
		gridview.setAdapter(mAdapter);
		addListeners();
	}
	private void addListeners() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The SDK is initialized on every tap, before any platform is fetched from it.
				ShareSDK.initSDK(mContext);
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(ShareprefectUtils.getString(SP.username)+"邀请您加入智糖,智慧管理自己的血糖");//设置分享标题
				// Each value is Uri.encode'd, so spaces or ampersands in the stored name cannot
				// break the query. The same link is built again for the URL and the site URL.
				sp.setTitleUrl("http://mobile.health.example/hz/hzyqhz-1.html?name="+Uri.encode(ShareprefectUtils.getString(SP.username))+"&portrait="+Uri.encode(ShareprefectUtils.getString(SP.portrait))+"&userId="+Uri.encode(ShareprefectUtils.getString(SP.userId))); // 标题的超链接
				sp.setText("智糖-智慧控糖好帮手");  //分享文本
				sp.setUrl("http://mobile.health.example/hz/hzyqhz-1.html?name="+Uri.encode(ShareprefectUtils.getString(SP.username))+"&portrait="+Uri.encode(ShareprefectUtils.getString(SP.portrait))+"&userId="+Uri.encode(ShareprefectUtils.getString(SP.userId)));//网友点进链接后，可以看到分享的详情
				sp.setShareType(4);
				// The logo bitmap is decoded again on every tap and attached as the share image
				// data.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
	            sp.setImageData(bmp);
	            sp.setComment("智糖");  //我对此分享内容的评论。
	            sp.setSite("智糖");//发布分享的网站名称。
	            sp.setSiteUrl("http://mobile.health.example/hz/hzyqhz-1.html?name="+Uri.encode(ShareprefectUtils.getString(SP.username))+"&portrait="+Uri.encode(ShareprefectUtils.getString(SP.portrait))+"&userId="+Uri.encode(ShareprefectUtils.getString(SP.userId)));//发布分享网站的地址。
				// Only positions 0 and 1 share anything; the grid holds exactly those two entries.
				switch (position) {
				case 0:
					Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
					wechat.share(sp);
					break;
				case 1:
					Platform momentsWechat = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
					momentsWechat.share(sp);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id){
		case android.R.id.home:
			// The toolbar home arrow behaves like the system back key.
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
