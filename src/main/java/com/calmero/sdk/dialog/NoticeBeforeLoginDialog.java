/*
 * Shows a web announcement inside a dialog fragment. getLayoutId returns a layout name rather than
 * an id. initView finds the views by name through RUtils, sets the title, and loads the fragment's
 * tag as the page URL. The close icon dismisses the dialog, and onDestroy frees the WebView.
 */
package com.calmero.sdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmero.sdk.utils.RUtils;

/**
 * The announcement shown at login. ConnectSDK passes the page URL as the fragment tag.
 */
public class NoticeBeforeLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    private WebView calmero_dialog_webview;
    private ImageView calmero_iv_close_dia;
    private TextView calmero_tv_top_title;

    @Override
    public String getLayoutId() {
        return "calmero_dialog_commom_webview";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View view) {
        // Ids are looked up by name at run time, so the layout must contain views under exactly
        // these names.
        calmero_dialog_webview = view.findViewById(RUtils.addRInfo("id", "calmero_dialog_webview"));
        calmero_tv_top_title = view.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));
        calmero_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "calmero_iv_close_dia"));
        calmero_iv_close_dia.setOnClickListener(this);

        calmero_tv_top_title.setText("公告");
        calmero_dialog_webview.getSettings().setJavaScriptEnabled(true);
        calmero_dialog_webview.getSettings().setDomStorageEnabled(true);
        calmero_dialog_webview.setWebViewClient(new WebViewClient());
        // The tag is the page URL, so the dialog must be shown with a URL as its tag for any page
        // to load.
        calmero_dialog_webview.loadUrl(getTag());
    }

    @Override
    public void onClick(View v) {
        // Compared by identity, because only the close icon has this listener.
        if (calmero_iv_close_dia == v)
            dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed together with the fragment to free its native resources.
        if (calmero_dialog_webview != null) {
            calmero_dialog_webview.destroy();
            calmero_dialog_webview = null;
        }
    }
}
