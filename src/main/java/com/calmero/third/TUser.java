/*
 * Implements UserAdapter by forwarding login, logout, exit, game-center and extra-data calls to
 * the shared Tsdk instance. The constructor starts the init path by passing the SDK's params to
 * Tsdk.initSDK. A login that comes before init has answered is held by loginSDK and not lost.
 * isSupportMethod checks a method name against a comma-separated list read through
 * CommonUtils.getControlType.
 */
package com.calmero.third;

import android.app.Activity;

import com.calmero.SDK;
import com.calmero.UserAdapter;
import com.calmero.UserExtraData;
import com.calmero.sdk.log.Log;
import com.calmero.sdk.utils.Arrays;
import com.calmero.sdk.utils.CommonUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * 用户功能
 *
 */
public class TUser extends UserAdapter {

	private Class<?> cls;
	private Object mObj;
	Constructor[] constructors;

	public TUser(Activity activity)
	{
		Log.i("calmero", "reflect user constronter");
		// With Tsdk this installs lifecycle forwarding and starts the library init, whose answer
		// later sets the state to inited.
		Tsdk.getInstance().initSDK(SDK.getInstance().getSDKParams());
	}
	
	@Override
	public void exit() {
		Log.i("calmero", "f exit sdk");
		Tsdk.getInstance().exit();
	}

	@Override
	public boolean isSupportMethod(String method) {
		Log.i("calmero", "method : isSupportMethod");
		// The list is read again and split on every call; nothing is kept between calls.
		String controlType = CommonUtils.getControlType(SDK.getInstance().getActivity());
		ArrayList<String> strings = new ArrayList<>();
		// 按逗号拆分支持的方法列表
		while (true){
			// Each pass takes the text before the first comma. The text after the last comma is
			// added as the final entry. For example, "login,pay,exit" gives ["login", "pay",
			// "exit"]; a list without a comma is its one entry.
			if(!controlType.contains(",")){
				strings.add(controlType);
				break;
			}
			String first = controlType.substring(0,controlType.indexOf(","));
			String rest = controlType.substring(controlType.indexOf(",")+1,controlType.length());
			strings.add(first);
			controlType = rest;
			// A trailing comma gives an empty last entry: "login," yields ["login", ""].
			if(!rest.contains(",")){
				strings.add(rest);
				break;
			}
		}
		String[] methods = new String[strings.size()];
		for (int i = 0;i <strings.size();i++){
			methods[i] = strings.get(i);
			Log.i("calmero", "method : "+methods[i]);
		}
		// Entries are not trimmed, so "login, pay" holds " pay" with a leading space, which will
		// not equal "pay".
		return Arrays.contain(methods,method);
	}

	
	@Override
	public void login() {
		Log.i("calmero", "f login sdk");
		Tsdk.getInstance().loginSDK();
	}

	@Override
	public void logout() {
		Log.i("calmero", "f logout sdk");

		Tsdk.getInstance().logoutSDK();
	}

	@Override
	public void startGameCenter(String url) {

		Tsdk.getInstance().startGameCenter(url);
	}

	@Override
	public void submitExtraData(UserExtraData data) {

		Tsdk.getInstance().submitExtraData(data);
	}
}
