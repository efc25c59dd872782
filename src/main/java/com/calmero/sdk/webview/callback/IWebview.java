/*
 * Contract for a game web view: loading a URL or a blank page, background, load callback,
 * visibility, teardown and base URL.
 */
package com.calmero.sdk.webview.callback;

public interface IWebview {
    void loadwebUrl(String gameUrl);
    void loadBlank();
    void setBackgroundResource(int resid);
    void setCallback(WebViewLoadProcess callback);
    void setVisibility(int visibility);
    void onDestroy();

    <T extends IWebview> T setBasicUrl(String basicUrl);
}
