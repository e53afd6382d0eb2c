/*
 * Shows one linked family member's details, lets the user edit that member's remark name, and lets
 * the user unbind the member. onCreate reads familyId from the launching intent, fetches the
 * details over HTTP and fills the views, which sets oldNickname as the baseline name. Edits to the
 * name field update newNickname and set isModify, and leaving through the toolbar home button or
 * the back key asks whether to save while isModify is set. Saving and unbinding both post the
 * token and familyId, and close the screen only when the response errcode is "0"; any other
 * outcome is ignored silently.
 */
package com.org.bestcandy.candypatient.modules.bindfamily.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.base.widget.CircleImageView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.ImageHttpLoad;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.bindfamily.beans.BindFamilyDetailBean;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WeChatBindFamilyDetailActivity extends BActivity{

	@ViewInject(R.id.toolbar)
	private Toolbar toolbar;
	@ViewInject(R.id.my_head)
	private CircleImageView my_head;			//我方头像 
	@ViewInject(R.id.family_head)
	private CircleImageView family_head;		//关联家人头像
	@ViewInject(R.id.relative_name)
	private TextView relative_name;				//关联家人名称
	@ViewInject(R.id.bind_time)
	private TextView bind_time;					//绑定时间
	@ViewInject(R.id.bind_phone)
	private TextView bind_phone;				//绑定家人手机号码
	@ViewInject(R.id.unbind)
	private TextView unbind;					//解绑按钮
	@ViewInject(R.id.rename)
	private EditText rename;					//备注名
	
	/**
	 * Sent as familyInfoId in every request; initData sets it before the first request goes out.
	 */
	private String familyId = "";
	private String oldNickname = "";
	private String newNickname = "";
	/**
	 * Set once the text differs from oldNickname and never cleared, so typing the original name
	 * back still brings up the save prompt.
	 */
	private boolean isModify = false;
	
	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_wechat_family_detail);
		ViewUtils.inject(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false); 
		initData();
		initListener();
	}
	
	private void initListener() {
		unbind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("解除关联账号")
				.setMessage("解除账号关联，将停止分享血糖记录给对方");
				// The positive button calls removeBind; the negative button has an empty handler,
				// so the dialog just closes.
				setRebindPositiveButton(builder);
				setRebindNegativeButton(builder).create().show();
			}
		});
		// The filter caps the weighted length of the name and strips spaces; see chineseFilter.
		rename.setFilters(new InputFilter[] { chineseFilter() });
		rename.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() >= 0) {
					// Every change copies the whole field into newNickname, which is the value
					// that rename sends.
					newNickname = s.toString();
					if (!newNickname.equals(oldNickname)) {
						isModify = true;
					}
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	private void initData() {
		Intent intent = getIntent();
		// Expects the launching intent to carry extras; if the "familyId" key is absent, familyId
		// becomes null.
		familyId = intent.getExtras().getString("familyId");
		requestFamilyInfo();
	}
	
	/**
	 * 获取关联好友信息
	 */
	private void requestFamilyInfo(){
		String url = AiTangNeet.getbindFamilyInfo();
		TreeMap<String, Object> pairs = new TreeMap<String,Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("familyInfoId", familyId);
		JSONObject jsonObject=new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url,jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					if(result != null){
						// Only errcode "0" fills the views; other codes and any parse exception
						// are swallowed, and the fields stay empty.
						if(JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
							BindFamilyDetailBean detailBean = JsonUtils.parseBean(result, BindFamilyDetailBean.class);
							ImageHttpLoad.imageLoad(mContext, detailBean.getFamilyInfoRespVO().getMyHeadPortrait(), my_head, R.drawable.user_default);
							ImageHttpLoad.imageLoad(mContext, detailBean.getFamilyInfoRespVO().getRelativeHeadPortrait(), family_head, R.drawable.user_default);
							relative_name.setText(detailBean.getFamilyInfoRespVO().getRelativeName());
							bind_time.setText(detailBean.getFamilyInfoRespVO().getBindDate());
							bind_phone.setText(detailBean.getFamilyInfoRespVO().getRelativeMobile());
							// This becomes the baseline for change detection; setting the field to
							// it fires the watcher with equal text, so isModify stays false.
							oldNickname = detailBean.getFamilyInfoRespVO().getRelativeRemarkName();
							rename.setText(oldNickname);
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(String error) {}

			@Override
			public void onFaile(String faile) {}

			@Override
			public void onOverTime() {}
		});
	}
	
	/**
	 * 解除绑定微信号和好友
	 */
	private void removeBind(){
		String url = AiTangNeet.removeBind();
		TreeMap<String, Object> pairs = new TreeMap<String,Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("familyInfoId", familyId);
		JSONObject jsonObject=new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url,jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					if(result != null){
						if(JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
							// Unbinding succeeded, so the screen closes.
							finish();
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(String error) {}

			@Override
			public void onFaile(String faile) {}

			@Override
			public void onOverTime() {}
		});
	}
	
	/**
	 * 修改备注名
	 */
	private void rename(){
		String url = AiTangNeet.modifybindFamilyInfo();
		TreeMap<String, Object> pairs = new TreeMap<String,Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("familyInfoId", familyId);
		// If the user saves before the details load, newNickname is still "", so an empty remark
		// name is sent.
		pairs.put("relativeRemarkName", newNickname);
		JSONObject jsonObject=new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url,jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					if(result != null){
						if(JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
							finish();
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(String error) {}

			@Override
			public void onFaile(String faile) {}

			@Override
			public void onOverTime() {}
		});
	}
	
	/**
	 * Each character in U+4E00–U+9FA5 weighs 2 and every other character weighs 1, with a limit of
	 * 20. For example, ten such characters weigh 20, so adding an eleventh gives 22 > 20 and the
	 * insert is rejected with a toast.
	 */
	private InputFilter chineseFilter() {
		return new InputFilter() {
			String regEx = "[\\u4e00-\\u9fa5]";
			@Override
			public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
				// The text left after removing the replaced range dstart..dend, so characters
				// being overwritten by a selection are not counted.
				String keptDest = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
				float totaldate = keptDest.length()+ getChineseCount(keptDest);
				// Spaces are stripped before the text is weighed and inserted, so spaces can never
				// be typed.
				String tmpSource = source.toString().trim().replace(" ", "");
				float sourcedate = tmpSource.length()+ getChineseCount(tmpSource);
				if (totaldate + sourcedate > 20.0f) {
					Toast.makeText(mContext, "备注名称过长，请重新输入", Toast.LENGTH_SHORT).show();
					// Returning "" drops the whole insertion instead of cutting it down to fit.
					tmpSource = "";
				}
				return tmpSource;
			}
			private float getChineseCount(String text) {
				float count = 0.0f;
				Pattern pattern = Pattern.compile(regEx);
				Matcher matcher = pattern.matcher(text);
				while (matcher.find()) {
					// The pattern has no groups, so groupCount() is 0 and the loop adds 1 per
					// match, which gives one count per matched character.
					for (int i = 0; i <= matcher.groupCount(); i++) {
						count++;
					}
				}
				return count;
			}
		};
	}
	
	/**
	 * Used by the unsaved-changes dialog: "保存" calls rename, which closes the screen only if the
	 * server accepts the change.
	 */
	private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder){
		return builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rename();
			}
		});
	}
	
	/**
	 * "离开" closes the screen without saving the edited name.
	 */
	private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder){
		return builder.setNegativeButton("离开", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
	}
	
	private AlertDialog.Builder setRebindPositiveButton(AlertDialog.Builder builder){
		return builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeBind();
			}
		});
	}
	
	private AlertDialog.Builder setRebindNegativeButton(AlertDialog.Builder builder){
		return builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_savetext, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_save:
			// rename is sent only when isDoubleClick returns false.
			if(!NoDoubleClickUtils.isDoubleClick()){
				rename();
			}
			break;
		case android.R.id.home:
			if (isModify) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
						.setTitle("提示").setMessage("备注名称还没有保存，是否保存");
				setPositiveButton(builder);
				setNegativeButton(builder).create().show();
			} else {
				onBackPressed();
			}
			break;
		default:
			break;
		}
		// The result of super is returned for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled the same way as the toolbar home button; returning true consumes
		// it, so the default back action does not run while the dialog is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isModify) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
						.setTitle("提示").setMessage("备注名称还没有保存，是否保存");
				setPositiveButton(builder);
				setNegativeButton(builder).create().show();
			} else {
				onBackPressed();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
