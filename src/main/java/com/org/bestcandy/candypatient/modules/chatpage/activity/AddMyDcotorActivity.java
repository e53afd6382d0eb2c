/*
 * Shows a paged list of doctors that the user can filter by province and by specialty, with
 * pull-down to reload and pull-up to load the next page. On creation it asks the server for the
 * province and specialty lists, which fill the two selection dialogs, and it requests page 1 with
 * no filters. Picking an entry in either dialog stores that filter id in a field, sets pageNo back
 * to 1 and requests again. The pull-to-refresh handlers reuse the stored filters, so they stay in
 * effect. pageNo is shared state: each accepted doctor response advances it, and while it is 1 the
 * list is replaced rather than appended to. Tapping a doctor opens that doctor's page.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.ProvinceSelectListAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.SearchMyDoctorAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.SpeciltySelectListAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.FindDoctorResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetProvincesResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetSpecialtyResBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Header views, filter layouts and the doctor list are bound by ViewUtils.inject in onCreate, so
 * none of them can be used before that call.
 */
public class AddMyDcotorActivity extends BActivity implements View.OnClickListener {
    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    @ViewInject(R.id.right_btn)
    private ImageView right_btn;

    /**
     * The province and specialty lists are handed to their adapters in initView, then filled in
     * place with clear and addAll before the matching adapter is notified.
     */
    List<GetProvincesResBean.ProvinceList> provinceList = new ArrayList<GetProvincesResBean.ProvinceList>();
    List<GetSpecialtyResBean.SpecialtyList> specialtyList = new ArrayList<GetSpecialtyResBean.SpecialtyList>();
    ProvinceSelectListAdapter mProvinceAdapter;
    SpeciltySelectListAdapter mSpeciltyAdapter;
    // 选择省
    private Dialog searchProvinceDialog;
    // 选择专长
    private Dialog searchSpecialtyDialog;
    @ViewInject(R.id.provincelayout)
    private LinearLayout provincelayout;
    @ViewInject(R.id.specialtylayout)
    private LinearLayout specialtylayout;
    /**
     * Indexed directly by the clicked row position, so its order must match the order the adapter
     * shows.
     */
    List<FindDoctorResBean.DoctorList> doctorList = new ArrayList<FindDoctorResBean.DoctorList>();
    private SearchMyDoctorAdapter myDoctorAdapter;

    @ViewInject(R.id.searchdoctorlistview)
    private MyListView searchdoctorlistview;

    @ViewInject(R.id.refresh_scrollview)
    PullToRefreshScrollView refresh_scrollview;
    // 省id
    private String searchProvinceId = "";
    // 专长ID
    private String searchSpecialty = "";
    /**
     * Next page to request. For example, after page 1 succeeds it becomes 2, a pull-up then asks
     * for page 2 and appends, and a pull-down resets it to 1.
     */
    int pageNo = 1;
    // Counts doctor requests; only the response to the latest one is applied.
    private int findDoctorSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_add_layout);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        /*
         * Adapter
         */
        myDoctorAdapter = new SearchMyDoctorAdapter(mContext, doctorList);
        mProvinceAdapter = new ProvinceSelectListAdapter(mContext, provinceList);
        mSpeciltyAdapter = new SpeciltySelectListAdapter(mContext, specialtyList);
        searchdoctorlistview.setAdapter(myDoctorAdapter);
        /*
         * Listener
         */
        interrogation_header_name_tv.setText("添加专家");
        interrogation_header_back_iv.setOnClickListener(this);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setImageResource(R.drawable.ic_search_white_24dp);
        right_btn.setOnClickListener(this);
        provincelayout.setOnClickListener(this);
        specialtylayout.setOnClickListener(this);

        searchdoctorlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is used as given to index doctorList, with no offset for headers.
                FindDoctorResBean.DoctorList doctorItem = doctorList.get(position);
                if (doctorItem != null) {
                    Intent intent = new Intent(mContext, DoctorMainPageActivity2.class);
                    intent.putExtra("name", doctorItem.getDoctorName());
                    intent.putExtra("doctorId", doctorItem.getDoctorId());
                    // The target page is told the user has no connection with this doctor yet.
                    intent.putExtra("isHasConnect", false);
                    startActivity(intent);
                }
            }
        });
        // 下拉刷新，上拉加载更多
        refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull from the top reloads page 1; any other mode loads the page that pageNo
                // points to.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    requestFromTop();
                } else {
                    requestMoreData();
                }

            }

        });
        // These three requests run independently, and their responses can arrive in any order;
        // each one fills only its own list.
        getSpecialty();
        getProvinces();
        pageNo = 1;
        getFindDoctor("", "", pageNo);
    }

    protected void requestFromTop() {
        pageNo = 1;
        // Turns both pull directions back on before the reload.
        setMode(PullToRefreshBase.Mode.BOTH);
        getFindDoctor(searchProvinceId, searchSpecialty, pageNo);
    }

    protected void requestMoreData() {
        // pageNo is not incremented here because each successful response has already moved it on
        // to the next page.
        getFindDoctor(searchProvinceId, searchSpecialty, pageNo);
    }

    protected void startRefresh() {
        refresh_scrollview.setRefreshing();
    }

    protected void refreshComplete() {
        refresh_scrollview.onRefreshComplete();
    }

    protected void setMode(PullToRefreshBase.Mode mode) {
        refresh_scrollview.setMode(mode);
    }

    public void showSelectProvinceDialog() {
        // Each dialog is built once, on first use, and later calls only show it again, so its
        // layout and listeners are set up a single time.
        if (searchProvinceDialog == null) {
            // Need A Style For One Dialog
            searchProvinceDialog = new Dialog(mContext, R.style.homepage_search_dialog);
            // Settings For Window Inner Contents
            Window win = searchProvinceDialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With full width, wrapped height and top gravity at offset 0,0, the dialog drops down
            // from the top of the screen.
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;
            win.setAttributes(params);
            // To seat Layout File
            searchProvinceDialog.setContentView(R.layout.dialog_search_doctor_layout);
            // A tap on the root layout goes to onClick, which dismisses whichever dialog is
            // showing.
            searchProvinceDialog.findViewById(R.id.searchrootlayout).setOnClickListener(this);
            TextView all_area_tv = (TextView) searchProvinceDialog.findViewById(R.id.all_area_tv);
            all_area_tv.setText("全部地区");
            // The province filter is cleared only when the dialog is first built; later openings
            // keep the current id.
            searchProvinceId = "";
            all_area_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchProvinceId = "";
                    pageNo = 1;
                    getFindDoctor("", searchSpecialty, pageNo);
                    searchProvinceDialog.dismiss();
                }
            });
            ListView select_item_listview = (ListView) searchProvinceDialog.findViewById(R.id.select_item_listview);
            select_item_listview.setAdapter(mProvinceAdapter);
            select_item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The id is stored in the field before the request so that later
                    // pull-to-refresh calls keep the same province.
                    searchProvinceId = provinceList.get(position).getProvinceId();
                    searchProvinceDialog.dismiss();
                    pageNo = 1;
                    getFindDoctor(searchProvinceId, searchSpecialty, pageNo);
                }
            });
        }
        searchProvinceDialog.show();
    }

    public void showSelectSpeciltyDialog() {
        // Built the same way as the province dialog but bound to the specialty adapter; it reuses
        // the same layout.
        if (searchSpecialtyDialog == null) {
            // Need A Style For One Dialog
            searchSpecialtyDialog = new Dialog(mContext, R.style.homepage_search_dialog);
            // Settings For Window Inner Contents
            Window win = searchSpecialtyDialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;
            win.setAttributes(params);
            // To seat Layout File
            searchSpecialtyDialog.setContentView(R.layout.dialog_search_doctor_layout);
            searchSpecialtyDialog.findViewById(R.id.searchrootlayout).setOnClickListener(this);
            TextView all_area_tv = (TextView) searchSpecialtyDialog.findViewById(R.id.all_area_tv);
            all_area_tv.setText("全部病种");
            // The specialty filter is cleared only when the dialog is first built.
            searchSpecialty = "";
            all_area_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchSpecialtyDialog.dismiss();
                    searchSpecialty = "";
                    pageNo = 1;
                    getFindDoctor(searchProvinceId, "", pageNo);
                }
            });
            ListView select_item_listview = (ListView) searchSpecialtyDialog.findViewById(R.id.select_item_listview);
            select_item_listview.setAdapter(mSpeciltyAdapter);
            select_item_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Stored before the request so that paging keeps the chosen specialty.
                    searchSpecialty = specialtyList.get(position).getSpecialtyId();
                    searchSpecialtyDialog.dismiss();
                    pageNo = 1;
                    getFindDoctor(searchProvinceId, searchSpecialty, pageNo);
                }
            });
        }
        searchSpecialtyDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.provincelayout:// 选择省份区
            showSelectProvinceDialog();
            break;
        case R.id.specialtylayout:// 选择科室
            showSelectSpeciltyDialog();
            break;
        case R.id.interrogation_header_back_iv:// 返回
            finish();
            break;
        case R.id.right_btn:// 搜索
            startActivity(new Intent(mContext,SearchDoctorActivity.class));
            break;
        // Both dialogs use the same root id, so both are checked and only the one that is showing
        // gets dismissed.
        case R.id.searchrootlayout:
            if (searchProvinceDialog != null && searchProvinceDialog.isShowing()) {
                searchProvinceDialog.dismiss();
            }
            if (searchSpecialtyDialog != null && searchSpecialtyDialog.isShowing()) {
                searchSpecialtyDialog.dismiss();
            }
            break;

        default:
            break;
        }
    }

    /*
     * Http Request
     */
    private void getProvinces() {
        // The token is the only body field; a TreeMap keeps the JSON keys in sorted order.
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getProvinces();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // errcode is checked twice, first as raw text and then in the parsed bean; the
                // toast shows errmsg when either check fails.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    GetProvincesResBean getProvincesResBean = g.fromJson(result, GetProvincesResBean.class);
                    if (getProvincesResBean.getErrcode() == 0) {
                        provinceList.clear();
                        provinceList.addAll(getProvincesResBean.getProvinceList());
                        mProvinceAdapter.notifyDataSetChanged();
                    } else {
                        AppToast.ShowToast(mContext, getProvincesResBean.getErrmsg());
                    }
                } else {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {
                // On failure, timeout or error the province list is left as it was.
                closeProgressDialog();
            }

            @Override
            public void onOverTime() {
                closeProgressDialog();
            }

            @Override
            public void onError(String error) {
                closeProgressDialog();
            }
        });
    }

    /*
     * Http Request
     */
    private void getSpecialty() {
        // Same flow as getProvinces, but it fills specialtyList and its adapter.
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getSpecialty();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    GetSpecialtyResBean getSpecialtyResBean = g.fromJson(result, GetSpecialtyResBean.class);
                    if (getSpecialtyResBean.getErrcode() == 0) {
                        specialtyList.clear();
                        specialtyList.addAll(getSpecialtyResBean.getSpecialtyList());
                        mSpeciltyAdapter.notifyDataSetChanged();
                    } else {
                        AppToast.ShowToast(mContext, getSpecialtyResBean.getErrmsg());
                    }
                } else {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {
                closeProgressDialog();
            }

            @Override
            public void onOverTime() {
                closeProgressDialog();
            }

            @Override
            public void onError(String error) {
                closeProgressDialog();
            }
        });
    }

    /*
     * Http Request
     */
    private void getFindDoctor(String searchProvinceId, String searchSpecialtyId, int pageNoCOunt) {
        // Each request asks for pageSize 10 from the given page, and the filters are sent even
        // when they are empty strings.
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("provinceId", searchProvinceId);
        pairs.put("specialtyId", searchSpecialtyId);
        pairs.put("pageNo", pageNoCOunt);
        pairs.put("pageSize", 10);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.findDoctor();
        // The counter is incremented before the call and captured, so a response can tell whether
        // a newer request has started since.
        final int requestSeq = ++findDoctorSeq;
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // The refresh spinner is stopped before the staleness check, so it also stops when
                // a superseded response arrives.
                refreshComplete();
                if (requestSeq != findDoctorSeq) {
                    return;
                }
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    FindDoctorResBean findDoctorResBean = g.fromJson(result, FindDoctorResBean.class);
                    if (findDoctorResBean.getErrcode() == 0) {
                        // The choice depends on the pageNo field at response time. At 1 the list
                        // is replaced, for example after a new filter is picked; otherwise the new
                        // doctors are appended.
                        if (pageNo == 1) {
                            doctorList.clear();
                            doctorList.addAll(findDoctorResBean.getDoctorList());
                        } else {
                            doctorList.addAll(findDoctorResBean.getDoctorList());
                        }
                        myDoctorAdapter.notifyDataSetChanged();
                        // Advanced only after a response is applied; failures and error codes
                        // leave pageNo alone, so a retry asks for the same page.
                        pageNo++;
                    } else {
                        AppToast.ShowToast(mContext, findDoctorResBean.getErrmsg());
                    }
                } else {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {
                // Failures leave doctorList and pageNo unchanged and only end the progress and
                // refresh indicators.
                closeProgressDialog();
                refreshComplete();
            }

            @Override
            public void onOverTime() {
                closeProgressDialog();
                refreshComplete();
            }

            @Override
            public void onError(String error) {
                closeProgressDialog();
                refreshComplete();
            }
        });
    }

}
