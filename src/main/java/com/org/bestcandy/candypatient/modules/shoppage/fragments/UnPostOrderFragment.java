/*
 * Loads the comments posted for one goods item and shows each one as an inflated row. newInstance
 * stores the goods id under "GoodsDetailId". onCreateView inflates the layout and keeps the row
 * container and an inflater. onActivityCreated then calls initData, which sends the request. On
 * success with errcode "0", each comment becomes a row showing rating, name, time, quantity and
 * avatar, and the rows are added to ll_comment in response order.
 */
package com.org.bestcandy.candypatient.modules.shoppage.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.CircleImageView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailCommentBean;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 商品评论列表 Fragment
 */
public class UnPostOrderFragment extends Fragment {
    private LinearLayout ll_comment;
    private Context mContext;

    /**
     * Built from the activity in onCreateView and used to inflate one row per comment.
     */
    LayoutInflater mLayoutInflater;

    public static UnPostOrderFragment newInstance(String goodsId) {
        UnPostOrderFragment commentFrag = new UnPostOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("GoodsDetailId", goodsId);
        commentFrag.setArguments(bundle);
        return commentFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_unpost, container, false);
        InjecttionInit.init(this, view);
        mContext = getActivity();
        mLayoutInflater = LayoutInflater.from(mContext);
        ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sending the request here, after onCreateView, means ll_comment and mLayoutInflater are
        // already set when the response is handled.
        initData();
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            String goodsDetailId = args.getString("GoodsDetailId");
            // With a null or empty goods id no request is made, and the comment container stays
            // empty.
            if (goodsDetailId != null && !goodsDetailId.isEmpty()) {
                requestCommentData(goodsDetailId);
            }
        }
    }

    private void requestCommentData(String goodsId) {
        String url = AiTangNeet.getCommentList();
        // The map is turned directly into the JSON body; only page 1 is requested, with a pageSize
        // of 101.
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("goodsId", goodsId);
        pairs.put("pageNo", 1);
        pairs.put("pageSize", 101);

        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            GoodsDetailCommentBean data = JsonUtils.parseBean(result, GoodsDetailCommentBean.class);
                            // Nothing is added when the comment list is missing or empty.
                            if (data.getCommentList() != null && !data.getCommentList().isEmpty()) {
                                for (int i = 0; i < data.getCommentList().size(); i++) {
                                    // With a null root, the row's own root layout_ attributes are
                                    // not applied, and addView below gives it the container's
                                    // default params.
                                    View view = mLayoutInflater.inflate(R.layout.adpter_goodsdetailcomment, null);

                                    CircleImageView mHeadView = (CircleImageView) view.findViewById(R.id.iv_head);
                                    RatingBar mRatingbar = (RatingBar) view.findViewById(R.id.ratingBar);
                                    TextView mName = (TextView) view.findViewById(R.id.tv_name);
                                    TextView mTime = (TextView) view.findViewById(R.id.tv_time);
                                    TextView mNumber = (TextView) view.findViewById(R.id.tv_number);

                                    mRatingbar.setRating(data.getCommentList().get(i).getCommentLevel());
                                    mName.setText(data.getCommentList().get(i).getCustomerName());
                                    mTime.setText(data.getCommentList().get(i).getCommentTime());
                                    // The count follows a fixed label, e.g. a goodsCount of 2
                                    // shows as "数量x2".
                                    mNumber.setText("数量x" + data.getCommentList().get(i).getGoodsCount());
                                    // The portrait URL is loaded into the circular head view, with
                                    // display options built around the gray account icon.
                                    ImageLoader.getInstance().displayImage(data.getCommentList().get(i).getPortrait(),
                                            mHeadView, ImageUtils.getDisplayImageOptions(R.mipmap.ic_account_circle_gray_48dp), new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                                }
                                            });
                                    // Rows are only appended and ll_comment is never cleared here,
                                    // so each successful response adds its rows after any already
                                    // shown.
                                    ll_comment.addView(view);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or filling rows is printed, and rows added before
                    // the failure stay in place.
                    e.printStackTrace();
                }

            }

            // The error, failure and timeout callbacks leave the view unchanged.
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
}
