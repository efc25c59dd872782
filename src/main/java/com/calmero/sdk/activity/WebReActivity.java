/*
 * Turns the common web screen into the pay page. It raises the shared web-pay flag before the page
 * starts and reads its URL from "pay_url". Any link that is not http or https is sent to the
 * system to open instead of to the WebView.
 */
package com.calmero.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmero.sdk.utils.Constants;

/**
 * The web pay page. PayDialog starts it for result 123 with the "pay_url" extra. It sets
 * Constants.ISWEBPAY, so that when the player leaves, PayDialog.onActivityResult asks the server
 * for the order's state (op=Payquery). It returns no result data: ConnectSDK.payActivityResult
 * would read data without a result code as a cancel.
 */
public class WebReActivity extends CommonWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while the page loads; this class
        // never resets it.
        Constants.ISWEBPAY = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String urlExtra() {
        return "pay_url";
    }

    @Override
    protected WebViewClient newWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load web links itself.
                    return false;
                }
                // The pay page hands over to the wallet app (weixin://, alipays:// ...).
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Log.e("calmero", "WebReActivity open " + url + " : " + e);
                }
                // Returning true stops the WebView from loading the scheme link, whether or not an
                // app opened it.
                return true;
            }
        };
    }
}
