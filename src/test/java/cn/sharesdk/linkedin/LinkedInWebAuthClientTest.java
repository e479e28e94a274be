/*
 * Tests how LinkedInWebAuthClient handles the OAuth authorization-code redirect, with a local
 * TokenServer answering the token exchange under Robolectric. Each test opens an AuthorizeActivity
 * through an AuthorizeHelper, which installs the client as the web view's client, and then hands
 * redirect URLs to the client. The AuthorizeListener puts each outcome into a shared blocking
 * queue, either as a token Bundle or as an "error:"-prefixed message, and the tests poll that
 * queue to see what the flow produced. The server is stopped after every test.
 */
package cn.sharesdk.linkedin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.authorize.AuthorizeActivity;
import cn.sharesdk.framework.authorize.AuthorizeHelper;
import cn.sharesdk.framework.authorize.AuthorizeListener;

import com.mob.tools.FakeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.oauth.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class LinkedInWebAuthClientTest {
    private static final String REDIRECT = "http://localhost/callback";
    /**
     * Compared word for word with the message the client reports when the state parameter is
     * absent or does not match, so any change to that text must be made in both places.
     */
    private static final String CSRF = "The state does not match, the request may be a result of CSRF and has be rejected";
    private final Application app = RuntimeEnvironment.getApplication();
    private final TokenServer server = new TokenServer("client", "secret");
    private final Platform platform;
    /**
     * Listener callbacks may arrive after the token exchange finishes, so a blocking queue lets
     * each test wait with a timeout instead of racing it.
     */
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private AuthorizeActivity authorize;
    private LinkedInWebAuthClient client;

    /**
     * JUnit runs the constructor once per test, so every test gets its own server and a Platform
     * whose token URL points at it. The ApiKey and SecretKey values must equal the id and secret
     * the server was built with, or the exchange is refused.
     */
    public LinkedInWebAuthClientTest() throws Exception {
        HashMap<String, String> settings = new HashMap<>();
        settings.put("ApiKey", "client");
        settings.put("SecretKey", "secret");
        settings.put("RedirectUrl", REDIRECT);
        settings.put("TokenUrl", server.tokenUrl());
        platform = new Platform("LinkedIn", settings);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the state from the same LinkedInAuthRequest instance that builds the authorize URL, so
     * redirects built with it pass the client's state check.
     */
    private String state() {
        return LinkedInAuthRequest.getInstance(platform).getState();
    }

    private void showAuthorizePage() {
        authorize = new AuthorizeActivity(new AuthorizeHelper() {
            public Platform getPlatform() {
                return platform;
            }

            public String getAuthorizeUrl() {
                return LinkedInAuthRequest.getInstance(platform).getAuthorizeUrl();
            }

            public String getRedirectUri() {
                return REDIRECT;
            }

            public AuthorizeListener getAuthorizeListener() {
                return new AuthorizeListener() {
                    public void onComplete(Bundle values) {
                        results.add(values);
                    }

                    public void onError(Throwable t) {
                        results.add("error:" + t.getMessage());
                    }
                };
            }

            public WebViewClient getWebViewClient(AuthorizeActivity activity) {
                // The assignment keeps the client the activity asks for, so tests can call its
                // WebViewClient callbacks directly.
                return client = new LinkedInWebAuthClient(activity);
            }
        });
        authorize.show(app);
        // show() only starts an activity intent, and creating that started host activity is what
        // brings the page and its web view into being.
        Robolectric.buildActivity(FakeActivity.HostActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * Opens a fresh page, requires the client to intercept the redirect, and returns the single
     * result that arrives within five seconds, or null if none does.
     */
    private Object redirect(String query) throws Exception {
        showAuthorizePage();
        assertTrue(client.shouldOverrideUrlLoading(authorize.getWebView(), REDIRECT + query));
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void codeRedirectIsExchangedForTokenOnce() throws Exception {
        showAuthorizePage();
        String authorizeUrl = shadowOf(authorize.getWebView()).getLastLoadedUrl();
        assertTrue(authorizeUrl.contains("state=" + state()));
        // A code freshly issued by the server plus the current state make a redirect the client
        // should accept.
        String url = REDIRECT + "?code=" + server.issueCode(REDIRECT) + "&state=" + state();
        // Sending the redirect through onPageStarted starts the token exchange.
        client.onPageStarted(authorize.getWebView(), url, null);
        Bundle token = (Bundle) results.poll(5, TimeUnit.SECONDS);
        assertEquals(32, token.getString("access_token").length());
        assertEquals("5184000", token.getString("expires_in"));
        // The same redirect given to shouldOverrideUrlLoading is still intercepted, yet nothing
        // new may reach the queue within 300 ms, so the code is exchanged only once.
        assertTrue(client.shouldOverrideUrlLoading(authorize.getWebView(), url));
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
        // A URL that is not the redirect is not intercepted and loads normally.
        assertTrue(!client.shouldOverrideUrlLoading(authorize.getWebView(), "http://example.invalid/login"));
    }

    @Test
    public void providerErrorAndStateChecksRejectTheRedirect() throws Exception {
        assertEquals("error:access_denied: user cancelled",
                redirect("?error=access_denied&error_description=user+cancelled&state=" + state()));
        // With a valid code, a missing state and a forged state both end in the CSRF error, so the
        // state check comes before any token exchange.
        assertEquals("error:" + CSRF, redirect("?code=" + server.issueCode(REDIRECT)));
        assertEquals("error:" + CSRF, redirect("?code=" + server.issueCode(REDIRECT) + "&state=forged"));
    }

    @Test
    public void tokenReplyWithoutAccessTokenIsAnError() throws Exception {
        // An unknown code gets a token reply with no access_token; the listener then receives an
        // error whose message is null, which gives "error:null".
        assertEquals("error:null", redirect("?code=unknown&state=" + state()));
    }
}
