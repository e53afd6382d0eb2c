/*
 * Lists the user's enshrined articles in pages of ten and opens a tapped one in ArticalActivity.
 * Every load goes through reqGetWorkbenchMessage. onResume and pull-to-refresh reset
 * LoadMoreLayout to page 1 and request it, while LoadMoreLayout asks for later pages through
 * onLoadMore. A successful response replaces the list when LoadMoreLayout's current page is 1 and
 * appends otherwise. The failure callbacks only end the refresh header and clear the loading flag.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.loadmore.LoadMoreLayout;
import com.org.bestcandy.candypatient.common.pulltorefresh.PullToRefreshView;
import com.org.bestcandy.candypatient.modules.knowledgepage.adapter.ArticleCollectAdapter1;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.GetEnshrineArticleListReqBean;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.GetEnshrineArticleListResbean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCollectActivity extends BActivity implements LoadMoreLayout.OnLoadListener, PullToRefreshView.OnHeaderRefreshListener,
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.listview)
    private ListView listview;
    @ViewInject(R.id.loadMoreLayout)
    LoadMoreLayout loadMoreLayout;
    @ViewInject(R.id.pull_refresh_view)
    PullToRefreshView pullToRefreshView;
    private static final String tag = ArticleCollectActivity.class
            .getSimpleName();
    @ViewInject(R.id.no_message_tip_tv)
    private TextView no_message_tip_tv;
    ArticleCollectAdapter1 articleCollectAdapter1;
    /**
     * Sent as the request page size. initCommonView gives LoadMoreLayout its own literal 10, so
     * the two must change together.
     */
    private int pageSize = 10;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<GetEnshrineArticleListResbean.ArticleList> articleLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_collect_layout);
        ViewUtils.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initCommonView();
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
        // After finish, the item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    protected void initCommonView() {
        articleLists = new ArrayList<>();
        articleCollectAdapter1 = new ArticleCollectAdapter1(mContext, articleLists);
        listview.setAdapter(articleCollectAdapter1);
        listview.setOnItemClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        loadMoreLayout.setPageSize(10);
        loadMoreLayout.setOnLoadListener(this);
    }

    private void reqGetWorkbenchMessage(int pageNo) {
        String url = AiTangNeet.getEnshrineArticleList();
        GetEnshrineArticleListReqBean reqBean = new GetEnshrineArticleListReqBean();
        reqBean.setToken(AiTangNeet.getToken());
        reqBean.setPageNo(pageNo);
        reqBean.setPageSize(pageSize);
        reqBean.setCategoryId("3");
        String str = JsonUtils.toJson(reqBean).toString();
        try {
            JSONObject mJsonObject = new JSONObject(str);
            JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {

                @Override
                public void onSuccess(String result) {
                    try {
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {


                            GetEnshrineArticleListResbean resbean = JsonUtils.parseBean(result, GetEnshrineArticleListResbean.class);
                            // The check uses LoadMoreLayout's page rather than the pageNo
                            // argument. onHeaderRefresh and onResume set that page to 1 before
                            // requesting, so their responses replace the list instead of
                            // appending.
                            if (loadMoreLayout.getCurrentPage() == 1) {
                                articleLists.clear();
                            }
                            articleLists.addAll(resbean.getArticleList());
                            articleCollectAdapter1.notifyDataSetChanged();
                            // Reports how many items this page returned, for example 10 for a full
                            // page or fewer on the last one.
                            loadMoreLayout.loadMoreComplete(resbean.getArticleList().size());
                            pullToRefreshView.onHeaderRefComplete();
                            // The empty tip reflects the whole accumulated list, not just the page
                            // that has just arrived.
                            if (articleLists.isEmpty()) {
                                no_message_tip_tv.setVisibility(View.VISIBLE);
                            } else {
                                no_message_tip_tv.setVisibility(View.GONE);
                            }
                        } else {
                            // On a non-zero errcode, the loading flag and refresh header are reset
                            // and the list is kept as it is.
                            pullToRefreshView.onHeaderRefComplete();
                            loadMoreLayout.setLoading(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pullToRefreshView.onHeaderRefComplete();
                        loadMoreLayout.setLoading(false);
                    }
                }

                @Override
                public void onFaile(String faile) {
                    pullToRefreshView.onHeaderRefComplete();
                    loadMoreLayout.setLoading(false);
                }

                @Override
                public void onError(String error) {
                    pullToRefreshView.onHeaderRefComplete();
                    loadMoreLayout.setLoading(false);
                }

                @Override
                public void onOverTime() {
                    pullToRefreshView.onHeaderRefComplete();
                    loadMoreLayout.setLoading(false);
                    Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at positions at or beyond the size of articleLists are ignored.
        if (position < articleLists.size()) {
            Intent intent = new Intent(mContext, ArticalActivity.class);
            // These extra keys are the ones ArticalActivity's initData reads; an empty value there
            // leaves that field at its default.
            intent.putExtra("link",articleLists.get(position).getLink());
            intent.putExtra("title",articleLists.get(position).getTitle());
            intent.putExtra("description",articleLists.get(position).getDescription());
            intent.putExtra("id",articleLists.get(position).getArticleId());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadMore(int currentPage) {
        reqGetWorkbenchMessage(currentPage);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadMoreLayout.setCurrentPage(1);
        reqGetWorkbenchMessage(1);
    }

    @Override
    protected void onResume() {
        // Page 1 is reloaded every time the screen comes back, so the list shows collect changes
        // made while ArticalActivity was in front.
        loadMoreLayout.setCurrentPage(1);
        reqGetWorkbenchMessage(1);
        super.onResume();
    }

}
