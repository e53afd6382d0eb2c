/*
 * Shows one knowledge category as a looping banner above a pull-to-refresh list that is paged ten
 * at a time. newInstance stores the category id in the arguments, and lazyLoad reads it back,
 * resets paging and fires both the list and banner requests. The list request replaces the rows on
 * page 1 and appends them on later pages, advancing pageNo only when rows arrive; pulling down
 * restarts at page 1, and pulling up asks for the next page. The banner request rebuilds infos,
 * and initBanner pads them into a cycle for CycleViewPager_New. Taps on rows or banner images open
 * ArticalActivity.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager_New;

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
import com.org.bestcandy.candypatient.modules.knowledgepage.ArticalActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.adapter.AllListAdapter;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.AllKnowledge;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.AllKnowledgeBean;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;
import com.org.bestcandy.candypatient.modules.mainpage.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class AllFragment extends BFragment {

    /**
     * Set to the host activity in onCreateView; both requests and all intents use it.
     */
    private Context mContext;
    @Injection
    private MyListView all_list_info;
    private DataAdapter da;
    @Injection
    private PullToRefreshScrollView refresh_knowledge;
    /**
     * Category id taken from the arguments in lazyLoad and reused by every pull-to-refresh
     * request.
     */
    private String id = "";
    /**
     * Next page to request; while it is 1, the next reply replaces the list instead of extending
     * it.
     */
    private int pageNo = 1;
    private CycleViewPager_New cycleViewPager;
    private List<ImageView> views = new ArrayList<>();
    /**
     * Banner entries, cleared and refilled by each successful banner reply.
     */
    private List<ADInfo> infos = new ArrayList<>();
    /**
     * Article count of the last banner reply, or 0 when its list was missing or empty.
     */
    private int length = 0;

    /**
     * 轮播图监听
     */
    private CycleViewPager_New.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager_New.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Clicks act only after initBanner has turned cycling on, which happens only for a
            // non-empty infos.
            if (cycleViewPager.isCycle()) {
                Intent intent = new Intent(mContext, ArticalActivity.class);
                intent.putExtra("link", info.getLink());
                intent.putExtra("id", info.getId());
                intent.putExtra("title", info.getContent());
                intent.putExtra("description", info.getDescription());
                startActivity(intent);
            }
        }
    };

    /**
     * The id goes into the arguments under knowledge_id, the same key lazyLoad reads.
     */
    public static AllFragment newInstance(String id) {
        AllFragment allFrag = new AllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("knowledge_id", id);
        allFrag.setArguments(bundle);
        return allFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        InjecttionInit.init(this, view);
        mContext = getActivity();
        cycleViewPager = (CycleViewPager_New) view.findViewById(R.id.all_cycle_viewpager);
        // BOTH enables pull down and pull up; the listener tells them apart by the current mode.
        refresh_knowledge.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_knowledge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulling from the top restarts at page 1; any other mode, i.e. pulling from the
                // end, loads the next page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    requestFromTop();
                } else {
                    requestMoreData();
                }
            }
        });
        initAdapter();
        addListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wheel is on only while the fragment is resumed and is switched off again in onPause.
        cycleViewPager.setWheel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        cycleViewPager.setWheel(false);
    }

    private void initAdapter() {
        da = new DataAdapter(new ViewHolderDelegate() {

            @Override
            public ViewHolder getItemView() {
                // Every row holder gets the application context rather than the activity.
                return new AllListAdapter(CandyApplication.getApplication());
            }
        });
        all_list_info.setAdapter(da);
    }

    private void addListener() {
        all_list_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter data holds the AllKnowledge items appended by requestListData, so
                // position maps straight to an article.
                AllKnowledge linkPositonBean = (AllKnowledge) da.getData().get(position);
                Intent intent = new Intent(mContext, ArticalActivity.class);
                intent.putExtra("link", linkPositonBean.link);
                intent.putExtra("id", linkPositonBean.articleId);
                intent.putExtra("title", linkPositonBean.title);
                intent.putExtra("description", linkPositonBean.description);
                startActivity(intent);
            }
        });
    }

    private void initBanner() {
        if (infos != null && !infos.isEmpty()) {
            // Padded with a copy of the last image at the front and the first at the end. For
            // infos [A, B, C] this gives [C, A, B, C, A], five views for three entries, passed to
            // setData along with the unpadded infos.
            List<ImageView> views = new ArrayList<>();
            views.add(ViewFactory.getImageView(mContext, infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl()));
            }
            views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl()));
            cycleViewPager.setCycle(true);
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(true);
            cycleViewPager.setTime(5000);
            cycleViewPager.setIndicatorCenter();
        }
    }

    private void requestBannerData(String id) {
        String url = AiTangNeet.getAllKnowledge();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("pageNo", "1");
        // Banner request: page 1 with page size 3 for this category.
        pairs.put("pageSize", "3");
        pairs.put("categoryId", id);
        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                        // Only errcode "0" rebuilds infos; any other code keeps the old entries,
                        // which initBanner still redraws.
                        if (errcode.equals("0")) {
                            AllKnowledgeBean data = JsonUtils.parseBean(result, AllKnowledgeBean.class);
                            if (data.articleList == null || data.articleList.isEmpty()) {
                                length = 0;
                            } else {
                                length = data.articleList.size();
                            }

                            // Old entries are dropped first so a repeated load does not double the
                            // banner.
                            if (!infos.isEmpty()) {
                                infos.clear();
                            }
                            for (int i = 0; i < length; i++) {
                                ADInfo info = new ADInfo();
                                info.setId(data.articleList.get(i).articleId);
                                info.setLink(data.articleList.get(i).link);
                                info.setUrl(data.articleList.get(i).image);
                                info.setContent(data.articleList.get(i).title);
                                info.setDescription(data.articleList.get(i).description);
                                infos.add(info);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse exception, which is only logged. It does nothing
                    // when infos is empty and otherwise redraws from whatever infos holds.
                    initBanner();
                }
            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onOverTime() {

            }
        });
    }


    /**
     * Thin wrappers over the refresh view, used by the paging paths below.
     */
    protected void startRefresh() {
        refresh_knowledge.setRefreshing();
    }


    protected void refreshComplete() {
        refresh_knowledge.onRefreshComplete();
    }


    protected void setMode(PullToRefreshBase.Mode mode) {
        refresh_knowledge.setMode(mode);
    }


    /**
     * Restarts at page 1 and re-enables pull-up, which an earlier empty page may have switched
     * off.
     */
    protected void requestFromTop() {
        pageNo = 1;
        setMode(PullToRefreshBase.Mode.BOTH);
        requestListData(id);
    }


    /**
     * Uses the current pageNo, which the previous successful page already advanced.
     */
    protected void requestMoreData() {
        requestListData(id);
    }

    /**
     * Posts token, the page number, page size 10 and the category id.
     */
    private void requestListData(String id) {
        String url = AiTangNeet.getAllKnowledge();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("pageNo", pageNo + "");
        pairs.put("pageSize", "10");
        pairs.put("categoryId", id);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // The refresh indicator is stopped first, and it is also stopped on failure, error
                // and timeout, so it never stays spinning.
                refreshComplete();
                if (result != null) {
                    String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                    if (errcode.equals("0")) {
                        AllKnowledgeBean data = JsonUtils.parseBean(result, AllKnowledgeBean.class);
                        if (data != null && data.articleList != null && data.articleList.size() > 0) {
                            // Page 1 calls appendData with the extra true flag, later pages call
                            // it without; pageNo then advances, e.g. from 2 to 3 after the second
                            // page arrives.
                            if (pageNo == 1) {
                                da.appendData(data.articleList, true);
                            } else {
                                da.appendData(data.articleList);
                            }
                            da.notifyDataSetChanged();
                            pageNo++;
                        } else {
                            // With no rows, one message is shown after page 1 and another on page
                            // 1 itself. Pull-up is then disabled by switching to PULL_FROM_START,
                            // and pageNo stays put, so only requestFromTop brings paging back.
                            if (pageNo != 1) {
                                Snackbar.make(refresh_knowledge, "没有更多的数据了", Snackbar.LENGTH_SHORT).show();
                            } else {
                                Snackbar.make(refresh_knowledge, "此项目前暂无数据", Snackbar.LENGTH_SHORT).show();
                            }
                            setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                }
            }

            @Override
            public void onFaile(String faile) {
                refreshComplete();
            }

            @Override
            public void onError(String error) {
                refreshComplete();
            }

            @Override
            public void onOverTime() {
                refreshComplete();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        Bundle args = getArguments();
        // Without arguments, id stays empty and nothing is requested. Otherwise both requests go
        // out together and fill separate views, so their replies may arrive in either order.
        if (args != null) {
            pageNo = 1;
            id = args.getString("knowledge_id");
            requestListData(id);
            requestBannerData(id);
        }
    }

}
