/*
 * Shows one sport item as a dialog and posts an exercise record for it. The constructor builds the
 * views, attaches the wheel listener and then fills the views from shared preferences. The wheel
 * picks the duration in minutes, and each change recomputes the shown energy. On confirm,
 * `postData` sends the sport id, minutes and date. The HTTP callback then closes the loading
 * dialog and this dialog.
 */
package com.org.bestcandy.candypatient.modules.measurepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.ImageHttpLoad;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.dialogs.LoadingDialog;
import com.org.bestcandy.candypatient.common.utils.AppInfoUtil;
import com.org.bestcandy.candypatient.common.utils.SizeConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class AddSportDialog extends Dialog {
	private Context mContext;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private ImageView iv_type;
    private TextView tv_type;
    private TextView tv_standard;
    private RatingBar mRatingBar;
    private TextView tv_enegry;
    private WheelView wheel;
    LoadingDialog loadingDialog;
    
    private String id = "";
    private String name = "";
    private String image = "";
    private String standard = "";
	private String time = "";
    private int num = 0;
    /**
     * Energy factor per minute, read from preferences. The shown value is `per` × `minutes`,
     * rounded to two decimals.
     */
    private float per = 0;
    /**
     * Always `(position+1)*10` for the wheel position. The default of 30 matches the default index
     * 2, so an untouched wheel sends 30.
     */
    private int minutes = 30;
    
    public AddSportDialog(Context context) {
        super(context);
        mContext = context;
        // Must precede `setContentView` in `initWidgets`, because Android rejects feature requests
        // after content is added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);     
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // `addListener` and `initData` use views that `initWidgets` creates, so it must run first.
        initWidgets(context);
        addListener();
        initData(context);
    }
    
    private void initData(Context context) {
		// The sport comes only from these preference keys. They must be stored before
		// construction.
		id = ShareprefectUtils.getString("sportId");
		name = ShareprefectUtils.getString("sportname");
		image = ShareprefectUtils.getString("sportimage");
		standard = ShareprefectUtils.getString("sportstandard");
		num = ShareprefectUtils.getint("sportstar");
		per = ShareprefectUtils.getfloat("sportper");
		time = ShareprefectUtils.getString("addsporttime");
		
		ImageHttpLoad.imageLoad(context, image, iv_type, R.mipmap.icon_empty);
		tv_type.setText(name);
		tv_standard.setText(standard);
		mRatingBar.setRating(num);
		// At the default index 2 the duration is 30, so a `per` of 0.25 shows 7.5.
		tv_enegry.setText(Math.round(per*((wheel.getSelectedPosition()+1)*10)*100)/100f+"");
	}

	private void addListener() {
        
        // 取消
		tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCancelPressed();
            }
        });

        // 确定
		tv_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onConfirmPressed();
            }
        });

        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			
			@Override
			public void onWheelItemSelected(WheelView wheel, int position) {
				// Position 5 gives 60 minutes, and with `per` 0.25 the label shows 15.0.
				minutes = (position+1)*10;
				float enegrySelect = Math.round(per*minutes*100)/(float)100;
				tv_enegry.setText(enegrySelect+"");
			}
			
			@Override
			public void onWheelItemChanged(WheelView wheel, int position) {
				
			}
		});
    }

    private void initWidgets(Context context) {
		View rootView =LayoutInflater.from(context).inflate(R.layout.dialog_sport, null);
		setContentView(rootView);
        
        iv_type = (ImageView) rootView.findViewById(R.id.iv_type);
        tv_type = (TextView) rootView.findViewById(R.id.tv_type);
        tv_standard = (TextView) rootView.findViewById(R.id.tv_standard);
        
        tv_enegry = (TextView) rootView.findViewById(R.id.tv_enegry);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
      
        // Dialog-level `findViewById` works here only because `setContentView` has already run.
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        wheel = (WheelView) findViewById(R.id.wv_scorll);
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// Makes the dialog 80 dp narrower than the screen.
		p.width = AppInfoUtil.getScreenWidth()-SizeConvert.dip2px(context, 80); 
		getWindow().setAttributes(p);

		// Builds 30 entries, from 10 to 300 minutes in steps of 10. The entry at index i is
		// `(i+1)*10`.
		List<String> items = new ArrayList<String>();
        for (int i = 1; i <= 30; i++) {
            items.add(String.valueOf(i*10));
        }
        wheel.setItems(items);
        wheel.selectIndex(2);//设置默认选中，注意是位置索引号
        wheel.setAdditionCenterMark("分钟");
    }


	/**
     * 取消按钮按下的事件。
     */
    protected void onCancelPressed() {
        // Notifies the listener, then closes the dialog without sending a request.
        if (cancelPressedListener != null) cancelPressedListener.onCancelPressed();
        dismiss();
    }

    /**
     * 确定按钮按下的事件。
     */
    protected void onConfirmPressed() {
        // The dialog closes only from the request callbacks.
        postData();
    }
    
    protected void postData() {
    	// Stored in a field so the callbacks can cancel it.
    	loadingDialog = LoadingDialog.showDialog(mContext);
    	loadingDialog.show();
    	String url = AiTangNeet.addSportRecord();
		TreeMap<String, String> tree = new TreeMap<String, String>();
		tree.put("token", AiTangNeet.getToken());
		tree.put("sportId", id);
		// Only the minutes are sent. The displayed energy is not part of the request.
		tree.put("minutes", minutes+"");
		// Appends a fixed clock time to the stored date string.
		tree.put("time", time+" 08:59:00");
		JSONObject jsonObject = new JSONObject(tree);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				// On errcode "0", calls the confirm listener, shows a toast and closes both
				// dialogs.
				if (result!=null&&JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
					if (confirmPressedListener != null) confirmPressedListener.onConfirmPressed();
					Toast.makeText(mContext, "添加成功~", Toast.LENGTH_LONG).show();
					loadingDialog.cancel();
					AddSportDialog.this.dismiss();
				}else if (JsonUtils.parseJsonBykey(result, "errcode").equals("-1")||JsonUtils.parseJsonBykey(result, "errcode").equals("-6")) {
				}else {
					// Any errcode other than 0, -1 or -6 closes both dialogs silently.
					loadingDialog.cancel();
					AddSportDialog.this.dismiss();
				}
			}
			
			@Override
			public void onOverTime() {
				// Timeout, failure and error each show their own toast and close both dialogs,
				// without calling the confirm listener.
				Toast.makeText(mContext, "添加超时~", Toast.LENGTH_LONG).show();
				loadingDialog.cancel();
                dismiss();
			}
			
			@Override
			public void onFaile(String faile) {
				Toast.makeText(mContext, "添加失败~", Toast.LENGTH_LONG).show();
				loadingDialog.cancel();
                dismiss();
			}
			
			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "添加错误~", Toast.LENGTH_LONG).show();
				loadingDialog.cancel();
                dismiss();
			}
		});
	}

    /**
     * Optional. When it is null, cancel just dismisses the dialog.
     */
    private OnCancelPressedListener cancelPressedListener;

    public void setCancelPressedListener(OnCancelPressedListener listener) {
        this.cancelPressedListener = listener;
    }

    public interface OnCancelPressedListener {
        public void onCancelPressed();
    }

    /**
     * Invoked only after a response with errcode "0".
     */
    private OnConfirmPressedListener confirmPressedListener;

    public void setConfirmPressedListener(OnConfirmPressedListener listener) {
    	this.confirmPressedListener = listener;
    }

    public interface OnConfirmPressedListener {
        public void onConfirmPressed();
    }
}
