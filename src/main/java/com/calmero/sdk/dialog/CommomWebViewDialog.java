/*
 * Shows a web page in a dialog with a title bar and a close icon. The two-argument constructor
 * also stores the url and title in the fragment's arguments. initView reads them back from there,
 * so a copy rebuilt through the no-argument constructor still loads the same page.
 */
package com.calmero.sdk.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.RUtils;

/**
 * 类说明 ：通用网页弹框
 */ 
@SuppressLint("ValidFragment")
public class CommomWebViewDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private WebView calmero_dialog_webview;
	private ImageView calmero_iv_close_dia;
	private TextView calmero_tv_top_title;
	private String title;
	private String url;

	public CommomWebViewDialog() {
	}

	public CommomWebViewDialog(String url,String title) {
		this.url=url;
		this.title=title;
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		setArguments(args);
	}
	@Override
	public String getLayoutId() {
		return "calmero_dialog_commom_webview";
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void initView(View view) {
		url = getArguments().getString("url");
		title = getArguments().getString("title");
		calmero_dialog_webview = view.findViewById(RUtils
				.addRInfo("id", "calmero_dialog_webview"));
		calmero_tv_top_title = view.findViewById(RUtils
				.addRInfo("id", "calmero_tv_top_title"));
		calmero_dialog_webview.loadUrl(url);
		calmero_tv_top_title.setText(title);
		// Channels other than "1" and "68" get a flat solid title colour instead of the layout's
		// background.
		if(!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")){
			calmero_tv_top_title.setBackground(null);
			calmero_tv_top_title.setBackgroundColor(0xff3389ec);

		}
		calmero_iv_close_dia = view.findViewById(RUtils.addRInfo(
				"id", "calmero_iv_close_dia"));
		calmero_iv_close_dia.setOnClickListener(this);

	}



	@Override
	public void onClick(View v) {
		if (calmero_iv_close_dia == v)
			dismiss();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the field is cleared; no method is called on the WebView itself.
		calmero_dialog_webview=null;
	}
}
