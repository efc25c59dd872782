/*
 * Picks the WebViewClient and the URL-loading path by API level. From Lollipop on, pages load
 * directly and JzWebViewClient intercepts resources; below it, navigations and loads go through
 * WebViewCacheInterceptorInst.
 */
package com.calmero.sdk.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calmero.sdk.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5WebviewManager {
    public static WebViewClient getWebViewClient(WebView webView, WebViewLoadProcess callback) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new JzWebViewClient(callback);
        } else {
            // Both overrides load into the webView given to getWebViewClient, not the view the
            // callback receives, so the returned client belongs to that one view.
            return new JzWebViewClient(callback) {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView, request.getUrl().toString());
                    return true;  // 由缓存拦截器重新加载，所以返回true
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlnewString) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView, urlnewString);
                    return true;
                }
            };
        }
    }

    public static void loadUrl(WebView webView, String url) {
        // Android 5
        Log.i("calmero","the gameUrl is " + url);
        // Below Lollipop the interceptor performs the load in place of WebView.loadUrl.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.loadUrl(url);
        } else {
            WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
        }
    }

}
