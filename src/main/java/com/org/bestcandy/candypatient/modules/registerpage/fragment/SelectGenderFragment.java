/*
 * Lets the user pick a gender during registration and records each choice in two places: it sends
 * the choice to the server with the session token and saves it in shared preferences under
 * "register_gender". onCreateView inflates the layout, fills the annotated views, applies the
 * default choice "1" and then attaches the radio-group listener. After that, every checked change
 * repeats the same send-and-save step with "1" or "2".
 */
package com.org.bestcandy.candypatient.modules.registerpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BFragment;

import java.util.TreeMap;

import org.json.JSONObject;

public class SelectGenderFragment extends BFragment {


    /**
     * Filled from the inflated view by InjecttionInit.init in onCreateView; all three fields stay
     * null until that call.
     */
    @Injection
    private RadioButton rb_man; // 性别-男

    @Injection
    private RadioButton rb_woman; // 性别-女

    @Injection
    private RadioGroup rg_gender;

    /**
     * Set only when the fragment is attached to an activity, and passed to every HTTP load in
     * changeGender.
     */
    private Context mContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_sex, container, false);
        // Must run before initialize and addListener, since addListener dereferences rg_gender.
        InjecttionInit.init(this, view);
        initialize();
        addListener();
        return view;
    }

    private void initialize() {
        if (getActivity() != null)
            mContext = getActivity();
        // The default "1" is sent and stored before the user touches anything, so
        // "register_gender" has a value as soon as the view is created.
        changeGender("1");
        ShareprefectUtils.saveString("register_gender", "1");
    }

    private void addListener() {
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id to the gender code, "1" for rb_man and "2" for
                // rb_woman; any other id sends and stores nothing.
                switch (checkedId) {
                    case R.id.rb_man:
                        changeGender("1");
                        ShareprefectUtils.saveString("register_gender", "1");
                        break;
                    case R.id.rb_woman:
                        changeGender("2");
                        ShareprefectUtils.saveString("register_gender", "2");
                        break;

                    default:
                        break;
                }
            }
        });

    }


    /**
     * Builds the request body from the token and the given gender code; the TreeMap keeps the keys
     * in sorted order before they are wrapped in a JSONObject.
     */
    private void changeGender(String gender) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put(AiTangNeet.Token.token, AiTangNeet.getToken());
        treeMap.put(AiTangNeet.Sex.sex, gender);
        JSONObject jsonObject = new JSONObject(treeMap);
        String URL = AiTangNeet.getSex();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // A null result skips parsing; the "errcode" value is read only from a non-null
                // response.
                if (result != null) {
                    String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                    if (errcode.equals("0")) {
                    } else {
                    }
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
     * Left empty, because all setup happens eagerly in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }


}
