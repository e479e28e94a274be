// Stand-in for the share framework (cn.sharesdk): shows the platform's authorize page in a WebView.
package cn.sharesdk.framework.authorize;

import android.webkit.WebView;

import com.mob.tools.FakeActivity;

public class AuthorizeActivity extends FakeActivity {
    private final AuthorizeHelper helper;
    private WebView webView;

    public AuthorizeActivity(AuthorizeHelper helper) {
        this.helper = helper;
    }

    public AuthorizeHelper getHelper() {
        return helper;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onCreate() {
        webView = new WebView(activity);
        activity.setContentView(webView);
        webView.setWebViewClient(helper.getWebViewClient(this));
        webView.loadUrl(helper.getAuthorizeUrl());
    }
}
