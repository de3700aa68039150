/*
 * Opens the privacy policy screen from home and checks, through the WebView shadow's record of the
 * last load, that its WebView loaded the expected page.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.webkit.WebView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.miritra.the.it.solutions.always.on.display.amoled.activities.CustomizeClocksTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowPrivacyPolicyTest {

    @Test
    public void webViewLoadsThePolicyPage() {
        ShowPrivacyPolicy screen = openFromHome(R.id.open_privacy_policy, ShowPrivacyPolicy.class);
        WebView webView = screen.findViewById(R.id.webview);
        // The shadow records the last URL passed to the WebView, so the comparison is against the
        // exact string.
        assertEquals("https://privacy-policy.example/policy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
