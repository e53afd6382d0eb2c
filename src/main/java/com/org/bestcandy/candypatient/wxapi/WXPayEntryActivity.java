/*
 * Receives WeChat Pay results and shows them in a small centred dialog-style window. onCreate
 * sizes the window, binds three views and hands the launch Intent to the WeChat API, which calls
 * back onResp; onNewIntent does the same for later intents. onResp fills the views for success or
 * failure, and on success the button routes by the PAYMENT_TYPE value saved in shared preferences
 * to the orders, doctor chat or points-exchange screen.
 */
package com.org.bestcandy.candypatient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.chatpage.activity.UserChatActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.ScoreExchangeRecordActivity;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.MyOrderActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

    ImageView iv_icon;
    TextView tv_status;
    TextView tv_operation;
    
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws; the transparent
        // ColorDrawable(0) lets only the dialog layout show.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80 percent of the screen: a 1080-pixel-wide display gives 864 pixels.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f); // 宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // A stray tap outside cannot dismiss the result; the button has to be used.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_pay_result);
        // Views are bound before handleIntent below, because onResp may fill them during that
        // call.
        iv_icon=(ImageView)findViewById(R.id.iv_icon);
        tv_status=(TextView)findViewById(R.id.tv_status);
        tv_operation=(TextView)findViewById(R.id.tv_operation);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the newest result intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
        Log.e("WXPayEntryActivity", "resp.errorCode " + resp.errCode);

		// Only pay responses are handled; errCode 0 is success, and any other code, including a
		// user cancel, takes the failure branch.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode ==0){
                iv_icon.setImageResource(R.mipmap.icon_pay_success);
                tv_status.setText("恭喜您，支付成功");
                tv_operation.setText("返回");
                tv_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only types 1, 2 and 3 are handled; any other stored value makes this
                        // button do nothing, and the window stays open.
                        int type=ShareprefectUtils.getint(SP.PAYMENT_TYPE);
                        // Goods purchase: deleteActivity is called twice on the application's
                        // current activity, then the order list opens and this window closes.
                        if(type==1){
                        	// 购买商品
                            for (int i = 0; i < 2; i++) {
                                CandyApplication.getApplication().deleteActivity(CandyApplication.getApplication().currentActivity());
                            }
                            Intent intent=new Intent();
                            intent.setClass(WXPayEntryActivity.this,MyOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(type==2){
                        	// 医生问答付款
                        	String emchatId = ShareprefectUtils.getString("payDoctorEmchatId");
                        	// The doctor's chat id comes from the saved payDoctorEmchatId
                        	// preference; if it is empty, the window just closes without opening a
                        	// chat.
                        	if(!TextUtils.isEmpty(emchatId)){
                        		 Intent intentChat = new Intent(WXPayEntryActivity.this, UserChatActivity.class);
                        		 intentChat.putExtra("userId", emchatId); // 某个医生的环信Id
                        		 intentChat.putExtra("chatType", 1);
                        		 startActivity(intentChat);
                        	}
                        	finish();
                        }else if(type==3) {
                        	// 积分兑换
                        	for (int i = 0; i < 2; i++) {
                                // Same two deleteActivity calls as the goods case, but the flow
                                // ends on the points-exchange records screen.
                                CandyApplication.getApplication().deleteActivity(CandyApplication.getApplication().currentActivity());
                            }
                        	Intent intent = new Intent();
                            intent.setClass(WXPayEntryActivity.this, ScoreExchangeRecordActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }else{
                iv_icon.setImageResource(R.mipmap.icon_pay_fail);
                tv_status.setText("抱歉，支付失败");
                tv_operation.setText("确定");
                tv_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Failure only offers closing the window; no retry starts here.
                       finish();
                    }
                });
            }
		}
	}
}
