/*
 * Walks by hand through the share framework's LinkedIn flow and prints each result instead of
 * asserting it. It serves an image from a local HttpServer and builds a Platform whose keys match
 * a local TokenServer. It shows the share page in a FakeActivity host, waits for its ACTION_SEND
 * and cancels it. It then opens the authorize page, feeds the redirect to the web client with an
 * issued code and the request's state, and waits for the listener.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.authorize.AuthorizeActivity;
import cn.sharesdk.framework.authorize.AuthorizeHelper;
import cn.sharesdk.framework.authorize.AuthorizeListener;
import cn.sharesdk.linkedin.LinkedInAuthRequest;
import cn.sharesdk.linkedin.LinkedInShareActivity;
import cn.sharesdk.linkedin.LinkedInWebAuthClient;

import com.mob.tools.FakeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.oauth.TokenServer;

/** The share framework's part, done by hand: run with mvn -B test -Dtest=ShareExample */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Either authorize callback counts this down once, which releases the wait at the end of
     * run().
     */
    private final CountDownLatch done = new CountDownLatch(1);

    /**
     * page.show(app) records a host activity intent on the application. Building HostActivity from
     * that intent attaches and creates the page.
     */
    private Activity showInHost(FakeActivity page) {
        page.show(app);
        return Robolectric.buildActivity(FakeActivity.HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the image URL is built.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/run.png", ex -> {
            // Serves a four-byte body with status 200 and its exact length, then closes the
            // exchange.
            byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        images.start();
        // The client id and secret given here must match ApiKey and SecretKey below, so that the
        // issued code can be exchanged at tokenUrl().
        TokenServer tokens = new TokenServer("example-client", "example-secret");
        HashMap<String, String> settings = new HashMap<>();
        settings.put("ApiKey", "example-client");
        settings.put("SecretKey", "example-secret");
        settings.put("RedirectUrl", "http://localhost/callback");
        settings.put("TokenUrl", tokens.tokenUrl());
        Platform platform = new Platform("LinkedIn", settings);

        LinkedInShareActivity share = new LinkedInShareActivity();
        share.setShareContent("My run", "5 km in 25 min", null,
                "http://127.0.0.1:" + images.getAddress().getPort() + "/run.png", 2, null);
        share.setCallback(new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                System.out.println("share complete, action " + action + ": " + res);
            }

            public void onError(Platform p, int action, Throwable t) {
                System.out.println("share error, action " + action + ": " + t);
            }
        }, platform);
        ShadowActivity host = shadowOf(showInHost(share));
        Intent sent = null;
        // Polls every 10 ms with no time limit until the host records an ACTION_SEND request. It
        // skips any other intents started for a result.
        while (sent == null || !Intent.ACTION_SEND.equals(sent.getAction())) {
            Thread.sleep(10);
            ShadowActivity.IntentForResult next = host.getNextStartedActivityForResult();
            sent = next == null ? null : next.intent;
        }
        System.out.println("share intent: " + sent + " stream " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Answers the send as cancelled, with no data.
        host.receiveResult(sent, Activity.RESULT_CANCELED, null);

        // A one-element array lets the anonymous helper store the client it creates, so that the
        // test can call that client later.
        LinkedInWebAuthClient[] client = new LinkedInWebAuthClient[1];
        AuthorizeActivity authorize = new AuthorizeActivity(new AuthorizeHelper() {
            public Platform getPlatform() {
                return platform;
            }

            public String getAuthorizeUrl() {
                return LinkedInAuthRequest.getInstance(platform).getAuthorizeUrl();
            }

            public String getRedirectUri() {
                return settings.get("RedirectUrl");
            }

            public AuthorizeListener getAuthorizeListener() {
                return new AuthorizeListener() {
                    public void onComplete(Bundle values) {
                        System.out.println("authorized: " + values);
                        done.countDown();
                    }

                    public void onError(Throwable t) {
                        System.out.println("authorize error: " + t);
                        done.countDown();
                    }
                };
            }

            public WebViewClient getWebViewClient(AuthorizeActivity activity) {
                return client[0] = new LinkedInWebAuthClient(activity);
            }
        });
        // Showing the page runs AuthorizeActivity.onCreate, which sets this helper's web client on
        // the WebView and loads the authorize URL, so client[0] is set after this line.
        showInHost(authorize);
        System.out.println("authorize page: " + shadowOf(authorize.getWebView()).getLastLoadedUrl());
        // The redirect must carry the same state the auth request holds, together with a code the
        // token server issued for this exact redirect URI.
        String state = LinkedInAuthRequest.getInstance(platform).getState();
        String redirect = settings.get("RedirectUrl");
        // Calling the client directly stands in for the WebView navigating to the redirect URL.
        client[0].shouldOverrideUrlLoading(authorize.getWebView(),
                redirect + "?code=" + tokens.issueCode(redirect) + "&state=" + state);
        // await gives up after 10 s without throwing, so the servers are stopped even if no
        // callback arrives.
        done.await(10, TimeUnit.SECONDS);
        images.stop(0);
        tokens.stop();
    }
}
