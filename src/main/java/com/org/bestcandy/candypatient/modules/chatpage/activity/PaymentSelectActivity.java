/*
 * Shows a service package for purchase, fills a doctor profile card, and starts a WeChat payment
 * for the package. The package name and price come straight from the launching intent, and the
 * doctor card is filled by an asynchronous profile request. When the user submits with the WeChat
 * box ticked, requestWXParameters asks the server for a buy-order. Its parsed result goes to
 * weChatPay, which records the payment type and the doctor's chat id in shared preferences and
 * then hands a PayReq to the WeChat SDK. The doctorId and packageId read in initView are shared by
 * every later request, so they must be set before either network call runs.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.CircleImageView;
import com.hyphenate.easeui.ImageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.pay.wechat.WXPayModule;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorServerInfoResBean;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.TreeMap;

import org.json.JSONObject;

public class PaymentSelectActivity extends BActivity implements View.OnClickListener {

    /**
     * 服务
     */
    @ViewInject(R.id.servername)
    private TextView servername;

    /**
     * 服务价格
     */
    @ViewInject(R.id.service_price_tv)
    private TextView service_price_tv;

    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;

    /**
     * 提交支付
     */
    @ViewInject(R.id.commint_payment_tv)
    private TextView commint_payment_tv;

    /**
     * Set only after a buy-order response parses.
     */
    private WXPayModule wxData;
    /**
     * Read from the "packageId" intent extra and sent unchanged as the order's packageId; it stays
     * null if the extra is absent.
     */
    String packageId;

    @ViewInject(R.id.doctor_name_tv)
    private TextView doctor_name_tv;

    @ViewInject(R.id.doctor_headimg_iv)
    private CircleImageView doctor_headimg_iv;

    @ViewInject(R.id.doctor_positio_name_tv)
    private TextView doctor_positio_name_tv;//职位

    @ViewInject(R.id.doctor_role_name_tv)
    private TextView doctor_role_name_tv;//角色名

    @ViewInject(R.id.doctor_belongs_hospital_tv)
    private TextView doctor_belongs_hospital_tv;//所属医院

    @ViewInject(R.id.doctor_belongs_deparement_tv)
    private TextView doctor_belongs_deparement_tv;//所属科室
    /**
     * Assigned only when the doctor info response carries errcode 0; until then it is null.
     */
    GetDoctorServerInfoResBean.DoctorServer mDoctorServer;
    /**
     * 使用兑换码
     */
    @ViewInject(R.id.redeemcode_input_et)
    EditText redeemcode_input_et;

    /**
     * Comes from the "doctorId" intent extra. It feeds the profile request, the buy-order request
     * and the contact lookup in weChatPay.
     */
    String doctorId;

    /**
     * 支付宝复选框
     */
    @ViewInject(R.id.payment_alipay_checkbox)
    CheckBox payment_alipay_checkbox;

    /**
     * 微信复选框
     */
    @ViewInject(R.id.payment_weixin_checkbox)
    CheckBox payment_weixin_checkbox;

    /**
     * 兑换码复选框
     */
    @ViewInject(R.id.payment_redeemcode_checkbox)
    CheckBox payment_redeemcode_checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_select_layout);
        // Must run after setContentView and before initView, because every @ViewInject field is
        // null until injection binds it to the inflated layout.
        ViewUtils.inject(this);

        initView();
        initListener();
    }

    private void initView() {
        interrogation_header_name_tv.setText("服务购买");

        Intent intent = getIntent();

        // Without an intent nothing is filled and no request is made, so doctorId and packageId
        // remain null for any later submit.
        if (intent != null) {
            packageId = intent.getStringExtra("packageId");
            doctorId = intent.getStringExtra("doctorId");
            //服务商品名
            String servernamestr = intent.getStringExtra("service_package_name");

            //服务商品价格
            String money = intent.getStringExtra("money");

            servername.setText(servernamestr);

            service_price_tv.setText(money);
            // Asynchronous: initView returns before the doctor card is filled, and the card stays
            // at its layout defaults if the request fails.
            reqDoctorServerInfo(AiTangNeet.getToken(), doctorId);
        }

    }

    private void initListener() {
        commint_payment_tv.setOnClickListener(this);
        interrogation_header_back_iv.setOnClickListener(this);
    }

    /**
     * 请求购买套餐订单
     */
    private void requestWXParameters(String doctorid, String package_id) {
        String url = AiTangNeet.buyPackageOrder();

        // The TreeMap keeps keys sorted, so the JSON body lists doctorId, packageId and token in
        // alphabetical order.
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("doctorId", doctorid);
        pairs.put("packageId", package_id);

        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    // errcode is compared as the string "0". Any other value shows the server's
                    // errmsg as a toast and skips payment, leaving wxData as it was.
                    if (result == null || !JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                        return;
                    }

                    // Any exception from parsing or from weChatPay is caught and dropped, so the
                    // user gets no message in that case.
                    wxData = JsonUtils.parseBean(result, WXPayModule.class);
                    weChatPay(wxData.getResult());

                } catch (Exception e) {
                }
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "请求超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFaile(String errorNo) {
                // A null error text falls back to a fixed network-failure message; onError below
                // does the same with its own fallback.
                Toast.makeText(mContext, errorNo != null ? errorNo : "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String strMsg) {
                Toast.makeText(mContext, strMsg != null ? strMsg : "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 微信支付
     */
    private void weChatPay(WXPayModule.Data data) {
//      使用微信支付
        ShareprefectUtils.saveint(SP.PAYMENT_TYPE, 2);
//      保存支付时的医生id
        ContactDataDao contactDataDao = new ContactDataDao(this);
        // Payment type 2 is saved before this lookup. If no local contact row matches doctorId,
        // the previously stored "payDoctorEmchatId" value is left untouched.
        ContactData contactByDoctorId = contactDataDao.getContactByDoctorId(doctorId);

        if (contactByDoctorId != null) {
            ShareprefectUtils.saveString("payDoctorEmchatId", contactByDoctorId.getEmChatId());
        }

        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);

        PayReq request = new PayReq();
        // Every field except packageValue is copied from the server's order data, so the server
        // response must contain the whole signed parameter set.
        request.appId = data.getAppId();
        request.prepayId = data.getPrepayId();
        request.partnerId = data.getPartnerId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.getNonceStr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();

        // The app id is registered with the SDK before sendReq, using the same id given to
        // createWXAPI.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interrogation_header_back_iv:
                PaymentSelectActivity.this.finish();
                break;
            case R.id.commint_payment_tv:
                // Only the WeChat box is read here. With the Alipay or redeem-code box ticked
                // alone, the user sees the choose-a-payment-method prompt and no request is sent.
                boolean weixin = payment_weixin_checkbox.isChecked();
                if (weixin) {
                    requestWXParameters(doctorId, packageId);
                } else {
                    AppToast.ShowToast(mContext, "请先选择支付方式");
                }
                break;

        }
    }

    private void reqDoctorServerInfo(String token, String doctorId) {
        // The progress dialog opened here is closed on every callback path: success, timeout,
        // failure and error.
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
                // The response is checked twice: first errcode as a string taken from the raw
                // JSON, then as an int after Gson parsing.
                if (result == null || !JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                    return;
                }

                Gson g = new Gson();
                GetDoctorServerInfoResBean getDoctorServerInfoResBean = g.fromJson(result, GetDoctorServerInfoResBean.class);
                if (getDoctorServerInfoResBean.getErrcode() == 0) {
                    mDoctorServer = getDoctorServerInfoResBean.getDoctorServer();
                    ImageLoader.getInstance().displayImage(mDoctorServer.getPortrait(), doctor_headimg_iv, ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
                    doctor_name_tv.setText(mDoctorServer.getDoctorName());
                    if (!TextUtils.isEmpty(mDoctorServer.getPositionalTitle())) {
                        doctor_positio_name_tv.setText(mDoctorServer.getPositionalTitle());
                        // The role label is the first character of the positional title, so a
                        // title "ABC" shows "A". The isEmpty guard ensures substring(0, 1) always
                        // has a character to take.
                        doctor_role_name_tv.setText((mDoctorServer.getPositionalTitle()).substring(0, 1));
                    }

                    doctor_belongs_hospital_tv.setText(mDoctorServer.getHosptialName());
                    doctor_belongs_deparement_tv.setText(mDoctorServer.getDeptName());
                } else {
                    AppToast.ShowToast(mContext, getDoctorServerInfoResBean.getErrmsg());
                }
            }

            @Override
            public void onOverTime() {
                closeProgressDialog();
            }

            @Override
            public void onFaile(String errorNo) {
                closeProgressDialog();
            }

            @Override
            public void onError(String strMsg) {
                closeProgressDialog();
            }
        });
    }

}
