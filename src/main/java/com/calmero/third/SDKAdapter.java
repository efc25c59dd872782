/*
 * Gives empty bodies for every abstract hook of BaseTUserPay, so a subclass overrides only what it
 * needs and can call super without effect.
 */
package com.calmero.third;

import com.calmero.PayParams;
import com.calmero.SDKParams;
import com.calmero.UserExtraData;

public class SDKAdapter extends BaseTUserPay {
	
	@Override
	public void getParams(SDKParams sdkParams) {
		
	}

	@Override
	public void init() {
	}

	@Override
	public void login() {
	
	
	}

	@Override
	public void logout() {
	
	}

	@Override
	public void pay(PayParams _params) {
	}

	@Override
	public void exit() {

	}

	@Override
	protected void startGameCenter(String url) {

	}

	@Override
	protected void submitExtraData(UserExtraData data) {

	}
}
