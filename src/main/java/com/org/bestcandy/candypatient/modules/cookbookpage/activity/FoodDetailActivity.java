/*
 * Shows one food's details. onCreate reads the dietId extra from the launching intent and sends a
 * single request with the token and that id. On errcode "0" the parsed diet fills the picture,
 * name, energy label, glycemic value, recommendation text, four nutrient amounts and star rating.
 * Any exception in the callback is swallowed, and timeout, failure and error callbacks do nothing,
 * so the views keep their layout defaults.
 */
package com.org.bestcandy.candypatient.modules.cookbookpage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.bean.FoodDetailBean;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 食物详情
 */
public class FoodDetailActivity extends BActivity {

	@Injection
	private Toolbar toolbar;
	@Injection
	private ImageView iv_pic;
	@Injection
	private TextView tv_suggest;
	@Injection
	private TextView tv_name;
	@Injection
	private RatingBar ratingBar;
	@Injection
	private TextView tv_energy;
	@Injection
	private TextView tv_protein;
	@Injection
	private TextView tv_fat;
	@Injection
	private TextView tv_carbohydrates;
	@Injection
	private TextView tv_dietaryFiber;
	@Injection
	private TextView tv_unit;
	@Injection
	private TextView tv_parameter;
	/**
	 * The empty default is replaced in onCreate by the intent extra before requestData puts it
	 * into the request body.
	 */
	private String dietId="";
	private BitmapUtils bitmapUtils;


	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_food_detail);
		InjecttionInit.init(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		bitmapUtils =  new BitmapUtils(mContext);
		Intent intent = getIntent();
		 // CookBookActivity supplies this key. Bundle.getString returns null when the key is
		 // absent.
		 dietId = intent.getExtras().getString("dietId");
		// This must come after dietId is read, because requestData sends the current value.
		requestData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;

		}
		// The home case still falls through to the superclass call.
		return super.onOptionsItemSelected(item);
	}

	

	private void  requestData(){
		String url = AiTangNeet.getDietById();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("dietId",dietId );
		final JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							if (result != null) {
								String errcode = JsonUtils.parseJsonBykey(
										result, "errcode");
								if (errcode.equals("0")) {
									FoodDetailBean data = JsonUtils.parseBean(result,FoodDetailBean.class);
									// BitmapUtils loads the image address into iv_pic
									// asynchronously, so the text views below can be filled before
									// the picture appears.
									bitmapUtils.display(iv_pic, data.diet.getImage());
									tv_name.setText(data.diet.getName());
									// An energy value of 50 gives the label "50kcal/100克".
									tv_unit.setText(data.diet.getEnergy()+"kcal/100克");
									tv_parameter.setText(data.diet.getGlycemicIndex());
									tv_suggest.setText("　　"+data.diet.getNutritionistsRecommend());
									tv_energy.setText(data.diet.getEnergy()+"千卡");
									// Each nutrient string is parsed and rounded to two decimals,
									// so a protein value of 3.456 shows as "3.46克". A value that
									// doesn't parse throws, and the views set after that point
									// stay unfilled.
									tv_protein.setText(String.format("%.2f", Double.parseDouble(data.diet.getProtein()))+"克");
									tv_fat.setText(String.format("%.2f", Double.parseDouble(data.diet.getFat()))+"克");
									tv_dietaryFiber.setText(String.format("%.2f", Double.parseDouble(data.diet.getDietaryFiber()))+"克");
									tv_carbohydrates.setText(String.format("%.2f", Double.parseDouble(data.diet.getCarbohydrates()))+"克");
									ratingBar.setRating(data.diet.getStar());
									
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
	

}
