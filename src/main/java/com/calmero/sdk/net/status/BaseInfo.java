/*
 * Process-wide SDK state kept in public static fields that any code may read or write. There is no
 * locking and no reset, so values last until they are overwritten. The primitive fields start at
 * false or 0.
 */
package com.calmero.sdk.net.status;

import android.content.Context;

import com.calmero.sdk.model.LoginReturn;

/**
 * SDK 全局状态
 */
public class BaseInfo {

    public static LoginReturn gSessionObj;
    /**
     * ToastUtils and RUtils fall back to this when no Context is passed. While it is null,
     * ToastUtils shows nothing and RUtils uses the Application instead.
     */
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static String gOaid;
    public static String gDes;
    public static String gWXAppId;
    public static String gQQAppId;
    public static String qhPlatform;
    public static String tempPhpsessid;

    public static String PayType;

    public static String official_url;
    public static String bbs_url;
    public static String guard_url;
    public static String defaultHeadUrl;

    public static boolean isBindService;
    public static boolean isSocketConnect;
    public static boolean isSocketConflict;
    public static boolean isValidSession;
    public static boolean isFitNotch;

    public static long chargeMoney;
    public static long currentChargeMoney;

    public static int isHaveAccountUpgrade;
    public static int screenOrientation;
    public static int LOG;
}
