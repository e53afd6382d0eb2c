/*
 * Runs a screen where a patient rates a doctor's service and leaves a written comment. onCreate
 * reads the doctor and comment IDs from the launching intent and starts two JSON requests with the
 * login token. One response lists the patient's active service packages, and the other fills the
 * doctor's profile card. The submit button turns both star ratings into scores and posts them with
 * the comment text. The IDs read at start-up are kept in fields because both the start-up requests
 * and the submission use them, and both start-up requests share one progress dialog.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.org.bestcandy.candypatient.modules.chatpage.DialogCallBack;
import com.org.bestcandy.candypatient.modules.chatpage.DialogUtil;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorServerInfoResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetMyServerInfoResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.SaveCommentResBean;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 服务点评
 *
 */
public class ServiceReviewsActivity extends BActivity implements View.OnClickListener {


    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    @ViewInject(R.id.doctor_headimg_iv)
    private CircleImageView doctor_headimg_iv;
    @ViewInject(R.id.doctor_name_tv)
    private TextView doctor_name_tv;
    @ViewInject(R.id.doctor_positio_name_tv)
    private TextView doctor_positio_name_tv;
    @ViewInject(R.id.doctor_role_name_tv)
    private TextView doctor_role_name_tv;
    @ViewInject(R.id.doctor_belongs_hospital_tv)
    private TextView doctor_belongs_hospital_tv;
    @ViewInject(R.id.doctor_belongs_deparement_tv)
    private TextView doctor_belongs_deparement_tv;
    @ViewInject(R.id.service_ratingbar)
    private RatingBar service_ratingbar;
    @ViewInject(R.id.candy_content_ratingbar)
    private RatingBar candy_content_ratingbar;
    @ViewInject(R.id.complet_medical_doctor_words_et)
    private EditText complet_medical_doctor_words_et;
    @ViewInject(R.id.my_service_info_item_layout)
    private LinearLayout my_service_info_item_layout;
    @ViewInject(R.id.commint_service_review_tv)
    private TextView commint_service_review_tv;
    /**
     * Both IDs come from intent extras in initView and stay null if no intent is present;
     * commitComment only checks doctorId, while commentId is sent as it is.
     */
    String doctorId;//获取医生ID
    String commentId;//获取评论
    /**
     * Set only by a successful doctor-info response; refeashUi does nothing while it is null.
     */
    GetDoctorServerInfoResBean.DoctorServer mDoctorServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ViewUtils.inject, because injection looks up each
        // @ViewInject field by id in the inflated layout; initView and initListeners then depend
        // on those injected views being non-null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_reviews_layout);
        ViewUtils.inject(this);
        initView();
        initListeners();
    }

    private void initView() {
        // The header title is set in code because the header layout is shared, so its text differs
        // per screen.
        interrogation_header_name_tv.setText("服务点评");
        Intent intent = getIntent();
        if (intent != null) {
            doctorId = intent.getStringExtra("doctorId");
            commentId = intent.getStringExtra("commentId");
            // Both requests start together; only reqMyServerInfo opens the progress dialog, and
            // whichever response arrives first closes it.
            reqMyServerInfo(AiTangNeet.getToken());
            reqDoctorServerInfo(AiTangNeet.getToken(), doctorId);
        }

    }

    private void initListeners() {
        interrogation_header_back_iv.setOnClickListener(this);
        commint_service_review_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the submit text are registered in initListeners, so other ids
        // fall to default.
        switch (v.getId()) {
            case R.id.interrogation_header_back_iv:
                finish();
                break;
            case R.id.commint_service_review_tv://提交点评
                commitComment();
                break;

            default:
                break;
        }

    }

    /**
     * Reads the current form state when the button is pressed and converts each rating to a score
     * before any request is made.
     */
    private void commitComment() {
        String comment = complet_medical_doctor_words_et.getText().toString();
        // The cast drops any fraction before scaling, so 4 stars sends "80" and 3.5 stars becomes
        // 3 and sends "60".
        int serverRating = (int) service_ratingbar.getRating();
        int candyContentRating = (int) candy_content_ratingbar.getRating();
        // Without a doctorId from the intent the server could not tell whom the review is for, so
        // the request is skipped and a toast explains why.
        if (!TextUtils.isEmpty(doctorId)) {
            commitReview(comment, serverRating * 20 + "", candyContentRating * 20 + "");
        } else {
            AppToast.ShowToast(mContext, "尚未获取到医生信息，不能评价");
        }

    }

    /**
     * Sends the review and closes the screen on success; the two score arguments are already
     * strings scaled by commitComment.
     */
    private void commitReview(String comment, String serverRating, String candyContentRating) {
        this.showProgressDialog();
        // TreeMap keeps the keys in sorted order, so the JSON body built from it lists its fields
        // alphabetically.
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("doctorId", doctorId);
        pairs.put("doctorStatisy", serverRating);
        pairs.put("aitangSatisy", candyContentRating);
        pairs.put("commentText", comment);
        pairs.put("commentId", commentId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.saveComment();
        JsonHttpLoad.jsonObjectLoad(mContext, URL,
                jsonObject, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ServiceReviewsActivity.this.closeProgressDialog();
                        // The raw errcode is checked as a string before parsing the whole body
                        // with Gson; the bean's own errcode is then checked again before the
                        // success toast and finish.
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            Gson g = new Gson();
                            SaveCommentResBean saveCommentResBean = g.fromJson(result, SaveCommentResBean.class);
                            if (saveCommentResBean.getErrcode() == 0) {
                                AppToast.ShowToast(mContext, "评价提交成功");
                                finish();
                            }
                        } else {
                            // Any reply with a nonzero errcode shows the server's errmsg in a
                            // dialog; its right-button callback closes the screen and its
                            // left-button callback leaves the user on the form to try again.
                            DialogUtil.showCommonDialog(mContext, new DialogCallBack() {
                                        @Override
                                        public void doRightBtn() {
                                            finish();
                                        }

                                        @Override
                                        public void doLeftBtn() {
                                        }
                                    }, "提示",
                                    JsonUtils.parseJsonBykey(result, "errmsg"),
                                    "取消",
                                    "确定", false).show();
                        }
                    }

                    @Override
                    public void onFaile(String faile) {
                        ServiceReviewsActivity.this.closeProgressDialog();
                        AppToast.ShowToast(mContext, "评价提交失败，请稍后重试");
                    }

                    @Override
                    public void onOverTime() {
                        ServiceReviewsActivity.this.closeProgressDialog();
                        AppToast.ShowToast(mContext, "评价提交失败，请稍后重试");
                    }

                    @Override
                    public void onError(String error) {
                        ServiceReviewsActivity.this.closeProgressDialog();
                        AppToast.ShowToast(mContext, "评价提交失败，请稍后重试");
                    }

                });
    }

    /**
     * Fetches the patient's service packages for this doctor; a nonzero errcode shows errmsg as a
     * toast, while network failures only close the dialog.
     */
    private void reqMyServerInfo(String token) {
        this.showProgressDialog();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", token);
        pairs.put("doctorId", doctorId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getMyServerInfo();
        JsonHttpLoad.jsonObjectLoad(mContext, URL,
                jsonObject, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ServiceReviewsActivity.this.closeProgressDialog();
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            Gson g = new Gson();
                            GetMyServerInfoResBean getMyServerInfoResBean = g.fromJson(result, GetMyServerInfoResBean.class);
                            if (getMyServerInfoResBean.getErrcode() == 0) {
                                updateMyServerInfo(getMyServerInfoResBean.getMyServerInfoList());
                            } else {
                                AppToast.ShowToast(mContext, getMyServerInfoResBean.getErrmsg());
                            }
                        } else {
                            AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                        }
                    }

                    @Override
                    public void onFaile(String faile) {
                        ServiceReviewsActivity.this.closeProgressDialog();
                    }

                    @Override
                    public void onOverTime() {
                        ServiceReviewsActivity.this.closeProgressDialog();
                    }

                    @Override
                    public void onError(String error) {
                        ServiceReviewsActivity.this.closeProgressDialog();
                    }

                });
    }

    /**
     * Appends one row per package whose status is "1" and whose remaining days are above zero;
     * other packages and an empty list add nothing. Rows are added without clearing the layout,
     * and in this code it is filled only once per onCreate.
     */
    private void updateMyServerInfo(List<GetMyServerInfoResBean.MyServerInfoList> serverInfoList) {
        if (!serverInfoList.isEmpty()) {
            for (int i = 0; i < serverInfoList.size(); i++) {
                GetMyServerInfoResBean.MyServerInfoList myServerInfoItem = serverInfoList.get(i);
                String status = myServerInfoItem.getPackageStatus();
                int remainingDays = myServerInfoItem.getRemainingDays();
                if (status.equals("1") && remainingDays > 0) {
                    TextView tv = new TextView(mContext);
                    // setHeight takes pixels, so each row is 60 px tall whatever the screen
                    // density.
                    tv.setHeight(60);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    // A package named "A" with 12 days left shows as "A  (剩余12天)".
                    tv.setText(myServerInfoItem.getPackageName() + "  (" + "剩余" + remainingDays + "天" + ")");
                    my_service_info_item_layout.addView(tv);
                }
            }
        }
    }

    /**
     * Loads the doctor's profile for the header card; it does not open the progress dialog itself
     * but closes the one opened by reqMyServerInfo.
     */
    private void reqDoctorServerInfo(String token, String doctorId) {
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", token);
        pairs.put("doctorId", doctorId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getDoctorServerInfo();
        JsonHttpLoad.jsonObjectLoad(mContext, URL,
                jsonObject, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ServiceReviewsActivity.this.closeProgressDialog();
                        // A null result or a nonzero string errcode is ignored without a message;
                        // only a bean errcode other than zero shows errmsg.
                        if (result != null) {
                            if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                                Gson g = new Gson();
                                GetDoctorServerInfoResBean getDoctorServerInfoResBean = g.fromJson(result, GetDoctorServerInfoResBean.class);
                                if (getDoctorServerInfoResBean.getErrcode() == 0) {
                                    mDoctorServer = getDoctorServerInfoResBean.getDoctorServer();
                                    refeashUi();
                                } else {
                                    AppToast.ShowToast(mContext, getDoctorServerInfoResBean.getErrmsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFaile(String faile) {
                        ServiceReviewsActivity.this.closeProgressDialog();
                    }

                    @Override
                    public void onOverTime() {
                        ServiceReviewsActivity.this.closeProgressDialog();
                    }

                    @Override
                    public void onError(String error) {
                        ServiceReviewsActivity.this.closeProgressDialog();
                    }

                });
    }

    /**
     * Copies the fetched profile into the card's views; it runs only after mDoctorServer is set,
     * so the layout's default texts remain until then.
     */
    public void refeashUi() {
        if (mDoctorServer != null) {
            // The portrait loads asynchronously through the shared ImageLoader, and the default
            // avatar drawable is used while it loads or if it fails.
            ImageLoader.getInstance().displayImage(mDoctorServer.getPortrait(), doctor_headimg_iv,
                    ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));

            doctor_name_tv.setText(mDoctorServer.getDoctorName());
            // When a positional title is present it replaces the position text and hides the role
            // view; otherwise both views keep their layout defaults.
            if (!TextUtils.isEmpty(mDoctorServer.getPositionalTitle())) {
                doctor_positio_name_tv.setText(mDoctorServer.getPositionalTitle());
                doctor_role_name_tv.setVisibility(View.GONE);
            }
            doctor_belongs_hospital_tv.setText(mDoctorServer.getHosptialName());
            doctor_belongs_deparement_tv.setText(mDoctorServer.getDeptName());
        }
    }
}
