/*
 * Facade the game calls into: a lazily created singleton that forwards activity lifecycle
 * callbacks, login, pay, share and exit to ConnectSDK, and routes authentication, phone binding,
 * uid lookup and screen orientation to ControlCenter. A few calls check something before
 * forwarding, such as network availability before login or a usable session before opening the
 * user center. Role and server events given to reportUserInfo go to three places: the channel
 * plugin, an HTTP report that retries on failure while a shared counter stays below five, and
 * LogReportUtils. Shared state lives in the SDK, BaseInfo and DialogManager singletons; this class
 * keeps only the retry counter and the launcher flag.
 */
package com.calmero.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calmero.PayParams;
import com.calmero.SDK;
import com.calmero.SDKCallBack;
import com.calmero.UserExtraData;
import com.calmero.connect.ConnectSDK;
import com.calmero.logreport.LogReportUtils;
import com.calmero.plugin.UserPlugin;
import com.calmero.sdk.dialog.AuthenticationDialog;
import com.calmero.sdk.dialog.BindingPhoneDialog;
import com.calmero.sdk.dialog.UserCenterDialog;
import com.calmero.sdk.floatView.FloatView;
import com.calmero.sdk.model.ReportResult;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.net.utilss.MD5;
import com.calmero.sdk.socket.Event;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.HttpUtils;

public class API {
    private static API mInstance = null;
 

    /**
     * Values accepted by setScreenOrientation; ControlCenter maps them to ActivityInfo sensor
     * orientations, e.g. 1 becomes SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    /**
     * Set only by onLauncherCreate from the QH_CHANNELID metadata; the three launcher callbacks
     * log only when it is true.
     */
    public boolean mIsMoreAct = false;
    /**
     * Retry counter for failed reports, shared by every reportJinze call on this singleton; it
     * goes back to zero on a response or after the retries run out.
     */
    private int cnt = 0;
    private API(){

    }
    public static API getInstance(){
        if (mInstance == null){
            mInstance = new API();
        }
        return mInstance;
    }

    /**
     * Opens the user center only for a real session: a non-null SDK user whose uid is not "0" and
     * whose session id is non-empty. In every other case, including a uid of "0", it starts login
     * instead.
     */
    public void accountCenter(Activity mac) {
        Log.i("calmero", "unity accountCenter");
        if (SDK.getInstance().getUser() == null) {
            API.getInstance().login(mac);
        } else {
            if (!SDK.getInstance().getUser().getUid().equals("0") && !TextUtils.isEmpty(SDK.getInstance().getUser().getSessionid())) {
                UserCenterDialog userCenterDialog = new UserCenterDialog();
                userCenterDialog.show(mac.getFragmentManager(), "UserCenterDialog");
            } else {
                API.getInstance().login(mac);
            }
        }
    }

    public void authentication(Activity ac, AuthenticationDialog.AuthenticationListener authenticationListener) {
        ControlCenter.getInstance().authentication(ac,authenticationListener);
    }

    public void bindPhone(Activity ac, BindingPhoneDialog.BindPhoneListener listener) {
        ControlCenter.getInstance().bindPhone(ac,listener);
    }

    public void exit(Activity activity) {
        ConnectSDK.getInstance().sdkExit(activity);
    }

    public void extraChanged(int eventValue, String sourceId, Bundle data) {
        ConnectSDK.getInstance().extraChanged(eventValue,sourceId,data);
    }
    public void gameShare(final String imgPath,String content){
        if (!TextUtils.isEmpty(imgPath) || SDK.getInstance().getActivity()!=null){
            ConnectSDK.getInstance().gameShare(imgPath,content);
        }else {
            ToastUtils.toastShow(SDK.getInstance().getActivity(),"参数传入错误");
        }

    }
    public String getUid() {
        return ControlCenter.getInstance().getUserID();
    }

    /**
     * Scans DialogManager's tags in order for "bindAccountDialog" without dismissing anything; an
     * empty tag list gives false.
     */
    public boolean hasBindDialog() {
        for (int i =0;i < DialogManager.getInstance().dialogLength();i++) {
            if (DialogManager.getInstance() != null && !DialogManager.getInstance().tagList.isEmpty() && DialogManager.getInstance().tagList.size() > i) {
                if ("bindAccountDialog".equals(DialogManager.getInstance().tagList.get(i))) {
                    return true;
                }
            } else {
                return false;
            }
        }

        return false;
    }

    public void initSDK(Activity act, SDKCallBack callBack) {
        ConnectSDK.getInstance().initSDK(act,callBack);
    }

    /**
     * Only stores the flag in BaseInfo.isFitNotch for other code to read; nothing is laid out or
     * redrawn here.
     */
    public void isFitNotch(boolean isFit) {
        BaseInfo.isFitNotch = isFit;
    }

    /**
     * With no network a toast is shown and ConnectSDK.sdkLogin is not called.
     */
    public void login(Activity activity) {
        if (!CommonUtils.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity, "网络错误");
        } else {
            ConnectSDK.getInstance().sdkLogin(activity);
        }
    }

    public void logout(Activity activity) {
        ConnectSDK.getInstance().sdkLogout(activity,false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ConnectSDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ConnectSDK.getInstance().onCreate(activity,savedInstanceState);
    }

    public void onDestroy(Activity activity) {
        ConnectSDK.getInstance().onDestroy(activity);
    }

    public void onEventMain(Event eve) {
        ConnectSDK.getInstance().onEventMainThread(eve);
    }


    /**
     * Reads QH_CHANNELID from manifest metadata as an int. The values 56 and 1005 set mIsMoreAct
     * and any other value clears it, so the later launcher callbacks log only for those two
     * channels.
     */
    public void onLauncherCreate(Activity act) {
        if ((CommonUtils.getIntFromMateData(act,"QH_CHANNELID")==56 || CommonUtils.getIntFromMateData(act,"QH_CHANNELID")==1005)){
            mIsMoreAct = true;
        }else{
            mIsMoreAct = false;
        }
        if (mIsMoreAct){
            Log.i("calmero","ysdkonCreate+handleIntent");

        }
    }

    /**
     * Does nothing unless onLauncherCreate set mIsMoreAct.
     */
    public void onLauncherNewIntent(Intent intent) {
        if (mIsMoreAct){
            Log.i("calmero","ysdkOnLauncherNewIntent");

        }
    }

    public void onLauncherResume(Activity act) {
        if (mIsMoreAct){
            Log.i("calmero","ysdkOnLauncherResume");

        }
    }

    public void onNewIntent(Intent intent) {
        ConnectSDK.getInstance().onNewIntent(intent);

    }

    /**
     * The floating view is hidden before ConnectSDK handles the pause. onResume brings it back
     * only when a user is logged in.
     */
    public void onPause(Activity activity) {
        FloatView.getInstance().ondismiss();
        ConnectSDK.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void onRestart(Activity activity) {
        ConnectSDK.getInstance().onRestart(activity);
    }

    /**
     * The floating view is restored only when SDK has a user, so it stays hidden on screens
     * resumed before login.
     */
    public void onResume(Activity activity) {
        if (SDK.getInstance().getUser() != null) {
            FloatView.getInstance().resumePop();
        }
        ConnectSDK.getInstance().onResume(activity);
    }

    public void onSaveInstanceState(Bundle outState) {
        ConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onStart(Activity activity) {
        ConnectSDK.getInstance().onStart(activity);
    }

    public void onStop(Activity activity) {
        ConnectSDK.getInstance().onStop(activity);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void pay(Activity act,PayParams payParams) {
        ConnectSDK.getInstance().sdkPay(act,payParams);
    }

    /**
     * Only data types from TYPE_SELECT_SERVER to TYPE_ROLE_EXIT inclusive are reported; others are
     * ignored with no error. Non-official builds also hand the data to UserPlugin, while the HTTP
     * report and LogReportUtils get it in every accepted case.
     */
    public void reportUserInfo(Activity activity, UserExtraData extraData) {
        Log.d("jinze", "data upload  type =" + extraData.getDataType());
        if (extraData.getDataType() >= UserExtraData.TYPE_SELECT_SERVER && extraData.getDataType() <= UserExtraData.TYPE_ROLE_EXIT) {
            if (!ConnectSDK.getInstance().isOffical()){
                UserPlugin.getInstance().submitExtraData(extraData);
            }
            reportJinze(extraData);
            LogReportUtils.getDefault().submitExtendData(activity, extraData);

        }
    }

    /**
     * Prefers uid and uname from BaseInfo.gSessionObj, else the SDK user's. "nologin" is sent when
     * neither the session nor the SDK user carries a uid.
     */
    private void reportJinze(final UserExtraData extraData) {
        String uid;
        String uname;

        if (BaseInfo.gSessionObj == null || BaseInfo.gSessionObj.getInfo() == null || TextUtils.isEmpty(BaseInfo.gSessionObj.getInfo().getUid())) {
            if (SDK.getInstance().getUser() == null || TextUtils.isEmpty(SDK.getInstance().getUser().getUid())) {
                uid = "nologin";
            } else {
                uid = SDK.getInstance().getUser().getUid();
            }
        } else {
            uid = BaseInfo.gSessionObj.getInfo().getUid();
        }

        if (BaseInfo.gSessionObj == null || BaseInfo.gSessionObj.getInfo() == null || TextUtils.isEmpty(BaseInfo.gSessionObj.getInfo().getUname())) {
            if (SDK.getInstance().getUser() == null || TextUtils.isEmpty(SDK.getInstance().getUser().getUid())) {
                uname = "nologin";
            } else {
                uname = SDK.getInstance().getUser().getUsername();
            }
        } else {
            uname = BaseInfo.gSessionObj.getInfo().getUname();
        }

        // Every UserExtraData field is sent as a string; numeric values are prefixed with "" to
        // convert them. sign is the MD5 of appId, the current Unix time in seconds and
        // BaseService.REPORTSTR joined in that order, e.g. appId "10" at second 123 hashes "10123"
        // followed by REPORTSTR.
        HttpUtils.getInstance().postREPORT_URL().addParams("appid", BaseInfo.gAppId)
                .addParams("userid", "" + uid)
                .addParams("dataType", "" + extraData.getDataType())
                .addParams("serverID", extraData.getServerID())
                .addParams("serverName", extraData.getServerName())
                .addParams("roleID", extraData.getRoleID())
                .addParams("roleName", extraData.getRoleName())
                .addParams("roleLevel", extraData.getRoleLevel())
                .addParams("moneyNum", extraData.getMoneyNum())
                .addParams("sign", MD5.getMD5String(BaseInfo.gAppId + System.currentTimeMillis() / 1000 + BaseService.REPORTSTR))
                .addParams("uname", "" + uname)
                .addParams("event_type", extraData.getEvent_type())
                .addParams("additional_parameters", extraData.getExtension())
                .addParams("role_create_time", "" + extraData.getRoleCreateTime())
                .addParams("fight", "" + extraData.getPower())
                .addParams("role_career", extraData.getProfession())
                .addParams("role_sex", extraData.getGender())
                .addParams("vip_level", "" + extraData.getVip())
                .build().execute(new CallBackAdapter<ReportResult>(ReportResult.class) {
            @Override
            protected void onError(int errorCode, String errorMsg) {
                // Each error resends the same data while cnt is below five. Starting from cnt 0,
                // one report is therefore sent at most six times; the sixth failure resets cnt to
                // 0 and the data is not sent again.
                if (cnt < 5) {
                    cnt++;
                    reportJinze(extraData);
                } else{
                    cnt = 0;
                }
            }

            @Override
            protected void onNext(ReportResult reportResult) {
                // Any response clears the retry counter. Success is only logged when info.success
                // is 1, and a result other than 1 is not retried.
                cnt = 0;
                if (reportResult.getInfo() != null) {
                    if (reportResult.getInfo().getSuccess() == 1) {
                       Log.i("calmero","report suc : " +extraData.getDataType());
                    }
                }
            }

        });
    }



    /**
     * Forwards only when SDK holds a current activity; otherwise it shows an error toast and
     * nothing is shared.
     */
    public void sdkShare(String shareContent) {
        if (SDK.getInstance().getActivity()==null){
            ToastUtils.toastShow(SDK.getInstance().getActivity(),"参数异常");
        }else {
            ConnectSDK.getInstance().sdkShare(shareContent);
        }
    }

    /**
     * Only records the choice: ControlCenter stores the mapped value in BaseInfo.screenOrientation
     * without changing any activity.
     */
    public void setScreenOrientation(int orientation) {
        ControlCenter.getInstance().setScreenOrientation(orientation);
    }

    public void startGameCenter() {
        ConnectSDK.getInstance().startGameCenter();
    }

    /**
     * Passes QH_CHANNELID to LoginControl as a string, while onLauncherCreate reads the same key
     * as an int.
     */
    public void switchAccount(Activity activity) {
        LoginControl.getInstance().switchAccount(activity, CommonUtils.getStringFromMateData(activity,"QH_CHANNELID"));
    }
}
