/*
 * Takes a new user through six pages in a pager. Each "next" press checks values that the pages
 * stored in shared preferences before advancing. After page 3 it uploads height and weight, after
 * page 4 the waist measurement, and on page 5 the diabetes status, after which it opens
 * MainActivity and closes. mCurrentViewID tracks the page index: the next button and the toolbar
 * back button move it, and the pager's page listener writes it back. Pressing back on page 0 calls
 * loginOut, which ends the chat client session and the server session and returns to
 * LoginActivity. None of the uploads report their outcome to the user.
 */
package com.org.bestcandy.candypatient.modules.registerpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.loginpage.LoginActivity;
import com.org.bestcandy.candypatient.modules.loginpage.beans.LoadResponseBean;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;
import com.org.bestcandy.candypatient.modules.registerpage.adapter.NoScollViewPager;
import com.org.bestcandy.candypatient.modules.registerpage.fragment.RegisterHeightFragment;
import com.org.bestcandy.candypatient.modules.registerpage.fragment.RegisterNameFragment;
import com.org.bestcandy.candypatient.modules.registerpage.fragment.RegisterTypeFragment;
import com.org.bestcandy.candypatient.modules.registerpage.fragment.RegisterWaistFragment;
import com.org.bestcandy.candypatient.modules.registerpage.fragment.RegisterWeightFragment;
import com.org.bestcandy.candypatient.modules.registerpage.fragment.SelectGenderFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class RegisterActivity extends BActivity implements View.OnClickListener{
    @Injection
    private Toolbar toolbar;

    /**
     * Looked up in initViewPage rather than injected, so it stays null until onCreate has called
     * initViewPage.
     */
    private NoScollViewPager viewpager_content;
    private List<Fragment> fragmentList;
    /**
     * Index 0..5 of the page being shown. onClick and onOptionsItemSelected change it and then
     * call setCurrentItem with the new value.
     */
    private int mCurrentViewID = 0;
    @Injection
    private TextView tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView and come before setSupportActionBar and initialize, because
        // toolbar and tv_next carry @Injection and are never assigned anywhere else.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initialize();
        initViewPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // From page 3, back goes to page 2. Only on page 0 does it log the user out, since
            // there is no earlier page.
            case android.R.id.home:
                if (mCurrentViewID != 0) {
                    mCurrentViewID--;
                    viewpager_content.setCurrentItem(mCurrentViewID, true);
                }else{
                    loginOut();
                }
                break;
        }
        // The super result is returned even when the home press was handled above.
        return super.onOptionsItemSelected(item);
    }

    private void initialize(){
        tv_next.setOnClickListener(this);

    }

    /**
     * The order in which pages are added fixes the indexes that the switch in onClick relies on.
     * Inserting or reordering a page shifts every case there.
     */
    private void initViewPage(){
        viewpager_content = (NoScollViewPager) findViewById(R.id.viewpager_content);
        fragmentList = new ArrayList<>();
        Fragment nameFrg = new RegisterNameFragment();
        Fragment genderFrg = new SelectGenderFragment();
        Fragment heightFrg = new RegisterHeightFragment();
        Fragment weightFrg = new RegisterWeightFragment();
        Fragment waistFrg = new RegisterWaistFragment();
        Fragment typeFrg = new RegisterTypeFragment();
        fragmentList.add(nameFrg);
        fragmentList.add(genderFrg);
        fragmentList.add(heightFrg);
        fragmentList.add(weightFrg);
        fragmentList.add(waistFrg);
        fragmentList.add(typeFrg);
        viewpager_content.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewpager_content.setCurrentItem(0);
        // ViewPager calls onPageSelected when setCurrentItem changes the page, so this listener
        // writes back the same index that onClick or the back button just set.
        viewpager_content.setOnPageChangeListener(mOnPageChangeListener);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int currentID) {
            mCurrentViewID = currentID;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                switch (mCurrentViewID) {
                    case 0:
                        // Page 0 needs both a name and a birthday. The name is also copied to
                        // SP.username before advancing.
                        if(ShareprefectUtils.getString("register_name").isEmpty() || ShareprefectUtils.getString("register_birthday").isEmpty()){
                            Snackbar
                                    .make(tv_next, "请设定您的用户名和出生日期" , Snackbar.LENGTH_SHORT)
                                    .show();
                            break;
                        }else{
                            ShareprefectUtils.saveString( SP.username, ShareprefectUtils.getString("register_name"));
                            mCurrentViewID++;
                            viewpager_content.setCurrentItem(mCurrentViewID, true);
                        }
                        break;
                    // Page 1 has no stored value to check and always advances.
                    case 1:
                        mCurrentViewID++;
                        viewpager_content.setCurrentItem(mCurrentViewID, true);
                        break;
                    case 2:
                        // Page 2 moves on only when a non-null, non-empty height is stored.
                        if(ShareprefectUtils.getString("register_height") == null || ShareprefectUtils.getString("register_height").isEmpty()){
                            Snackbar
                                    .make(tv_next, "请设定您的身高" , Snackbar.LENGTH_SHORT)
                                    .show();
                            break;
                        }else{
                            mCurrentViewID++;
                            viewpager_content.setCurrentItem(mCurrentViewID, true);
                        }
                        break;
                    case 3:
                        if(ShareprefectUtils.getString("register_weight") == null || ShareprefectUtils.getString("register_weight").isEmpty()){
                            Snackbar
                                    .make(tv_next, "请设定您的体重" , Snackbar.LENGTH_SHORT)
                                    .show();
                            break;
                        }else{
                            // The upload starts before the page turns and is not awaited. The
                            // pager advances whether or not the request succeeds.
                            postHWData();
                            mCurrentViewID++;
                            viewpager_content.setCurrentItem(mCurrentViewID, true);
                        }
                        break;
                    case 4:
                        if(ShareprefectUtils.getString("register_waist") == null || ShareprefectUtils.getString("register_waist").isEmpty()){
                            Snackbar
                                    .make(tv_next, "请设定您的腰围" , Snackbar.LENGTH_SHORT)
                                    .show();
                            break;
                        }else{
                            // Same pattern as page 3: the waist upload runs asynchronously and the
                            // page turns at once.
                            postWaistData();
                            mCurrentViewID++;
                            viewpager_content.setCurrentItem(mCurrentViewID, true);
                        }
                        break;
                    case 5:
                        // postType is not awaited. MainActivity starts and this activity finishes
                        // straight away, so the response arrives after the screen is gone.
                        postType();
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends the token, the stored height and weight strings, and an empty remark. Every callback
     * branch is empty, so the result has no effect on the screen.
     */
    protected void postHWData() {
        String url = AiTangNeet.getHeightWeight();
        TreeMap<String, String> map = new TreeMap<>();
        String height = ShareprefectUtils.getString("register_height");
        String weight = ShareprefectUtils.getString("register_weight");
        map.put("token", AiTangNeet.getToken());
        map.put("height", height);
        map.put("weight", weight);
        map.put("remark", "");

        JSONObject jsonObject = new JSONObject(map);
        JsonHttpLoad.jsonObjectLoad(RegisterActivity.this, url, jsonObject,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {

                        if (result != null
                                && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {


                        }else if(JsonUtils.parseJsonBykey(result, "errcode").equals("-1")){

                        }else if(!JsonUtils.parseJsonBykey(result, "errcode").equals("-6")){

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
     * Sends the token, the stored waist value as waistCircumference, and an empty remark. As with
     * postHWData, the response is not acted on.
     */
    protected void postWaistData() {
        String url = AiTangNeet.addWaistCircumferenceRecord();
        TreeMap<String, String> map = new TreeMap<>();
        String waist = ShareprefectUtils.getString("register_waist");
        map.put("token", AiTangNeet.getToken());
        map.put("waistCircumference", waist);
        map.put("remark", "");

        JSONObject jsonObject = new JSONObject(map);
        JsonHttpLoad.jsonObjectLoad(RegisterActivity.this, url, jsonObject,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {

                        if (result != null
                                && JsonUtils.parseJsonBykey(result, "errcode").equals(
                                "0")) {

                        }else if(JsonUtils.parseJsonBykey(result, "errcode").equals("-1")){

                        }else if(!JsonUtils.parseJsonBykey(result, "errcode").equals("-6")){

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

    protected void postType() {
        String url = AiTangNeet.saveDiabetesType();
        // The value type is Object so that diabetic can be sent as a boolean while the other
        // fields are strings.
        TreeMap<String, Object> map = new TreeMap<>();
        Boolean isNormal = ShareprefectUtils.getBoolean("isNormal");
        map.put("token", AiTangNeet.getToken());
        // If isNormal is true, the body has diabetic false and no type or date fields. If it is
        // false, diabetic is true and diabetesType and diagnosisDate are added from preferences.
        map.put("diabetic", !isNormal);

        if(!isNormal) {
            map.put("diabetesType", ShareprefectUtils.getString("diabetesType"));
            map.put("diagnosisDate", ShareprefectUtils.getString("diagnosisDate"));
        }
        JSONObject jsonObject = new JSONObject(map);
        JsonHttpLoad.jsonObjectLoad(RegisterActivity.this, url, jsonObject,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {

                        if (result != null
                                && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {

                        }else if(JsonUtils.parseJsonBykey(result, "errcode").equals("-1")){

                        }else if(!JsonUtils.parseJsonBykey(result, "errcode").equals("-6")){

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
     * Ends the chat client session first, then posts the token to the logout endpoint. Preferences
     * are cleared only when errcode is "0" as a string and also 0 in the parsed LoadResponseBean.
     * A response with any other errcode, and failure, timeout or error, all open LoginActivity
     * without clearing stored data.
     */
    public void loginOut() {

        EMClient.getInstance().logout(true);
        TreeMap<String, String> map = new TreeMap<String, String>();
        // The token comes from preferences under SP.token, while the upload methods use
        // AiTangNeet.getToken().
        map.put(AiTangNeet.Token.token, ShareprefectUtils.getString(SP.token));
        JSONObject jsonObject = new JSONObject(map);
        final String URL =  AiTangNeet.getLoginOut();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            Gson g = new Gson();
                            LoadResponseBean userlogin = g.fromJson(result, LoadResponseBean.class);
                            if (userlogin.errcode == 0) {
                                EMClient.getInstance().logout(true);
                                // Clears all stored preferences, including the register_ values
                                // read by onClick, before the login screen opens.
                                ShareprefectUtils.clear();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                                RegisterActivity.this.finish();
                            }
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            RegisterActivity.this.finish();

                        }

                    }

                    @Override
                    public void onFaile(String faile) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        RegisterActivity.this.finish();
                    }

                    @Override
                    public void onOverTime() {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        RegisterActivity.this.finish();
                    }

                    @Override
                    public void onError(String error) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        RegisterActivity.this.finish();
                    }
                });
    }
}
