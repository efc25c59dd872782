/*
 * Shows a dialog that hosts a WebView loading the address in BaseService.USER_PROTOCOL_URL, with a
 * back control and a close control. initView finds the views, wires both controls to onClick, and
 * then calls initWebView. initWebView configures the settings, keeps link navigation inside the
 * view, starts the load, and installs a logging chrome client and a download handler. The WebView
 * is destroyed together with the fragment.
 */
package com.calmero.sdk.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.utils.RUtils;

public class CommonWebDialog extends BaseDialogFragment implements View.OnClickListener {
    private RelativeLayout rlBack, rlClose;
    private WebView webView;

    /**
     * Keeps every navigation inside this WebView: the requested URL is loaded into the same view,
     * and returning true stops the system from handing the link to another app.
     */
    class NewWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void initWebView() {
        // The layout algorithm is set three times in this method. Only the last call,
        // NARROW_COLUMNS, is still in effect when the method returns.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // With a wide viewport and overview mode together, the page honours its viewport tag and
        // first appears zoomed out to the full page width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new NewWebViewClient());
        // This plain chrome client is replaced further down by the logging one, so that one is
        // what remains installed.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21. NEVER_ALLOW stops an https page from
        // loading any http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String url = BaseService.USER_PROTOCOL_URL;
        // A null or empty address loads nothing, and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Alerts and confirms are only logged here. Each handler calls super, so the default
        // dialog handling is unchanged.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.i("calmero", "onJsAlert" + url + "---" + message + "---" + result.toString());
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.i("calmero", "onJsConfirm" + url + "---" + message + "---" + result.toString());
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Downloads are not fetched in-process. The URL is handed to whichever app accepts an
        // ACTION_VIEW intent for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Log.i("calmero", "DownloadListener uri : " + uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });
        // The condition is true from API 16 upward (16 > 15), where these two file-URL settings
        // exist.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setAllowFileAccess(true);
    }

    @Override
    public String getLayoutId() {
        return "calmero_dialog_common_webview";
    }

    @Override
    public void initView(View view) {
        rlBack = view.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlClose = view.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlBack.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        webView = view
                .findViewById(RUtils.addRInfo("id", "calmero_webView"));

        // Must run after webView is assigned above, because initWebView uses it immediately.
        initWebView();
    }

    @Override
    public void onClick(View v) {
        // Back closes only this dialog, while close goes through closedAllDialog.
        if (v == rlBack) {
            dismiss();
        } else if (v == rlClose) {
            closedAllDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
        // The view is destroyed after super, and the field is cleared so nothing later touches the
        // destroyed WebView.
        webView = null;
    }
}
