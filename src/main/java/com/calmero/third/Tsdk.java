/*
 * Binds BaseTUserPay's hooks to the TwAPI library and is reached as a lazily created singleton
 * through getInstance. init installs an activity callback that forwards lifecycle events to TwAPI
 * and then starts TwAPI's init with a TwSDKCallBack. The init, login, pay, logout and exit results
 * arrive through that callback and are reported back via SDK.getInstance(). Outgoing requests
 * convert the project's PayParams and UserExtraData into TwAPI's types. The callback writes the
 * static state shared with the base class and clears loginAfterInit, which is how a login asked
 * for before init finally runs.
 */
package com.calmero.third;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calmero.ActivityCallbackAdapter;
import com.calmero.PayParams;
import com.calmero.SDK;
import com.calmero.SDKParams;
import com.calmero.UserExtraData;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.CommonUtils;
import com.tanwan.game.sdk.TWPayParams;
import com.tanwan.game.sdk.TWUserExtraData;
import com.tanwan.game.sdk.TwSDKCallBack;
import com.tanwan.game.sdk.verify.TwUser;
import com.tanwan.gamesdk.TwAPI;
import com.tanwan.gamesdk.net.model.ExtensionBean;

import org.json.JSONObject;

public class Tsdk extends SDKAdapter {

	private boolean isOnInitResult = false;
	private static Tsdk mInstance;
	/**
	 * Private so that getInstance is the only way to get an instance.
	 */
	private Tsdk() {}
	//拼接支付扩展参数
	private String getExtension(String orderId){
		// Builds pipe-separated key:value pairs. With channel C, app A, agent G, site S and order
		// O it gives "mtype:C|appid:A|agent_id:G|site_id:S|order_id:O", where the order id comes
		// last with no trailing pipe.
		StringBuilder stringBuilder = new StringBuilder();
		return stringBuilder.append("mtype:").append(BaseInfo.gChannelId+"|").
				append("appid:").append(BaseInfo.gAppId+"|").
				append("agent_id:").append(CommonUtils.getAgentId(SDK.getInstance().getActivity())+"|").
				append("site_id:").append(CommonUtils.getSiteId(SDK.getInstance().getActivity())+"|").
				append("order_id:").append(orderId).
				toString();

	}

	//初始化贪玩SDK
	private void initTanWanSDK()
	{
		// Each call to init registers a fresh adapter. onCreate and onRequestPermissionsResult are
		// left empty, and onBackPressed only calls the adapter's own version.
		SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			@Override
			public void onCreate(Activity activity, Bundle bundle) {
			}

			@Override
			public void onStart(Activity activity) {
				TwAPI.getInstance().onStart();
			}

			@Override
			public void onRestart(Activity activity) {
				TwAPI.getInstance().onRestart();

			}

			@Override
			public void onResume(Activity activity) {
				TwAPI.getInstance().onResume();

			}

			@Override
			public void onPause(Activity activity) {
				TwAPI.getInstance().onPause();

			}

			@Override
			public void onStop(Activity activity) {
				TwAPI.getInstance().onStop();

			}

			@Override
			public void onDestroy(Activity activity) {
				TwAPI.getInstance().onDestroy();
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				TwAPI.getInstance().onSaveInstanceState(outState);
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				TwAPI.getInstance().onConfigurationChanged(newConfig);

			}

			@Override
			public void onBackPressed() {
				super.onBackPressed();

			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				TwAPI.getInstance().onWindowFocusChanged(hasFocus);

			}


			@Override
			public void onNewIntent(Intent intent) {
				TwAPI.getInstance().onNewIntent(intent);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
				Log.i("calmero", "activity result 回调");
				TwAPI.getInstance().onActivityResult(requestCode,resultCode,data);
			}

		});
		// The callback object passed here is the only path by which init, login, pay, logout and
		// exit results come back.
		TwAPI.getInstance().initSDK(SDK.getInstance().getActivity(), null, new TwSDKCallBack() {


			@Override
			public void onExtension(ExtensionBean extension) {

			}


			@Override
			public void onDeleteAccountResult(boolean result) {

			}

			@Override
			public void onInitResult(int code) {
						Log.i("calmero", "init success");
						// This sets the shared state to inited, so the next loginSDK goes on to
						// login(); a login asked for before this answer goes on now.
						state = Tsdk.SDKState.StateInited;
						SDK.getInstance().onResult(1,"初始化成功");
						if(loginAfterInit){
							loginAfterInit = false;
							loginSDK();
						}

			}

			@Override
			public void onPayResult(int code) {
				// Only codes 10, 11 and 33 are passed on, unchanged, to onResult; any other code
				// is dropped with no report.
				switch (code) {
				case 10:
					SDK.getInstance().onResult(10,"支付成功");
					break;
				case 11:
					SDK.getInstance().onResult(11,"支付失败");
					break;
				case 33:
					SDK.getInstance().onResult(33,"支付取消");
					break;
				}

			}

			//获取登陆信息，登陆结果便在这个回调
			@Override
			public void onLoginResult(final TwUser twUser) {
				// Only a successful user makes the state StateLogined and is reported, with the
				// JSON built by getExtionParams; a failed login leaves the SDK inited.
				Tsdk.state = twUser.isSuc() ? Tsdk.SDKState.StateLogined : Tsdk.SDKState.StateInited;
				if(twUser.isSuc()){
					String extionParams = getExtionParams(twUser);
					SDK.getInstance().onLoginResult(extionParams,true);
					Log.i("calmero", "onLoginResult success---  userId = "+twUser.getUserID());
				}
			}

			@Override
			public void onLogoutResult(int code) {
				Log.i("calmero", "xinxin logout success");

				SDK.getInstance().onResult(8, "注销成功");
			}
			@Override
			public void onExitResult(boolean islog) {
				SDK.getInstance().onResult(34, "退出成功");

			}

		});

	}

	//登陆获取登陆信息
	private String getExtionParams(TwUser user) {
		// Uses the same five keys as getThirdLoginParam in the base class, filled from the
		// TwUser's id and token. If a put throws, the JSON built so far is returned.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("openid", user.getUserID());
			jsonObject.put("accesstoken", user.getToken());
			jsonObject.put("uuid",CommonUtils.getDeviceParams(SDK.getInstance().getActivity()));
			jsonObject.put("agent_id",CommonUtils.getAgentId(SDK.getInstance().getActivity()));
			jsonObject.put("site_id",CommonUtils.getSiteId(SDK.getInstance().getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
	//退出
	@Override
	public void exit() {
		Log.d("calmero", "tanwan onExitResult");
		// The answer comes back through onExitResult, which reports code 34.
		TwAPI.getInstance().exit(SDK.getInstance().getActivity());
	}

	@Override
	public void getParams(SDKParams params) {}
	

	//初始化
	@Override
	public void init() {
		// super.init() is the empty SDKAdapter body, and the real work is the private init helper
		// above. loginSDK can call init again from StateDefault, so this may run more than once.
		super.init();
		initTanWanSDK();
	}
	//登陆
	@Override
	public void login() {
		super.login();
		// The answer arrives only through onLoginResult; until then the state stays StateLogin, as
		// set by loginSDK.
		TwAPI.getInstance().login(SDK.getInstance().getActivity());
	}
	//登出
	@Override
	public void logout() {
		super.logout();
		// The answer arrives through onLogoutResult, which reports code 8.
		TwAPI.getInstance().logout(SDK.getInstance().getActivity());
	}
	//支付
	@Override
	public void pay(PayParams _params) {
		super.pay(_params);
		// Each field is copied one to one except the extension, which getExtension rebuilds from
		// the order id. The log below prints the caller's own extension, not the one sent.
		TWPayParams tWPayParams = new TWPayParams();
		tWPayParams.setBuyNum(_params.getBuyNum());
		tWPayParams.setCoinNum(_params.getCoinNum());
		tWPayParams.setExtension(getExtension(_params.getOrderID()));
		tWPayParams.setPrice(_params.getPrice());
		tWPayParams.setProductId(_params.getProductId());
		tWPayParams.setProductName(_params.getProductName());
		tWPayParams.setProductDesc(_params.getProductDesc());
		tWPayParams.setRoleId(_params.getRoleId());
		tWPayParams.setRoleLevel(_params.getRoleLevel());
		tWPayParams.setRoleName(_params.getRoleName());
		tWPayParams.setServerId(_params.getServerId());
		tWPayParams.setServerName(_params.getServerName());
		tWPayParams.setVip(_params.getVip());
		tWPayParams.setOrderID(_params.getOrderID());
		Log.i("calmero", "extension: "+_params.getExtension());

		// The outcome comes back through onPayResult.
		TwAPI.getInstance().pay(SDK.getInstance().getActivity(),tWPayParams);
	}
	//设置上报信息
	@Override
	protected void submitExtraData(UserExtraData data) {
		super.submitExtraData(data);

		TWUserExtraData userExtraData = new TWUserExtraData();
		userExtraData.setDataType(data.getDataType());
		userExtraData.setServerID(data.getServerID());
		userExtraData.setServerName(data.getServerName());
		userExtraData.setRoleName(data.getRoleName());
		userExtraData.setRoleLevel(data.getRoleLevel());
		userExtraData.setRoleID(data.getRoleID());
		// Empty or null money, guild level, guild leader, profession, gender and profession role
		// name are sent as "0" or the placeholder "无". The other fields pass through as they are.
		userExtraData.setMoneyNum(TextUtils.isEmpty(data.getMoneyNum()) ? "0" : data.getMoneyNum());
		// This is the current time in whole seconds at each submit (milliseconds divided by 1000),
		// not a value taken from data.
		userExtraData.setRoleCreateTime(System.currentTimeMillis()/1000);
		userExtraData.setGuildId(data.getGuildId());
		userExtraData.setGuildName(data.getGuildName());
		userExtraData.setGuildLevel(TextUtils.isEmpty(data.getGuildLevel()) ? "0" : data.getGuildLevel());
		userExtraData.setGuildLeader(TextUtils.isEmpty(data.getGuildLeader()) ? "无" : data.getGuildLeader());
		userExtraData.setPower(data.getPower());

		userExtraData.setProfessionid(data.getProfessionid());
		userExtraData.setProfession(TextUtils.isEmpty(data.getProfession()) ? "无" : data.getProfession());
		userExtraData.setGender(TextUtils.isEmpty(data.getGender()) ? "无" : data.getGender());
		userExtraData.setProfessionroleid(data.getProfessionroleid());
		userExtraData.setProfessionrolename(TextUtils.isEmpty(data.getProfessionrolename()) ? "无" : data.getProfessionrolename());
		userExtraData.setVip(data.getVip());
		userExtraData.setGuildroleid(data.getGuildroleid());
		userExtraData.setGuildrolename(data.getGuildrolename());

		TwAPI.getInstance().submitExtendData(SDK.getInstance().getActivity(),userExtraData);
	}

	/**
	 * Creates the instance on the first call and returns the same one afterward. TUser and TPay
	 * reach Tsdk only through here, so they share its loginAfterInit flag.
	 */
	public static Tsdk getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new Tsdk();
		}
		return mInstance;
	}

}
