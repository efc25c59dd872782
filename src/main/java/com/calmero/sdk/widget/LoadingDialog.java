/*
 * Shows a full-screen loading dialog built from the calmero_dialog_loading layout, with its
 * message placed in the tv_loadview_msg text view. Static methods share one Dialog across all
 * their callers, while instance methods keep a separate Dialog for each LoadingDialog object. Each
 * show call first dismisses the dialog it owns if that dialog is still on screen, then builds,
 * shows and returns a new one. Cancel and dismiss act only on the dialog last created by the
 * matching show call, so they must be paired with the same API, static or instance.
 */
package com.calmero.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmero.sdk.utils.RUtils;

/**
 * 加载自定义进度条提示框 类
 */
public class LoadingDialog {
	
	/**
	 * Shared by every static call, and each static show replaces it, so the static close methods
	 * only reach the most recent static dialog.
	 */
	private static Dialog mLoadingDialog;

	/**
	 * Per-instance dialog, separate from the static one. Each show call dismisses a dialog still on
	 * screen and creates a new Dialog here, so cancel reaches the only one left.
	 */
	private Dialog mCustomLoadingDialog;
	
	/**
	 * cancel, unlike dismiss, also fires any cancel listener set on the dialog before closing it;
	 * it does nothing before the first static show.
	 */
	public static void cancelDialogForLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.cancel();
		}
	}
	
	public void cancelCustomDialogForLoading() {
		if (mCustomLoadingDialog != null) {
			mCustomLoadingDialog.cancel();
		}
	}
	
	/**
	 * Logs whether a static dialog exists, then dismisses it without firing a cancel listener; the
	 * field is not cleared, so a later call dismisses the same dialog again.
	 */
	public static void dismissDialogForLoading() {
		if (mLoadingDialog != null) {
			Log.d("calmero", "mLoadingDialog" + " " + " is dismiss");
			mLoadingDialog.dismiss();
		}else {
			Log.d("calmero", "mLoadingDialog" + " " + " is null");
		}
	}
	
	/**
	 * 自定义加载等待框
	 * @param activity
	 * @param text
	 */
	private void initCustomDiaLoading(Activity activity, String text) {
		LayoutInflater inflater = LayoutInflater.from(activity);  
    	View	view = inflater.inflate(RUtils.addRInfo("layout", "calmero_dialog_loading"), null);

		TextView loadTextView = view.findViewById(RUtils.addRInfo("id", "tv_loadview_msg"));
		loadTextView.setText(text);

		// The old dialog is dismissed before the field is reassigned, otherwise it would stay on
		// screen with no field left to close it.
		if (mCustomLoadingDialog != null && mCustomLoadingDialog.isShowing()) {
			mCustomLoadingDialog.dismiss();
		}
		// 创建自定义样式dialog
		mCustomLoadingDialog = new Dialog(activity, RUtils.addRInfo("style", "calmero_CustomDialog"));
		mCustomLoadingDialog.setCancelable(true);// 可以用"返回键"取消
		// Touches outside the dialog do not close it, so only the back key or code can.
		mCustomLoadingDialog.setCanceledOnTouchOutside(false);
		mCustomLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		mCustomLoadingDialog.show();
	}
	
	 public Dialog showCustomDialogForLoading(Activity activity) {
		initCustomDiaLoading(activity, "加载中...");
	    return mCustomLoadingDialog;
	 }

	/**
	 * 显示自定义加载进度条对话框
	 * 
	 * @param activity
	 * @param text
	 */
	public Dialog showCustomDialogForLoading(Activity activity, String text) {
		initCustomDiaLoading(activity, text);
		return mCustomLoadingDialog;
	}
	
	/**
	 * 加载自定义进度条提示框
	 * 
	 * @param activity
	 */
	public static Dialog showDialogForLoading(Activity activity) {

		// 调用自定义的layout布局
		View view = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout", "calmero_dialog_loading"), null);

		TextView loadTextView = view.findViewById(RUtils.addRInfo("id", "tv_loadview_msg"));
		loadTextView.setText("加载中...");

        // A previous dialog that is no longer showing is simply replaced without a dismiss.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

		mLoadingDialog = new Dialog(activity, RUtils.addRInfo("style", "calmero_CustomDialog"));
		mLoadingDialog.setCancelable(true);// 可以用"返回键"取消
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		if(!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		return mLoadingDialog;
	}

	/**
	 * 显示加载进度条对话框
	 * 
	 * @param activity
	 * @param text
	 * @param cancelable
	 */
	public static Dialog showDialogForLoading(Activity activity, String text, boolean cancelable) {
		
		View view = LayoutInflater.from(activity).inflate(RUtils.addRInfo(activity, "layout", "calmero_dialog_loading"), null);

		TextView loadTextView = view.findViewById(RUtils.addRInfo(activity,"id", "tv_loadview_msg"));
		loadTextView.setText(text);

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

		mLoadingDialog = new Dialog(activity, RUtils.addRInfo(activity, "style", "calmero_CustomDialog"));
		// Unlike the one-argument overload, back-key cancelling follows the caller's flag.
		mLoadingDialog.setCancelable(cancelable);// 可以用"返回键"取消
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		if(!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		return mLoadingDialog;
	}

}
