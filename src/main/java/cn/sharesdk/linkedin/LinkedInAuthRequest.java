/*
 * Runs the OAuth authorization-code flow for one Platform. getInstance keeps one request per
 * Platform, so every authorize address built for that platform carries the same random state.
 * getAuthorizeUrl sends the client settings and that state to the authorize endpoint, and
 * getAccessToken posts the returned code, with the same redirect address and client credentials,
 * to the token endpoint. A missing endpoint setting falls back to the built-in address, and any
 * other missing setting becomes an empty string.
 */
package cn.sharesdk.linkedin;

import android.net.Uri;

import cn.sharesdk.framework.Platform;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;

/**
 * The authorization-code flow of one platform: the authorize address with its anti-forgery state,
 * and the exchange of the returned code for a token. Settings are read from the platform:
 * ApiKey, SecretKey, RedirectUrl, Scope, AuthorizeUrl and TokenUrl.
 */
public class LinkedInAuthRequest {
	private static final String AUTHORIZE_URL = "https://www.linkedin.com/oauth/v2/authorization";
	private static final String TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken";
	/**
	 * One request per Platform, keyed by the Platform's equals and hashCode. This class never
	 * removes entries, so a platform keeps its state for as long as the map holds it.
	 */
	private static final HashMap<Platform, LinkedInAuthRequest> requests = new HashMap<Platform, LinkedInAuthRequest>();

	private final Platform platform;
	/**
	 * Fixed at construction, so the value a caller compares against the redirect's state is the
	 * value that getAuthorizeUrl sent.
	 */
	private final String state;

	private LinkedInAuthRequest(Platform platform) {
		this.platform = platform;
		// The 16 random bytes become 32 lowercase hex characters, because %02x formats a byte's
		// unsigned value: 0x0a gives "0a" and -1 gives "ff".
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		state = sb.toString();
	}

	/**
	 * Synchronized because the static map is shared, so two threads asking for the same platform
	 * get the same object.
	 */
	public static synchronized LinkedInAuthRequest getInstance(Platform platform) {
		LinkedInAuthRequest request = requests.get(platform);
		if (request == null) {
			request = new LinkedInAuthRequest(platform);
			requests.put(platform, request);
		}
		return request;
	}

	public String getState() {
		return state;
	}

	/**
	 * Uri.Builder percent-encodes each value, so a Scope that holds spaces, or a RedirectUrl with
	 * its own query, still travels as one parameter. Unset ApiKey, RedirectUrl or Scope values are
	 * sent as empty parameters, not dropped.
	 */
	public String getAuthorizeUrl() {
		return Uri.parse(setting("AuthorizeUrl", AUTHORIZE_URL)).buildUpon()
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("client_id", setting("ApiKey", ""))
				.appendQueryParameter("redirect_uri", setting("RedirectUrl", ""))
				.appendQueryParameter("scope", setting("Scope", ""))
				.appendQueryParameter("state", state)
				.build().toString();
	}

	/** Posts the authorization-code grant and returns the response body, error replies included. */
	public String getAccessToken(String code) throws Exception {
		// getEncodedQuery gives the form body, for example
		// grant_type=authorization_code&code=abc&... The redirect_uri is read from the same
		// RedirectUrl setting as in getAuthorizeUrl, so both requests carry the same value.
		String body = new Uri.Builder()
				.appendQueryParameter("grant_type", "authorization_code")
				.appendQueryParameter("code", code)
				.appendQueryParameter("redirect_uri", setting("RedirectUrl", ""))
				.appendQueryParameter("client_id", setting("ApiKey", ""))
				.appendQueryParameter("client_secret", setting("SecretKey", ""))
				.build().getEncodedQuery();
		HttpURLConnection conn = (HttpURLConnection) new URL(setting("TokenUrl", TOKEN_URL)).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// A status of 400 or above is read from the error stream, so the server's error body
			// comes back as text instead of throwing. The method returns null only when there is
			// no body at all.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream resp = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				resp.write(buf, 0, n);
			}
			in.close();
			return resp.toString("UTF-8");
		} finally {
			// Runs on every path, including the early null return and any thrown exception.
			conn.disconnect();
		}
	}

	/**
	 * Returns def only when the platform has no value for the key. A stored empty string is
	 * returned as it is.
	 */
	private String setting(String key, String def) {
		String value = platform.getSetting(key);
		return value == null ? def : value;
	}
}
