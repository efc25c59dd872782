/*
 * A single-button tip dialog kept as one shared instance per Activity. getInstance rebuilds it
 * whenever the requested Activity differs from the stored owner. The content and listener setters
 * write to views looked up in initView, so they take effect only once those views are bound.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.calmero.sdk.utils.RUtils;

/**
 * 类说明  :提示弹框
 */ 
public class CommonTipsDialog  extends BaseDialog{

	private static CommonTipsDialog defaultInstance;
	public CommonTipsDialog( @NonNull Context context) {
		super(context);
	}

	private TextView calmero_tv_dialog_content;
	private TextView calmero_tv_dialog_sure;
	private View.OnClickListener listener;
	public static CommonTipsDialog getInstance(Activity mContext) {
		// Comparing owner Activities means a call from a different Activity always gets a new
		// dialog bound to it, while repeated calls from the same Activity get the same object.
		if (defaultInstance == null || defaultInstance.getOwnerActivity() != mContext) {
			synchronized (CommonTipsDialog.class) {
				if (defaultInstance == null || defaultInstance.getOwnerActivity() != mContext) {
					defaultInstance = new CommonTipsDialog(mContext);
					defaultInstance.setOwnerActivity(mContext);

				}
			}
		}
		return defaultInstance;
	}


	@Override
	protected int getResID() {
		return RUtils.addRInfo("layout", "calmero_dialog_commom_tips");
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
		calmero_tv_dialog_content=mBaseView.findViewById(RUtils.addRInfo("id", "calmero_tv_dialog_content"));
		calmero_tv_dialog_sure=mBaseView.findViewById(RUtils.addRInfo("id", "calmero_tv_dialog_sure"));

			}


	public void setCotent(String cotent){
		// Concatenating with an empty string passes setText a String for any value, so a null
		// argument shows as the text null.
		if(calmero_tv_dialog_content!=null)
			calmero_tv_dialog_content.setText(""+cotent);
	}

	public void setListner(View.OnClickListener listener){
		this.listener=listener;
		// A null listener is stored but leaves the button's existing listener in place.
		if(listener!=null){
			if(calmero_tv_dialog_sure!=null)
			calmero_tv_dialog_sure.setOnClickListener(listener);
		}
	}



}
