/*
 * Central singleton that holds shared login and app state and fans out events. The Application
 * hooks call onAppAttachBaseContext and then onAppCreate, and the host activity calls init so that
 * later dialogs, toasts and plugin constructors have an Activity. Registered SDKListener,
 * MainActivityCallback and LauncherActivityCallback lists receive forwarded results and lifecycle
 * events in registration order. onLoginResult posts login data to the extLogin endpoint, stores
 * the returned user, and notifies the single auth listener and all SDKListeners. On failure it
 * either retries once, shows a toast, or shows an error dialog.
 */
package com.calmero;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.calmero.logreport.LogReportUtils;
import com.calmero.plugin.PayPlugin;
import com.calmero.plugin.UserPlugin;
import com.calmero.sdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.calmero.sdk.dialog.CommomDialog;
import com.calmero.sdk.log.Log;
import com.calmero.sdk.model.ExtLoginResult;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.model.SDKUser;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.FileManagerUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.widget.LoadingDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SDK {

    /**
     * Single auth listener. When it is set, it takes every login failure, so the retry and dialog
     * paths in onLoginResult are skipped.
     */
    private onAuthResultListener onAuthResult;
    private static SDK instance;

    /**
     * Current logged-in user, replaced by loginResult or by a successful extLogin reply; it is
     * null until then.
     */
    private SDKUser user = null;
    /**
     * Number of successful extLogin replies; it is only used to log a line from the second reply
     * on.
     */
    private int authTime = 0;
    /**
     * Attempts in the current extLogin round. It is 1 on the first try, which is what lets a 302
     * error retry once.
     */
    private int extLoginCount = 0;

    public Application application;
    private Bundle metaData;
    public SDKParams developInfo;
    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;

    private SDK() {}

    /**
     * Created lazily on first call; all callers share this one instance and its state.
     */
    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /**
     * Forwards extension events to the one registered adapter; they are dropped silently when none
     * is set.
     */
    public void extraChanged(int extCode,String msg,Bundle data){
        if (extraChangedCallBackAdapter != null) {
            extraChangedCallBackAdapter.onExtraChanged(extCode, msg, data);
        }

    }
    /**
     * Main activity set by init, used as the Context for the loading dialog, toasts, the error
     * dialog and plugin constructors; it is null until init runs.
     */
    private Activity context;

    /**
     * 获取主Activity的Context
     */
    public Activity getActivity() {
        return context;
    }

    /**
     * 获取主Application的Context
     */
    public Application getApplication() {
        return application;
    }
    /**
     * 获取原始的application meta
     */
    public Bundle getMetaData() {
        return metaData;
    }
    /**
     * 获取SDKParams参数
     */
    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * 获取SDKUser参数
     */
    public SDKUser getUser() {
        return user;
    }

    /**
     * Bound to the main looper so runOnMainThread can post from any thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Null and duplicate registrations are ignored by setSDKListener, so each listener gets each
     * result once.
     */
    private List<SDKListener> listeners =  new ArrayList<SDKListener>();

    private List<MainActivityCallback> activityCallbacks =  new ArrayList<MainActivityCallback>(1);

    private List<LauncherActivityCallback> launcherActivityCallbacks =  new ArrayList<LauncherActivityCallback>(1);

    /**
     * A callback is added only once, and null is ignored.
     */
    public void setActivityCallback(MainActivityCallback activityCallback) {
        if (!this.activityCallbacks.contains(activityCallback) && activityCallback != null) {
            this.activityCallbacks.add(activityCallback);
        }
    }

    public void setLauncherActivityCallbacks(LauncherActivityCallback activityCallback) {
        if (!this.launcherActivityCallbacks.contains(activityCallback) && activityCallback != null) {
            this.launcherActivityCallbacks.add(activityCallback);
        }
    }

    /**
     * Replaces any earlier adapter; only one is kept.
     */
    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter extraChangedCallBackAdapter) {
        this.extraChangedCallBackAdapter = extraChangedCallBackAdapter;
    }




    public void setSDKListener(SDKListener listener) {
        if (!this.listeners.contains(listener) && listener != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * A new listener replaces the previous one.
     */
    public void setOnAuthResultListener(onAuthResultListener onAuthResult) {
        this.onAuthResult = onAuthResult;
    }
    public interface onAuthResultListener{
        void onAuthResult(boolean isSucess,int code, String retMsg, ExtLoginResult extLoginResult);
    }

    /**
     * Uses the session id as both token and session id, stores the user, and tells every
     * SDKListener with isCallBackToCp set to true.
     */
    public void loginResult(LoginReturn result){
        SDKUser user = new SDKUser();
        user.setUid(result.getInfo().getUid());
        user.setUsername(result.getInfo().getUname());
        user.setFcm(result.getInfo().getFcm());
        user.setBindPhone(result.getInfo().getBindPhone());
        user.setToken(result.getSessionid());
        user.setSessionid(result.getSessionid());

        user.setThirdLogin(result.getInfo().isThirdLogin());
        user.setNickName(result.getInfo().getNickname());
        user.setGender(result.getInfo().getGender());
        user.setHeadimgurl(result.getInfo().getHeadimgurl());
        this.user = user;
        for (SDKListener listener: this.listeners) {
            listener.onAuthResult(user, true);
        }

    }


    public void onResult(int result, String msg) {
        for (SDKListener listener: this.listeners) {
            listener.onResult(result, msg);
        }
    }

    /**
     * Each call raises extLoginCount. A successful reply, or an error that reaches a listener,
     * dialog or toast, resets it to 0.
     */
    public void onLoginResult(String loginResult,final boolean isFilter) {
        // Counted before the request, so the first attempt leaves the count at 1.
        extLoginCount++;
        JSONObject loginResultObject = null;
        // extendParameters is stripped from what is sent. If the string is not valid JSON, the
        // object stays null and the raw string is sent unchanged below.
        try{
            loginResultObject = new JSONObject(loginResult);
            if(loginResultObject.has("extendParameters")){
                loginResultObject.remove("extendParameters");
            }
        }catch (Exception e){
        }
        // The loading dialog stays up until onNext, onError or onErrorData cancels it.
        LoadingDialog.showDialogForLoading(SDK.getInstance().getActivity(), "正在登陆服务器，请等待...",isFilter);
        CallBackAdapter<ExtLoginResult> adapter = new CallBackAdapter<ExtLoginResult>(ExtLoginResult.class) {
            @Override
            protected void onNext(ExtLoginResult extLoginBean) {
                extLoginCount = 0;
                LoadingDialog.cancelDialogForLoading();
                if(authTime >= 1){
                    Log.i("calmero", "test auth");
                }
                authTime++;

                if(extLoginBean.getInfo() != null){
                    // user and extLoginBean.getInfo() are the same object, so the profile fields
                    // set below also show through getUser().
                    user = extLoginBean.getInfo();
                    // For this channel only, profile fields come from extendParameters in the
                    // original, unstripped login string. If that value is absent or not a JSON
                    // object, the failure is only logged and login continues.
                    if("1005".equals(BaseInfo.gChannelId)){
                        try {
                            String extendParams = new JSONObject(loginResult).optString("extendParameters");
                            JSONObject thirdJson = new JSONObject(extendParams);
                            if(thirdJson != null){
                                extLoginBean.getInfo().setHeadimgurl(thirdJson.optString("headImgUrl"));
                                extLoginBean.getInfo().setNickName(thirdJson.optString("nickName"));
                                extLoginBean.getInfo().setGender(thirdJson.optString("gender"));
                                extLoginBean.getInfo().setThirdLogin(thirdJson.optBoolean("isTPlatform"));
                                android.util.Log.d("calmero", thirdJson.toString() + " and headImgUrl is "
                                        + thirdJson.optString("headImgUrl"));
                            }else{
                                android.util.Log.d("calmero", "xinxin " + "thirdjson is null");
                            }
                        }catch (Exception e){
                            android.util.Log.d("calmero", "xinxin " + "thirdjson exception " + e.getMessage());
                        }

                    }
                    // The single auth listener is told first, then every SDKListener with the
                    // caller's isFilter flag.
                    if(onAuthResult != null) {
                        onAuthResult.onAuthResult(true,extLoginBean.getRet(),extLoginBean.getMsg(), extLoginBean);
                    }else{
                        Log.i("calmero","onAuthResult listener is null");
                    }
                    for (SDKListener listener: listeners) {
                        Log.i("calmero","onAuthResult now");
                        listener.onAuthResult(extLoginBean.getInfo(), isFilter);
                    }
                    // Rebuilds a LoginReturn with uid, name, fcm, bind-phone and lists for the
                    // shared session object and the login report.
                    LoginReturn loginInfo = new LoginReturn();
                    LoginReturn.LoginReturnInfo info = new LoginReturn.LoginReturnInfo();
                    info.setBindPhone(extLoginBean.getInfo().getBindPhone());
                    info.setFcm(extLoginBean.getInfo().getFcm());
                    info.setUid(extLoginBean.getInfo().getUid());
                    info.setUname(extLoginBean.getInfo().getUsername());
                    loginInfo.setLists(extLoginBean.getLists());
                    loginInfo.setInfo(info);
                    BaseInfo.gSessionObj = loginInfo;
                    LogReportUtils.getDefault().onLoginReport(loginInfo);
                }else{
                    // A reply without info is a failure for the auth listener only; SDKListeners
                    // are not told and the stored user is kept.
                    Log.e("calmero","extLoginBean.getInfo is null");
                    if(onAuthResult != null) {
                        onAuthResult.onAuthResult(false,extLoginBean.getRet(),"接口请求错误", null);
                    }else{
                        Log.e("calmero","接口请求错误,onAuthResult listener is null");
                    }
                }
            }

            @Override
            protected void onError(int code, String retMsg) {
                LoadingDialog.cancelDialogForLoading();
                Log.e("calmero","接口请求错误onError："+retMsg);
                // With an auth listener set, every error goes to it and the counter resets.
                if(onAuthResult != null) {
                    extLoginCount = 0;
                    onAuthResult.onAuthResult(false, code, retMsg, null);
                }else{
                    // Trace for code 302 with no listener: the first try leaves extLoginCount at
                    // 1, so it becomes 2 and the re-call raises it to 3. If that also fails with
                    // 302, 3 is not 1, so the count resets and the message is toasted, giving
                    // exactly one retry.
                    if (code == 302){
                        if(extLoginCount == 1){
                            extLoginCount++;
                            onLoginResult(loginResult,isFilter);
                        }
                        else{
                            extLoginCount = 0;
                            ToastUtils.toastShow(getActivity(), retMsg);
                        }
                    }else {
                        // Other codes open the error dialog through showMsg, which needs init to
                        // have set the activity.
                        extLoginCount = 0;
                        showMsg(code, retMsg);
                    }
                }

            }
            // Only closes the loading dialog; no listener is told.
            public void onErrorData(int code,String retMsg,String data,String retInfo){
                LoadingDialog.cancelDialogForLoading();

            }

        };
        // Posts do=extLogin with the login data as the extension parameter; the adapter above
        // handles the reply.
        HttpUtils.getInstance()
                .postBASE_URL()
                //设置网络请求do
                .addDo("extLogin")
                //添加所需参数
                .addParams("extension", loginResultObject==null? loginResult:loginResultObject.toString())
                .build()
                //设置回调
                .execute(adapter);
    }




    /**
     * Runs before onCreate and reads asset properties and manifest meta-data through
     * PluginFactory. metaData is never null afterwards.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.developInfo = PluginFactory.getInstance().getSDKParams(base);
        this.metaData = PluginFactory.getInstance().getMetaData(base);

    }
    public void onAppCreate(Application application) {
        this.application = application;
        // JLibrary is initialised only on Android 10 (Q) and later; a failure is logged and
        // startup continues.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            try{
                JLibrary.InitEntry(application);
            }catch (Exception mE){
                com.calmero.sdk.log.Log.e(mE.getMessage());
            }

        }
        // Logging is set up before the log reporter starts.
        com.calmero.sdk.log.Log.init(application);
        LogReportUtils.getDefault().initLogReport(application);
    }


    /**
     * onLoginResult, showMsg and PluginFactory.initPlugin read this activity, so this call should
     * come before them.
     */
    public void init(Activity context) {
        this.context = context;
    }

    /**
     * The user plugin is initialised before the pay plugin. If user init throws, pay init is
     * skipped and the error is only printed.
     */
    public void initThird(Activity context) {
        // 插件初始化
        try {
            UserPlugin.getInstance().init();
            PayPlugin.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This and the lifecycle methods below forward to every registered main-activity callback in
     * registration order.
     */
    public void onNewIntent(Intent intent) {
        for (MainActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    /**
     * Launcher-activity events go to the separate launcher callback list.
     */
    public void onLauncherNewIntent(Intent intent) {
        for (LauncherActivityCallback callback : launcherActivityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (MainActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (MainActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(Activity context, Bundle savedInstanceState) {
        for (MainActivityCallback callback : activityCallbacks) {
            callback.onCreate(context, savedInstanceState);
        }
    }

    /**
     * Constructs com.ysdk.third.TLauncherActivity by reflection with this activity and keeps no
     * reference. Any failure, including a missing class, is only printed.
     */
    public void onLauncherCreate(Activity context) {
        try {
            Class clazz = Class.forName("com.ysdk.third.TLauncherActivity");
            Constructor constructor = clazz.getDeclaredConstructor(Activity.class);
            constructor.newInstance(context);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onResume(Activity context) {
        for (MainActivityCallback callback : activityCallbacks) {
            callback.onResume(context);
        }
    }

    public void onLauncherResume(Activity context) {
        for (LauncherActivityCallback callback : launcherActivityCallbacks) {
            callback.onResume(context);
        }
    }

    public void onPause(Activity context) {
        for (MainActivityCallback item : activityCallbacks) {
            item.onPause(context);
        }
    }

    public void onStop(Activity context) {
        for (MainActivityCallback item : activityCallbacks) {
            item.onStop(context);
        }
    }

    public void onRestart(Activity context) {
        for (MainActivityCallback item : activityCallbacks) {
            item.onRestart(context);
        }
    }

    public void onStart(Activity context) {
        for (MainActivityCallback item : activityCallbacks) {
            item.onStart(context);
        }
    }

    public void onDestroy(Activity context) {
        for (MainActivityCallback item : activityCallbacks) {
            item.onDestroy(context);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (MainActivityCallback item : activityCallbacks) {
            item.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (MainActivityCallback item : activityCallbacks) {
            item.onWindowFocusChanged(hasFocus);
        }
    }

    public void onBackPressed() {
        for (MainActivityCallback item : activityCallbacks) {
            item.onBackPressed();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (MainActivityCallback item : activityCallbacks) {
            item.onSaveInstanceState(outState);
        }
    }

    /**
     * Posts through the main-looper handler; otherwise it falls back to the stored activity, then
     * to the given one.
     */
    public void runOnMainThread(Activity context, Runnable action) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(action);
        } else if(this.context != null) {
            this.context.runOnUiThread(action);
        } else if(context != null) {
            context.runOnUiThread(action);
        }
    }
    /**
     * Shows a non-cancelable, one-button dialog whose content is the message followed directly by
     * the code, e.g. "fail" and 500 give "fail500".
     */
    public void showMsg(int code,String msg){
        CommomDialog.getDefault().setTitle("数据错误").setContent(msg+code).setShowOneBtn(true).setDiaCancelable(false).setClickTitleListern(new View.OnClickListener() {
            long startClickTime = 0;
            int clickCount = 0;
            // 连续快速点击标题：第4次提示，第6次删除本地广告位和渠道位
            @Override
            public void onClick(View v) {
                // Each tap must come within 600 ms of the previous one. Taps at 0, 300, 600, 900,
                // 1200 and 1500 ms count 1 to 6. A slower tap resets both fields to 0 without
                // being counted, so the tap after it starts again at 1.
                long tempClickTime = System.currentTimeMillis();
                if (startClickTime <= 0) {
                    startClickTime = System.currentTimeMillis();
                    clickCount++;
                } else {
                    if (tempClickTime - startClickTime < 600) {
                        startClickTime = System.currentTimeMillis();
                        clickCount++;
                        Log.e("aaaaa", clickCount+"");
                        if (clickCount == 6) {
                            FileManagerUtils.delLocalAgentId(context);
                            FileManagerUtils.delLocalSiteId(context);
                            Toast.makeText(context,"您已删除本地广告位和渠道位",Toast.LENGTH_SHORT).show();
                            CommomDialog.getDefault().dismiss();
                        }else if(clickCount == 4){
                            Toast.makeText(context,"您即将删除本地广告位和渠道位",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        startClickTime = 0;
                        clickCount = 0;
                    }
                }
            }
        }).show(context.getFragmentManager(),"onAuthResult");


    }
}
