/*
 * Builds a full-screen WebView in code and turns on script, DOM storage and wide-viewport scaling.
 * It then loads the URL from the extra that urlExtra names. A subclass changes the extra key and
 * the WebViewClient through the two hook methods, both of which are called during onCreate, so
 * they must not depend on state set after super.onCreate.
 */
package com.calmero.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page in the Intent's "url" extra (official site, forum, guardian page, online
 * customer service, notices). The WebView is the whole screen; back closes it.
 */
public class CommonWebActivity extends Activity {
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources; before Lollipop WebView allows mixed content
            // by default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(newWebViewClient());
        // A plain chrome client is still needed for JavaScript dialogs such as alert to appear.
        webView.setWebChromeClient(new WebChromeClient());

        String url = getIntent().getStringExtra(urlExtra());
        // With no URL extra the page stays blank and nothing fails.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    protected String urlExtra() {
        return "url";
    }

    protected WebViewClient newWebViewClient() {
        return new WebViewClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy frees the WebView's native resources; setting the field to null keeps a second
        // onDestroy from touching it again.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
