/*
 * A reusable two-button confirm dialog, configured through chained setters before it is shown.
 * Most setters only store values, and initView copies them onto the views when the layout is
 * built. A button with no supplied listener gets one that simply dismisses the dialog. getDefault
 * hands out one shared instance while it is attached and a fresh one once it is not. onStart sizes
 * the window from the screen's shorter side.
 */
package com.calmero.sdk.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.calmero.sdk.utils.RUtils;

/**
 * 类说明  :通用对话框
 */ 
public class CommomDialog extends BaseCustomDialogFragment {
	private String title;
	private String content;
	/**
	 * Default button labels, used unless setLiftText or setRightText replaces them before the view
	 * is built.
	 */
	private String liftBtnStr="取消";
	private String rightBtnStr="确定";
	private static CommomDialog defaultInstance;
	private TextView calmero_tv_dialog_content;
	private TextView calmero_tv_dialog_lift;
	private TextView calmero_tv_dialog_right;
	private TextView calmero_tv_dialog_title;
	private View.OnClickListener liftClickListener;
	private View.OnClickListener rightClickListener;
	private boolean isShowOneBtn=false;
	private  View.OnClickListener calmero_Click_titleListern;
	
	@Override
	public String getLayoutId() {
		return "calmero_dialog_commom";
	}

	public CommomDialog() {

	}
    
	public static CommomDialog getDefault() {
		// The instance is replaced whenever it is not currently added, so settings from a dialog
		// that was already dismissed are not carried over. The second check inside the lock stops
		// two threads from both creating one.
		if (defaultInstance == null || !defaultInstance.isAdded()) {
			synchronized (CommomDialog.class) {
				if (defaultInstance == null || !defaultInstance.isAdded()) {
					defaultInstance = new CommomDialog();
				}
			}
		}
		return defaultInstance;
	}

	@Override
	public void initView(View view) {
		calmero_tv_dialog_title = view.findViewById(RUtils
				.addRInfo("id", "calmero_tv_dialog_title"));
		// A null or empty title leaves the layout's own title text in place.
		if(!TextUtils.isEmpty(title)){
		   calmero_tv_dialog_title.setText(title);
		}
		if(calmero_Click_titleListern!=null){
			calmero_tv_dialog_title.setOnClickListener(calmero_Click_titleListern);
		}
		
		calmero_tv_dialog_content= view.findViewById(RUtils
				.addRInfo("id", "calmero_tv_dialog_content"));
		calmero_tv_dialog_content.setText(content);
		
		calmero_tv_dialog_lift= view.findViewById(RUtils
				.addRInfo("id", "calmero_tv_dialog_lift"));
		calmero_tv_dialog_lift.setText(liftBtnStr);
		if(liftClickListener!=null){
			calmero_tv_dialog_lift.setOnClickListener(liftClickListener);
		}else{
			calmero_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					
				}
			});
		}
		calmero_tv_dialog_right= view.findViewById(RUtils
				.addRInfo("id", "calmero_tv_dialog_right"));
		calmero_tv_dialog_right.setText(rightBtnStr);
		if(rightClickListener!=null){
			calmero_tv_dialog_right.setOnClickListener(rightClickListener);
		}else{
			calmero_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		// In one-button mode only the left button remains, still carrying its label and listener.
		if(isShowOneBtn){
			calmero_tv_dialog_right.setVisibility(View.GONE);
		}
	
		
	}

	@Override
	public void onStart() {
		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() == null || getDialog().getWindow() == null) {
			return;
		}
		// 设置宽高
		if(dm.widthPixels>dm.heightPixels){
			getDialog().getWindow().setLayout((int) (dm.heightPixels*0.7),(int)(dm.heightPixels*0.5));
		}else{
			getDialog().getWindow().setLayout((int) (dm.widthPixels*0.7),(int)(dm.widthPixels*0.5));
		}
		
	}
    
	public CommomDialog setClickTitleListern( View.OnClickListener calmero_Click_titleListern){
		this.calmero_Click_titleListern=calmero_Click_titleListern;
		return this;
	}
	public CommomDialog setTitle(String title){
		this.title=title;
		return this;
	}
	/**
	 * Unlike most setters, this one also updates the text at once when the view already exists, so
	 * the content can change while the dialog is showing.
	 */
	public CommomDialog setContent(String content){
		this.content=content;
		if(calmero_tv_dialog_content!=null)
		calmero_tv_dialog_content.setText(content);
		return this;
	}
	
	public CommomDialog setShowOneBtn( boolean isShowOneBtn){
		this.isShowOneBtn=isShowOneBtn;
		return this;
	}
	public CommomDialog setLiftText(String liftBtnStr){
		this.liftBtnStr=liftBtnStr;
		return this;
	}
	public CommomDialog setRightText(String rightBtnStr){
		this.rightBtnStr=rightBtnStr;
		return this;
	}
	
	/**
	 * Attaches at once if the view exists. setRightClickListener only stores its listener, so a
	 * right-button change made after the view is built applies only on the next initView.
	 */
	public CommomDialog setLiftClickListener(View.OnClickListener liftClickListener){
		this.liftClickListener=liftClickListener;
		if(liftClickListener!=null){
			if(calmero_tv_dialog_lift!=null)
			  calmero_tv_dialog_lift.setOnClickListener(liftClickListener);
		}
		return this;
	}
	
	public CommomDialog setRightClickListener(View.OnClickListener rightClickListener){
		this.rightClickListener=rightClickListener;
		
		return this;
	}
	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}
	
	/**
	 * Wraps setCancelable so it can be used in a setter chain.
	 */
	public CommomDialog setDiaCancelable(boolean cancelable){
		super.setCancelable(cancelable);
		return this;
	}
}
