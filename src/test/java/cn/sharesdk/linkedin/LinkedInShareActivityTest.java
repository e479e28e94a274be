/*
 * Robolectric tests that drive LinkedInShareActivity through FakeActivity's host activity. share()
 * sets up and shows the share screen, builds the host from the started intent, and polls until the
 * host starts an ACTION_SEND for result. result() then feeds a result code back and reads what the
 * listener reported. The listener writes action:result or action:error:message strings into a
 * queue, so each assertion compares one string. share must run before result, because result uses
 * the host and the sent intent that share stores.
 */
package cn.sharesdk.linkedin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.FakeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LinkedInShareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Platform platform = new Platform("LinkedIn", Collections.<String, String>emptyMap());
    /**
     * Filled by the listener from share(); result() and failedStartReportsError read it.
     */
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private Activity hostActivity;
    private ShadowActivity host;
    private Intent sent;

    /**
     * Polls up to 500 times at 10 ms, about 5 s. It stops early when the listener has already
     * reported, for example an error on start, and then returns null.
     */
    private Intent share(String imageUrl, int shareType) throws Exception {
        LinkedInShareActivity share = new LinkedInShareActivity();
        share.setShareContent("title", "text", "subject", imageUrl, shareType, null);
        share.setCallback(new PlatformActionListener() {
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                results.add(action + ":" + res);
            }

            public void onError(Platform p, int action, Throwable t) {
                results.add(action + ":error:" + t.getMessage());
            }
        }, platform);
        share.show(app);
        Intent hostIntent = shadowOf(app).getNextStartedActivity();
        // setup() runs the host's lifecycle so the share screen can start its ACTION_SEND.
        hostActivity = Robolectric.buildActivity(FakeActivity.HostActivity.class, hostIntent).setup().get();
        host = shadowOf(hostActivity);
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            ShadowActivity.IntentForResult started = host.getNextStartedActivityForResult();
            // Other started intents are skipped; only the ACTION_SEND is kept in sent for
            // result().
            if (started != null && Intent.ACTION_SEND.equals(started.intent.getAction())) {
                return sent = started.intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private Object result(int code, Intent data) throws Exception {
        host.receiveResult(sent, code, data);
        // Delivering the result must finish the host before the listener's report is read.
        assertTrue(hostActivity.isFinishing());
        // Waits up to 5 s and returns null if nothing was reported.
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void sharesDownloadedImageToLinkedInAppAndReportsResult() throws Exception {
        // Port 0 picks a free loopback port. The handler serves exactly 4 bytes, so the length of
        // the downloaded file can be checked.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", ex -> {
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write(new byte[]{1, 2, 3, 4});
            ex.close();
        });
        server.start();
        ResolveInfo linkedIn = new ResolveInfo();
        linkedIn.activityInfo = new ActivityInfo();
        linkedIn.activityInfo.packageName = "com.linkedin.android";
        linkedIn.activityInfo.name = "Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), linkedIn);
        try {
            // Share type 2 with an image URL gives an image intent; type 1 below gives text/plain.
            Intent sent = share("http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png", 2);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            assertEquals("com.linkedin.android", sent.getPackage());
            assertEquals("text", sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("subject", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The image is downloaded to a local file whose path EXTRA_STREAM carries; its 4 bytes
            // show that the whole body arrived.
            assertEquals(4, new File(image.getPath()).length());
            // 9 is the action the share reports; the JSON in the returned data URI turns into the
            // result map.
            assertEquals("9:{id=42}", result(Activity.RESULT_OK, new Intent().setData(Uri.parse("{\"id\":42}"))));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eachResultCodeReachesTheListener() throws Exception {
        Intent sent = share(null, 1);
        assertEquals("text/plain", sent.getType());
        // This test registers no LinkedIn resolver, so the intent names no package.
        assertNull(sent.getPackage());
        // Cancel, and OK without data, both report completion with a null result.
        assertEquals("9:null", result(Activity.RESULT_CANCELED, null));
        share(null, 1);
        assertEquals("9:null", result(Activity.RESULT_OK, null));

        share(null, 4);
        // Result code 5 with the error-description extra becomes onError carrying that text.
        assertEquals("9:error:refused", result(5, new Intent().putExtra(
                "com.linkedin.thirdparty.authorize.RESULT_ACTION_ERROR_DESCRIPTION", "refused")));
    }

    @Test
    public void failedStartReportsError() throws Exception {
        // checkActivities makes a start with no matching activity throw, so the share's start
        // fails.
        shadowOf(app).checkActivities(true);
        // share returns null because the listener reported before any ACTION_SEND appeared.
        assertNull(share(null, 1));
        assertTrue(((String) results.poll(5, TimeUnit.SECONDS)).startsWith("9:error:"));
    }
}
