// Stand-in for the share framework (cn.sharesdk): what a platform's web authorization needs.
package cn.sharesdk.framework.authorize;

import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;

public interface AuthorizeHelper {
    Platform getPlatform();

    String getAuthorizeUrl();

    String getRedirectUri();

    AuthorizeListener getAuthorizeListener();

    WebViewClient getWebViewClient(AuthorizeActivity activity);
}
