/*
 * Drives the phone-number login screen: it requests a text or voice verification code, submits the
 * phone and code to log in, and routes the user onward. Each request builds a small JSON body from
 * a TreeMap, shows a progress dialog and hands a callback to JsonHttpLoad. A successful login
 * stores the user's fields in shared preferences through saveSP. The isNew flag from the reply
 * then sends new users to RegisterActivity, while other users trigger a second request whose
 * basic-info state chooses MainActivity or RegisterActivity. The context must be an Activity,
 * because routing finishes it.
 */
package com.org.bestcandy.candypatient.modules.loginpage.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.first.work.base.ui.dialog.AppDialog;
import com.first.work.common.utils.CheckUtil;
import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.ResponseBean;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.PresentBase;
import com.org.bestcandy.candypatient.modules.guidpage.beans.InfoCompleteBean;
import com.org.bestcandy.candypatient.modules.loginpage.beans.LoadResponseBean;
import com.org.bestcandy.candypatient.modules.loginpage.beans.UserBean;
import com.org.bestcandy.candypatient.modules.loginpage.iviews.ILoginView;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.modules.registerpage.RegisterActivity;

import java.util.TreeMap;

import org.json.JSONObject;

public class LoginPresenter extends PresentBase {

	private ILoginView ilv;
	/**
	 * Set from the login reply just before saveSP runs and read there to choose the next screen;
	 * it stays false until a login succeeds.
	 */
	private boolean isNew = false;
	private Context context;


	public LoginPresenter(Context context, ILoginView ilv) {
		super(context);
		this.ilv = ilv;
		this.context = context;
	}

	public void toLogin(final String mobilePhone, final String verificationCode) {
		// Checks locally before any network call, so a bad number or short code only shows a
		// toast; for example "123" is rejected while "1234" goes on to the server.
		if(!CheckUtil.checkPHONE(mobilePhone)||verificationCode.length()<4){
			Toast.makeText(context,"手机或验证码不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		// Each of the four callbacks below dismisses this progress dialog, so it closes on
		// success, timeout, failure and error alike.
		final AppDialog  mDialog = new AppDialog(context);
		final Dialog dialog = mDialog.getInstance(context);
		mDialog.showCantClosProgress(context, null);
		dialog.show();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put(AiTangNeet.LoadAndCode.mobilePhone, mobilePhone);
		pairs.put(AiTangNeet.LoadAndCode.verificationCode, verificationCode);
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getLoadUrl();
		JsonHttpLoad.jsonObjectLoad(context, URL, jsonObject, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				// A null result or an errcode other than "0" falls to the else branch, which
				// toasts the server's errmsg.
				if(result!=null&&JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
					Gson g = new Gson();
					LoadResponseBean userlogin = g.fromJson(result, LoadResponseBean.class);
					if(userlogin.errcode==0){
						// isNew must be assigned before saveSP, because saveSP reads the field
						// rather than a parameter to pick the route.
						isNew =userlogin.user.isNew;
						saveSP(userlogin.user);
					}else{
						AppToast.ShowToast(context, "手机或验证码错误");
					}
					
				}else{
					AppToast.ShowToast(context, JsonUtils.parseJsonBykey(result, "errmsg"));
				}
			}
			
			// A timeout only closes the dialog, with no message, leaving the user on the login
			// screen.
			@Override
			public void onOverTime() {
				dialog.dismiss();
			}
			
			@Override
			public void onFaile(String faile) {
				dialog.dismiss();
				AppToast.ShowToast(context, "登录失败");
			}
			
			@Override
			public void onError(String error) {
				dialog.dismiss();
				AppToast.ShowToast(context, "登录失败");
				
			}
		});
		
	
	}

	/**
	 * 保存个人信息到本地
	 * 
	 * @param userbean
	 */
	private void saveSP(UserBean userbean) {

		// With a null user nothing is stored, but the routing below still runs on the current
		// isNew value.
		if (userbean != null) {
			ShareprefectUtils.saveBoolean(SP.isLogin, true);
			ShareprefectUtils.saveString(SP.token, userbean.token);
			ShareprefectUtils.saveString(SP.userId, userbean.userId);
			ShareprefectUtils.saveString(SP.username, userbean.username);
			ShareprefectUtils.saveString(SP.portrait, userbean.portrait);
			ShareprefectUtils.saveString(SP.phone, userbean.phone);
			// The chat login name, password and nickname come from the nested object returned by
			// getEmChat.
			ShareprefectUtils.saveString(SP.hxUserName, userbean.getEmChat().getLoginName());
			ShareprefectUtils.saveString(SP.hxUserPwd, userbean.getEmChat().getPassword());
			ShareprefectUtils.saveString(SP.phone, userbean.phone);
			ShareprefectUtils.saveString(SP.hxNickName, userbean.getEmChat().getNickName());
		}
		// New users go straight to RegisterActivity; others first ask the server whether their
		// basic info is complete.
		if(isNew){
			Intent intent = new Intent(context, RegisterActivity.class);
			// Starting the next screen and then finishing this one removes the login screen from
			// the back stack; the cast requires an Activity context.
			context.startActivity(intent);
			((Activity)context).finish();
		}else{
			basisInfoIsComplete();
		}
	}

	/**
	 * Overrides the PresentBase hook with an empty body; this presenter works only through toLogin
	 * and the code-request methods.
	 */
	@Override
	public void loadData() {
		
	}

	/**
	 * Second step for a returning user: posts the token and opens MainActivity if the reply says
	 * basic info is complete, otherwise RegisterActivity.
	 */
	private void basisInfoIsComplete(){
		String url = AiTangNeet.basisInfoIsComplete();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);

		JsonHttpLoad.jsonObjectLoad(context, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// Only an errcode of "0" leads to navigation; any other reply leaves the login
					// screen open without a message.
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
						InfoCompleteBean data = JsonUtils.parseBean(result, InfoCompleteBean.class);
						if (data.getBasicInfoState().isComplete()) {
							Intent intent = new Intent(context, MainActivity.class);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, RegisterActivity.class);
							context.startActivity(intent);
						}
						((Activity) context).finish();

					}

				} catch (Exception e) {
					// A parse or navigation exception is printed and swallowed, so the user stays
					// on the login screen.
					e.printStackTrace();
				}

			}
			
			// No dialog was shown for this request, so timeout, failure and error have nothing to
			// close and do nothing.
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
	 * 获取验证码
	 * 
	 * @param mobilePhone
	 */
	public void getYanzhengma(final String mobilePhone) {
		  // Requests a text verification code, using the same progress-dialog pattern as toLogin.
		  final AppDialog  mDialog = new AppDialog(context);
		  final Dialog dialog = mDialog.getInstance(context);
		  mDialog.showCantClosProgress(context, null);
		  dialog.show();
		 
			TreeMap<String, String> pairs = new TreeMap<String, String>();
			pairs.put(AiTangNeet.LoadAndCode.mobilePhone, mobilePhone);
			// Sends type "1" as given; getVoiceCode sends the same value to its own endpoint.
			pairs.put(AiTangNeet.LoadAndCode.type, "1");
			JSONObject jsonObject = new JSONObject(pairs);
			String URL = AiTangNeet.getVerificationCode();
			JsonHttpLoad.jsonObjectLoad(context, URL, jsonObject, new HttpCallBack() {
				
				@Override
				public void onSuccess(String result) {
					dialog.dismiss();
					// Only a reply whose errcode is "0" is parsed into ResponseBean; a null result
					// or any other code shows the generic failure toast.
					if(result!=null&&JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
						Gson g = new Gson();
						ResponseBean rb = g.fromJson(result,ResponseBean.class);
						if(rb.errcode==0){
							AppToast.ShowToast(context, "获取成功");
						}else{
							AppToast.ShowToast(context, rb.errmsg);
						}
						
					}else{
						AppToast.ShowToast(context, "获取失败");
					}
				}
				
				@Override
				public void onOverTime() {
					dialog.dismiss();
				}
				
				@Override
				public void onFaile(String faile) {
					dialog.dismiss();
					AppToast.ShowToast(context, "获取失败");
				}
				
				@Override
				public void onError(String error) {
					dialog.dismiss();
					AppToast.ShowToast(context, "获取失败");
				}
			});
	}

	/**
	 * 语音验证码
	 * @param mobilePhone
	 */
	public void getVoiceCode(final String mobilePhone) {
		// Asks the server to deliver the code by phone call; every callback below closes the
		// progress dialog.
		final AppDialog mDialog=new AppDialog(context);
		final Dialog dialog=mDialog.getInstance(context);
		mDialog.showCantClosProgress(context, null);
		dialog.show();

		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put(AiTangNeet.LoadAndCode.mobilePhone, mobilePhone);
		pairs.put(AiTangNeet.LoadAndCode.type, "1");
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getVoiceVerificationCode();
		JsonHttpLoad.jsonObjectLoad(context, URL, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				try {
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
						// On success a dialog tells the user to expect a call; its button handler
						// is empty, so a click only closes the dialog.
						AlertDialog.Builder tipDialog = new AlertDialog.Builder(context);
						tipDialog.setTitle("提示");
						tipDialog.setMessage("验证码将以电话形式通知到您，请注意接听");
						tipDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						tipDialog.show();

					} else {
						// For any errcode other than "0", the server's errmsg is toasted; a
						// parsing exception is printed and swallowed by the catch below.
						Toast.makeText(context, JsonUtils.parseJsonBykey(result, "errmsg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				// Parses the error text itself for an errmsg field to show, then dismisses the
				// dialog after the toast.
				Toast.makeText(context, JsonUtils.parseJsonBykey(error, "errmsg"),
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}

			@Override
			public void onFaile(String faile) {
				Toast.makeText(context, JsonUtils.parseJsonBykey(faile, "errmsg"),
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}

			@Override
			public void onOverTime() {
				dialog.dismiss();
			}
		});
	}
}
