/*
 * Implements PayInterface by reporting every method as supported and passing each pay request to
 * the shared Tsdk instance through paySDK.
 */
package com.calmero.third;

import android.app.Activity;

import com.calmero.PayInterface;
import com.calmero.PayParams;
import com.calmero.sdk.log.Log;

/**
 * 支付功能
 *
 */
public class TPay implements PayInterface {

	private final String TAG = "calmero";
	
	public TPay(Activity activity)
	{
		// The activity argument is not stored or used.
		Log.i(TAG, "TPay constronter");
	}
	
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}
	
	@Override
	public void pay(PayParams params) {
		Log.i(TAG, "tool pay");
		Tsdk.getInstance().paySDK(params);
	}

}
