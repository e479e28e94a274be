/*
 * Shows one of four web pages in a WebView, chosen by an int extra, with a title bar, a progress
 * bar and a reload area. startActivity passes the type. initData sets up the WebView, maps the
 * type to a title and page name, builds the address and loads it, and initEvent then sets the
 * client that shows or hides the progress bar and reload area. Type 3 loads a bundled asset page;
 * the others load a remote page in the user's language when it is one of four listed codes, and
 * use code 2 otherwise.
 */
package com.vallelia.veryfitpro.module.bind;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.id.app.comm.lib.utils.NetUtils;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.base.BaseActivity;
import com.vallelia.veryfitpro.module.bind.helper.CommonTitleBarUtil;
import com.vallelia.veryfitpro.util.LanguageUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Template that takes a page name and a language code; initUrl overwrites it with the
     * formatted address, which onClick reloads.
     */
    private String url = "http://h5.app.example/h5/SportApp/%s_%d.html";

    /**
     * Template for the bundled asset page that type 3 uses.
     */
    private String local_Url = "file:///android_asset/%s_%d.html";


    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.layout_mid)
    LinearLayout layoutMid;
    @Bind(R.id.layout_right)
    LinearLayout layoutRight;
    @Bind(R.id.layout_parent)
    LinearLayout layoutParent;
    @Bind(R.id.wv_privacy_policy)
    WebView wvPrivacyPolicy;
    @Bind(R.id.progressbar)
    ProgressBar progressbar;
    @Bind(R.id.layout_reload)
    LinearLayout mLayoutReload;

    private static final String TYPE_KEY = "type";

    private static final String BASE_URL = "http://h5.app.example/h5/SportApp/";
    private static final String BASE_LOCAL_URL = "file:///android_asset/";

    private WebViewActivity activity;

    private Resources res;
    private int mType;
    private String mClassify;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void startActivity(Activity mActivity, int type) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra(TYPE_KEY, type);
        mActivity.startActivity(intent);
    }

    @Override
    public void initData() {
        activity = this;
        res = activity.getResources();
        WebSettings webSettings = wvPrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setLoadWithOverviewMode(true);
        // When online the page is fetched without the cache; when offline a cached copy is used if
        // present.
        if (NetUtils.isConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        CommonTitleBarUtil.setTitleLayoutAllBackground(activity, res.getDrawable(R.drawable.scan_device_bg));
        // The title must be set up before initUrl because this call also sets mClassify, which the
        // address needs.
        String title = initTypeAndTitle();
        CommonTitleBarUtil.addTitleLeftAndMid(activity, 0, title, null);
        initUrl();
        progressbar.setVisibility(View.VISIBLE);
        wvPrivacyPolicy.loadUrl(url);
        initEvent();
    }

    @Nullable
    private String initTypeAndTitle() {
        // A missing extra gives type 1; a type outside 1 to 4 leaves the title empty and mClassify
        // null.
        mType = getIntent().getIntExtra(TYPE_KEY,1);
        String title = "";
        switch (mType){
            case 1:
                title = res.getString(R.string.privacy_policy);
                mClassify = "userAgreement";
                break;
            case 2:
                title = res.getString(R.string.privacy_policy2);
                mClassify = "privacyPolicy";
                break;
            case 3:
                title = res.getString(R.string.help);
                mClassify = "connectProblem";
                break;
            case 4:
                title = res.getString(R.string.mine_faq);
                mClassify = "problem";
                break;
        }
        return title;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_web_view;
    }



    /**
     * For example, type 2 with language code 5 gives the remote page privacyPolicy_5.html, while
     * type 3 always gives connectProblem_2.html from assets, whatever the language.
     */
    private void initUrl(){
        int languageCode = LanguageUtil.getLanguageCode();
        if (3 == mType){//本地页面
            url = String.format(local_Url,mClassify,2);
        }else{
            if (languageCode == 4 || languageCode == 7 || languageCode == 6 || languageCode == 5){
                url = String.format(url,mClassify,languageCode);
            }else{//用英文为默认语言
                url = String.format(url,mClassify,2);
            }

        }

    }

    public void initEvent(){

        mLayoutReload.setOnClickListener(this);

        wvPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isDestroyed checks keep the callbacks from touching views after the activity
                // is torn down.
                if (!isDestroyed()){
                    progressbar.setVisibility(View.VISIBLE);
                    mLayoutReload.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isDestroyed()){
                    progressbar.setVisibility(View.GONE);
                }
            }

            // On API 23 and above errors arrive per request, and only main-frame failures show the
            // reload area, so a failed image or script does not.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!isDestroyed()) {
                    if (request.isForMainFrame() && mLayoutReload != null) {
                        mLayoutReload.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The version check lets this older overload act only below API 23, since the
            // request-based overload handles errors from 23 on.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!isDestroyed()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        mLayoutReload.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }

    /**
     * Reloads the address built by initUrl; onPageStarted then hides the reload area and shows the
     * progress bar.
     */
    @Override
    public void onClick(View view) {
        wvPrivacyPolicy.loadUrl(url);
    }


}
