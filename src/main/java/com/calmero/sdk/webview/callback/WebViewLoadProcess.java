/*
 * Notified when a web view finishes loading a page other than about:blank.
 */
package com.calmero.sdk.webview.callback;

public interface WebViewLoadProcess {
    public void onLoadFinish();
}
