/*
 * Opens WebViewActivity with different "type" extras and checks the title and the URL its web view
 * loads. Type 3 loads a help page bundled with the app, while types 4 and 1 load remote pages
 * whose file name ends in a number chosen from the default locale. The help test also injects a
 * main-frame load error to check that the reload layout appears and reloads the same page. The
 * default locale is saved at construction and restored after each test, because the tests change
 * it.
 */
package com.vallelia.veryfitpro.module.bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.vallelia.veryfitpro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * The activity reads the page type from the "type" extra, so it must be in the intent before
     * setup.
     */
    private WebViewActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * The title is the first child of layoutMid.
     */
    private static String title(WebViewActivity activity) {
        return ((TextView) activity.layoutMid.getChildAt(0)).getText().toString();
    }

    @Test
    public void helpPageLoadsBundledFileAndReloadsAfterMainFrameError() {
        WebViewActivity activity = open(3);
        assertEquals(activity.getString(R.string.help), title(activity));
        String page = "file:///android_asset/connectProblem_2.html";
        assertEquals(page, shadowOf(activity.wvPrivacyPolicy).getLastLoadedUrl());

        // A main-frame request for the loaded page, built by hand, so the activity's client
        // handles the error as a failure of the page itself.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(page);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
        // The error is delivered through the client the activity installed on its web view.
        shadowOf(activity.wvPrivacyPolicy).getWebViewClient().onReceivedError(activity.wvPrivacyPolicy, request, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        });
        assertEquals(View.VISIBLE, activity.mLayoutReload.getVisibility());
        // Loading a blank page first means the next assert can only pass if the reload click loads
        // the help page again.
        activity.wvPrivacyPolicy.loadUrl("about:blank");
        activity.mLayoutReload.performClick();
        assertEquals(page, shadowOf(activity.wvPrivacyPolicy).getLastLoadedUrl());
    }

    @Test
    public void remotePagesFollowTheLanguageCode() {
        // With a German default locale the FAQ page ends in _4.
        Locale.setDefault(Locale.GERMAN);
        WebViewActivity faq = open(4);
        assertEquals(faq.getString(R.string.mine_faq), title(faq));
        assertEquals("http://h5.app.example/h5/SportApp/problem_4.html", shadowOf(faq.wvPrivacyPolicy).getLastLoadedUrl());

        // With a Chinese default locale the agreement page ends in _2, under the privacy-policy
        // title.
        Locale.setDefault(Locale.CHINESE);
        WebViewActivity agreement = open(1);
        assertEquals(agreement.getString(R.string.privacy_policy), title(agreement));
        assertEquals("http://h5.app.example/h5/SportApp/userAgreement_2.html", shadowOf(agreement.wvPrivacyPolicy).getLastLoadedUrl());
    }
}
