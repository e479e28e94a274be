// Stand-in for the share framework (cn.sharesdk): the base WebViewClient of AuthorizeActivity.
package cn.sharesdk.framework.authorize;

import android.webkit.WebViewClient;

public class AuthorizeWebViewClient extends WebViewClient {
    protected AuthorizeActivity activity;
    protected String redirectUri;
    protected AuthorizeListener listener;

    public AuthorizeWebViewClient(AuthorizeActivity activity) {
        this.activity = activity;
        this.redirectUri = activity.getHelper().getRedirectUri();
        this.listener = activity.getHelper().getAuthorizeListener();
    }
}
