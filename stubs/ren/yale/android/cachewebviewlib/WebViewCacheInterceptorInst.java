// Stand-in for the CacheWebView library's cache interceptor: a web cache that no reachable
// registry serves. It caches nothing: no request is intercepted and loadUrl loads straight into the
// WebView.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewCacheInterceptorInst {
    private static WebViewCacheInterceptorInst mInstance;

    private WebViewCacheInterceptorInst() {}

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (mInstance == null) {
            mInstance = new WebViewCacheInterceptorInst();
        }
        return mInstance;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }

    public WebResourceResponse interceptRequest(String url) {
        return null;
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
