/*
 * Shows an article web page from intent extras, with back, collect, share and text size controls.
 * onCreate injects the views, then initAction wires the clicks, initData reads the extras and
 * initWebView loads the link. When an id is present, initData also asks the server for the
 * article's enshrine flag. Server answers drive isCollects and the collect icon, and each collect
 * tap sends the negation of isCollects. Sharing goes through ShareSDK, and a completed share posts
 * a channel code back to the server. currentTextSizeIndex is the text size step shared by onClick
 * and setWebViewTextSize.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.EnshrineArticleResbean;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.GetArticleIsEnshrineReqBean;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.GetArticleIsEnshrineResbean;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.GetEnshrineArticleReqBean;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticalActivity extends BActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.isarticlecollect_layout)
    private LinearLayout isarticlecollect_layout;
    @ViewInject(R.id.isarticlecollect_iv)
    private ImageView isarticlecollect_iv;
    @ViewInject(R.id.isarticle_share_layout)
    private LinearLayout isarticle_share_layout;

    private WebView webView;
    /**
     * link, title, description and articleId start as empty strings and are only overwritten by
     * non-empty extras, so later code never reads null from them.
     */
    private String link = "";
    private String title = "";
    private String description = "";
    private String articleId = "";
    /**
     * Holds the last enshrine flag the server returned. It stays false until a status answer
     * arrives.
     */
    boolean isCollects = false;
    @ViewInject(R.id.webview_text_scale_change_large)
    private LinearLayout webview_text_scale_change_large;
    @ViewInject(R.id.webview_text_scale_change_smaller)
    private LinearLayout webview_text_scale_change_smaller;
    /**
     * Text size step from 1 (SMALLEST) to 5 (LARGEST), with 3 meaning NORMAL, which initWebView
     * sets again when it loads the page.
     */
    int currentTextSizeIndex = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_detail);
        ViewUtils.inject(this);
        webView = (WebView) findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        // An initial scale of 70 opens the page at 70 percent zoom, combined with wide viewport
        // and zoom support.
        webView.setInitialScale(70);
        // initData must run before initWebView because loadUrl uses the link read from the extras.
        initAction();
        initData();
        initWebView();
    }

    private void initAction() {
        iv_back.setOnClickListener(this);
        isarticlecollect_layout.setOnClickListener(this);
        isarticle_share_layout.setOnClickListener(this);
        webview_text_scale_change_large.setOnClickListener(this);
        webview_text_scale_change_smaller.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Each extra is copied only when it is present and non-empty; otherwise the field keeps
        // its empty default.
        if (bundle.getString("link") != null && !bundle.getString("link").isEmpty()) {
            link = bundle.getString("link");

        }
        if (bundle.getString("title") != null && !bundle.getString("title").isEmpty()) {
            title = bundle.getString("title");
        }
        if (bundle.getString("description") != null && !bundle.getString("description").isEmpty()) {
            description = bundle.getString("description");

        }
        // The enshrine status is requested only when an id came with the intent. Without an id,
        // isCollects stays false and the icon stays as laid out.
        if (bundle.getString("id") != null && !bundle.getString("id").isEmpty()) {
            articleId = bundle.getString("id");
            reqGetArticleIsEnshrine(articleId);
        }
    }

    private void initWebView() {
        webView.loadUrl(link);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        currentTextSizeIndex = 3;
        // Loading the url into the same view and returning true keeps followed links inside this
        // WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Maps steps 1 to 5 onto the WebSettings.TextSize levels and records the step. Any other value
     * changes nothing, so the index keeps whatever the caller already wrote.
     */
    private void setWebViewTextSize(int currentIndex) {
        switch (currentIndex) {
            case 1:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                currentTextSizeIndex = 1;
                break;
            case 2:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                currentTextSizeIndex = 2;
                break;
            case 3:
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                currentTextSizeIndex = 3;
                break;
            case 4:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                currentTextSizeIndex = 4;
                break;
            case 5:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                currentTextSizeIndex = 5;
                break;
            default:
                break;
        }

    }

    /**
     * Builds a one-key share dialog. For the two WeChat platforms, the callback turns the content
     * into a web-page share of title, description, link and the app logo bitmap, and it leaves
     * other platforms' parameters untouched.
     */
    private void showShare() {
        // The SDK is initialised on every share, before the dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (WechatMoments.NAME.equals(platform.getName()) || Wechat.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle(title);
                    paramsToShare.setText(description);

                    paramsToShare.setUrl(link);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
                    paramsToShare.setImageData(bmp);
                }
            }
        });
        // Share outcomes arrive in OneKeyShareCallback, and only a completed share reaches
        // postData.
        oks.setCallback(new OneKeyShareCallback());

        oks.show(this);
    }

    /**
     * Turns each share outcome into a short toast that includes the platform name. Only completion
     * also calls postData.
     */
    public class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            String channelType = "";
            // Platform ids 1, 2 and 3 map to the codes dx, wx and wxpyq; any other id posts an
            // empty channelType.
            switch (platform.getId()) {
                case 1:
                    channelType = "dx";
                    break;
                case 2:
                    channelType = "wx";
                    break;
                case 3:
                    channelType = "wxpyq";
                    break;
                default:
                    break;
            }
            postData(channelType);
            Toast.makeText(mContext, platform.getName() + "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Toast.makeText(mContext, platform.getName() + "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Toast.makeText(mContext, "取消" + platform.getName() + "分享", Toast.LENGTH_SHORT).show();
        }
    }

    // Reports a completed share to the server
    protected void postData(String channelType) {
        String url = AiTangNeet.shareSuccess();
        // The body carries the token, the content type article, the article link and the channel
        // code from onComplete.
        TreeMap<String, String> stringTreeMap = new TreeMap<>();
        stringTreeMap.put("token", AiTangNeet.getToken());
        stringTreeMap.put("contentType", "article");
        stringTreeMap.put("url", link);
        stringTreeMap.put("channelType", channelType);
        JSONObject jsonObject = new JSONObject(stringTreeMap);
        JsonHttpLoad.jsonObjectLoad(ArticalActivity.this, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {

                } else if (JsonUtils.parseJsonBykey(result, "errcode").equals("-1")) {

                } else if (JsonUtils.parseJsonBykey(result, "errcode").equals("-6")) {

                }

            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onOverTime() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.isarticle_share_layout:
                showShare();
                break;
            case R.id.isarticlecollect_layout:
                // Sends the negation of the current state, so each tap asks for a toggle. The icon
                // changes only after the server answers, not at the tap.
                reqEnshrineArticle(articleId, isCollects == false);
                break;
            case R.id.webview_text_scale_change_large:
                // Increments only below 5 and decrements only above 1, keeping the step within 1
                // to 5. For example, from 3 two taps on large reach 5 (LARGEST), and a third tap
                // does nothing.
                if (currentTextSizeIndex != 5) {
                    currentTextSizeIndex += 1;
                    setWebViewTextSize(currentTextSizeIndex);
                }
                break;
            case R.id.webview_text_scale_change_smaller:
                if (currentTextSizeIndex != 1) {
                    currentTextSizeIndex -= 1;
                    setWebViewTextSize(currentTextSizeIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the article's enshrine flag. The request bean is serialised to JSON text
     * and parsed back into a JSONObject for JsonHttpLoad.
     */
    private void reqGetArticleIsEnshrine(String id) {
        String url = AiTangNeet.getArticleIsEnshrine();
        GetArticleIsEnshrineReqBean reqBean = new GetArticleIsEnshrineReqBean();
        reqBean.setToken(AiTangNeet.getToken());
        reqBean.setArticleId(id);
        String str = JsonUtils.toJson(reqBean).toString();
        try {
            JSONObject mJsonObject = new JSONObject(str);
            JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {

                @Override
                public void onSuccess(String result) {
                    try {
                        // Only errcode 0 updates isCollects and the icon. Other codes, failures
                        // and errors leave both as they were, and a timeout only shows a toast.
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            GetArticleIsEnshrineResbean resbean = JsonUtils.parseBean(result, GetArticleIsEnshrineResbean.class);
                            boolean isCollect = resbean.isEnshrine();
                            isCollects = isCollect == true;
                            if (isCollect == true) {
                                isarticlecollect_iv.setImageResource(R.drawable.article_collect_checked);
                            } else {
                                isarticlecollect_iv.setImageResource(R.drawable.article_collect_unchecked);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFaile(String faile) {

                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onOverTime() {
                    Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e1) {
            // If the bean's JSON text cannot be parsed, the request is never sent and the collect
            // state stays as it was.
            e1.printStackTrace();
        }
    }

    /**
     * Sends the requested enshrine flag for the article, using the same serialise-and-reparse step
     * as the status request.
     */
    private void reqEnshrineArticle(String id, boolean isCollect) {
        String url = AiTangNeet.enshrineArticle();
        GetEnshrineArticleReqBean reqBean = new GetEnshrineArticleReqBean();
        reqBean.setToken(AiTangNeet.getToken());
        reqBean.setArticleId(id);
        reqBean.setEnshrine(isCollect);
        String str = JsonUtils.toJson(reqBean).toString();
        try {
            JSONObject mJsonObject = new JSONObject(str);
            JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {

                @Override
                public void onSuccess(String result) {
                    try {
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            EnshrineArticleResbean resbean = JsonUtils.parseBean(result, EnshrineArticleResbean.class);
                            // The icon and isCollects follow the flag in the server's answer, not
                            // the value that was requested.
                            boolean isCollect = resbean.isEnshrine();
                            isCollects = isCollect == true;
                            if (isCollect == true) {
                                isarticlecollect_iv.setImageResource(R.drawable.article_collect_checked);
                            } else {
                                isarticlecollect_iv.setImageResource(R.drawable.article_collect_unchecked);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFaile(String faile) {

                }

                @Override
                public void onError(String error) {

                }

                @Override
                public void onOverTime() {
                    Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
