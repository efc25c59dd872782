/*
 * Drives a third-party user and payment SDK through a fixed lifecycle, keeping its progress in one
 * static SDKState that all instances share. The public entry points initSDK, loginSDK, logoutSDK
 * and paySDK log and then call abstract hooks that a subclass fills in. Small helpers report
 * outcomes to SDK.getInstance().onResult with fixed codes. initSDK must run first. login() is only
 * called once a subclass has moved the state to StateInited, and a login asked for earlier is held
 * in loginAfterInit.
 */
package com.calmero.third;

import com.calmero.PayParams;
import com.calmero.SDK;
import com.calmero.SDKParams;
import com.calmero.SDKTools;
import com.calmero.UserExtraData;
import com.calmero.sdk.log.Log;
import com.calmero.sdk.utils.CommonUtils;

import org.json.JSONObject;

/**
 * pay基类。
 */
public abstract class BaseTUserPay {
	/**
	 * The order of the constants matters because isInited, isInvokeLogin and isLogined compare
	 * ordinals, so StateInited (2) < StateLogin (3) < StateLogined (4) must hold.
	 */
	protected enum SDKState{
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined
	};
	/**
	 * Static, so one value is shared by every instance and is written both here and by subclass
	 * callbacks; it starts at StateDefault.
	 */
	public static SDKState state = SDKState.StateDefault;
	/**
	 * Set when login is asked for before init; it is read in initSDK, right after its own init()
	 * call, and by the init answer of an init that answers later.
	 */
	protected boolean loginAfterInit;
	
	/*--------------------------方法课重载--------------------------*/
	/**
	 * 读取sdk参数
	 */
	protected abstract void getParams(SDKParams sdkParams);
	
	/**
	 * 初始化sdk
	 */
	protected abstract void init();
	
	/**
	 * 登录sdk
	 */
	protected abstract void login();
	
	/**
	 * 注销sdk
	 */
	protected abstract void logout();
	
	/**
	 * 支付
	 */
	protected abstract void pay(PayParams payParams);
	
	/**
	 * 提交扩展数据
	 */
	protected abstract void submitExtraData(UserExtraData data);
	
	protected abstract void startGameCenter(String url);
	
	/**
	 * 退出
	 */
	protected abstract void exit();

	
	/*--------------------------状态设置--------------------------*/
	protected boolean isInited()
	{
		// True from StateInited onward, so a state of logging in or logged in also counts as
		// inited.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}
	
	/**
	 * Sets inited and reports code 1, but unlike Tsdk's init answer it does not run a pending
	 * login.
	 */
	protected void initSucc()
	{
		state = SDKState.StateInited;
		SDK.getInstance().onResult(1,"initThird success");
		Log.i(TAG, "initThird success");
	}
	

	public boolean isInvokeLogin()
	{
		// Only StateLogin passes: its ordinal 3 is >= 3 and < 4, while StateLogined (4) fails the
		// second test.
		return state.ordinal() >= SDKState.StateLogin.ordinal() && state.ordinal() < SDKState.StateLogined.ordinal();
	}
	
	/**
	 * Only moves the state; nothing is reported to SDK.
	 */
	protected void loginSucc()
	{
		state = SDKState.StateLogined;
	}

	/**
	 * This and the helpers below only report a fixed code with a message and leave the state as it
	 * is.
	 */
	protected void logoutSucc()
	{
		SDK.getInstance().onResult(8, "logout success");
	}
	
	protected void paySucc()
	{
		SDK.getInstance().onResult(10, "pay success");

	}

	protected void payCancel()
	{
		SDK.getInstance().onResult(33, "pay cancel");

	}

	protected void payFail()
	{
		SDK.getInstance().onResult(11, "pay fail");

	}

	/**
	 * 通知退出成功
	 */
	protected void exitSucc()
	{
		SDK.getInstance().onResult(34, "exit success");

	}
	

	public boolean isLogined()
	{
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}
	
	/*--------------------------成员属性--------------------------*/
	private final String TAG = "calmero";
	
	/*--------------------------公共方法--------------------------*/
	public BaseTUserPay()
	{

	}

	public void initSDK(SDKParams p)
	{
		parseSDKParams(p);
		Log.i(TAG, "f initThird sdk");
		// Set before init() so that a loginSDK made while init runs does not start init a second
		// time.
		state = SDKState.StateIniting;
		init();
		// If init answers later, this retry finds the SDK not inited and only sets the flag again,
		// so the login waits for the init answer.
		if(loginAfterInit)
		{
			loginSDK();
		}
	}

	public void loginSDK()
	{
		Log.i(TAG, "f login sdk");

		// If init has not finished, remember the login request and start init, unless it is
		// under way, instead of logging in.
		if(!isInited())
		{
			Log.e(TAG, "not initThird");
			loginAfterInit = true;
			if(state != SDKState.StateIniting)
			{
				init();
			}
		}else
		{
			// With no network the request is dropped: the state stays as it is and nothing is
			// reported.
			if(SDKTools.isNetworkAvailable(SDK.getInstance().getActivity()))
			{
				// Set before login() so that isInvokeLogin reports a login in progress until an
				// answer moves the state on.
				state = SDKState.StateLogin;
				login();
			}

		}
	}

	public void logoutSDK()
	{
		Log.i(TAG, "f logout sdk");
		
		// No state check here or in paySDK, so both forward even before init.
		logout();
	}
	
	public void paySDK(PayParams p)
	{
		Log.i(TAG, "f pay sdk");
		
		pay(p);
	}
	

	
	/**
	 * 获取乾宏平台登录参数
	 * @param openId
	 * @param token
	 * @return
	 */
	protected String getThirdLoginParam(String openId, String token){
		// If a put throws, the exception is printed and the JSON built so far is returned, so the
		// result may lack later keys.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("openid", openId);
			jsonObject.put("accesstoken", token);
			jsonObject.put("uuid", CommonUtils.getDeviceParams(SDK.getInstance().getActivity()));
		jsonObject.put("agent_id", CommonUtils.getAgentId(SDK.getInstance().getActivity()));
			jsonObject.put("site_id", CommonUtils.getSiteId(SDK.getInstance().getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return jsonObject.toString();
	}
	
	
	private void parseSDKParams(SDKParams sdkParams)
	{
		Log.i(TAG, "f get params");
		
	
		// Runs before the state moves to StateIniting, so a hook can read params before init()
		// uses them.
		getParams(sdkParams);

	}
}
