/*
 * Acts as the single entry point a game activity calls into: a lazily created singleton that reads
 * app id, key and channel from manifest metadata, requests runtime permissions, initializes SDK,
 * and routes login, logout, exit, pay, share and activity lifecycle calls to SDK, UserPlugin,
 * LoginControl or ControlCenter depending on whether isOffical reports an official channel.
 * Results come back through mSDKListener, which turns integer result codes into calls on the
 * game's SDKCallBack. On official channels it also starts and binds JWebSocketClientService after
 * login and turns socket events handled in onEventMainThread into real-name, play-time and
 * conflict dialogs. State is split between this instance (mActivity, service binding,
 * pending-order flag) and static fields of BaseInfo and Constants, so initSDK or onCreate must
 * supply an activity before any other call.
 */
package com.calmero.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calmero.PayParams;
import com.calmero.SDK;
import com.calmero.SDKCallBack;
import com.calmero.SDKListener;
import com.calmero.demo.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.calmero.jzpermissions.Permission;
import com.calmero.jzpermissions.Permissions;
import com.calmero.jzpermissions.PermissionsObserver;
import com.calmero.logreport.LogReportUtils;
import com.calmero.plugin.UserPlugin;
import com.calmero.sdk.ControlCenter;
import com.calmero.sdk.DialogManager;
import com.calmero.sdk.LoginControl;
import com.calmero.sdk.callback.GamePayCallBack;
import com.calmero.sdk.dialog.AccountCenterDialog;
import com.calmero.sdk.dialog.AuthenticationDialog;
import com.calmero.sdk.dialog.AuthenticationNoticeDialog;
import com.calmero.sdk.dialog.BindingPhoneDialog;
import com.calmero.sdk.dialog.CommomDialog;
import com.calmero.sdk.dialog.CommonTipsDialog;
import com.calmero.sdk.dialog.NoticeBeforeLoginDialog;
import com.calmero.sdk.floatView.FloatView;
import com.calmero.sdk.model.AppInfo;
import com.calmero.sdk.model.ExtensionBean;
import com.calmero.sdk.model.FcmData;
import com.calmero.sdk.model.GetVerificationCodeResult;
import com.calmero.sdk.model.NewsResult;
import com.calmero.sdk.model.PayOrderResult;
import com.calmero.sdk.model.ReportResult;
import com.calmero.sdk.model.SDKUser;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.net.utilss.MD5;
import com.calmero.sdk.socket.Event;
import com.calmero.sdk.socket.EventCode;
import com.calmero.sdk.socket.JWebSocketClient;
import com.calmero.sdk.socket.JWebSocketClientService;
import com.calmero.sdk.socket.SocketBean;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.CheckNeedPermissionStateUtils;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.EventBusUtil;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.IsFastClickUtils;
import com.calmero.sdk.utils.JsonUtils;
import com.calmero.sdk.utils.MDIDHelper;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.versionupdates.VersionUpdateManager;
import com.calmero.sdk.widget.LoadingDialog;

import java.lang.reflect.Method;

public class ConnectSDK {

    /**
     * Shared instance, created on the first getInstance call and never cleared afterwards.
     */
    private static ConnectSDK mInstance;
    /**
     * Flag strings compared with BaseInfo.gChannelId and mLoginPlatformFlag; mLoginPlatformFlag
     * starts equal to THIRD_PLATFORM and nothing in this class reassigns it.
     */
    private final String THIRD_PLATFORM = "0";//第三方平台标识

    private final String OFFICIAL_PLATFORM = "1"; //官方平台标识
    /**
     * 登录平台flag
     */
    private String mLoginPlatformFlag = "0";
    /**
     * Activity used for dialogs, intents, metadata lookups and service binding; initSDK sets it
     * and onCreate replaces it, and most methods dereference it directly, so one of them must run
     * first.
     */
    private Activity mActivity;
    private Permissions mPermissions;
    private GamePayCallBack payCallBack;
    private PayParams mPayParams;
    /**
     * Set before an order request is sent and cleared in both its onNext and onError, so sdkPay
     * rejects a second order while one is in flight.
     */
    private boolean isGetOreder = false;
    /**
     * Becomes false when the socket reports zero remaining time; showAuthenDialog reads it on
     * every onResume to bring the notice back, and nothing in this class sets it back to true.
     */
    private boolean hasRemainTime = true;

    /**
     * Binder, service and client are filled in by onServiceConnected; jWebSClientService is the
     * object every closeConnect, sendMsg and init call goes through, and it stays null until the
     * first bind completes.
     */
    private JWebSocketClientService.JWebSocketClientBinder binder;
    private JWebSocketClientService jWebSClientService;
    private Intent serviceIntent;
    private JWebSocketClient client;
    /**
     * Reused for successive "tips" messages and recreated only when its owner activity is no
     * longer mActivity.
     */
    private CommonTipsDialog commonTipsDialog;
    /**
     * Debounce window in milliseconds for isFastClick; lastClickTime holds the time of the last
     * accepted call.
     */
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    /**
     * 创建服务链接MyServiceConnection实现ServiceConnection接口，用于创建与服务的链接。
     * 该接口有两个回调方法onServiceConnected和onServiceDisconnected，
     * 前者是在操作者在连接一个服务时被调用，而后者是在服务崩溃或被杀死导致的连接中断时被调用。
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * 服务创建成功  iBinder就是返回的JWebSocketClientBinder
         */
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            //获取服务及客户端实例
            Log.i("calmero", "服务与活动成功绑定");
            // Each field is assigned only while still null, so after a later rebind the objects
            // obtained on the first connection are kept; onDestroy nulls the service and client
            // but not binder.
            if (binder == null) {
                binder = (JWebSocketClientService.JWebSocketClientBinder) iBinder;
            }
            if (jWebSClientService == null){
                jWebSClientService = binder.getService();
            }
            if (client == null){
                client = jWebSClientService.client;
            }
            // BaseInfo.isBindService is the flag every unbindService call in this class checks
            // first, so an unbind only happens once this callback has run.
            BaseInfo.isBindService = true;
        }

        /**
         * 服务崩溃或被杀掉时调用，此时调用时机是与服务连接意外丢失时，
         * 如服务崩溃或被杀掉时调用，当完成解绑服务操作时，是不会掉这个方法的。
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("calmero", "服务与活动成功断开");
            // Clearing the flag lets the next bindService call, from onResume or a fresh login,
            // start and bind the service again.
            BaseInfo.isBindService = false;
        }
    };

    /**
     * Registered with SDK in initCofig; login results and SDK.onResult codes arrive here and are
     * forwarded to the static mSDKCallBack.
     */
    private SDKListener mSDKListener = new SDKListener() {
        @Override
        public void onAuthResult(SDKUser user, boolean isSuccessLogin) {
            // user is dereferenced before isSuccessLogin is checked, so both outcomes need a
            // non-null user.
            com.calmero.sdk.log.Log.e("calmero", "onAuthResult suc,uid : " + user.getUid() + "\nuname : " + user.getUsername());
            if (isSuccessLogin) { //自己处理后才登录成功，回调给CP
                // Fetches the announcement for the logged-in user before the game is told about
                // the login.
                startAnnouncementDia(mActivity,user.getUsername());
                com.calmero.sdk.log.Log.e("calmero", "call back to cp");
                mSDKCallBack.onLoginResult(user);
                try {
                    // On official channels each successful login closes any existing socket
                    // connection and, when bound, unbinds and clears the flag, so bindService does
                    // not skip the bind because of its isBindService check and binds again for the
                    // new session.
                    if (isOffical()) {
                        if (jWebSClientService != null) {
                            jWebSClientService.closeConnect();
                        }
                        if (serviceIntent != null) {
                            if (BaseInfo.isBindService) {
                                mActivity.unbindService(serviceConnection);
                                BaseInfo.isBindService = false;
                            }
                            bindService();
                        } else {
                            bindService();
                        }
                    }
                } catch (Exception e) {
                    Log.i("calmero",e.getMessage());
                }
            } else {
                com.calmero.sdk.log.Log.e("calmero", "not call back to cp");
            }
        }

        @Override
        public void onResult(int resultCode, String resultMsg) {
            // On official channels, codes 10, 11 and 33 are dropped while Constants.ISPAYCALLBACK
            // is true, i.e. after a pay result has already reached the game; payFailBack clears
            // the flag first so its own code 11 always passes.
            if (isOfficalPayCallBack(resultCode)) {
                Log.e("calmero", "pay not callback,return");
                return;
            }
            Log.i("calmero", "code : " + resultCode + ",message : " + resultMsg);
            // Codes not listed fall into default and are ignored; several codes share one branch
            // via fall-through.
            switch (resultCode) {
                case 1://初始化成功
                case 2://初始化失败
                    mSDKCallBack.onInitResult(resultCode);
                    break;
                case 8://登出成功
                    // Logout turns off auto login in preferences, removes the floating view,
                    // blanks the user, tells the game, and then stops the socket service,
                    // unbinding first when bound.
                    if (BaseInfo.gContext != null){
                        SPUtils.put(BaseInfo.gContext,"isautologin",false);
                    }
                    FloatView.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(resultCode);
                    if (serviceIntent != null) {
                        if (BaseInfo.isBindService) {
                            mActivity.unbindService(serviceConnection);
                        }
                        mActivity.stopService(serviceIntent);
                    }
                    break;
                case 11://支付失败
                case 33://取消支付
                    // Marks the pay result as delivered so isOfficalPayCallBack drops later
                    // duplicates of 10, 11 or 33 on official channels.
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(resultCode);
                    if (mActivity != null && 10 == resultCode) {
                        LogReportUtils.getDefault().onPayReport(mPayParams, BaseInfo.PayType, true);
                    }
                    break;
                case 10://支付成功
                    // bindPhone runs before the game callback and reads the charge totals that
                    // sdkPay stored from the order response, resetting them afterwards.
                    if (isOffical()) { //充值成功打开绑定手机页面
                        bindPhone();
                    }
                    Constants.ISPAYCALLBACK = true;
                    mSDKCallBack.onPayResult(resultCode);
                    if (mActivity != null && 10 == resultCode) {
                        LogReportUtils.getDefault().onPayReport(mPayParams, BaseInfo.PayType, true);
                    }
                    break;
                case 34://退出成功
                    try {
                        // Exit tells the game, reports exit, then unbinds and stops the socket
                        // service if it was ever started; any exception is logged and the exit is
                        // not retried.
                        mSDKCallBack.onExitResult(true);
                        LogReportUtils.getDefault().onExitResult();
                        if (serviceIntent != null) {
                            if (BaseInfo.isBindService) {
                                mActivity.unbindService(serviceConnection);
                            }
                            mActivity.stopService(serviceIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("calmero", "退出异常");
                    }
                    break;
                case 36://扩展参数
                    // Wraps the current channel id with resultMsg so the game receives both in one
                    // ExtensionBean.
                    mSDKCallBack.onExtension(new ExtensionBean(BaseInfo.gChannelId, resultMsg));
                    break;
                case 37://登出回调
                    mSDKCallBack.onLogoutResult(resultCode);
                    break;
                case 38://分享结果
                // Codes 38, 24 and 23 all reach onShareRestlt with the same message, which is also
                // shown as a toast over mActivity.
                case 24:
                case 23:
                    mSDKCallBack.onShareRestlt(resultCode, resultMsg);
                    ToastUtils.toastShow(mActivity,resultMsg);
                    break;
                case 39://打开游戏支付
                    mSDKCallBack.openGamePay();
                    break;
                case 27://实名认证结果
                // Codes 27, 28 and 40 are all passed to onRealNameResult with their own code, so
                // the game tells them apart.
                case 28:
                    mSDKCallBack.onRealNameResult(resultCode);
                    break;
                case 40:
                    mSDKCallBack.onRealNameResult(resultCode);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static, so whichever callback initCofig stored last is the one every listener call reports
     * to; sdkCallBackListener keeps the same object for later init steps triggered by the
     * permission observer.
     */
    private static SDKCallBack mSDKCallBack;
    private SDKCallBack sdkCallBackListener;


    private void initSafeManager(Context context){
    }

    /**
     * Returns the params from the last sdkPay, or a new empty PayParams when none was set; sdkPay
     * overwrites the field with whatever it receives, including null.
     */
    public PayParams getPayParams() {
        if (mPayParams == null) {
            mPayParams = new PayParams();
        }
        return mPayParams;
    }
    /**
     * ConnectSDK 单例模式
     *
     * @return ConnectSDK
     */
    public static ConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectSDK();
        }
        return mInstance;
    }


    /**
     * On Android 10 (Q) and above it waits for MDIDHelper to report identifiers, stores the oaid
     * in BaseInfo.gOaid and then requests permissions on the UI thread, since the callback's
     * thread is not guaranteed; on older versions it requests permissions at once. Permissions
     * then lead to init or initCofig through mObserver.
     */
    public void initSDK(final Activity activity, SDKCallBack sdkCallBackListener) {
        mActivity = activity;
        this.sdkCallBackListener = sdkCallBackListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            new MDIDHelper(activity,new MDIDHelper.MDIDCallBack() {
                @Override
                public void MDIDValid(String oaid, String vaid, String aaid) {
                    BaseInfo.gOaid = oaid;
                    com.calmero.sdk.log.Log.d("oaid= "+oaid);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestPermission(activity, sdkCallBackListener);
                        }
                    });
                }
            }).start();
        }else {
            requestPermission(activity, sdkCallBackListener);
        }
    }

    /**
     * 权限申请结果监听
     */
    private PermissionsObserver mObserver = new PermissionsObserver() {
        @Override
        public void onNext(Permission permission) {
            // Each permission ends in one of three states: granted, denied but still askable (only
            // logged), or permanently denied, which opens the app's system settings page.
            if (permission.granted) {
                // `permission.name` is granted !
                Log.i("calmero", "permission.name: " + permission.name + ", permission.granted: " + permission.granted);
            } else if (permission.shouldShowRequestPermissionRationale) {
                // Denied permission without ask never again
                Log.i("calmero", "Denied permission without ask never again permission.name: " +
                        permission.name + ", permission.shouldShowRequestPermissionRationale: " + permission.shouldShowRequestPermissionRationale);
            } else {
                // Denied permission with ask never again
                // Need to go to the settings
                Log.i("calmero", "Denied permission with ask never again. Need to go to the settings. permission.name" + permission.name);

                // Request code 10001 comes back through onActivityResult, which passes it on to
                // SDK and the oauth module without acting on it here.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package",mActivity.getPackageName(), null));
                mActivity.startActivityForResult(intent,10001);
            }
        }

        /*权限授予完成*/
        @Override
        public void onComplete(String deniedPermissions) {
            // all permissions `request` are resolved
            Log.i("calmero", "onComplete,未授予的权限");
            // When some permissions stay denied, only initCofig runs (metadata, AppInfo, listener
            // and SDK.init), skipping the activation, oauth, version check and log reporting that
            // init adds; on M and above a blocking dialog follows if a required permission is
            // still missing.
            if (!TextUtils.isEmpty(deniedPermissions)) {
                initCofig(mActivity,sdkCallBackListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(CheckNeedPermissionStateUtils.checkNeedPermissionState(mActivity)){
                        showPermissionRequestDialog(mActivity);
                    }
                }
            }
        }

        /*全部权限授予成功*/
        @Override
        public void onGranted() {
            Log.i("calmero", "onGranted,所申请的权限都授予");
            // All permissions granted runs the full init sequence.
            init(mActivity, sdkCallBackListener);
        }

        /*部分权限授予失败*/
        @Override
        public void onDenied() {
            Log.i("calmero", "onDenied,部分权限未授予");
        }
    };

    /**
     * The dialog is shown only if the shared CommomDialog instance isn't already added, so
     * repeated onComplete calls do not stack it.
     */
    private void showPermissionRequestDialog(final Activity activity) {
        if (!CommomDialog.getDefault().isAdded()) {
            CommomDialog.getDefault().setContent(CheckNeedPermissionStateUtils.getNeedPermissionMsg(activity)).
                    setDiaCancelable(false).
                    setLiftText("确定").setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Opens the app details settings page with request code 200, dismisses the
                        // dialog and then ends the process with System.exit(0), so the game must
                        // be launched again after permissions change.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, 200);
                        CommomDialog.getDefault().dismiss();
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }).setTitle("缺少权限").setShowOneBtn(true).show(activity.getFragmentManager(), "onPermission");
        }
    }

    /**
     * Below Android 6.0 (M) permissions are granted at install time, so init runs directly;
     * otherwise one Permissions object is created and ensureEach reports every entry of
     * Constants.PERMISSIONS to mObserver.
     */
    private void requestPermission(Activity activity, SDKCallBack sdkCallBackListener) {
        //小于android6.0不需要检测，直接初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissions == null) {
                mPermissions = new Permissions(activity);
            }
            mPermissions.ensureEach(mObserver, Constants.PERMISSIONS);
        } else {
            init(activity, sdkCallBackListener);
        }
    }

    /**
     * Order matters: initCofig sets app info, the listener and SDK.init before activation and
     * channel setup. Official channels post init success (code 1) through SDK.onResult, which
     * flows through mSDKListener to onInitResult; other channels hand off to SDK.initThird
     * instead.
     */
    private void init(Activity activity, SDKCallBack sdkCallBackListener) {
        //获取appid，key
        initCofig(activity,sdkCallBackListener);
        //激活上报
        activateGame(activity);
        if (!isOffical()) {
            SDK.getInstance().initThird(activity);
        } else {
            //初始化第三方授权
            initOauth(activity, CommonUtils.getStringFromMateData(mActivity, "QH_WX_APP_SHARE_ID"),
                    CommonUtils.getStringFromMateData(mActivity, "QH_QQ_APP_ID"));
            SDK.getInstance().onResult(1, "init success");
            // The activity is registered with EventBus here; onStart registers it again only if
            // missing, and onDestroy unregisters it.
            EventBusUtil.register(activity);
            Log.i("calmero", "mLoginPlatformFlag is jinze");
        }

        //版本更新设置
        VersionUpdateManager.getDefault().checkVersion(activity);
        //日志上报
        LogReportUtils.getDefault().initCrashReport(activity);
        // Crash reporting is set up before the create report, then the data report built from "1"
        // is sent; sdkExit sends the one built from "3".
        LogReportUtils.getDefault().onCreateReport(activity);
        //上报
        ReportDataUtil.reportData(ReportDataUtil.convertList("1"));
    }

    private void initCofig(Activity activity,SDKCallBack sdkCallBackListener){
        //初始化参数appid，key
        int appId = CommonUtils.getIntFromMateData(activity, "QH_GAME_ID");
        String appKey = CommonUtils.getStringFromMateData(activity, "QH_APP_KEY");
        BaseInfo.qhPlatform = CommonUtils.getStringFromMateData(activity,"QH_PLATFORM");

        // A QH_GAME_ID of 0, an empty QH_APP_KEY or the literal key "1000" shows a non-cancelable
        // error dialog whose only button finishes the activity; execution still continues below,
        // so setAppInfo and SDK.init run either way.
        if (appId == 0 || TextUtils.isEmpty(appKey) || "1000".equals(appKey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appId + "\nappkey : " + appKey);
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    activity.finish();
                }
            });
            builder.show();
        } else {
            Log.i("calmero",
                    "\nappid : " + appId +
                            "\nagentid : " + CommonUtils.getAgentId(activity) +
                            "\nsiteid :" + CommonUtils.getSiteId(activity));
        }

        setAppInfo(activity);

        // Callback and listener are set before SDK.init so that any result SDK reports during init
        // reaches the game.
        mSDKCallBack = sdkCallBackListener;
        SDK.getInstance().setSDKListener(mSDKListener);
        SDK.getInstance().init(activity);
    }

    /**
     * OauthApi is loaded by reflection, so the class is only needed when the oauth module is
     * packaged; any failure, including a missing class, is only logged.
     */
    private void initOauth(Activity activity, String wechatAppId, String qqAppId) {
        try {
            Class<?> clazz = Class.forName("com.calmero.sdk.third.oauth.OauthApi");
            Method method = clazz.getMethod("initialize",
                    Activity.class, String.class, String.class);
            // The Class object is passed as receiver; reflection ignores the receiver for static
            // methods, so this works only when initialize is static.
            method.invoke(clazz, activity, wechatAppId, qqAppId);
        } catch (Exception e) {
            com.calmero.sdk.log.Log.i("" +  e.getMessage());
        }
    }

    /**
     * Returns the ShareActivity class or null; a missing class also shows a toast that the module
     * is not integrated, other errors are only logged, and both sharing methods return early on
     * null.
     */
    private Class initShareInstance() {
        Class<?> shareClazz = null;
        try {
            shareClazz = Class.forName("com.calmero.sdk.third.oauth.activity.ShareActivity");
            Log.e("calmero","get shareActivity instance suc");
        } catch (ClassNotFoundException e) {
            ToastUtils.toastShow(mActivity, "该模块未集成");
            com.calmero.sdk.log.Log.d("" + e.getMessage());
            shareClazz = null;
        } catch (Exception e) {

            com.calmero.sdk.log.Log.d("" + e.getMessage());
            shareClazz = null;
        }
        return shareClazz;
    }

    private void startJWebSClientService() {

    }

    /**
     * 绑定服务
     */
    private void bindService() {
        // Binds only on official channels with a session uid, and only when fcm is 0, or fcm is 1
        // and adult is not 1; for example fcm 1 with adult 1 never starts the socket service.
        if (isOffical() && BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null
                && !TextUtils.isEmpty(BaseInfo.gSessionObj.getInfo().getUid())
                && (BaseInfo.gSessionObj.getInfo().getFcm() == 0 || (BaseInfo.gSessionObj.getInfo().getFcm() == 1 && BaseInfo.gSessionObj.getInfo().getAdult() != 1))) {
            // One intent is created and reused, so later stopService and unbindService calls refer
            // to the same service.
            if (serviceIntent == null) {
                serviceIntent = new Intent(mActivity, JWebSocketClientService.class);
            }
            // The isBindService check stops repeated onResume calls from binding twice;
            // startService before bindService keeps the service running after unbind until
            // stopService is called.
            if (!BaseInfo.isBindService) {
                mActivity.startService(serviceIntent);
                mActivity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Opens ShareActivity with the game share type, the given position and the file path from str.
     */
    public void gameShare(String str, String type) {
        Class<?> shareClazz = initShareInstance();
        if (shareClazz == null) {
            return;
        }
        Intent intent = new Intent(mActivity, shareClazz);
        intent.putExtra(Constants.SHARE_POSITION, type);
        intent.putExtra(Constants.SHARE_FILE_PATH, str);
        intent.putExtra(Constants.SHARE_TYPE, Constants.SHARE_TYPE_GAME);
        mActivity.startActivity(intent);
    }

    /**
     * 渠道平台分享
     *
     * @param type
     */
    public void sdkShare(String type) {
        // Same launch as gameShare but with the SDK share type and no file path.
        Class<?> shareClazz = initShareInstance();
        if (shareClazz == null) {
            return;
        }
        Intent intent = new Intent(mActivity, shareClazz);
        intent.putExtra(Constants.SHARE_POSITION, type);
        intent.putExtra(Constants.SHARE_TYPE, Constants.SHARE_TYPE_SDK);
        mActivity.startActivity(intent);
    }

    /**
     * 游戏支付
     */
    public void gamePay() {

    }

    public GamePayCallBack getPayCallBack() {
        return payCallBack;
    }

    /**
     * 设置回调
     *
     * @param payCallBack
     */
    public void setPayCallBack(GamePayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    /**
     * 激活上报，成功后只上报一次
     *
     * @param activity
     */

    private void activateGame(Activity activity) {
        // The request is skipped once the "jihuo" preference is true. The sign is the MD5 of
        // gAppId, the current Unix seconds and BaseService.REPORTSTR concatenated; for gAppId
        // "100" at t = 12345 the input is "10012345" followed by REPORTSTR.
        Log.e("calmero", "jh");
        if (!(Boolean) SPUtils.get(activity, "jihuo", false)) {
            HttpUtils.getInstance().postJH_URL()
                    .addParams("appid", BaseInfo.gAppId)
                    .addParams("step", "3")
                    .addParams("sign", MD5.getMD5String(BaseInfo.gAppId + (System.currentTimeMillis() / 1000) + BaseService.REPORTSTR))
                    .addParams("platform", BaseInfo.gChannelId)
                    .build()
                    .execute(new CallBackAdapter<ReportResult>(ReportResult.class) {
                        @Override
                        protected void onError(int code, String msg) {
                            Log.e("calmero", "jh error");
                        }

                        @Override
                        protected void onNext(ReportResult data) {
                            // Only a response with success 1 sets the preference; any other
                            // response leaves it false, so the request is sent again on the next
                            // launch.
                            if (data.getInfo() != null && data.getInfo().getSuccess() == 1) {
                                Log.e("calmero", "jh suc");
                                SPUtils.put(activity, "jihuo", true);
                            } else {
                                Log.e("calmero", "jh already");
                            }

                        }
                    });
        }
    }

    /**
     * 获取登录方式
     *
     * @param activity
     */
    private void getLoginType(Activity activity) {
        // An empty or "1" channel id uses LoginControl with platform "1"; any other channel goes
        // to UserPlugin.login.
        if (TextUtils.isEmpty(BaseInfo.gChannelId) || OFFICIAL_PLATFORM.equals(BaseInfo.gChannelId)) {
            Log.e("calmero", "千红登录platform = "+OFFICIAL_PLATFORM);
            jinzeLogin(activity, OFFICIAL_PLATFORM); //官方登录
        } else {
            Log.e("calmero", "第三方登录platform = " + THIRD_PLATFORM);
            UserPlugin.getInstance().login();//第三方登录

        }
        // The announcement request and cancelling the loading dialog shown by sdkLogin run right
        // after login is started, not when it completes.
        startAnnouncementDia(activity, "");
        LoadingDialog.cancelDialogForLoading();
    }

    /**
     * 千红登录
     */
    private void jinzeLogin(Activity activity, String platform) {
        LoginControl.getInstance().login(activity, platform);
    }

    /**
     * 渠道退出接口
     */
    public void sdkExit(Activity activity) {
        Log.i("calmero", "exit");
        // isSupportExit is always false on official channels, so this branch is taken exactly when
        // the channel is not official.
        if (!isOffical() || isSupportExit()) {//第三方走渠道自己的退出
            // Because mLoginPlatformFlag stays "0", equal to THIRD_PLATFORM, non-official channels
            // always use UserPlugin.exit; official ones send code 34, handled by mSDKListener as
            // exit success.
            if (mLoginPlatformFlag.equals(THIRD_PLATFORM)) {
                Log.i("calmero", "isSupportExit");
                UserPlugin.getInstance().exit();//第三方退出－走渠道退出接口
            } else {
                Log.i("calmero", "onResultExit");
                SDK.getInstance().onResult(34, "exit success");
            }
        } else {
            Log.i("calmero", "onResultExit");
            SDK.getInstance().onResult(34, "exit success");
        }
        // The exit report is sent only while the login dialog is showing.
        if (LoginControl.getInstance().isShowLoginDialog()) {
            ReportDataUtil.reportData(ReportDataUtil.convertList("3"));
        }
    }

    private boolean isSupportExit() {
        boolean isSuport = false;
        if (isOffical()) {
            return isSuport;
        } else {
            isSuport = UserPlugin.getInstance().isSupport("exit");
        }
        return isSuport;
    }

    /**
     * 渠道登录接口
     */
    public void sdkLogin(Activity activity) {
        // Calls within 300 ms of the previous one are dropped before the loading dialog appears.
        if (IsFastClickUtils.isFastClick(300)) {
            Log.e("calmero", "多次点击，返回...................");
            return;
        }
        LoadingDialog.showDialogForLoading(activity);
        getLoginType(activity);
    }

    /**
     * 渠道登出接口
     * 1.清空数据
     * 2显示登录界面
     */
    public void sdkLogout(final Activity activity, final boolean isSaveLogin) {
        // With mLoginPlatformFlag fixed at THIRD_PLATFORM this reduces to isOffical(); other
        // channels delegate to UserPlugin.logout.
        if (isOffical() || !mLoginPlatformFlag.equals(THIRD_PLATFORM)) { //如果是第三方，通知退出接口
            Log.i("calmero", "logout game inner");
            // isBindService is cleared so bindService can bind again after the next login, and
            // isSocketConnect is set back to true so "tips" messages are processed again.
            BaseInfo.isBindService = false;
            BaseInfo.isSocketConnect = true;
            LoadingDialog.showDialogForLoading(activity, "正在注销", true);
            // The server outcome does not change the flow: failure and success both dismiss the
            // loading dialog and run clearCache.
            HttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                @Override
                public void onFailure(int code, String message) {
                    LoadingDialog.dismissDialogForLoading();
                    clearCache(isSaveLogin);
                    com.calmero.sdk.log.Log.i( message);
                    super.onFailure(code, message);
                }

                @Override
                protected void onNext(GetVerificationCodeResult data) {
                    LoadingDialog.dismissDialogForLoading();
                    clearCache(isSaveLogin);
                }
            });
        } else {
            Log.d("calmero", "logout third");
            UserPlugin.getInstance().logout();
        }
    }

    /**
     * On official channels with isSaveLogin, an existing login tag makes DialogManager show its
     * saved-login dialog, otherwise tags are cleared and a new login starts; without isSaveLogin
     * the login dialog is hidden and tags cleared. The socket connection is then closed.
     */
    private void clearCache(boolean isSaveLogin) {
        if (isOffical()) {
            if (isSaveLogin) {
                if (DialogManager.getInstance().hasLoginTag(mActivity)) {
                    DialogManager.getInstance().saveLoginClearDialog(mActivity, true);
                } else {
                    DialogManager.getInstance().clearDialogTag(mActivity);
                    sdkLogin(mActivity);
                }
            } else {
                LoginControl.getInstance().dismissLoginDialog();
                DialogManager.getInstance().clearDialogTag(mActivity);
            }
            if (jWebSClientService != null) {
                jWebSClientService.closeConnect();
            }
        }
        // Every path ends by blanking the user and sending code 8, which mSDKListener treats as
        // logout success: it clears auto login, stops the socket service and tells the game.
        setUserInfoNull();
        SDK.getInstance().onResult(8, "logout success");
    }


    /**
     * 支付操作
     */
    public void sdkPay(final Activity activity, final PayParams payParams) {

        // Checks run in order: 1-second debounce, logged-in user with uid and username, non-null
        // params, real-name state, pending order; every rejection except the real-name one reports
        // code 11 through payFailBack.
        if (isFastClick()) {
            payFailBack();
            return;
        }

        // Assigned before validation, so even a rejected call replaces the stored params.
        mPayParams = payParams;
        // setUserInfoNull blanks fields instead of dropping the user, so empty uid and username,
        // not only null, mean logged out.
        if (SDK.getInstance().getUser() == null || TextUtils.isEmpty(SDK.getInstance().getUser().getUid()) || TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())) {
            ToastUtils.toastShow(activity, "用户未登录");
            payFailBack();
            return;
        }
        if (mPayParams == null) {
            payFailBack();
            return;
        }
        // On official channels a session whose fcm isn't 1 gets AuthenticationDialog carrying the
        // params instead of an order, with no pay callback; a null session or non-official channel
        // goes straight on to ordering.
        if (isOffical() && BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null && BaseInfo.gSessionObj.getInfo().getFcm() != 1) {
            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            Bundle b = new Bundle();
            b.putSerializable("payParams", payParams);
            authenticationDialog.setArguments(b);
            authenticationDialog.show(mActivity.getFragmentManager(), "authenticationDialog");
            return;
        }
        /*防止重复下单*/
        if (!isGetOreder) {
            // The flag is raised before the request so a second tap during the request lands in
            // the else branch.
            isGetOreder = true;
            // Price is sent as its string form; the other fields come from payParams and the
            // current user, with the channel id under "lyUri".
            HttpUtils.getInstance().postPay_URL()
                    .addParams("op", "get_oi")
                    .addParams("oiM", payParams.getPrice() + "")
                    .addParams("uri", SDK.getInstance().getUser().getUid())
                    .addParams("urN", SDK.getInstance().getUser().getUsername())
                    .addParams("rli", payParams.getRoleId())
                    .addParams("rlN", payParams.getRoleName())
                    .addParams("srvrN", payParams.getServerName())
                    .addParams("server_id", payParams.getServerId())
                    .addParams("ext", payParams.getExtension())
                    .addParams("prdti", payParams.getProductId())
                    .addParams("prdtN", payParams.getProductName())
                    .addParams("prdtD", payParams.getProductDesc())
                    .addParams("cpOrdId", payParams.getCpOrdId())
                    .addParams("lyUri", BaseInfo.gChannelId)
                    .isShowprogressDia(activity, true)
                    .build().execute(new Callback<PayOrderResult>(PayOrderResult.class) {
                @Override
                protected void onNext(PayOrderResult data) {
                    isGetOreder = false;
                    // The server order id is stored on the shared params, and the previous
                    // unbind-paid total plus this price (cast to long) are kept in BaseInfo for
                    // bindPhone after a success.
                    mPayParams.setOrderID(data.getInfo().getOi());
                    BaseInfo.chargeMoney = data.getInfo().getUnbindPaid();
                    BaseInfo.currentChargeMoney = (long) payParams.getPrice();
                    // ControlCenter.pay continues the payment with the order response; its result
                    // comes back later as code 10, 11 or 33.
                    ControlCenter.getInstance().pay(activity, mPayParams, data);
                }

                @Override
                protected void onError(int code, String msg) {
                    // Failure clears the pending flag first so the player can order again, then
                    // toasts the server message, reports code 11 and logs the error.
                    isGetOreder = false;
                    ToastUtils.toastShow(activity, msg);
                    payFailBack();
                    LogReportUtils.getDefault().doPayErrorReport("下单失败", "", msg);
                }
            });
        } else {
            // A second request while one is pending reports code 11 and leaves the pending order
            // untouched.
            payFailBack();
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        }
    }

    /**
     * Asks the socket server for online time; does nothing until the service has been bound.
     */
    public void sendOnlineCmd() {

        if (jWebSClientService != null) {
            jWebSClientService.sendMsg("{\"cmd\":\"getOnlineTime\"}");
        }
    }

    /**
     * Clearing ISPAYCALLBACK first lets isOfficalPayCallBack pass this code 11; mSDKListener then
     * sets it true again and tells the game.
     */
    private void payFailBack() {
        Constants.ISPAYCALLBACK = false;
        SDK.getInstance().onResult(11, "pay fail");
    }

    /**
     * 充值成功打开绑定手机页面
     */
    private void bindPhone() {
        // Runs only with a session, and both totals are reset afterwards whether or not a dialog
        // appeared.
        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
            if (BaseInfo.gSessionObj.getInfo().getBindPhone() != 1) {
                // The binding dialog appears when no phone is bound (getBindPhone != 1) and either
                // the previous total is 0, or it is below 1000 and this purchase lifts the sum
                // above 1000: 900 + 200 = 1100 shows it, while 900 + 100 = 1000 does not.
                if (BaseInfo.chargeMoney == 0) {
                    new BindingPhoneDialog().show(mActivity.getFragmentManager(), "bindingPhoneDialog");
                } else {
                    if (BaseInfo.chargeMoney < 1000 && (BaseInfo.chargeMoney + BaseInfo.currentChargeMoney) > 1000) {
                        new BindingPhoneDialog().show(mActivity.getFragmentManager(), "bindingPhoneDialog");
                    }
                }

            }
            BaseInfo.chargeMoney = 0;
            BaseInfo.currentChargeMoney = 0;
        }
    }

    /**
     * Fields are blanked on the existing user object instead of dropping it, so getUser() stays
     * non-null after logout; the session and conflict flag are cleared only when a user exists.
     */
    private void setUserInfoNull() {
        if (SDK.getInstance().getUser() != null) {
            SDK.getInstance().getUser().setUsername("");
            SDK.getInstance().getUser().setUid("");
            SDK.getInstance().getUser().setBindPhone(0);
            SDK.getInstance().getUser().setToken("");
            SDK.getInstance().getUser().setSessionid("");
            SDK.getInstance().getUser().setFcm(0);
            BaseInfo.gSessionObj = null;
            BaseInfo.isSocketConflict = false;
        }
    }

    /**
     * Lifecycle and intent forwarders pass each call to SDK and, for most, to the matching
     * LogReportUtils report.
     */
    public void onNewIntent(Intent intent) {
        SDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        SDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        SDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 是否官方渠道
     */
    public boolean isOffical() {
        String channelId;
        // Metadata is read on every call; 0 (absent) is mapped to "1". Official means "1" or "67",
        // so metadata 68 gives "68" and false. channelId is never empty here, so the isEmpty check
        // always passes.
        if (CommonUtils.getIntFromMateData(mActivity, "QH_CHANNELID") == 0) {
            channelId = OFFICIAL_PLATFORM;
        } else {
            channelId = CommonUtils.getIntFromMateData(mActivity, "QH_CHANNELID") + "";
        }
        boolean isOffical = false;
        if (!TextUtils.isEmpty(channelId)) {
            if (OFFICIAL_PLATFORM.equals(channelId) || "67".equals(channelId)) {
                isOffical = true;
            }
        }
        return isOffical;
    }

    /**
     * 支付回调不执行
     *
     * @param result
     * @return
     */
    private boolean isOfficalPayCallBack(int result) {
        boolean isPayBack = false;
        // Example: official channel, result 33 and ISPAYCALLBACK true returns true and the result
        // is dropped; result 10 on a non-official channel returns false whatever the flag.
        if (isOffical() && (result == 10 || result == 33 || result == 11)) {
            if (Constants.ISPAYCALLBACK) {
                isPayBack = true;
            }
        }
        return isPayBack;
    }

    /**
     * 设置app信息
     *
     * @param activity
     */
    private void setAppInfo(Activity activity) {
        // Builds AppInfo from metadata and hands it to ControlCenter.initPlatform before the
        // activation report is tried again.
        AppInfo appInfo = new AppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(CommonUtils.getIntFromMateData(activity, "QH_GAME_ID") + ""); //appid
        appInfo.setAppKey(CommonUtils.getStringFromMateData(activity, "QH_APP_KEY")); //appkey
        // Channel id 0 is mapped to 1 here as well, matching isOffical.
        appInfo.setChannelId(
                (CommonUtils.getIntFromMateData(activity, "QH_CHANNELID") == 0 ? 1 : CommonUtils.getIntFromMateData(activity, "QH_CHANNELID")) + ""); //渠道id(官方渠道：1)
        // QH_QQAPPID and QH_WXAPPID are separate metadata keys from the QH_QQ_APP_ID and
        // QH_WX_APP_SHARE_ID that init passes to initOauth.
        appInfo.setQqAppId(CommonUtils.getStringFromMateData(activity, "QH_QQAPPID")); //qqapp id
        appInfo.setWxAppId(CommonUtils.getStringFromMateData(activity, "QH_WXAPPID")); //wxappid
        appInfo.setGdtId(CommonUtils.getStringFromMateData(activity, "QH_GDT_APPID"));//广点通appid
        appInfo.setQhPlatform(CommonUtils.getStringFromMateData(activity,"QH_PLATFORM"));//父平台
        ControlCenter.getInstance().initPlatform(appInfo);
        activateGame(activity);
        Log.d("calmero", "appId: " + appInfo.getAppId()
                + " channelId: " + appInfo.getChannelId()
                + " qqAppId: " + appInfo.getQqAppId()
                + " wxAppid: " + appInfo.getWxAppId()
                + " gdtId:" + appInfo.getGdtId());
    }

    /**
     * 初始化activity相关
     */
    public void onCreate(Activity mActivity, Bundle savedInstanceState) {
        // Replaces the stored activity, so later dialogs, services and metadata reads use this
        // one.
        this.mActivity = mActivity;
        SDK.getInstance().onCreate(mActivity, savedInstanceState);
    }

    /**
     * 生命周期
     */
    public void onResume(Activity activity) {
        SDK.getInstance().onResume(activity);
        LogReportUtils.getDefault().onResumeReport(activity);
        Log.d("calmero", "connectSDK onresume");
        // bindService rebinds after the connection was lost or after a login made the session
        // eligible; showAuthenDialog brings back the notice once play time has run out.
        bindService();
        showAuthenDialog();
    }

    public void onPause(Activity activity) {
        SDK.getInstance().onPause(activity);
        LogReportUtils.getDefault().onPauseReport(activity);
    }

    public void onStart(Activity activity) {
        SDK.getInstance().onStart(activity);
        // Registers the activity on official channels only when it is not already registered,
        // since init may have registered it.
        if (isOffical() && !EventBusUtil.mEventBus.isRegistered(activity)) {
            EventBusUtil.register(activity);
        }

    }

    public void onStop(Activity activity) {
        SDK.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport(activity);
    }

    public void onDestroy(final Activity activity) {
        SDK.getInstance().onDestroy(activity);
        LogReportUtils.getDefault().onDestroyReport(activity);
        // On official channels cleanup unregisters EventBus, stops the service, unbinds only while
        // flagged as bound, drops the client and closes and drops the service; any exception is
        // swallowed.
        if (isOffical()) {
            EventBusUtil.unregister(activity);
            try {
                if (mActivity != null) {
                    if (serviceIntent != null) {
                        mActivity.stopService(serviceIntent);
                    }

                    if (serviceConnection != null && BaseInfo.isBindService) {
                        mActivity.unbindService(serviceConnection);
                    }

                    if (client != null) {
                        client = null;
                    }
                    if (jWebSClientService != null) {
                        jWebSClientService.closeConnect();
                        jWebSClientService = null;
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pay results are handled before SDK sees the activity result.
        payActivityResult(requestCode, resultCode, data);
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        if (isOffical()) {
            try {
                // OauthApi is reached through its static getInstance by reflection; when the
                // module is missing, every activity result on official channels shows the
                // not-integrated toast.
                Class<?> cls = Class.forName("com.calmero.sdk.third.oauth.OauthApi");
                Object oauthApi = cls.getDeclaredMethod("getInstance").invoke(null);
                Method method = cls.getMethod("onActivityResult", int.class, int.class, Intent.class);
                method.invoke(oauthApi, requestCode, resultCode, data);
            } catch (Exception e) {
                if (mActivity != null) {
                    ToastUtils.toastShow(mActivity, "该模块未集成");
                }
                Log.d("calmero", "" + e.getMessage());
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDK.getInstance().onConfigurationChanged(newConfig);
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onRestart(Activity activity) {
        SDK.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void closeConnect(){
        if (jWebSClientService != null) {
            jWebSClientService.closeConnect();
        }
    }

    /**
     * Rejected calls do not update lastClickTime, so repeated taps do not extend the window:
     * accepted at 0, a tap at 600 is rejected, one at 1100 is accepted.
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public void extraChanged(int eventValue, String sourceId, Bundle data) {
        SDK.getInstance().extraChanged(eventValue, sourceId, data);
    }


    /**
     * Only official channels react. Socket messages are decoded from event.subscribe into a
     * SocketBean and dispatched on their cmd; any exception in the whole handler is swallowed.
     */
    public void onEventMainThread(Event event) {
        if (!isOffical()) {
            return;
        }
        try {
            switch (event.code) {
                case EventCode.SOCKET_RECEIVE_MSG://socket消息
                    if (event.subscribe != null) {
                        SocketBean bean = (SocketBean) JsonUtils.fromJson(event.subscribe.toString(), SocketBean.class);
                        if (bean != null) {
                            switch (bean.getCmd()) {
                                // "tips" is ignored during a conflict or after a zero-time
                                // shutdown has set isSocketConnect false; the tip is logged before
                                // that check.
                                case "tips":
                                    if (BaseInfo.isSocketConflict) {
                                        return;
                                    }
                                    if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getTip())) {
                                        Log.i("calmero", "socket tips = " + bean.getData().getTip());
                                    }
                                    if (!BaseInfo.isSocketConnect) {
                                        Log.i("calmero", "socket isSocketConnect is false");
                                        return;
                                    }
                                    if (bean.getData() == null || mActivity == null) {
                                        return;
                                    }
                                    if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
                                        // Session fcm other than 1 uses the authentication notice
                                        // dialog, which is skipped entirely while the
                                        // AuthenticationDialog is on screen.
                                        if (BaseInfo.gSessionObj.getInfo().getFcm() != 1) {
                                            if (mActivity.getFragmentManager() != null) {
                                                AuthenticationDialog authenticationDialog = (AuthenticationDialog) mActivity.getFragmentManager().findFragmentByTag("authenticationDialog");
                                                if (authenticationDialog != null && authenticationDialog.isAdded() && authenticationDialog.isVisible()) {
                                                    Log.i("calmero", "authenticationDialog is visible");
                                                    return;
                                                }
                                                long remaintime = bean.getData().getRemaining();
                                                // Type 2 with zero remaining stops further tips and
                                                // marks time as exhausted, so onResume keeps
                                                // re-showing the notice.
                                                if (remaintime == 0 && bean.getData().getType() == 2) {
                                                    BaseInfo.isSocketConnect = false;
                                                    hasRemainTime = false;
                                                }
                                                AuthenticationNoticeDialog authenticationNoticeDialog = (AuthenticationNoticeDialog) mActivity.getFragmentManager().findFragmentByTag("authenticationNoticeDialog");
                                                // A visible notice dialog is updated in place,
                                                // forcing its final state at zero remaining;
                                                // otherwise a new one is opened over
                                                // BaseInfo.gContext, which must be an Activity.
                                                if (authenticationNoticeDialog != null && authenticationNoticeDialog.isAdded() && authenticationNoticeDialog.isVisible()) {
                                                    if (remaintime == 0) {
                                                        Log.i("calmero", "authenticationDialog is visible and remaintime = 0");
                                                        authenticationNoticeDialog.forceUpdateUI();
                                                        return;
                                                    }
                                                    authenticationNoticeDialog.setContent(bean.getData().getTip());
                                                    return;
                                                }
                                                AuthenticationNoticeDialog.checkAuthenticationAfterLogin((Activity) BaseInfo.gContext, bean.getData().getTip(), remaintime, true);
                                            }
                                        } else if (mActivity != null && BaseInfo.gSessionObj.getInfo().getAdult() != 1) {
                                            // fcm 1 without adult 1 uses CommonTipsDialog; type 2
                                            // with zero remaining again blocks further tips.
                                            if (bean.getData().getType() == 2 && bean.getData().getRemaining() == 0) {
                                                BaseInfo.isSocketConnect = false;
                                            }
                                            // The dialog is recreated only when missing or owned
                                            // by another activity, and it is shown only if not
                                            // already showing.
                                            if (commonTipsDialog == null || commonTipsDialog.getOwnerActivity() != mActivity) {
                                                commonTipsDialog = CommonTipsDialog.getInstance(mActivity);
                                            }
                                            commonTipsDialog.setCotent(bean.getData().getTip());
                                            // bean is read when the button is clicked, so the
                                            // logout decision uses the message that set this
                                            // listener: type 2 with zero remaining logs the player
                                            // out and clears dialog tags.
                                            commonTipsDialog.setListner(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    commonTipsDialog.dismiss();
                                                    if (2 == bean.getData().getType() && bean.getData().getRemaining() == 0) {
                                                        sdkLogout(mActivity, false);
                                                        DialogManager.getInstance().clearDialogTag(mActivity);
                                                    }
                                                }
                                            });
                                            if(!commonTipsDialog.isShowing()) {
                                                commonTipsDialog.show();
                                            }
                                        }
                                    }
                                    break;
                                // "online" closes any open notice dialog, marks time exhausted
                                // when remaining is 0, and reopens the notice with an empty tip
                                // and the reported remaining value.
                                case "online":
                                    if (BaseInfo.isSocketConflict) {
                                        return;
                                    }
                                    if (BaseInfo.gContext != null) {
                                        if (mActivity.getFragmentManager() != null) {

                                            AuthenticationNoticeDialog authenticationNoticeDialog = (AuthenticationNoticeDialog) mActivity.getFragmentManager().findFragmentByTag("authenticationNoticeDialog");
                                            if (authenticationNoticeDialog != null && (authenticationNoticeDialog.isAdded() || authenticationNoticeDialog.isVisible())) {
                                                authenticationNoticeDialog.dismiss();
                                            }
                                        }
                                        long remaintime = bean.getData().getRemaining();
                                        if (remaintime == 0) {
                                            hasRemainTime = false;
                                        }

                                        AuthenticationNoticeDialog.checkAuthenticationAfterLogin((Activity) BaseInfo.gContext, "", remaintime, true);
                                    }
                                    Log.i("calmero", "  socket online");
                                    break;
                                // "error" opens the notice with remaining -1 and false as the last
                                // argument.
                                case "error":
                                    Log.i("calmero", "  socket online");
                                    if (BaseInfo.gContext != null) {
                                        AuthenticationNoticeDialog.checkAuthenticationAfterLogin((Activity) BaseInfo.gContext, "", -1, false);
                                    }
                                    break;
                                // A conflict sets isSocketConflict so later "tips" and "online"
                                // are ignored, closes the socket and shows a blocking dialog; its
                                // button clears the flag and logs out. A default message is used
                                // when no tip arrives, and a random number is appended to the tag
                                // so each conflict adds its own fragment.
                                case "conflict": {
                                    try {
                                        Log.i("calmero", "socket conflict " + mActivity);
                                        if (mActivity == null) {
                                            mActivity = SDK.getInstance().getActivity();
                                        }
                                        if (mActivity != null) {
                                            String conflictStr = "您的账号检测到异常登录";
                                            if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getTip())) {
                                                conflictStr = bean.getData().getTip();
                                            }
                                            BaseInfo.isSocketConflict = true;
                                            if (jWebSClientService != null) {
                                                jWebSClientService.closeConnect();
                                            }
                                            CommomDialog.getDefault().setContent(conflictStr).setLiftText("确定").setDiaCancelable(false).setLiftClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    BaseInfo.isSocketConflict = false;
                                                    if (CommomDialog.getDefault() != null && (CommomDialog.getDefault().isAdded() || CommomDialog.getDefault().isVisible())) {
                                                        CommomDialog.getDefault().dismiss();
                                                    }
                                                    sdkLogout(mActivity, false);
                                                }
                                            }).setShowOneBtn(true).show(mActivity.getFragmentManager(), "confilictTipsDialog" + Math.random() * 100);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                                case "onlineTime":
                                    // Remaining values above 3600 are ignored; 3601 returns early,
                                    // 3600 is passed to the timer of an open notice dialog.
                                    if (bean != null && bean.getData() != null && bean.getData().getRemaining() > 3600) {
                                        return;
                                    }
                                    if (mActivity.getFragmentManager().findFragmentByTag("authenticationNoticeDialog") != null && mActivity.getFragmentManager().findFragmentByTag("authenticationNoticeDialog") instanceof DialogFragment) {
                                        AuthenticationNoticeDialog dialog = (AuthenticationNoticeDialog) mActivity.getFragmentManager().findFragmentByTag("authenticationNoticeDialog");
                                        dialog.startTimer(bean);
                                    }
                                    Log.i("calmero", "connectsdk socket onlineTime"+bean.getMessage());
                                    break;
                            }
                        }
                    }
                    break;
                // A real-name event refreshes an open account center, re-enables socket tips and
                // then either closes the socket for an adult or reconnects through closeConnect
                // followed by init; event.subscribe must be FcmData here.
                case EventCode.CODE_REAL_NAME_SUCCESS://socket首次连接
                    try {
                        if (mActivity != null) {
                            AccountCenterDialog accountCenterDialog = (AccountCenterDialog) mActivity.getFragmentManager().findFragmentByTag("accountCenterDialog");
                            if (accountCenterDialog != null && accountCenterDialog instanceof DialogFragment) {
                                accountCenterDialog.initData();
                            }
                        }

                        BaseInfo.isSocketConnect = true;
                        if (jWebSClientService != null) {
                            if (((FcmData) event.subscribe).getInfo().getAdult() == 1) {
                                jWebSClientService.closeConnect();
                            } else {
                                jWebSClientService.closeConnect();
                                jWebSClientService.init();
                            }
                        }
                    } catch (Exception e) {
                    }

                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only while Constants.TWPAYDIALOGSHOWING is set and the channel id is "1" or "68"; a
     * null intent is only logged.
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        String result = "";
        // Default code and empty message are what is posted when respCode matches none of the
        // branches below.
        int code = 10033;

        Log.e("calmero","requestCode : " + requestCode);
        Log.e("calmero","resultCode : " + resultCode);
        if (Constants.TWPAYDIALOGSHOWING && (BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("68"))) {
            if (data == null) {
                Log.i("calmero", "data == null");
            } else {
                String respCode = data.getStringExtra("resultCode");
                Log.i("calmero", "requestCode : " + requestCode);
                Log.i("calmero", "resultCode : " + resultCode);
                Log.i("calmero", "respCode : " + respCode);
                // The "resultCode" extra is preferred, with "pay_result" as fallback.
                if (TextUtils.isEmpty(respCode)) {
                    respCode = data.getStringExtra("pay_result");
                }
                // success maps to 10 and fail to 11, both case-insensitive; cancel, an empty value
                // or exact "NOTPAY" map to 33. Any other value such as "pending" sends no onResult
                // but still posts the event.
                if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                    //支付成功
                    code = 10;
                    result = "支付成功";
                    SDK.getInstance().onResult(10,"pay success");
                } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                    //支付取消
                    SDK.getInstance().onResult(33, "pay cancel");
                    code = 33;
                    result = "支付取消";
                } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
                    //支付失败
                    SDK.getInstance().onResult(11, "pay fail");
                    code = 11;
                    result = "支付失败";
                }

                // PayResultEvent goes out on the default EventBus in every case that has a
                // non-null intent.
                EventBus.getDefault().post(new PayResultEvent(code, result));
            }
        }
    }

    /**
     * Only non-official channels open a game center, through UserPlugin with the channel id.
     */
    public void startGameCenter() {
        Log.i("calmero", "startGameCenter");
        if (!isOffical()) {
            UserPlugin.getInstance().startGameCenter(BaseInfo.gChannelId);
        }
    }

    public void showAuthenDialog() {
        if (!isOffical()) {
            return;
        }
        // After time runs out the notice reopens with 0 remaining, but only when neither the
        // authentication dialog nor the notice is already added or visible.
        if (!hasRemainTime) {
            AuthenticationDialog authenticationDialog = (AuthenticationDialog) mActivity.getFragmentManager().findFragmentByTag("authenticationDialog");
            if (authenticationDialog == null || (!authenticationDialog.isAdded() && !authenticationDialog.isVisible())) {
                AuthenticationNoticeDialog authenticationNoticeDialog = (AuthenticationNoticeDialog) mActivity.getFragmentManager().findFragmentByTag("authenticationNoticeDialog");
                if (authenticationNoticeDialog == null || (!authenticationNoticeDialog.isAdded() && !authenticationNoticeDialog.isVisible())) {
                    AuthenticationNoticeDialog.checkAuthenticationAfterLogin((Activity) BaseInfo.gContext, "亲爱的玩家，您好！根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》规定，您的体验时间已经结束，继续游戏请进行实名认证。", 0, true);
                }
            }
        }

    }

    /**
     * Asks the server for news; playerName and activity are not read.
     */
    private void startAnnouncementDia(final Activity activity, final String playerName) {
        HttpUtils.getInstance().postBASE_URL().addDo("news").build().execute(new CallBackAdapter<NewsResult>(NewsResult.class) {
            @Override
            protected void onError(int code, String msg) {
                Log.e("calmero", "no news");
            }

            @Override
            protected void onNext(NewsResult data) {
                Log.e("calmero", "公告结果已获取");
                // Only show == 1 opens the dialog, over BaseInfo.gContext cast to Activity, with
                // the news URL used as the fragment tag.
                if (data.getInfo() != null && data.getInfo().getShow() == 1) {
                    new NoticeBeforeLoginDialog().show(((Activity)BaseInfo.gContext).getFragmentManager(),data.getInfo().getUrl());
                } else {
                    Log.e("calmero", "no news");
                }
            }
        });

    }
}
