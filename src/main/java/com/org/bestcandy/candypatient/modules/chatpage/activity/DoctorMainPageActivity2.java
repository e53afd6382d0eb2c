/*
 * Shows one doctor's profile page: a list header with portrait, title, hospital, ratings,
 * specialty tags, service packages, duty schedule and synopsis, followed by paged patient
 * comments. onCreate reads doctorId from the Intent and requests the doctor's service info, then
 * initView builds the header, attaches the adapter and requests the first comment page and the
 * doctor info. The three requests finish independently, and each callback fills its own part of
 * the header. The service-info reply sets mDoctorServer, emchatId and doctorName, which the click
 * handlers and the add-doctor flow later read. A scroll listener records item heights so the top
 * title bar can be switched on once the list has scrolled far enough.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.hyphenate.easeui.CircleImageView;
import com.hyphenate.easeui.ImageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.loadmore.LoadMoreLayout;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.CommentAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.AddDoctorRelateResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorCommentListResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorInfoResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorServerInfoResBean;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.org.bestcandy.candypatient.modules.chatpage.view.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the title bar and bottom buttons, and as the LoadMoreLayout
 * listener that fetches later comment pages.
 */
public class DoctorMainPageActivity2 extends BActivity implements View.OnClickListener ,LoadMoreLayout.OnLoadListener{
    /**
     * Bottom button that adds the doctor; updateUi only makes it visible, with its text set, when
     * the server reports isAdd "0".
     */
    @ViewInject(R.id.bind_relative_tv)
    TextView bind_relative_tv;
    @ViewInject(R.id.loadMoreLayout)
    private LoadMoreLayout loadMoreLayout;
    CommentAdapter commentAdapter;
    TextView comment_tv_visible;
    @ViewInject(R.id.commint_comment_tv)
    TextView commint_comment_tv;
    /**
     * Id of the displayed doctor, taken from the Intent; every request sends it, and it is passed
     * on to each activity this page opens.
     */
    String doctorId ;
    TextView doctor_belongs_deparement_tv;
    TextView doctor_belongs_hospital_tv;
    TextView doctor_follow_tv;
    CircleImageView doctor_headimg_iv;
    TextView doctor_name_tv;
    TextView doctor_role_name_tv;
    TextView doctor_statis_tv;
    TextView doctor_synopsis_tv;
    TextView doctor_welcomeToLanguage_tv;
    LinearLayout duty_list_layout;
    FlowLayout flowlayout;
    @ViewInject(R.id.header_headimg_iv)
    CircleImageView header_headimg_iv;
    @ViewInject(R.id.header_layout)
    LinearLayout header_layout;
    @ViewInject(R.id.header_root_layout)
    RelativeLayout header_root_layout;
    @ViewInject(R.id.interrogation_header_back_iv)
    ImageView interrogation_header_back_iv;
    /**
     * Read from the Intent in onCreate; no shown code branches on it.
     */
    boolean isHasConnect ;
    @ViewInject(R.id.listview)
    private ListView listview;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.position)
    TextView position;
    LinearLayout service_list_layout;
    /**
     * Set only by the service-info reply; stays null until that request succeeds, and the comment
     * button checks for this.
     */
    GetDoctorServerInfoResBean.DoctorServer mDoctorServer = null;
    /**
     * Filled from mDoctorServer and later read by ViewClickListener when a package row is clicked.
     */
    String doctorName="";
    String emchatId="";


    /**
     * List header inflated in initView; every header view field below is looked up inside it, not
     * in the activity layout.
     */
    View headerView =null;
    LayoutInflater mLayoutInflater ;
    /**
     * Backing list shared with commentAdapter; reqGetDoctorCommentList clears it or appends to it
     * and then notifies the adapter.
     */
    List<GetDoctorCommentListResBean.CommentList> list = new ArrayList<GetDoctorCommentListResBean.CommentList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before ViewUtils.inject, because injection looks up the
        // @ViewInject ids in the inflated content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_new_detail_layout);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        if(intent != null){
            doctorId = intent.getStringExtra("doctorId");
            isHasConnect = intent.getBooleanExtra("isHasConnect", false);

            // With no doctorId the method returns here, so neither initView nor initListeners runs
            // for this instance.
            if(TextUtils.isEmpty(doctorId)){
                return;
            }
            // Started before initView, but its reply arrives asynchronously, so the header views
            // exist by the time updateUi touches them.
            reqDoctorServerInfo(AiTangNeet.getToken(), doctorId);
            if(isHasConnect){  }
        }
        initView();
        initListeners();
    }

    private void initView(){
        // LoadMoreLayout starts on page 1; reqGetDoctorCommentList reads that page to decide
        // whether to replace the list or append to it.
        mLayoutInflater = LayoutInflater.from(mContext);
        loadMoreLayout.setCurrentPage(1);
        loadMoreLayout.setOnLoadListener(this);
        headerView =  mLayoutInflater.inflate(R.layout.activity_doctor_new_detail_header_layout, null);
        doctor_headimg_iv = (CircleImageView)headerView.findViewById(R.id.doctor_headimg_iv);
		doctor_name_tv = (TextView) headerView.findViewById(R.id.doctor_name_tv);
        doctor_role_name_tv = (TextView) headerView.findViewById(R.id.doctor_role_name_tv);
        doctor_belongs_hospital_tv = (TextView) headerView.findViewById(R.id.doctor_belongs_hospital_tv);
        doctor_belongs_deparement_tv = (TextView) headerView.findViewById(R.id.doctor_belongs_deparement_tv);
        doctor_follow_tv = (TextView) headerView.findViewById(R.id.doctor_follow_tv);
        doctor_statis_tv = (TextView) headerView.findViewById(R.id.doctor_statis_tv);
        service_list_layout = (LinearLayout) headerView.findViewById(R.id.service_list_layout);
        flowlayout = (FlowLayout) headerView.findViewById(R.id.flowlayout);
        doctor_synopsis_tv = (TextView) headerView.findViewById(R.id.doctor_synopsis_tv);
        doctor_welcomeToLanguage_tv = (TextView) headerView.findViewById(R.id.doctor_welcomeToLanguage_tv);
        duty_list_layout = (LinearLayout) headerView.findViewById(R.id.duty_list_layout);
        comment_tv_visible = (TextView) headerView.findViewById(R.id.comment_tv_visible);
        // The header is added before setAdapter, and it takes list position 0, so comment rows
        // start at position 1 in scroll callbacks.
        listview.addHeaderView(headerView);
        commentAdapter = new CommentAdapter(this,list);
        listview.setAdapter(commentAdapter);


        // Page 1 of the comments and the doctor info are requested in parallel with the
        // service-info request sent from onCreate.
        reqGetDoctorCommentList(1);
        reqDoctorInfo();
        loadMoreLayout.setmOnScrollListener(new LoadMoreLayout.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Saves the height and top of the current first visible child under its list
                // position, so getScrollY can later add up the rows that have already scrolled
                // off.
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if(firstView != null){
                    // recordSp is a raw SparseArray, so entries need a cast; an existing record
                    // for this position is reused and overwritten.
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if(itemRecord == null){
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                }
                // show the top title bar only once the list is scrolled past the header
                if(getScrollY() > 300){
                    header_root_layout.setAlpha(1.0f);
                }else{
                    header_root_layout.setAlpha(0.0f);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Estimates the list's scroll offset from the recorded heights of the items above the first visible one.
     */
    private int getScrollY(){
        int height = 0;
        // Positions never recorded, for example ones skipped by a fast fling, add zero height, so
        // the result can be lower than the true offset.
        for(int i = 0; i < mCurrentfirstVisibleItem; i++){
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if(itemRecod != null){
                height += itemRecod.height;
            }
        }
        // An unrecorded first visible item counts as top 0 through a fresh ItemRecod.
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if(itemRecod == null){
            itemRecod = new ItemRecod();
        }
        // Example: header (position 0) recorded at height 400 and position 1 now first with top
        // -50 gives 400 - (-50) = 450, above 300, so the title bar alpha becomes 1.
        return height - itemRecod.top;
    }

    private void initListeners(){
        // Only these three views are registered here; the other ids handled in onClick need a
        // listener registered elsewhere to be reached.
        interrogation_header_back_iv.setOnClickListener(this);
        bind_relative_tv.setOnClickListener(this);
        commint_comment_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both ids open the detail screen for the same doctorId.
            case R.id.doctor_details_enter_layout:
            case R.id.enter_to_doctor_details_iv:
                Intent intent = new Intent(mContext, DoctorDetailsInfoActivity.class);
                intent.putExtra("doctorId", doctorId);
                mContext.startActivity(intent);
            	break;
            case R.id.commint_comment_tv:
                // Opens the review screen only when the server marks the doctor as already added
                // (isAdd "1"); otherwise it sends the add request first, and success of that
                // request leads to the chat screen, not the review screen.
                if(mDoctorServer != null){
                    // getIsAdd is compared with equals on the returned value, so a reply without
                    // isAdd would throw here.
                    if(mDoctorServer.getIsAdd().equals("1")){
                        Intent intent_commit = new Intent(mContext, ServiceReviewsActivity.class);
                        intent_commit.putExtra("doctorId", doctorId);
                        intent_commit.putExtra("mDoctorServer", mDoctorServer);
                        mContext.startActivity(intent_commit);
                    }else{
                        reqAddDoctorRelate();
                    }

                }else{
                    // Without the service info there is nothing to pass to the review screen, so
                    // only a toast is shown.
                    AppToast.ShowToast(mContext, "未能获取医生信息，不能评价");
                }

            	break;
            case R.id.bind_relative_tv:
                // Sends the add request directly, without checking mDoctorServer.
                reqAddDoctorRelate();
            	break;
            case R.id.interrogation_header_back_iv:
                finish();
            	break;
            	
            default:
            	break;
        }
    }


    /**
     * Asks the server to link the current user to doctorId; on success it stores the doctor as a
     * local contact and opens the chat with that doctor.
     */
    private void reqAddDoctorRelate(){
        // The progress dialog is closed in every callback, so it does not stay on screen after a
        // failure or timeout.
        showProgressDialog();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("doctorId", doctorId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.addDoctorRelate();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                // The reply is checked twice: first the raw errcode string must be "0", then the
                // Gson-parsed bean must report errcode 0; only then is isAddDoctorRelate examined.
                if(result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
                    Gson g = new Gson();
                    AddDoctorRelateResBean addDoctorRelateResBean = g.fromJson(result, AddDoctorRelateResBean.class);
                    if(addDoctorRelateResBean.getErrcode() == 0){
                        if(addDoctorRelateResBean.isAddDoctorRelate()){
                            AppToast.ShowToast(mContext, "添加成功");
                            // 先绑定好
                            ContactData contactData = new ContactData();
                            contactData.setCityId(mDoctorServer.getCityId());
                            contactData.setDeptId(mDoctorServer.getDeptId());
                            contactData.setDeptName(mDoctorServer.getDeptName());
                            contactData.setDoctorId(mDoctorServer.getDoctorId());
                            contactData.setDoctorName(mDoctorServer.getDoctorName());
                            contactData.setEmChatId(mDoctorServer.getEmChatId());
                            contactData.setHosptialId(mDoctorServer.getHosptialId());
                            contactData.setHosptialName(mDoctorServer.getHosptialName());
                            contactData.setIsSys(mDoctorServer.getIsSys());
                            contactData.setPortrait(mDoctorServer.getPortrait());
                            contactData.setProvinceId(mDoctorServer.getProvinceId());
                            contactData.setFlowers(mDoctorServer.getFlowers());
                            contactData.setSatisfaction(mDoctorServer.getSatisfaction());
                            contactData.setStar(mDoctorServer.getStar());
                            contactData.setVip(mDoctorServer.getVip());
                            contactData.setPositionalTitle(mDoctorServer.getPositionalTitle());
                            contactData.setPositionalTitleCode(mDoctorServer.getPositionalTitleCode());
                            new ContactDataDao(mContext).addContact(contactData);

                            // The chat screen receives the doctor's chat id as userId, and this
                            // page finishes so Back does not return to it.
                            Intent intent = new Intent(mContext, UserChatActivity.class);
                            intent.putExtra("userId", mDoctorServer.getEmChatId());
                            startActivity(intent);
                            finish();
                        }else{
                            AppToast.ShowToast(mContext, "添加失败");
                        }
                    }else{
                        AppToast.ShowToast(mContext, addDoctorRelateResBean.getErrmsg());
                    }
                }else{
                    // Any reply whose errcode is not "0" ends up here and shows the server's
                    // errmsg.
                    AppToast.ShowToast(mContext,
                            JsonUtils.parseJsonBykey(result, "errmsg"));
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
    /**
     * Loads the doctor's service data; on success it keeps the bean for the click handlers, saves
     * a minimal contact and fills the header.
     */
    private void reqDoctorServerInfo(String token, String doctorId){
        showProgressDialog();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", token);
        pairs.put("doctorId", doctorId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getDoctorServerInfo();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                if(result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
                    Gson g = new Gson();
                    GetDoctorServerInfoResBean getDoctorServerInfoResBean = g.fromJson(result, GetDoctorServerInfoResBean.class);
                    if(getDoctorServerInfoResBean.getErrcode() == 0){
                        // From here on mDoctorServer is non-null, which turns on the review and
                        // add branches of onClick and the contact fields used by
                        // reqAddDoctorRelate.
                        mDoctorServer = getDoctorServerInfoResBean.getDoctorServer();
                        emchatId = mDoctorServer.getEmChatId();
                        doctorName = mDoctorServer.getDoctorName();
                        // Saves only id, name, chat id and title; the full record is written by
                        // reqAddDoctorRelate.
                        ContactData contactData = new ContactData();
                        contactData.setDoctorId(mDoctorServer.getDoctorId());
                        contactData.setDoctorName(mDoctorServer.getDoctorName());
                        contactData.setEmChatId(mDoctorServer.getEmChatId());
                        contactData.setPositionalTitle(mDoctorServer.getPositionalTitle());
                        contactData.setPositionalTitleCode(mDoctorServer.getPositionalTitleCode());
                        new ContactDataDao(DoctorMainPageActivity2.this).addContactIfNot(contactData);//如果没有这个联系人就添加，如果加过了就不重复加
                        // Calls the DoctorServer overload of updateUi; the DoctorInfo overload is
                        // driven by reqDoctorInfo.
                        updateUi(getDoctorServerInfoResBean.getDoctorServer());
                    }else{
                        AppToast.ShowToast(mContext, getDoctorServerInfoResBean.getErrmsg());
                    }
                }else{
                    AppToast.ShowToast(mContext,
                            JsonUtils.parseJsonBykey(result, "errmsg"));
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

    @Override
    protected void onCreate(Context mContext){
        super.onCreate(mContext);
    }

    /**
     * Fills the header from the service data. Specialty tags and package rows are added to
     * flowlayout and service_list_layout without clearing them first, so each call adds another
     * set.
     */
    private void updateUi(GetDoctorServerInfoResBean.DoctorServer doctorServer){
        // The same portrait goes into the header image and into the title bar image, with
        // avatar_default shown as the placeholder and fallback.
        ImageLoader.getInstance().displayImage(doctorServer.getPortrait(), doctor_headimg_iv, ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
        ImageLoader.getInstance().displayImage(doctorServer.getPortrait(), header_headimg_iv, ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));

        doctor_name_tv.setText(doctorServer.getDoctorName());
        name.setText(doctorServer.getDoctorName());
        // An empty title leaves whatever text the layout already had in both title views.
        if(!TextUtils.isEmpty(doctorServer.getPositionalTitle())){
            doctor_role_name_tv.setText(doctorServer.getPositionalTitle());
            position.setText(doctorServer.getPositionalTitle());
        }

        String isAdd = doctorServer.getIsAdd();
        // Only isAdd "0" changes the buttons: the add button is shown and the comment button
        // hidden; any other value leaves the layout defaults.
        if("0".equals(isAdd)){
            bind_relative_tv.setText("添加专家");
            bind_relative_tv.setVisibility(View.VISIBLE);
            commint_comment_tv.setVisibility(View.GONE);
        }
        doctor_belongs_hospital_tv .setText(doctorServer.getHosptialName());
        doctor_belongs_deparement_tv.setText(doctorServer.getDeptName());

        String satisfaction = doctorServer.getSatisfaction();

        doctor_welcomeToLanguage_tv .setText(doctorServer.getWelcomeToLanguage());
        // An empty satisfaction shows "0" with no percent sign; a value such as "95" shows "95%".
        doctor_statis_tv.setText(TextUtils.isEmpty(satisfaction)?"0": satisfaction+"%");
        // Flower count follows the same rule: empty shows "0", otherwise the count with a unit
        // suffix.
        doctor_follow_tv.setText(TextUtils.isEmpty(doctorServer.getFlowers())?"0": doctorServer.getFlowers()+"朵");

        // getSpecialtyList is dereferenced without a null check, unlike getPackageList below.
        if(!doctorServer.getSpecialtyList().isEmpty()){
            int length = doctorServer.getSpecialtyList().size();

            for(int i=0;i<length;i++){
                // wh and lp are computed for each tag, but only the LinearLayout params set
                // further down are attached to the view.
                int wh = dip2px(mContext, 30);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, wh);
                lp.setMargins(dip2px(mContext, 10), 0, dip2px(mContext, 10), 0);
                TextView view = new TextView(mContext);
                view.setText(doctorServer.getSpecialtyList().get(i).getSpecialtyName());
                view.setBackgroundResource(R.drawable.account_bg_drawable_blue_enable);
                // Marked selected, which presumably picks the selected-state look of the blue
                // background drawable.
                view.setSelected(true);
                view.setTextColor(mContext.getResources().getColor(R.color.white));
                // Example at density 2.0: 10dp of side padding is dip2px(10) = 20px, and the 16dp
                // left margin is 32px.
                view.setPadding(dip2px(mContext, 10), 0, dip2px(mContext, 10), 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);//设置textview的大小
                params.setMargins(dip2px(mContext, 16), 0, 0, 0);
                view.setLayoutParams(params);//设置大小
                flowlayout.addView(view);
            }
        }
        // One row per service package is inflated and appended to service_list_layout.
        if(doctorServer.getPackageList() != null && !doctorServer.getPackageList().isEmpty()){
            int length = doctorServer.getPackageList().size();
            for(int i=0;i<length;i++){
                int wh = dip2px(mContext, 30);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, wh);
                lp.setMargins(dip2px(mContext, 10), 0, dip2px(mContext, 10), 0);

                View view = LayoutInflater.from(mContext).inflate(R.layout.item_servicepackage_new_info, null);
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.doctor_headimg_iv);
                TextView service_package_name_tv = (TextView) view.findViewById(R.id.service_package_name_tv);
                TextView service_package_money_const_tv = (TextView) view.findViewById(R.id.service_package_money_const_tv);
                TextView service_item_price_tv = (TextView) view.findViewById(R.id.service_item_price_tv);
                ImageLoader.getInstance().displayImage(doctorServer.getPackageList().get(i).getPicUrl(), imageView, ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
                service_package_name_tv.setText(doctorServer.getPackageList().get(i).getPackageName());
                service_package_money_const_tv.setText(doctorServer.getPackageList().get(i).getPackageInfo());

                // isEnable arrives as a string; only the exact value "true" counts as enabled. An
                // enabled package shows its cost with a currency suffix in orange and a black
                // name; anything else shows greyed text and a placeholder instead of the price.
                if(doctorServer.getPackageList().get(i).getIsEnable().equals("true")){
                    service_item_price_tv.setText(doctorServer.getPackageList().get(i).getMoneyCost()+"元");
                    service_item_price_tv.setTextColor(Color.parseColor("#fcab41"));
                    service_package_name_tv.setTextColor(Color.parseColor("#000000"));
                }else{
                    service_item_price_tv.setText("暂未开通");
                    service_item_price_tv.setTextColor(Color.parseColor("#999999"));
                    service_package_name_tv.setTextColor(Color.parseColor("#999999"));
                }

                // The listener keeps this package's id and enable flag, so every row opens its own
                // package and disabled rows ignore clicks.
                view.setOnClickListener(new ViewClickListener(doctorServer.getPackageList().get(i).getPackageId(),doctorServer.getPackageList().get(i).getIsEnable()));
                service_list_layout.addView(view);
            }
        }
    }

    /**
     * Click handler for one package row; it reads the outer activity's doctorId, doctorName and
     * emchatId when clicked, not when created.
     */
    class ViewClickListener implements View.OnClickListener{
        private String mPackageId;
        private String mEnable;
        ViewClickListener(String packageId,String enable){
            mPackageId = packageId;
            mEnable = enable;
        }
        @Override
        public void onClick(View v) {
            // TextUtils.equals tolerates a null flag, so a missing isEnable simply counts as
            // disabled.
            if(TextUtils.equals("true",mEnable)){
                Intent intent = new Intent(mContext, ServicePackageDetailInfoActivity.class);
                intent.putExtra("packageId", mPackageId);
                intent.putExtra("doctorId", doctorId);

                intent.putExtra("username", doctorName);
                intent.putExtra("emchatId",emchatId);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadMore(int currentPage) {
            reqGetDoctorCommentList(currentPage);
    }

    /**
     * Converts dp to pixels with the screen density and rounds half up for positive values: 30dp
     * at density 1.5 is 45.5 cast to 45... plus 0.5 gives 45.5 and the int cast makes 45; 10dp at
     * 2.0 gives 20.5, so 20.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 日期转换为String类型
     * @param times 毫秒时间，为null时返回空字符串
     * @param format 日期格式
     * @return 格式化后的日期
     */
    public static String dateToString(Long times, String format) {
        String strTime;
        // A null time gives an empty string instead of a formatted date.
        if(times == null){
            strTime = "";
        }else {
            SimpleDateFormat formater = new SimpleDateFormat(format);
            // The Calendar only turns the epoch milliseconds into a Date; the output comes from
            // the SimpleDateFormat, which uses the default locale.
            Calendar calendar = Calendar.getInstance(Locale.CHINESE);
            calendar.setTimeInMillis(times);
            // A failure while formatting also yields an empty string.
            try {
                strTime = formater.format(calendar.getTime());
            } catch (Exception e) {
                e.fillInStackTrace();
                strTime = "";
            }
        }
        return strTime;
    }


    /**
     * Requests one page of comments, 20 per page; the map holds Object values so pageNo and
     * pageSize are sent as JSON numbers.
     */
    private void reqGetDoctorCommentList(int pageNO) {
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("doctorId", doctorId);
        pairs.put("pageNo",pageNO);
        pairs.put("pageSize",20);

        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getDoctorCommentList();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if(result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
                    Gson g = new Gson();
                    GetDoctorCommentListResBean getDoctorCommentListResBean = g.fromJson(result, GetDoctorCommentListResBean.class);
                    if(getDoctorCommentListResBean.getErrcode() == 0){
                        // Whether the list is replaced depends on LoadMoreLayout's current page,
                        // not on pageNO; page 1 clears the old comments before the new ones are
                        // added.
                        if(loadMoreLayout.getCurrentPage()==1){
                            list.clear();
                        }
                        list.addAll(getDoctorCommentListResBean.getCommentList());
                        commentAdapter.notifyDataSetChanged();
                        // Passes the number of comments received so LoadMoreLayout can decide
                        // whether more pages remain.
                        loadMoreLayout.loadMoreComplete(getDoctorCommentListResBean.getCommentList().size());
                        // The comment section label is shown once any page returns at least one
                        // comment; an empty page never hides it.
                        if(getDoctorCommentListResBean.getCommentList().size()>0){
                            comment_tv_visible.setVisibility(View.VISIBLE);
                        }
                    }else{
                        AppToast.ShowToast(mContext, getDoctorCommentListResBean.getErrmsg());
                    }
                }else{
                    // Resets the loading flag so a later scroll can try again; the failure
                    // callbacks below do the same.
                    loadMoreLayout.setLoading(false);
                    AppToast.ShowToast(mContext,
                            JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {
                loadMoreLayout.setLoading(false);
                closeProgressDialog();
            }

            @Override
            public void onOverTime() {
                loadMoreLayout.setLoading(false);
                closeProgressDialog();
            }

            @Override
            public void onError(String error) {
                loadMoreLayout.setLoading(false);
                closeProgressDialog();
            }
        });

    }

    private void updateCommentUI(GetDoctorCommentListResBean resbean){

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the doctor's profile text and duty schedule; unlike reqDoctorServerInfo it does not
     * open a progress dialog.
     */
    private void reqDoctorInfo() {
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("doctorId", doctorId);

        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getDoctorInfo();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                if(result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
                    Gson g = new Gson();
                    GetDoctorInfoResBean getDoctorInfoResBean = g.fromJson(result, GetDoctorInfoResBean.class);
                    if(getDoctorInfoResBean.getErrcode() == 0){
                        // Kept in mDoctorInfo; the shown code reads it nowhere else.
                        mDoctorInfo = getDoctorInfoResBean.getDoctorInfo();
                        updateUi(getDoctorInfoResBean.getDoctorInfo());
                    }else{
                        AppToast.ShowToast(mContext, getDoctorInfoResBean.getErrmsg());
                    }
                }else{
                    AppToast.ShowToast(mContext,
                            JsonUtils.parseJsonBykey(result, "errmsg"));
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

    /**
     * Fills the synopsis and rebuilds the duty schedule; an empty duty list leaves the layout's
     * existing rows in place.
     */
    private void updateUi(GetDoctorInfoResBean.DoctorInfo doctorInfo) {
        doctor_synopsis_tv.setText(doctorInfo.getSynopsis());
        if(!doctorInfo.getDutyList().isEmpty()){
            // Clearing first lets a repeated reply replace the rows instead of adding to them.
            duty_list_layout.removeAllViews();
            // The first row is inflated but never filled, so it shows the row layout's default
            // text above the real entries.
            View view = mLayoutInflater.inflate(R.layout.item_duty_list_layout, null);
            duty_list_layout.addView(view);

            TextView duty_date_tv;
            TextView duty_time_tv;

            int size = doctorInfo.getDutyList().size();
            for(int i = 0; i < size; i++){
                View views = mLayoutInflater.inflate(R.layout.item_duty_list_layout, null);
                duty_date_tv = (TextView) views.findViewById(R.id.duty_date_tv);
                duty_time_tv = (TextView) views.findViewById(R.id.duty_time_tv);

                // dateSet "1" to "7" maps to Monday through Sunday; any other value, such as "0"
                // or "8", keeps the Monday default.
                String dates = doctorInfo.getDutyList().get(i).getDateSet();
                String displayDate = "周一";
                if(dates.equals("1")){
                    displayDate="周一";
                }else if(dates.equals("2")){
                    displayDate="周二";
                }else if(dates.equals("3")){
                    displayDate="周三";
                }else if(dates.equals("4")){
                    displayDate="周四";
                }else if(dates.equals("5")){
                    displayDate="周五";
                }else if(dates.equals("6")){
                    displayDate="周六";
                }else if(dates.equals("7")){
                    displayDate="周日";
                }

                duty_date_tv.setText(displayDate);
                // Shows the time as start-end, for example "08:00-12:00" for those two values.
                duty_time_tv.setText(doctorInfo.getDutyList().get(i).getStartTimeSet()+"-"+
                        doctorInfo.getDutyList().get(i).getEndTimeSet());
                duty_list_layout.addView(views);
            }
        }
    }

    /**
     * Set by reqDoctorInfo when its reply arrives; stays null until then.
     */
    GetDoctorInfoResBean.DoctorInfo mDoctorInfo = null;

    /**
     * Position of the first visible list row, updated in onScroll and read by getScrollY as the
     * number of rows to add up.
     */
    private int mCurrentfirstVisibleItem = 0;
    /**
     * Height and top of one list row, in pixels, as seen when that row was the first visible
     * child.
     */
    class ItemRecod{
        int height = 0;
        int top = 0;
    }
    /**
     * Maps a list position to its ItemRecod; it is filled lazily as rows reach the top and never
     * cleared.
     */
    private SparseArray recordSp = new SparseArray(0);
    
}
