/*
 * Sends statistics reports to the SDK statistics endpoint as a signed POST. There are two kinds:
 * step logs, which carry a list of action ids each stamped with the current second, and other
 * activities such as the heartbeat, which need a user with a uid and carry a token. Every report
 * also bundles device details (address, memory, CPU, disk, resolution) read through the SDK's
 * current activity, plus the user's id and name when present. getHeartToken hashes device
 * parameters, OAID, uid and a seconds timestamp that is reused while the stored time is recent.
 * Responses and errors are ignored.
 */
package com.calmero.sdk.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calmero.SDK;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.model.StatisticsBean;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.net.utilss.MD5;

import java.util.ArrayList;
import java.util.List;

public class ReportDataUtil {
    private static final String TAG="calmero";
    /**
     * Public so callers can pass it as the activity for a heartbeat report; the step-log name is
     * private and only reached through the one-argument overload.
     */
    public static final String SDK_HEART_BEAT="ods_sdk_heart_beat";
    private static final String SDK_STEP_LOG="ods_sdk_step_log";
    public static void reportData(List<String> stepIdList){
        reportData(SDK_STEP_LOG,stepIdList);
    }
    /**
     * Copies the varargs into a new mutable raw list, ready to pass as stepIdList:
     * convertList("a","b") gives [a, b], and no arguments give an empty list.
     */
    public static List convertList(String... value){
        List list=new ArrayList();
        for (String s:value){
            list.add(s);
        }
        return  list;
    }
    public  static String getHeartToken(){
        long time=System.currentTimeMillis()/1000;
        // keep the stored token time unless it is more than 300 seconds old
        long temp=time-Long.parseLong(SPUtils.get(SDK.getInstance().getActivity(), Constants.HEART_TOKEN_TIME,0l)+"");
        // Example: stored 1000 and now 1200 gives 200, so the token keeps time 1000; now 1400
        // gives 400 and the token uses 1400. With nothing stored, the default 0 makes the gap the
        // whole epoch value, so a fresh time is used.
        if(temp>300){
            Log.d(TAG,"hearttoken is change");
        }else {
            Log.d(TAG,"hearttoken has origin");
            time=Long.parseLong(SPUtils.get(SDK.getInstance().getActivity(), Constants.HEART_TOKEN_TIME,0l)+"");
        }
        // Written on every call, so the next call compares with this call's time: calls at 1200
        // then 1400 give tokens built from 1000 then 1200.
        SPUtils.put(SDK.getInstance().getActivity(),Constants.HEART_TOKEN_TIME,System.currentTimeMillis()/1000);
        String oaid=BaseInfo.gOaid;
        // Dereferences getUser() without a check; reportData only reaches this after confirming a
        // user with a uid.
        String TOKEN_KEY = MD5.getMD5String(CommonUtils.getDeviceParams(SDK.getInstance().getActivity())+oaid + SDK.getInstance().getUser().getUid() +time);
        return TOKEN_KEY;
    }

    public static void reportData(final String activity,List<String> stepIdList){
        // Every device parameter below is read through this activity, so nothing is sent without
        // one.
        if(SDK.getInstance().getActivity()==null)return;
        List<StatisticsBean> statisticdBeans = new ArrayList<>();
        // Only step logs fill the action list; other kinds ignore stepIdList, which may then be
        // null, and send an empty JSON array.
        if(activity.equals(SDK_STEP_LOG)) {
            for (int i = 0; i < stepIdList.size(); i++) {
                StatisticsBean statisticsBean = new StatisticsBean();
                statisticsBean.setSdk_action_id(stepIdList.get(i));
                statisticsBean.setTime(System.currentTimeMillis() / 1000);
                statisticdBeans.add(statisticsBean);
            }
        }else{
            // Non-step reports stop here without a user and a non-empty uid, both of which
            // getHeartToken needs.
            if(SDK.getInstance().getUser()==null|| TextUtils.isEmpty(SDK.getInstance().getUser().getUid()))return;
        }
        // Step logs send empty heart_token and heart_time; uid and uname are empty strings when no
        // user is set.
        HttpUtils.getInstance().post().url(BaseService.SDK_STATISTICS_REPORT)
                .addParams("appid", CommonUtils.getIntFromMateData(SDK.getInstance().getActivity(),"QH_GAME_ID")+"")
                .addParams("time", System.currentTimeMillis() / 1000 + "")
                .addParams("ip", CommonUtils.getIPAdress(SDK.getInstance().getActivity()) + "")
                .addParams("memory", SystemUtil.getMemory(SDK.getInstance().getActivity()) + "")
                .addParams("remain_memory", SystemUtil.getAvailMemory(SDK.getInstance().getActivity()))
                .addParams("cpu_name", Build.HARDWARE)
                .addParams("cpu_count", SystemUtil.getCpuNum() + "")
                .addParams("cpu_max_frequency", SystemUtil.getMaxCpuFreq())
                .addParams("disk_size", SystemUtil.getDiskTotalSize() + "")
                .addParams("remain_disk_size", SystemUtil.getDiskAvailableSize() + "")
                .addParams("resolution", SystemUtil.getPhoneDisplay(SDK.getInstance().getActivity()))
                .addParams("sdk_action_ids", JsonUtils.toJson(statisticdBeans))
                .addParams("activity",activity)
                .addParams("heart_token",activity.equals(SDK_STEP_LOG)?"":getHeartToken())
                .addParams("uid",SDK.getInstance().getUser()==null?"":SDK.getInstance().getUser().getUid())
                .addParams("uname",SDK.getInstance().getUser()==null?"":SDK.getInstance().getUser().getUsername())
                .addParams("heart_time",activity.equals(SDK_STEP_LOG)?"":System.currentTimeMillis()/1000+"")
                .useCommMd5keyToSign()
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    // Both handlers are empty, so the outcome of a report is dropped and nothing
                    // is retried.
                    @Override
                    protected void onNext(BaseData baseData) {

                    }

                    @Override
                    protected void onError(int code, String message) {

                    }
                });
    }
}
