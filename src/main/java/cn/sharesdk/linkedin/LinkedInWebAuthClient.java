/*
 * Handles LinkedIn's OAuth redirect inside the authorization WebView. Navigation to redirectUri is
 * stopped, the activity is closed, and onComplete parses the redirect query on a worker thread. It
 * rejects error responses and any state that is missing or differs from the one held by the
 * platform's LinkedInAuthRequest, then trades the code for a token in requestAccessToken. Success
 * or failure is reported only through listener.
 */
package cn.sharesdk.linkedin;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import cn.sharesdk.framework.authorize.AuthorizeActivity;
import cn.sharesdk.framework.authorize.AuthorizeWebViewClient;
import cn.sharesdk.framework.utils.SSDKLog;

import com.mob.tools.utils.Hashon;
import com.mob.tools.utils.ResHelper;

import java.util.HashMap;

public class LinkedInWebAuthClient extends AuthorizeWebViewClient {
	/**
	 * Set by the first onComplete call so a redirect seen by both callbacks is processed once.
	 */
	private boolean handled;

	public LinkedInWebAuthClient(AuthorizeActivity authorize) {
		super(authorize);
	}

	/** 处理url */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret;
		// A prefix match, so the redirect URL with its query string is caught.
		if (url.startsWith(redirectUri)) {
			view.stopLoading();
			activity.finish();
			onComplete(url);
			ret = true;
		} else {
			ret = super.shouldOverrideUrlLoading(view, url);
		}
		return ret;
	}

	/** 在页面开始加载时被调用 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Catches redirects that reach onPageStarted; the handled flag stops a second onComplete
		// if shouldOverrideUrlLoading already saw it.
		if (url.startsWith(redirectUri)) {
			view.stopLoading();
			activity.finish();
			onComplete(url);
		} else {
			super.onPageStarted(view, url, favicon);
		}
	}

	protected void onComplete(final String url) {
		if (handled) {
			return;
		}
		handled = true;
		// 解析url并生成bundle
		new Thread() {
			public void run() {
				try {
					Bundle values = ResHelper.urlToBundle(url);
					if (values == null) {
						if (listener != null) {
							listener.onError(new Throwable());
						}
						return;
					}
					if (values.containsKey("error")) {
						if (listener != null) {
							String errorText = values.getString("error")
									+ ": "
									+ values.getString("error_description");
							listener.onError(new Throwable(errorText));
						}
						return;
					}
					// A missing state is rejected with the same message as a mismatched one.
					if (!values.containsKey("state")) {
						if (listener != null) {
							listener
									.onError(new Throwable(
											"The state does not match, the request may be a result of CSRF and has be rejected"));
						}
						return;
					}
					LinkedInAuthRequest request = LinkedInAuthRequest
							.getInstance(activity.getHelper().getPlatform());
					if (!request.getState().equals(values.getString("state"))) { // 如果防跨漏洞攻击码不匹配
						if (listener != null) {
							listener
									.onError(new Throwable(
											"The state does not match, the request may be a result of CSRF and has be rejected"));
						}
						return;
					}
					// Only a valid code leads to the token exchange; a redirect with no error and
					// no code ends in a generic error.
					if (values.containsKey("code")) {
						String accessCode = values.getString("code");
						requestAccessToken(accessCode, request);
						return;
					}
					if (listener != null) {
						listener.onError(new Throwable());
					}
				} catch (Throwable t) {
					SSDKLog.getInstance().d(t);
					if (listener != null) {
						listener.onError(t);
					}
				}
			}
		}.start();
	}

	/**
	 * Runs on onComplete's worker thread, since getAccessToken is called directly there.
	 */
	private void requestAccessToken(String accessCode,
			LinkedInAuthRequest request) {
		String resp;
		try {
			resp = request.getAccessToken(accessCode);
			// A null or empty response is an error, as is JSON that fails to parse or lacks
			// access_token.
			if (resp == null || resp.length() <= 0) {
				if (listener != null) {
					listener.onError(new Throwable());
				}
				return;
			}
			Hashon hashon = new Hashon();
			HashMap<String, Object> data = hashon.fromJson(resp);
			// 处理返回数据
			if (data == null) {
				if (listener != null) {
					listener.onError(new Throwable());
				}
				return;
			}
			if (!data.containsKey("access_token")) {
				if (listener != null) {
					listener.onError(new Throwable());
				}
				return;
			}
			Bundle res = new Bundle();
			res.putString("access_token", String.valueOf(data.get("access_token")));
			// If expires_in is absent, String.valueOf stores the text "null" rather than omitting
			// the key.
			res.putString("expires_in", String.valueOf(data.get("expires_in")));
			if (listener != null) {
				listener.onComplete(res);
			}
		} catch (Throwable t) {
			if (listener != null) {
				listener.onError(t);
			}
		}
	}

}
