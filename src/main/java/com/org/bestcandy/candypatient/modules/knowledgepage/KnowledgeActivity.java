/*
 * Hosts the knowledge screen: a toolbar, a radio group that swaps an article fragment and a media
 * fragment in one container, and a full-screen search dialog. onCreate binds the injected views,
 * shows the article fragment and only then attaches the radio listener. The menu either opens the
 * search dialog or the collection screen. In the dialog, each non-empty edit posts a search to the
 * all-knowledge endpoint, and a reply whose key still matches the box fills searchData. The result
 * list's item clicks later read searchData by position to open ArticalActivity.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.adapter.SearchAdapter;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.AllKnowledgeBean;
import com.org.bestcandy.candypatient.modules.knowledgepage.fragment.ArticleFragment;
import com.org.bestcandy.candypatient.modules.knowledgepage.fragment.MediaFragment;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 用户端知识
 */
public class KnowledgeActivity extends BActivity {
    /**
     * Filled by InjecttionInit.init in onCreate, so it is only usable after that call;
     * setSupportActionBar depends on it.
     */
    @Injection
    private Toolbar toolbar;
    @Injection
    private RadioGroup rg_type;
    @Injection
    private RadioButton rb_article, rb_media;
    /**
     * Cached fragments: each is created on first use and reused on later tab switches, so
     * switching back shows the same instance again.
     */
    private Fragment articleFrg, mediaFrg;
    /**
     * Result of the latest search reply whose key still matched the box; the search list's item
     * clicks index into its articleList, so it must stay in step with the adapter being shown.
     */
    private AllKnowledgeBean searchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        // Runs after setContentView so the injected views can be found; the next line needs the
        // toolbar.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The article tab is shown before the listener is attached, so this first display does not
        // pass through onCheckedChanged.
        initArticleFragment();
        addListeners();
    }

    /**
     * replace swaps whatever fragment sits in frame_layout for this one; commit schedules the
     * change rather than applying it at once.
     */
    private void initArticleFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (articleFrg == null) {
            articleFrg = new ArticleFragment();
        }
        transaction.replace(R.id.frame_layout, articleFrg);
        transaction.commit();
    }

    private void initMediaFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mediaFrg == null) {
            mediaFrg = new MediaFragment();
        }
        transaction.replace(R.id.frame_layout, mediaFrg);
        transaction.commit();
    }

    private void addListeners() {
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two buttons is ignored, which leaves the current fragment
                // in place.
                switch (checkedId) {
                    case R.id.rb_article:
                        initArticleFragment();
                        break;
                    case R.id.rb_media:
                        initMediaFragment();
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_artical, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Each handled item still falls through to the superclass call, and its result is what
            // gets returned.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                loadToolBarSearch();
                break;
            case R.id.action_collect:
                Intent intent = new Intent(mContext, ArticleCollectActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadToolBarSearch() {
        // Each call builds a new view, dialog and set of listeners, so nothing carries over from
        // an earlier search session except searchData.
        View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);

        view.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        edtToolSearch.setHint("搜索更多知识");

        // Cancelable full-size dialog at the bottom, with the soft keyboard requested to stay
        // visible while it is open.
        final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        toolbarSearchDialog.setCancelable(true);
        toolbarSearchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes searchData.articleList directly, which holds because the
                // adapter's titles were built from that same list in the same order; for example,
                // row 2 is articleList.get(2).
                Intent intent = new Intent(mContext, ArticalActivity.class);
                intent.putExtra("link", searchData.articleList.get(position).link);
                intent.putExtra("id", searchData.articleList.get(position).articleId);
                intent.putExtra("title", searchData.articleList.get(position).title);
                intent.putExtra("description", searchData.articleList.get(position).description);
                startActivity(intent);
            }
        });

        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change sends its own request. Replies can return in any order,
                // and only a reply whose key still matches the box sets searchData and the list.
                if (s.length() > 0) {
                    // key freezes the text for this request: if the user types "ab" and then
                    // "abc", the "ab" reply fails the comparison in onSuccess and is dropped.
                    final String key = s + "";
                    TreeMap<String, Object> pairs = new TreeMap<>();
                    pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
                    // The body carries token, category "3", the key, page 1 and pageSize 220, so
                    // results come back as one page and the dialog does no paging.
                    pairs.put("categoryId", "3");
                    pairs.put("key", s + "");
                    pairs.put("pageNo", 1);
                    pairs.put("pageSize", 220);
                    JSONObject jsonObject = new JSONObject(pairs);
                    String URL = AiTangNeet.getAllKnowledge();
                    JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            if (result != null && key.equals(edtToolSearch.getText().toString())) {
                                // errcode is compared as a string; any other code leaves the shown
                                // list and searchData unchanged.
                                if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                                    searchData = JsonUtils.parseBean(result, AllKnowledgeBean.class);
                                    if (searchData.articleList != null && !searchData.articleList.isEmpty()) {
                                        // Titles are copied in articleList order so each row
                                        // position maps back to its article.
                                        ArrayList<String> knowledgeList = new ArrayList<>();
                                        int num = searchData.articleList.size();
                                        for (int i = 0; i < num; i++) {
                                            knowledgeList.add(searchData.articleList.get(i).title);
                                        }
                                        SearchAdapter searchAdapter = new SearchAdapter(KnowledgeActivity.this, knowledgeList, true);
                                        txtEmpty.setVisibility(View.GONE);
                                        listSearch.setVisibility(View.VISIBLE);
                                        listSearch.setAdapter(searchAdapter);
                                    } else {
                                        listSearch.setVisibility(View.GONE);
                                        txtEmpty.setVisibility(View.VISIBLE);
                                        txtEmpty.setText("暂无相关信息");
                                    }
                                }
                            }
                        }

                        // Failure, error and timeout do nothing, so the dialog keeps whatever it
                        // showed before.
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
                } else {
                    // An emptied box hides both views without sending a request. A reply still in
                    // flight for an earlier key then fails the key check, because the box text no
                    // longer equals it.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; searchData keeps its last value.
                toolbarSearchDialog.dismiss();
            }
        });
    }
}
