/*
 * WebViewClient that hands every resource request to WebViewCacheInterceptorInst and tells a
 * WebViewLoadProcess when a real page finishes loading.
 */
package com.calmero.sdk.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmero.sdk.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class JzWebViewClient extends WebViewClient {
    private WebViewLoadProcess mH5WebviewLoadCallback;
    public JzWebViewClient( WebViewLoadProcess callback) {
        this.mH5WebviewLoadCallback = callback;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Whatever the interceptor returns goes straight to WebView; under the WebViewClient
        // contract, a null response makes WebView fetch the resource itself.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // String-URL form of the same hook, for API levels without WebResourceRequest.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("calmero", "load finish");
        // Checks the view's current URL rather than the url argument, and skips empty and
        // about:blank so clearing the page reports no finished load; a callback must have been
        // given to the constructor.
        if (!TextUtils.isEmpty(view.getUrl())) {
            if (!view.getUrl().equals("about:blank")) {
                Log.i("calmero", "url isn't blank");
                mH5WebviewLoadCallback.onLoadFinish();
            }
        }

        super.onPageFinished(view, url);
    }
}
