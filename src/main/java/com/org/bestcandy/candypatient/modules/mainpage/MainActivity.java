package com.org.bestcandy.candypatient.modules.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangCommon;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.stepcount.StepVie;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MyDoctorActivity;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.NewHomeFragment;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.PersonalCenterFragment;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.RadioFragment;
import com.org.bestcandy.candypatient.modules.mainpage.fragment.Shop3Fragment;
import com.org.bestcandy.candypatient.modules.mainpage.iviews.IFragmentView;
import com.org.bestcandy.candypatient.modules.mainpage.presenter.PresenterMain;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The main screen: the home, radio, shop and personal-centre tabs in fl_main, switched by the
 * bottom bar through PresenterMain, the floating ask-a-doctor image, and the settings entry that
 * shows with the personal-centre tab. Steps are counted while it is open. The int extra
 * "first_id" picks the first tab by its AiTangCommon tag (123 = shop).
 */
public class MainActivity extends BActivity implements IFragmentView, View.OnClickListener {
	@ViewInject(R.id.sv_step)
	private StepVie sv_step;
	@ViewInject(R.id.rg_main)
	private RadioGroup rg_main;
	@ViewInject(R.id.iv_ask)
	private ImageView iv_ask;
	@ViewInject(R.id.tv_setting)
	private TextView tv_setting;

	private PresenterMain presenterMain;
	/** Each tab's fragment is made once and put back into fl_main with replace. */
	private Fragment homeFrg;
	private Fragment radioFrg;
	private Fragment shopFrg;
	private Fragment peopleFrg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		presenterMain = new PresenterMain(this, sv_step, this);
		rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tv_setting.setVisibility(checkedId == R.id.rb_people ? View.VISIBLE : View.GONE);
				switch (checkedId) {
				case R.id.rb_home:
					presenterMain.changeHome();
					break;
				case R.id.rb_radio:
					presenterMain.changeRadio();
					break;
				case R.id.rb_shop:
					presenterMain.changeShop();
					break;
				case R.id.rb_people:
					presenterMain.changePeople();
					break;
				default:
					break;
				}
			}
		});
		iv_ask.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
		requestGoodsTitle();
		checkTab(getIntent().getIntExtra("first_id", AiTangCommon.HOME));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		checkTab(intent.getIntExtra("first_id", AiTangCommon.HOME));
	}

	/**
	 * Checks the tab of the tag; the bar's listener then shows its fragment. No button is checked
	 * in the layout, so the first call always switches.
	 */
	private void checkTab(int tag) {
		switch (tag) {
		case AiTangCommon.RADIO:
			rg_main.check(R.id.rb_radio);
			break;
		case AiTangCommon.SHOP:
			rg_main.check(R.id.rb_shop);
			break;
		case AiTangCommon.PEOPLE:
			rg_main.check(R.id.rb_people);
			break;
		default:
			rg_main.check(R.id.rb_home);
			break;
		}
	}

	/**
	 * Saves the goods types under "goodtitle", where Shop3Fragment builds its tabs from.
	 */
	private void requestGoodsTitle() {
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, AiTangNeet.getGoodsTypeList(), jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				if (result != null && "0".equals(JsonUtils.parseJsonBykey(result, "errcode"))) {
					ShareprefectUtils.saveString("goodtitle", result);
				}
			}

			@Override
			public void onError(String error) {
			}

			@Override
			public void onFaile(String faile) {
			}

			@Override
			public void onOverTime() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ask:
			// ASK is the floating ask-a-doctor image, not a tab: it opens my doctors.
			startActivity(new Intent(mContext, MyDoctorActivity.class));
			break;
		case R.id.tv_setting:
			// The people tab's settings entry.
			presenterMain.myInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps today's count where YunDongActivity reads it.
	 */
	@Override
	public void setStrp(int strp) {
		ShareprefectUtils.saveint(SP.runstep, strp);
	}

	@Override
	public void changeFragment(Fragment fragment) {
		if (fragment == null) {
			return;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragment).commit();
	}

	@Override
	public void removeFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().remove(fragment).commit();
	}

	/**
	 * The fragment of a tab tag; ASK has none (null).
	 */
	@Override
	public Fragment getFragment(int frageTag) {
		switch (frageTag) {
		case AiTangCommon.HOME:
			if (homeFrg == null) {
				homeFrg = new NewHomeFragment();
			}
			return homeFrg;
		case AiTangCommon.RADIO:
			if (radioFrg == null) {
				radioFrg = new RadioFragment();
			}
			return radioFrg;
		case AiTangCommon.SHOP:
			if (shopFrg == null) {
				shopFrg = new Shop3Fragment();
			}
			return shopFrg;
		case AiTangCommon.PEOPLE:
			if (peopleFrg == null) {
				peopleFrg = new PersonalCenterFragment();
			}
			return peopleFrg;
		default:
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		// Step counting runs while the main screen is open.
		sv_step.stopService();
		super.onDestroy();
	}
}
