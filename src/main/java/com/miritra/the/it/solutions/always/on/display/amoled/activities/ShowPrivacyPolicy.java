/*
 * Shows a privacy policy page inside a WebView that fills this activity's layout, loading a fixed
 * web address each time the activity is created.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

public class ShowPrivacyPolicy extends AppCompatActivity {

    private WebView webView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_privacy_policy);

        webView = (WebView) findViewById(R.id.webview);
        // Without a WebViewClient, tapping a link hands the URL to an outside browser; with this
        // default client, navigation stays inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://privacy-policy.example/policy.html");
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
