/*
 * Shows the paged comment list for the goods item passed in the "goodsId" extra, inside a
 * pull-to-refresh scroll view. Pulling from the top resets pageNo to 1 and reloads. Pulling from
 * the bottom requests the next page and adds it to the list. pageNo advances only after a
 * non-empty page. When a page comes back empty, the view is limited to pull-from-top until the
 * next top refresh restores both directions. Every network callback first ends the refresh
 * indicator.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsDetailCommentAdapter2;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailCommentBean;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 商品评论列表
 */

public class CommentListActivity extends BActivity {

    @Injection
    private Toolbar toolbar;
    @Injection
    private MyListView lv_comment;
    @Injection
    private PullToRefreshScrollView refresh_comment;
    /**
     * Holds the comment rows shown by lv_comment and is filled page by page in requestCommentData.
     */
    private DataAdapter da;
    /**
     * The next page to request. It starts at 1, is reset by requestFromTop and is incremented
     * after each non-empty page, so after pages 1 and 2 have loaded it is 3.
     */
    private int pageNo = 1;
    private TextView tv_empty;

    private Handler handler = new Handler();

    /**
     * Read from the intent extras in initialize, which runs in onCreate before the delayed first
     * load in onResume.
     */
    private String goodsId = "";

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_comment_list);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // When the adapter has no rows, the list shows the R.id.tv_empty view instead.
        lv_comment.setEmptyView(findViewById(R.id.tv_empty));
        initAdapter();
        initialize();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first, reloads the first page 300 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 300);
    }

    private void initAdapter() {
        da = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                // Each row view is built by GoodsDetailCommentAdapter2 using the application
                // context rather than the activity.
                return new GoodsDetailCommentAdapter2(CandyApplication.getApplication());
            }
        });

        lv_comment.setAdapter(da);
    }

    private void addListener() {
        lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Requests page pageNo with ten comments per page. The shared pageNo field decides whether the
     * result replaces or extends the list.
     */
    private void requestCommentData(String goodsId) {
        String url = AiTangNeet.getCommentList();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("goodsId", goodsId);
        pairs.put("pageNo", pageNo);
        pairs.put("pageSize", 10);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Called before parsing, so the indicator stops even if parsing throws.
                refreshComplete();
                try {
                    if (result != null) {
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            GoodsDetailCommentBean commentBean = JsonUtils.parseBean(result, GoodsDetailCommentBean.class);
                            if (commentBean != null && commentBean.getCommentList() != null && commentBean.getCommentList().size() > 0) {
                                // Page 1 calls appendData with the extra true argument, as on a
                                // fresh load. Later pages use the one-argument form.
                                if (pageNo == 1) {
                                    da.appendData(commentBean.getCommentList(), true);
                                } else {
                                    da.appendData(commentBean.getCommentList());
                                }
                                da.notifyDataSetChanged();
                                pageNo++;
                            } else {
                                // An empty page shows "no more comments" after the first page and
                                // "no comments yet" on the first page. Either way, the mode change
                                // stops further pull-up loads until requestFromTop sets BOTH
                                // again.
                                if (pageNo != 1) {
                                    Snackbar.make(refresh_comment, "没有更多的评论了", Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(refresh_comment, "暂无评论", Snackbar.LENGTH_LONG).show();
                                }
                                setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Error, timeout and failure all show the same retry message and leave pageNo
            // unchanged, so the next pull requests the same page again.
            @Override
            public void onError(String error) {
                refreshComplete();
                Snackbar.make(refresh_comment, "加载失败，请稍后重试", Snackbar.LENGTH_LONG).show();
            }


            @Override
            public void onOverTime() {
                refreshComplete();
                Snackbar.make(refresh_comment, "加载失败，请稍后重试", Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onFaile(String faile) {
                refreshComplete();
                Snackbar.make(refresh_comment, "加载失败，请稍后重试", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void initialize() {
        Intent intent = getIntent();
        goodsId = intent.getExtras().getString("goodsId");
        // BOTH allows pulling in either direction. The listener uses the direction of the current
        // pull to choose between a full reload and the next page.
        refresh_comment.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    requestFromTop();
                } else {
                    requestMoreData();
                }
            }
        });
    }

    /**
     * 开始刷新
     */
    protected void startRefresh() {
        // Shows the refresh indicator in code, since this load is not started by a user pull, then
        // runs the same reload as a pull from the top.
        refresh_comment.setRefreshing();
        requestFromTop();
    }

    /**
     * 刷新结束
     */
    protected void refreshComplete() {
        refresh_comment.onRefreshComplete();
    }

    protected void setMode(PullToRefreshBase.Mode mode) {
        refresh_comment.setMode(mode);
    }

    /**
     * 从头 重新刷新数据
     */
    protected void requestFromTop() {
        // Both resets happen before the request, so the first page replaces the list and pull-up
        // loading is enabled again after an earlier empty page.
        pageNo = 1;
        setMode(PullToRefreshBase.Mode.BOTH);
        requestCommentData(goodsId);
    }

    /**
     * 请求更多数据
     */
    protected void requestMoreData() {
        // Uses pageNo as it is, which already points to the page after the last non-empty one.
        requestCommentData(goodsId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow is handled like the system back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
