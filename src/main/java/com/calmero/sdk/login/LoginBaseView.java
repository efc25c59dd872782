/*
 * Base LinearLayout for the login screens whose measure pass sets a square size from the shorter
 * of the screen's width and height, then hands the original measure specs to the LinearLayout
 * measure.
 */
package com.calmero.sdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calmero.sdk.utils.RUtils;

public class LoginBaseView extends LinearLayout{

	public LoginBaseView(Context context) {
		super(context);
	}

	public LoginBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// square view sized by the shorter screen side
		if(RUtils.getScreenWidth(getContext())>RUtils.getScreenHeight(getContext())){
			setMeasuredDimension(RUtils.getScreenHeight(getContext()), RUtils.getScreenHeight(getContext()));
		}else{
			setMeasuredDimension(RUtils.getScreenWidth(getContext()), RUtils.getScreenWidth(getContext()));
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
