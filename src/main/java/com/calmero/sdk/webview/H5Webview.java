/*
 * Game-page web view that, on construction, turns on JavaScript, DOM storage, caching, zoom and
 * media autoplay, tags the user agent with the app version and exposes a WebJs bridge to page
 * script. Its own WebViewClient reports each finished non-blank page to the stored
 * WebViewLoadProcess and closes the shared loading dialog. setCallback swaps that client for one
 * from H5WebviewManager that routes resources through the cache interceptor.
 * setWebViewLoadProcess, by contrast, only changes the listener that the existing client reads.
 */
package com.calmero.sdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calmero.sdk.webview.callback.WebViewLoadProcess;
import com.calmero.sdk.webview.js.WebJs;
import com.calmero.sdk.widget.LoadingDialog;

/**
 * 统一管理WebView相关的设置、UA及JS交互配置
 */
@SuppressLint({"ViewConstructor", "AddJavascriptInterface"})
public class H5Webview extends WebView {
    RelativeLayout.LayoutParams layoutParams;
    private int cnt;
    private int mWebCnt;
    private LinearLayout mLlgame;
    private Context mContext;

    private WebViewLoadProcess mH5WebviewLoadCallback;
    private String mBasicUrl;

    public H5Webview(Context context) {
        super(context);
        Log.i("calmero", "normal webview");
        this.mContext = context;
        initwebview();
    }
    public H5Webview(Context context,AttributeSet attributeSet){
        super(context, attributeSet);
        Log.i("calmero", "normal webview");
        this.mContext = context;
        initwebview();
    }
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private H5Webview initwebview() {
        // Lets page audio and video start without a tap; the version guard keeps older devices
        // from calling a setting they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // Serves cached resources even when they are stale, and goes to the network only when
        // nothing is cached.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 开启 DOM storage API 功能
        getSettings().setDomStorageEnabled(true);

        setUa();

        getSettings().setJavaScriptEnabled(true);

        // The context must be an Activity, since the cast throws ClassCastException otherwise;
        // with a null listener, forceVerify outcomes from this bridge reach no one.
        WebJs webJs = new WebJs((Activity) mContext, null);
        // Page script reaches the bridge's @JavascriptInterface methods through the global object
        // named h5And.
        addJavascriptInterface(webJs, "h5And");

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("calmero", "load finish");
                // Pages with no URL and loads of about:blank (see loadBlank) are skipped, so
                // clearing the view neither fires onLoadFinish nor closes the loading dialog.
                if (!TextUtils.isEmpty(view.getUrl())) {
                    if (!view.getUrl().equals("about:blank")) {
                        if (mH5WebviewLoadCallback != null) {
                            mH5WebviewLoadCallback.onLoadFinish();
                        }
                        LoadingDialog.cancelDialogForLoading();
                    }
                }

                super.onPageFinished(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient());
        return this;
    }


    // Appends a suffix built from the installed version, e.g. versionName 1.2 and versionCode 5
    // give " wzweb/1.2.5"; if the package lookup fails, the suffix stays empty and the agent is
    // left as it was.
    private void setUa() {
        String append = "";
        String ua = getSettings().getUserAgentString();
        try {
            String versionName = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
            int versionCode = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionCode;
            append = " wzweb/" + versionName + "."
                    + versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getSettings().setUserAgentString(ua + append);
    }

    public void loadBlank() {
        Log.i("calmero", "gameUrl is loadBlank");
        loadUrl("about:blank");
    }

    public void loadwebUrl(String gameUrl) {
            loadUrl(gameUrl);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    public void setCallback(WebViewLoadProcess callback) {
        mH5WebviewLoadCallback = callback;
        // Replaces the client installed by initwebview, so from now on a finished page no longer
        // cancels LoadingDialog, and requests pass through the cache interceptor.
        setWebViewClient(H5WebviewManager.getWebViewClient(this, mH5WebviewLoadCallback));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }


    public void setWebViewLoadProcess(WebViewLoadProcess callback) {
        // Only swaps the listener; the client from initwebview reads this field at each page
        // finish, so the new listener takes effect without replacing the client.
        mH5WebviewLoadCallback = callback;
    }


}
