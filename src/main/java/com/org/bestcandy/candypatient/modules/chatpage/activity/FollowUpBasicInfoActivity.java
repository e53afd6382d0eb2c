/*
 * Lets a patient review and edit their basic follow-up profile (portrait, name, birth date, sex,
 * height, weight, waistline and labor intensity), then save it to the server. On create it fetches
 * the stored profile and fills the fields. Picker dialogs and a separate list activity write their
 * choices straight into the views or into the selectSex and laborIntensityId fields. A new
 * portrait goes from camera or gallery through the system crop screen and is uploaded at once, and
 * the returned URL is kept in userHeadPortrait. Saving checks every field, posts it, broadcasts a
 * chat event on success and closes the screen.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.gender.GenderView;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.CircleImageView;
import com.hyphenate.easeui.ImageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.dialogs.timepicker.AgeDatePickerDialog;
import com.org.bestcandy.candypatient.common.dialogs.views.HeightScaleRulerDialog;
import com.org.bestcandy.candypatient.common.dialogs.views.WaistScaleRulerDialog;
import com.org.bestcandy.candypatient.common.dialogs.views.WeightScaleRulerDialog;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.utils.FilePath;
import com.org.bestcandy.candypatient.common.utils.SizeConvert;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpBasicInfoResbean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.PatientSickInfoConfigSelectBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.SaveFollowUpBasicInfoResBean;
import com.org.bestcandy.candypatient.modules.chatpage.event.SendExtensionMsgEvent;
import com.org.bestcandy.candypatient.modules.mainpage.beans.UploadPortraitBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Field values live in the views themselves, except sex, labor intensity and portrait URL, which
 * are kept in fields because their displayed text is not what the server expects.
 */
public class FollowUpBasicInfoActivity extends BActivity implements View.OnClickListener {
    private static final String tag = FollowUpBasicInfoActivity.class.getSimpleName();
    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    @ViewInject(R.id.userPhotoImg)
    private CircleImageView userPhotoImg;
    @ViewInject(R.id.followup_basic_info_username_tv)
    private EditText followup_basic_info_username_tv;
    @ViewInject(R.id.followup_borndate_tv)
    private TextView followup_borndate_tv;
    @ViewInject(R.id.followup_basic_info_sex_tv)
    private TextView followup_basic_info_sex_tv;
    @ViewInject(R.id.followup_basic_info_height_tv)
    private TextView followup_basic_info_height_tv;
    @ViewInject(R.id.followup_basic_info_weight_tv)
    private TextView followup_basic_info_weight_tv;
    @ViewInject(R.id.followup_basic_info_laborIntensity_tv)
    private TextView followup_basic_info_laborIntensity_tv;

    @ViewInject(R.id.followup_basic_info_waistline_tv)
    private TextView followup_basic_info_waistline_tv;

    @ViewInject(R.id.create_followup_basic_info_tv)
    TextView create_followup_basic_info_tv;

    @ViewInject(R.id.rl_account_header_layout)
    RelativeLayout rl_account_header_layout;

    private AgeDatePickerDialog datePickerDialog;
    private WeightScaleRulerDialog weiRulerDialog;
    private HeightScaleRulerDialog heiRulerDialog;
    private GenderView genderView;
    private WaistScaleRulerDialog waistRulerDialog;
    private String customerMobile = "";
    /**
     * Reused buffer for the labor-intensity options; it is cleared and rebuilt each time the
     * picker is opened.
     */
    private List<PatientSickInfoConfigSelectBean> configSelectList;
    /**
     * Stays null until the initial fetch succeeds with a non-null profile, so every reader must
     * handle null.
     */
    private GetFollowUpBasicInfoResbean.FollowUpBasicInfo mFollowUpBasicInfo;
    private DisplayImageOptions options;
    /**
     * Content URI of the last gallery pick; setImageToHeadView uses it only when photoFile is
     * null.
     */
    private Uri albumFile;
    /**
     * Target file for a camera shot; set only when external storage is mounted, and cleared after
     * its upload or when a gallery image is picked.
     */
    private File photoFile;
    /**
     * Request codes for camera, gallery and crop results; together with REQUEST_CODE_FOR_LABOR
     * they must stay distinct because onActivityResult switches on them.
     */
    private static final int PHOTO_REQUEST_CAREMA = 160;
    private static final int PHOTO_REQUEST_GALLERY = 161;
    private static final int PHOTO_REQUEST_CUT = 162;
    /**
     * Camera shots are written under this fixed name in the external storage root, so each new
     * shot overwrites the previous one.
     */
    private static final String IMAGE_FILE_NAME = "zhitang_head_image.jpg";
    /**
     * Server URL of the portrait; filled from the fetched profile or from a finished upload, and
     * required non-empty by collectData.
     */
    String userHeadPortrait = "";
    private static final int REQUEST_CODE_FOR_LABOR = 10;
    boolean isFromChat = false;
    /**
     * Server sex code, "1" or "2"; null until the profile loads or the user picks, which
     * TextUtils.isEmpty treats as missing.
     */
    String selectSex;

    /**
     * Empty until a labor intensity is marked selected in the fetched data or chosen in the list
     * activity; collectData refuses to save while it is empty.
     */
    private String laborIntensityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_basic_info);
        // View injection must run before any field annotated with ViewInject is touched, so it
        // comes right after setContentView.
        ViewUtils.inject(this);
        configSelectList = new ArrayList<PatientSickInfoConfigSelectBean>();
        options = ImageUtils.getDisplayImageOptions(R.drawable.avatar_default);

        interrogation_header_name_tv.setText("基础信息随访");
        // The dialogs are built here because initListener attaches their confirm listeners and
        // would fail on null dialogs.
        datePickerDialog = new AgeDatePickerDialog(mContext);
        weiRulerDialog = new WeightScaleRulerDialog(mContext);
        heiRulerDialog = new HeightScaleRulerDialog(mContext);
        waistRulerDialog = new WaistScaleRulerDialog(mContext);
        // The fetch is asynchronous, so listeners are attached before any data arrives; until then
        // the fields stay empty.
        reqGetFollowUpBasicInfo();
        initListener();
    }


    /**
     * Routes taps on the header, every editable row and the save button to onClick, and writes
     * each dialog's confirmed value straight into its text view.
     */
    private void initListener() {
        interrogation_header_back_iv.setOnClickListener(this);
        create_followup_basic_info_tv.setOnClickListener(this);
        followup_basic_info_username_tv.setOnClickListener(this);
        followup_borndate_tv.setOnClickListener(this);
        followup_basic_info_sex_tv.setOnClickListener(this);
        followup_basic_info_height_tv.setOnClickListener(this);
        followup_basic_info_weight_tv.setOnClickListener(this);
        followup_basic_info_waistline_tv.setOnClickListener(this);
        followup_basic_info_laborIntensity_tv.setOnClickListener(this);
        rl_account_header_layout.setOnClickListener(this);

        datePickerDialog.setConfirmPressedListener(new AgeDatePickerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String year, String month, String day) {
                // Joins the parts with hyphens exactly as the dialog returns them, for example
                // "1980", "5", "12" gives "1980-5-12"; this text is later sent unchanged as the
                // birthday.
                String time = year + "-" + month + "-" + day;
                followup_borndate_tv.setText(time);
            }
        });
        weiRulerDialog.setConfirmPressedListener(new WeightScaleRulerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String weight) {
                followup_basic_info_weight_tv.setText(weight);
            }
        });

        heiRulerDialog.setConfirmPressedListener(new HeightScaleRulerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String height) {
                followup_basic_info_height_tv.setText(height);
            }
        });

        waistRulerDialog.setConfirmPressedListener(new WaistScaleRulerDialog.OnConfirmPressedListener() {
            @Override
            public void onConfirmPressed(String waistline) {
                followup_basic_info_waistline_tv.setText(waistline);
            }
        });
    }

    /**
     * Dispatches taps by view id: back closes the screen, save runs validation, the header row
     * starts a portrait change, and the other rows open their pickers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interrogation_header_back_iv:
                finish();
                break;
            case R.id.create_followup_basic_info_tv:
                collectData();
                break;
            case R.id.rl_account_header_layout:
                chooseSelect();
                break;
            case R.id.followup_borndate_tv:
                datePickerDialog.show();
                break;
            case R.id.followup_basic_info_sex_tv:
                chooseGender();
                break;
            case R.id.followup_basic_info_height_tv:
                heiRulerDialog.show();
                break;
            case R.id.followup_basic_info_weight_tv:
                weiRulerDialog.show();
                break;
            case R.id.followup_basic_info_waistline_tv:
                waistRulerDialog.show();
                break;
            case R.id.followup_basic_info_laborIntensity_tv:
                configSelectList.clear();
                // the basic info may not be loaded yet
                List<GetFollowUpBasicInfoResbean.LaborIntensityList> laborIntensityList = mFollowUpBasicInfo == null ? null : mFollowUpBasicInfo.getLaborIntensityList();
                if (laborIntensityList != null && !laborIntensityList.isEmpty()) {
                    for (int i = 0; i < laborIntensityList.size(); i++) {
                        PatientSickInfoConfigSelectBean bean = new PatientSickInfoConfigSelectBean();
                        bean.setId(laborIntensityList.get(i).getLaborIntensityId());
                        bean.setName(laborIntensityList.get(i).getName());
                        bean.setSelected(laborIntensityList.get(i).isSelected());
                        configSelectList.add(bean);
                    }
                    // The list activity gets the options with their current selected flags and is
                    // told to allow only one choice; its answer comes back under
                    // REQUEST_CODE_FOR_LABOR.
                    Intent intents = new Intent(mContext, PatientSickInfoConfigSelectListActivity.class);
                    intents.putExtra("configSelectList", (Serializable) configSelectList);
                    intents.putExtra("singleChoice", true);
                    startActivityForResult(intents, REQUEST_CODE_FOR_LABOR);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Posts only the token and, on success, stores the returned profile and shows it. The failure,
     * timeout and error callbacks do nothing, so the form simply stays empty.
     */
    private void reqGetFollowUpBasicInfo() {
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getFollowUpBasicInfo();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The raw "errcode" is checked as text before parsing, then again as a number on
                // the parsed bean; the profile is used only when both say 0.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    GetFollowUpBasicInfoResbean getFollowUpBasicInfoResbean = g.fromJson(result, GetFollowUpBasicInfoResbean.class);
                    if (getFollowUpBasicInfoResbean.getErrcode() == 0) {
                        GetFollowUpBasicInfoResbean.FollowUpBasicInfo followUpBasicInfo = getFollowUpBasicInfoResbean.getFollowUpBasicInfo();
                        if (followUpBasicInfo != null) {
                            mFollowUpBasicInfo = followUpBasicInfo;
                            updateUI(followUpBasicInfo);
                        }
                    }
                } else {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onOverTime() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Copies each server field into its view, so a null server value leaves that view blank, which
     * collectData then reports as missing.
     */
    private void updateUI(GetFollowUpBasicInfoResbean.FollowUpBasicInfo followUpBasicInfo) {
        if (followUpBasicInfo != null) {
            ImageLoader.getInstance().displayImage(followUpBasicInfo.getPortrait(), userPhotoImg, options);
            userHeadPortrait = followUpBasicInfo.getPortrait();
            followup_basic_info_username_tv.setText(followUpBasicInfo.getName());
            followup_borndate_tv.setText(followUpBasicInfo.getBirthday());
            // Any non-empty code other than "1" is shown as the second gender label, while
            // selectSex keeps the raw code for saving.
            if (!TextUtils.isEmpty(followUpBasicInfo.getSex())) {
                selectSex = followUpBasicInfo.getSex();
                if (followUpBasicInfo.getSex().equals("1")) {
                    followup_basic_info_sex_tv.setText("男");
                } else {
                    followup_basic_info_sex_tv.setText("女");
                }
            }
            followup_basic_info_height_tv.setText(followUpBasicInfo.getHeight());
            followup_basic_info_weight_tv.setText(followUpBasicInfo.getWeight());
            followup_basic_info_waistline_tv.setText(followUpBasicInfo.getWaistCircumference());
            // Only the first option flagged selected is shown and its id kept; if none is flagged,
            // laborIntensityId stays empty and saving is blocked until the user chooses.
            List<GetFollowUpBasicInfoResbean.LaborIntensityList> laborIntensityList = followUpBasicInfo.getLaborIntensityList();
            if (laborIntensityList != null && !laborIntensityList.isEmpty()) {
                for (int i = 0; i < laborIntensityList.size(); i++) {
                    if (laborIntensityList.get(i).isSelected()) {
                        followup_basic_info_laborIntensity_tv.setText(laborIntensityList.get(i).getName());
                        laborIntensityId = laborIntensityList.get(i).getLaborIntensityId();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh two-item picker each time. Position 0 maps to code "1" and any other position
     * to "2", and the tapped label is shown as is.
     */
    public void chooseGender() {
        genderView = new GenderView(mContext);
        genderView.setItemSelectedListener(new GenderView.itemSelectedListener() {
            @Override
            public void onItemSelected(String text, int position) {

                if (position == 0) {
                    selectSex = "1";
                } else {
                    selectSex = "2";
                }
                followup_basic_info_sex_tv.setText(text);
            }
        });
        ArrayList<String> options = new ArrayList<String>();
        Collections.addAll(options, "男", "女");
        genderView.setOptions(options);
        genderView.show();
    }

    /**
     * Fields are checked in a fixed order, and only the first empty one is reported, so the user
     * sees one prompt per tap. The mobile number comes from the loaded profile, or is empty when
     * none loaded.
     */
    private void collectData() {
        String portrait = userHeadPortrait;
        String name = followup_basic_info_username_tv.getText().toString();
        String birthday = followup_borndate_tv.getText().toString();
        String height = followup_basic_info_height_tv.getText().toString();
        String weight = followup_basic_info_weight_tv.getText().toString();
        String waistline = followup_basic_info_waistline_tv.getText().toString();
        if (TextUtils.isEmpty(portrait)) {
            AppToast.ShowToast(mContext, "请更新头像");
        } else if (TextUtils.isEmpty(name)) {
            AppToast.ShowToast(mContext, "请填写姓名");
        } else if (TextUtils.isEmpty(birthday)) {
            AppToast.ShowToast(mContext, "请填写出生日期");
        } else if (TextUtils.isEmpty(height)) {
            AppToast.ShowToast(mContext, "请填写身高");
        } else if (TextUtils.isEmpty(weight)) {
            AppToast.ShowToast(mContext, "请填写体重");
        } else if (TextUtils.isEmpty(waistline)) {
            AppToast.ShowToast(mContext, "请填写腰围");
        } else if (TextUtils.isEmpty(selectSex)) {
            AppToast.ShowToast(mContext, "请选择性别");
        } else if (TextUtils.isEmpty(laborIntensityId)) {
            AppToast.ShowToast(mContext, "请选择劳动强度");
        } else {
            String mobile;
            if (mFollowUpBasicInfo == null) {
                mobile = "";
            } else {
                mobile = mFollowUpBasicInfo.getMobile();
            }

            reqSaveFollowBasicInfo(portrait, name, birthday, selectSex, height, weight, mobile, laborIntensityId, waistline);
        }
    }

    /**
     * Sends every field under the key names the server reads. The TreeMap only holds the pairs and
     * iterates them in key order.
     */
    private void reqSaveFollowBasicInfo(String portrait, String name, String birthday, String sex, String height, String weight, String mobile, String laborIntensityId, String waistline) {
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("portrait", portrait);
        pairs.put("name", name);
        pairs.put("birthday", birthday);
        pairs.put("sex", sex);
        pairs.put("height", height);
        pairs.put("weight", weight);
        pairs.put("mobile", mobile);
        pairs.put("waistCircumference", waistline);
        pairs.put("laborIntensityId", laborIntensityId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.saveFollowUpBasicInfo();
        // A save counts only when both the text and the parsed "errcode" are 0. Other replies show
        // the server's message, and transport failures show a generic failure toast while the
        // screen stays open.
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    SaveFollowUpBasicInfoResBean saveFollowUpBasicInfoResBean = g.fromJson(result, SaveFollowUpBasicInfoResBean.class);
                    if (saveFollowUpBasicInfoResBean.getErrcode() == 0) {
                        AppToast.ShowToast(mContext, "保存成功");
                        // The event carries type 3, followup_type 1, the current time in
                        // milliseconds as text, and the nickname and phone read from shared
                        // preferences, so any subscriber can send a follow-up notice.
                        SendExtensionMsgEvent event = new SendExtensionMsgEvent();
                        event.setConent("基础信息随访反馈 - " + ShareprefectUtils.getString(SP.hxNickName) + "患者");
                        event.setCurrentMobile(ShareprefectUtils.getString(SP.phone));
                        event.setDate(System.currentTimeMillis() + "");
                        event.setType(3);
                        event.setFollowup_type(1);
                        EventBus.getDefault().post(event);
                        // The screen closes only after the event is posted, so a subscriber
                        // receives it even though this activity is finishing.
                        finish();
                    } else {
                        AppToast.ShowToast(mContext, saveFollowUpBasicInfoResBean.getErrmsg());
                    }
                } else {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {
                AppToast.ShowToast(mContext, "保存失败");
            }

            @Override
            public void onOverTime() {
                AppToast.ShowToast(mContext, "保存失败");
            }

            @Override
            public void onError(String error) {
                AppToast.ShowToast(mContext, "保存失败");
            }
        });
    }

    /**
     * Reuses the gender picker as a generic two-option menu: position 0 takes a photo and position
     * 1 picks from the gallery.
     */
    public void chooseSelect() {
        GenderView genderView = new GenderView(mContext);
        genderView.setItemSelectedListener(new GenderView.itemSelectedListener() {
            @Override
            public void onItemSelected(String item, int position) {
                selected(position);
            }
        });
        ArrayList<String> options = new ArrayList<String>();
        Collections.addAll(options, "拍照", "相册");
        genderView.setOptions(options);
        genderView.show();
    }

    /**
     * Any position other than 0 or 1 does nothing.
     */
    private void selected(int pos) {
        if (pos == 0) {
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可以用，可用进行存储
            if (hasSdcard()) {
                // Without mounted storage the camera starts with no output file, photoFile keeps
                // its old value, and the camera result later skips cropping when photoFile is
                // null.
                photoFile = new File(Environment.getExternalStorageDirectory(),
                        IMAGE_FILE_NAME);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            }
            startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
        } else if (pos == 1) {
            // A gallery pick returns a content URI in the result's data, which onActivityResult
            // converts to a file path before cropping.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }
    }

    /**
     * Asks the system crop screen for a square image (aspect 1 to 1), sized to 80 dp in pixels on
     * each side. With "return-data" set, the result comes back as a bitmap in the extras under
     * "data" rather than as a file.
     */
    private void cropRawPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY是剪裁图片的宽高
        intent.putExtra("outputX", SizeConvert.dip2px(mContext, 80));
        intent.putExtra("outputY", SizeConvert.dip2px(mContext, 80));
        intent.putExtra("outputFormat", "jpg");
        intent.putExtra("noFaceDetection", true);
        // The result goes to PHOTO_REQUEST_CUT, which hands the returned intent to
        // setImageToHeadView.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Reports whether external storage is currently mounted for reading and writing; any other
     * state returns false.
     */
    public static boolean hasSdcard() {
        //判断SD卡是否已挂载
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示裁剪之后的图片并上传
     *
     * @param picdata
     */
    private void setImageToHeadView(Intent picdata) {
        // The cropped bitmap is only displayed. The upload sends the file the crop started from,
        // preferring the camera file over the gallery URI.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            userPhotoImg.setImageBitmap(photo);
            if (photoFile != null) {
                upLoad(photoFile.getPath());
                // Clearing photoFile makes a later gallery crop fall through to albumFile instead
                // of re-sending the old camera shot.
                photoFile = null;
            } else if (albumFile != null) {
                upLoad(FilePath.getPath(mContext, albumFile));
            }
        }
    }

    /**
     * Uploads the image file as a multipart POST and, on success, stores the returned URL as the
     * portrait to save and in shared preferences under SP.portrait.
     */
    private void upLoad(String upUrl) {
        final ProgressDialog dia = new ProgressDialog(this);
        RequestParams params = new RequestParams();
        // The token goes in the query string, and the image is sent as the body part "imageFile".
        params.addQueryStringParameter("token", AiTangNeet.getToken());
        params.addBodyParameter("imageFile", new File(upUrl));
        HttpUtils http = new HttpUtils(60000);
        http.send(HttpRequest.HttpMethod.POST,
                AiTangNeet.uploadPhoto(),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // The progress dialog appears only once the library reports upload
                        // progress, and each outcome callback dismisses it.
                        if (isUploading) {
                            dia.setMessage("上传中....");
                            dia.show();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dia.setMessage("上传完成....");
                        // The returned imageUrl replaces userHeadPortrait, so the next save sends
                        // the new portrait.
                        UploadPortraitBean data = JsonUtils.parseBean(responseInfo.result, UploadPortraitBean.class);
                        String headUrl = data.imageUrl;
                        userHeadPortrait = data.imageUrl;
                        ShareprefectUtils.saveString
                                (SP.portrait, headUrl);
                        dia.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the view reverts to the portrait cached in preferences, if
                        // there is one, and userHeadPortrait keeps its previous URL.
                        String headUrl = ShareprefectUtils.getString(SP.portrait);
                        if (headUrl != null && !headUrl.isEmpty()) {
                            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                            bitmapUtils.display(userPhotoImg, headUrl);
                        }
                        dia.setMessage("上传失败....");
                        dia.dismiss();
                    }
                });
    }

    /**
     * Cancelled results return before the switch, so the cases below handle only completed picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {

            case REQUEST_CODE_FOR_LABOR:

                // The list activity answers under "list". Only the first entry is used, matching
                // the single-choice mode requested when it was opened.
                List<PatientSickInfoConfigSelectBean> resultList = (List<PatientSickInfoConfigSelectBean>) data
                        .getSerializableExtra("list");
                if (!resultList.isEmpty()) {
                    String id = resultList.get(0).getId();
                    String name = resultList.get(0).getName();
                    followup_basic_info_laborIntensity_tv.setText(name);
                    laborIntensityId = id;
                }

                break;

            case PHOTO_REQUEST_CAREMA:
                // 拍照完成后裁剪
                if (hasSdcard() && photoFile != null) {
                    // The camera wrote to photoFile, so that file's URI is passed to the crop
                    // screen; without storage or a file, the shot is dropped.
                    cropRawPhoto(Uri.fromFile(photoFile));
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    // 得到图片的全路径
                    albumFile = data.getData();
                    // Clearing photoFile makes setImageToHeadView upload the gallery image rather
                    // than an earlier camera file.
                    photoFile = null;
                    try {
                        // The content URI is resolved to a file path and wrapped as a file URI for
                        // the crop screen. If resolving throws, the trace is printed and no crop
                        // starts.
                        Uri albumFileUri = Uri.fromFile(new File(FilePath.getPath(mContext, albumFile)));
                        cropRawPhoto(albumFileUri);//裁剪图片 调用安卓系统自带的裁剪
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PHOTO_REQUEST_CUT:
                // The crop result carries the bitmap in its extras, and setImageToHeadView
                // displays it and starts the upload.
                if (data != null) setImageToHeadView(data);
                break;
            default:
                break;
        }
        // The superclass is called for every completed result, including codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
