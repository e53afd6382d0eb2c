/*
 * Shows one food item as a dialog and posts a diet record for it to the server. The constructor
 * builds the views, attaches listeners and then fills them from values in shared preferences. The
 * wheel picks the weight in grams, and the radio group picks the meal. Each wheel change updates
 * `g` and the energy label. On confirm, `postData` sends `g`, `period`, the unit and the shown
 * energy text. The HTTP callback then closes the loading dialog and this dialog.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class AddFoodDialog extends Dialog {
	private Context mContext;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private ImageView iv_type;
    private TextView tv_type;
    private TextView tv_standard;
    private RatingBar mRatingBar;
    private TextView tv_unit;
    private TextView tv_enegry;
    private WheelView wheel;
    private RadioGroup rg_period;
    private RadioButton rb_breakfast,rb_lunch,rb_dinner;
    LoadingDialog loadingDialog;
    
    private String id = "";
    private String name = "";
    private String image = "";
    private String standard = "";
	private String time = "";
    private String unit;
    /**
     * Energy factor per gram, read from preferences. The shown energy is `perUnit` × `g`, rounded
     * to two decimals.
     */
    private float perUnit = 0;
    private int num = 0;
    /**
     * Grams sent to the server. It is always `(position+1)*10` for the wheel position. The default
     * of 100 matches the default index 9, so confirming without scrolling sends 100.
     */
    private int g = 100;
    /**
     * Meal code: 1 is breakfast, 2 is lunch, 3 is dinner. Any other stored value leaves no button
     * checked, and that value is sent unless the user picks one.
     */
    private int period = 0;
    
    public AddFoodDialog(Context context) {
        super(context);
        mContext = context;
        // Must run before `setContentView` in `initWidgets`, because Android rejects
        // `requestFeature` once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);     
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The order matters. `addListener` and `initData` use the views created here, and
        // `initData`'s `setChecked` fires the period listener that was already attached.
        initWidgets(context);
        addListener();
        initData(context);
    }
    
    private void initData(Context context) {
		// The food comes only from these preference keys, since the constructor takes no food
		// arguments. They must be stored before the dialog is built.
		id = ShareprefectUtils.getString("foodid");
		name = ShareprefectUtils.getString("foodname");
		image = ShareprefectUtils.getString("foodimage");
		standard = ShareprefectUtils.getString("foodstandard");
		num = ShareprefectUtils.getint("foodstar");
		unit = ShareprefectUtils.getString("foodunit");
		perUnit = ShareprefectUtils.getfloat("foodperunit");
		time = ShareprefectUtils.getString("adddiettime");
		period = ShareprefectUtils.getint("foodperiod");
		
		ImageHttpLoad.imageLoad(context, image, iv_type, R.mipmap.icon_empty);
		tv_type.setText(name);
		tv_standard.setText(standard);
		mRatingBar.setRating(num);
		tv_unit.setText(unit);
		// Uses the same formula as the wheel listener, with the current position. At the default
		// index 9, g is 100, so a `perUnit` of 0.0153 shows 1.53.
		tv_enegry.setText(Math.round(perUnit*((wheel.getSelectedPosition()+1)*10)*100)/100f+"");
		
		// Checking a button triggers the period listener, which writes the same code back.
		if (period == 1) {
			rb_breakfast.setChecked(true);
		}else if (period == 2) {
			rb_lunch.setChecked(true);
		}else if (period == 3) {
			rb_dinner.setChecked(true);
		}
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

        // Only selection matters here. Position 2 gives g = 30, and with `perUnit` 0.0153 that is
        // 0.459 × 100 = 45.9, which rounds to 46 and shows as 0.46.
        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			
			@Override
			public void onWheelItemSelected(WheelView wheel, int position) {
				g = (position+1)*10;
				float enegrySelect = Math.round(perUnit*g*100)/(float)100;
				tv_enegry.setText(enegrySelect+"");
			}
			
			@Override
			public void onWheelItemChanged(WheelView wheel, int position) {
				
			}
		});
        rg_period.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Unknown ids leave `period` unchanged.
				switch (checkedId) {
				case R.id.rb_breakfast:
					period = 1;
					break;
					
				case R.id.rb_lunch:
					period = 2;
					break;
					
				case R.id.rb_dinner:
					period = 3;
					break;

				default:
					break;
				}
			}
		});
    }

    private void initWidgets(Context context) {
		View rootView =LayoutInflater.from(context).inflate(R.layout.dialog_food, null);
		setContentView(rootView);
        
        iv_type = (ImageView) rootView.findViewById(R.id.iv_type);
        tv_type = (TextView) rootView.findViewById(R.id.tv_type);
        tv_standard = (TextView) rootView.findViewById(R.id.tv_standard);
        tv_unit = (TextView) rootView.findViewById(R.id.tv_unit);
        
        rg_period = (RadioGroup) rootView.findViewById(R.id.rg_period);
        rb_breakfast = (RadioButton) rootView.findViewById(R.id.rb_breakfast);
        rb_lunch = (RadioButton) rootView.findViewById(R.id.rb_lunch);
        rb_dinner = (RadioButton) rootView.findViewById(R.id.rb_dinner);
        
        tv_enegry = (TextView) rootView.findViewById(R.id.tv_enegry);
        tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) rootView.findViewById(R.id.tv_confirm);
      
        mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        wheel = (WheelView) findViewById(R.id.wv_scorll);
        // Builds 100 entries, from 10 to 1000 in steps of 10. The entry at index i is `(i+1)*10`,
        // which is the relation the `g` formula depends on.
        List<String> items = new ArrayList<String>();
        for (int i = 1; i <= 100; i++) {
            items.add(String.valueOf(i*10));
        }
        wheel.setItems(items);
        wheel.selectIndex(9);//设置默认选中，注意是位置索引号
        wheel.setAdditionCenterMark("克");
        
		WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// Makes the dialog 80 dp narrower than the screen.
		p.width = AppInfoUtil.getScreenWidth()-SizeConvert.dip2px(context, 80); 
		getWindow().setAttributes(p);
    }


	/**
     * 取消按钮按下的事件。
     */
    protected void onCancelPressed() {
        // Notifies the listener first, then closes the dialog without sending anything.
        if (cancelPressedListener != null) cancelPressedListener.onCancelPressed();
        dismiss();
    }

    /**
     * 确定按钮按下的事件。
     */
    protected void onConfirmPressed() {
        // This dialog stays open. Only the request callbacks dismiss it.
        postData();
    }
    
    protected void postData() {
    	// Kept in a field so the asynchronous callbacks can cancel it.
    	loadingDialog = LoadingDialog.showDialog(mContext);
    	loadingDialog.show();
    	String url = AiTangNeet.addDietRecord();
		TreeMap<String, String> tree = new TreeMap<String, String>();
		tree.put("token", AiTangNeet.getToken());
		tree.put("dietId", id);
		tree.put("g",g+"");
		tree.put("period",period+"");
		tree.put("unit",unit);
		// Sends the rounded energy exactly as displayed, rather than recomputing it from `perUnit`
		// and `g`.
		tree.put("unitValue",tv_enegry.getText().toString());
		// The date string from preferences gets a fixed clock time appended.
		tree.put("time",time+" 08:59:00");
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
					AddFoodDialog.this.dismiss();
				}else if (JsonUtils.parseJsonBykey(result, "errcode").equals("-1")||JsonUtils.parseJsonBykey(result, "errcode").equals("-6")) {
				}else {
					// Any errcode other than 0, -1 or -6 closes both dialogs with no toast and no
					// listener call.
					loadingDialog.cancel();
					AddFoodDialog.this.dismiss();
				}
			}
			
			@Override
			public void onOverTime() {
				// On timeout, failure and error alike, shows a toast and closes both dialogs. The
				// confirm listener is not called.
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
     * Optional. When it is null, cancel only dismisses the dialog.
     */
    private OnCancelPressedListener cancelPressedListener;

    public void setCancelPressedListener(OnCancelPressedListener listener) {
        this.cancelPressedListener = listener;
    }

    public interface OnCancelPressedListener {
        public void onCancelPressed();
    }

    /**
     * Called only after a response with errcode "0".
     */
    private OnConfirmPressedListener confirmPressedListener;

    public void setConfirmPressedListener(OnConfirmPressedListener listener) {
    	this.confirmPressedListener = listener;
    }

    public interface OnConfirmPressedListener {
        public void onConfirmPressed();
    }
}
