package com.calmero.sdk.webview.callback;

public interface IWebview {
    void loadwebUrl(String gameUrl);
    void loadBlank();
    void setBackgroundResource(int port);
    void setCallback(WebViewLoadProcess callback);
    void setVisibility(int port);
    void onDestroy();

    <T extends IWebview> T setBasicUrl(String basicUrl);
}
