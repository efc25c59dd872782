/*
 * Shows a version update prompt whose text and behavior come from fragment arguments, which must
 * be set before the view is built. The confirm button either opens the download path in a browser
 * or starts a download service, and the update type decides whether the prompt can be closed. Type
 * 3 hides the close icon and, on the browser path, keeps the prompt open; the back key never
 * closes it.
 */
package com.calmero.sdk.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmero.sdk.dialog.BaseDialogFragment;
import com.calmero.sdk.service.QianHDownLoadService;
import com.calmero.sdk.utils.RUtils;

public class VersionUpdateDialog extends BaseDialogFragment{

	private ImageView calmero_iv_close_dia;
	private TextView calmero_tv_version_upgrade;
	private TextView calmero_tv_confirm;

	public static final String UPDATETYPE = "UpdateType";
	public static final String VERSIONNAME = "versionName";
	public static final String UPDATETIP = "UpdateTip";
	public static final String DOWNLOADPATH = "downloadPath";
	public static String DOWNLOADTYPE = "downloadType";


	@Override
	public String getLayoutId() {
		return "calmero_view_versionundate";
	}

	@Override
	public void initView(View view) {
		// 点击返回键，dialog不消失
		setCancelable(false);
		calmero_tv_version_upgrade = view.findViewById(RUtils.addRInfo("id", "calmero_tv_version_upgrade"));
		calmero_tv_version_upgrade.setText(getArguments().getString(UPDATETIP));
		calmero_tv_confirm = view.findViewById(RUtils.addRInfo("id", "calmero_tv_confirm"));
		calmero_tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Download type 1 opens the path in a browser; any other value, including
					// none, starts the download service.
					if("1".equals(getArguments().getString(DOWNLOADTYPE))){
						openBrowser();
						// 如果更新类型为3，则不消失，反之消失
						if(!"3".equals(getArguments().getString(UPDATETYPE)))
							dismissAllowingStateLoss();
					}else{
						startDownLoad();
						dismissAllowingStateLoss();
					}
				} catch (Exception e) {
					// Any failure, such as missing arguments, is only printed, and the dialog
					// stays as it was if the failure comes before the dismiss.
					e.printStackTrace();
				}
			}
		});
		calmero_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "calmero_iv_close_dia"));
		calmero_iv_close_dia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissAllowingStateLoss();
			}
		});
		// 判斷更新类型，如果更新类型为3，则还弹窗不能被取消
		if("3".equals(getArguments().getString(UPDATETYPE))) {
			calmero_iv_close_dia.setVisibility(View.GONE);
		}
	}

	public void startDownLoad(){
		String updateType = getArguments().getString(UPDATETYPE);
		// Types 2 and 3 also add a DownLoadDialog carrying the same tip text; other types, or
		// none, start the service without it.
		if(updateType!=null && (updateType.equals("2") || updateType.equals("3"))){
			DownLoadDialog dialog=new DownLoadDialog();
			// 传入更新文字提示
			dialog.setTextHint(getArguments().getString(UPDATETIP));
			if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
				// commitAllowingStateLoss lets the transaction run even after the activity has
				// saved its state, at the cost of the transaction not being restored.
				getFragmentManager().beginTransaction().add(dialog, "downLoadDialog").commitAllowingStateLoss();
			}
		}
		Intent intent = new Intent(mContext, QianHDownLoadService.class);
		// The service receives the download path and type under its own extra keys.
		intent.putExtra("downloadTaskId", getArguments().getString(DOWNLOADPATH));
		intent.putExtra("downloadTaskType",getArguments().getString(DOWNLOADTYPE));
		mContext.startService(intent);
	}
	private void openBrowser() {
		//启动网络浏览器直接打开网址
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getArguments().getString(DOWNLOADPATH)));
			// If no activity can handle the URI, startActivity throws and the tips dialog below is
			// skipped; the exception is only printed.
			getActivity().startActivity(intent);
			//弹出更新提示提示
			JzDownloadTipsDialog dialog=new JzDownloadTipsDialog();
			if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
				getFragmentManager().beginTransaction().add(dialog, "updateTipsDialog").commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
