/*
 * Collects a bank account (bank, card number, cardholder, ID number) and an ID-card picture, and
 * posts the account fields to the server. Tapping the bank row opens BankListActivity for a
 * result, which sets bankId and the bank label. Tapping the ID row offers camera or gallery; the
 * picture goes through the system crop activity, and when cropping returns, the stored source file
 * is uploaded. photoFile and albumFile carry the picture's source across these activity round
 * trips, and onActivityResult dispatches on the request code. Saving first checks that every field
 * is filled, then on errcode "0" hands the entered values back to the caller with RESULT_OK and
 * finishes.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.gender.GenderView;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.utils.FilePath;
import com.org.bestcandy.candypatient.common.utils.SizeConvert;
import com.org.bestcandy.candypatient.modules.mainpage.beans.UploadPortraitBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * ************************************************
 * 添加银行账户
 * ************************************************
 */
public class AddBankAccountActivity extends BActivity implements View.OnClickListener{


    @Injection
    private Toolbar toolbar;


    @Injection
    private TextView tv_select_bank;//选择银行

    @Injection
    private EditText et_card_num;//银行卡号

    @Injection
    private EditText et_card_person;//持卡人

    @Injection
    private EditText et_persion_id;//身份证号

    @Injection
    private RelativeLayout rl_persion_id;

    @Injection
    private TextView tv_save;

    /**
     * Starts empty, so the save check rejects the form until a bank is picked; only the
     * BANK_LIST_ID result replaces it.
     */
    private String bankId = "";

    /**
     * Gallery URI kept from the PHOTO_REQUEST_GALLERY result, so setImageToHeadView can turn it
     * into a file path after cropping.
     */
    private Uri albumFile;

    /**
     * Name of the file the camera writes into the root of external storage.
     */
    private static final String IMAGE_FILE_NAME = "zhitang_card_id.jpg";

    /**
     * Camera output file. It is set in selected, cleared when a gallery image is chosen, and
     * cleared after its upload, so non-null means the picture being cropped came from the camera.
     */
    private File photoFile;

    /* 用来标识请求照相功能的activity */
    private static final int PHOTO_REQUEST_CAREMA = 160;
    /* 用来标识请求gallery的activity */
    private static final int PHOTO_REQUEST_GALLERY = 161;
    /* 用来标识请求裁剪图片后的activity */
    private static final int PHOTO_REQUEST_CUT = 162;

    /**
     * Request code for BankListActivity, distinct from the three photo codes so onActivityResult
     * can tell the results apart.
     */
    private static final int BANK_LIST_ID = 163;

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_add_bank_account);
        // Comes after setContentView so the layout views exist, and before
        // setSupportActionBar(toolbar) and initListener, which both use the @Injection fields.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initListener();
    }

    private void initListener() {
        tv_select_bank.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        rl_persion_id.setOnClickListener(this);
    }

    /**
     * 保存银行信息
     */
    private void saveBankUserInfo() {
        String url = AiTangNeet.saveBankUserInfo();

        // TreeMap keeps the keys in sorted order; the request JSON is built from these pairs.
        TreeMap<String, String> pairs = new TreeMap<>();

        pairs.put("token", AiTangNeet.getToken());
        // bankId is the id returned by BankListActivity, not the text shown in tv_select_bank.
        pairs.put("openingBankId", bankId);
        pairs.put("openingBankCard", et_card_num.getText().toString());
        pairs.put("cardholderName", et_card_person.getText().toString());
        pairs.put("idCard", et_persion_id.getText().toString());

        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        // Only errcode "0" counts as saved. Any other code, the three failure
                        // callbacks and any parsing exception all do nothing, so the screen stays
                        // open with its input.
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            Intent intent = new Intent();

                            // These four extra keys are the ones
                            // ApplyCashActivity.onActivityResult reads to fill its card views
                            // without asking the server again.
                            intent.putExtra("bank_id", bankId);
                            intent.putExtra("bank_com", tv_select_bank.getText().toString());
                            intent.putExtra("bank_no", et_card_num.getText().toString());
                            intent.putExtra("card_name", et_card_person.getText().toString());

                            // 设置结果，并进行传送
                            setResult(RESULT_OK, intent);

                            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onOverTime() {
            }

            @Override
            public void onFaile(String faile) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }


    /**
     * 上传身份证信息
     *
     * @param upUrl
     */
    private void uploadIdCard(String upUrl) {
        // The dialog is shown only once upload progress is reported. It is dismissed in
        // onSuccess and onFailure.
        final ProgressDialog dia = new ProgressDialog(this);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",  AiTangNeet.getToken());
        // Token goes in the query string and the image file as the multipart body part
        // "imageFile".
        params.addBodyParameter("imageFile", new File(upUrl));

        // The argument sets the xUtils request timeout to 60000 ms, that is 60 seconds.
        HttpUtils http = new HttpUtils(60000);
        http.send(HttpRequest.HttpMethod.POST, AiTangNeet.uploadIdCard(), params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Only progress while sending the file shows the dialog; progress reported while
                // the response downloads leaves it alone.
                if (isUploading) {
                    dia.setMessage("上传中....");
                    dia.show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dia.setMessage("上传完成....");

                // The response is parsed into UploadPortraitBean. A non-empty imageUrl is loaded
                // by BitmapUtils into the ID row view, so the uploaded picture appears there.
                UploadPortraitBean data = JsonUtils.parseBean(responseInfo.result, UploadPortraitBean.class);
                String headUrl = data.imageUrl;

                if (!headUrl.isEmpty()) {
                    BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                    bitmapUtils.display(rl_persion_id, headUrl);
                }
                dia.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dia.setMessage("上传失败...." + error.getExceptionCode() + ":" + msg);
                dia.dismiss();
            }
        });
    }

    /**
     * 处理照相和图片选择
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {
            // Each branch handles one round trip: camera → crop, gallery → crop, crop → upload,
            // bank list → bank fields.
            switch (requestCode) {
                case PHOTO_REQUEST_CAREMA:
                    // selected only assigns photoFile when storage is mounted, so both conditions
                    // guard against cropping a file the camera never wrote.
                    if (hasSdcard() && photoFile != null) {
                        cropRawPhoto(Uri.fromFile(photoFile));
                    }
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        // photoFile is cleared so that setImageToHeadView takes the album branch.
                        // FilePath.getPath turns the content URI into a path, which is wrapped as
                        // a file URI for the crop activity. If that throws, the trace is printed
                        // and no crop starts.
                        albumFile = data.getData();
                        photoFile = null;
                        try {
                            Uri albumFileUri = Uri.fromFile(new File(FilePath.getPath(mContext, albumFile)));
                            cropRawPhoto(albumFileUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    if (data != null) {
                        // The crop result only triggers the upload; setImageToHeadView sends the
                        // original camera or gallery file named by photoFile or albumFile.
                        setImageToHeadView(data);
                    }
                    break;
                case BANK_LIST_ID:
                    // BankListActivity returns its choice in the extras bank_id and bank_com.
                    Bundle b = data.getExtras(); //data为B中传过来的Intent
                    String id = b.getString("bank_id");   //结果

                    bankId = id;

                    String bank_com = b.getString("bank_com");

                    tv_select_bank.setText(bank_com);
                    break;
            }

            // Reached only when the result was not cancelled.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows a two-item chooser; the chosen position goes to selected, where 0 is camera and 1 is
     * gallery.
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

    private void selected(int pos) {
        if(pos==0) {
            // 用来打开相机的Intent
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Without mounted storage, the camera starts with no output file, and the
            // PHOTO_REQUEST_CAREMA branch then skips cropping because it checks hasSdcard() too.
            if (hasSdcard()) {
                photoFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            }
            startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
        }

        else if(pos==1){
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*"); // 开启Pictures画面Type设定为image

            startActivityForResult(intent, PHOTO_REQUEST_GALLERY); // 选择图库
        }
    }
    /**
     * 裁剪原始的图片
     *
     * @param uri
     */
    private void cropRawPhoto(Uri uri) {

        // Starts the crop activity on the given image. Its result comes back as PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是裁剪图片宽高
        intent.putExtra("outputX", SizeConvert.dip2px(mContext, 144.0F));
        intent.putExtra("outputY", SizeConvert.dip2px(mContext, 79.0F));

        intent.putExtra("outputFormat", "jpg");
        intent.putExtra("noFaceDetection", true); // no face detection
        // Asks the crop activity to return its data in the result extras; setImageToHeadView needs
        // those extras to be non-null before it uploads.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED; a read-only mount has a different state string and counts
        // as not mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 裁剪完成后上传所选图片
     *
     * @param picdata
     */
    private void setImageToHeadView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // With no extras from the crop activity, nothing is uploaded.
        if (extras != null) {
            // A camera picture takes precedence over a gallery one. photoFile is cleared after its
            // upload so a later crop result does not send it again.
            if (photoFile != null) {
                    uploadIdCard(photoFile.getPath());
                photoFile = null;
            } else if (albumFile != null) {
                uploadIdCard(FilePath.getPath(mContext, albumFile));
            }
        }
    }

    /**
     * 返回键监听
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            // The toolbar's home button acts like the back key, which finishes without setting
            // RESULT_OK.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_select_bank:
                Intent intent = new Intent();
                // The result comes back with BANK_LIST_ID and fills bankId and tv_select_bank.
                intent.setClass(mContext, BankListActivity.class);
                startActivityForResult(intent, BANK_LIST_ID);
                break;

            case R.id.rl_persion_id:
                chooseSelect();
                break;

            case R.id.tv_save:
                // Save needs a chosen bank and non-empty card number, cardholder and ID number;
                // otherwise it shows a toast and sends nothing.
                if(bankId.isEmpty() || bankId == null
                        || et_card_num.getText().toString() == null || et_card_num.getText().toString().isEmpty()
                        || et_card_person.getText().toString() == null || et_card_person.getText().toString().isEmpty()
                        || et_persion_id.getText().toString() == null || et_persion_id.getText().toString().isEmpty()){

                    Toast.makeText(mContext, "请填写完整信息", Toast.LENGTH_SHORT).show();
                }else {
                    saveBankUserInfo();
                }
                break;
        }
    }

}
