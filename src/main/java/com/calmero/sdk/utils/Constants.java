/*
 * Shared constants for the SDK: message codes for a handler that drives a floating icon and app
 * state changes, plugin type ids, key names, a preference file name, a permission list, and a few
 * mutable global flags. Most values are only compared against each other, so codes must stay
 * unique within their group. The non-final fields are shared state that any class can change.
 */
package com.calmero.sdk.utils;

import android.Manifest;

public class Constants {
    /*Handler消息类型*/
    public static final int HANDLER_POP_SHOW = 10020;//浮标显示
    public static final int HANDLER_FLOAT_SMALL = 10021;//浮标缩放
    public static final int HANDLER_POSITION_RIGHT = 10022;//浮标靠右
    public static final int HANDLER_FLOAT_MOVE = 10023;//浮标移动
    public static final int HANDLER_POPDISMISS = 10024;//浮标消失
    public static final int HANDLER_POP_HINT = 10025;//浮标提示
    public static final int HANDLER_POSITION_LEFT = 10026;//浮标靠左
    /**
     * The foreground and background codes sit outside the 10020 range used by the icon messages.
     * Any new code must not collide with existing ones.
     */
    public static final int HANDLER_RUNONFOREGROUND = 10017;//程序切换到前台
    public static final int HANDLER_RUNONBACKGROUND = 10002;//程序切换到后台
    public static final int PAYRESULTEND = 10033;

    /*插件类型*/
    public static final int PLUGIN_TYPE_USER = 1;
    /**
     * Together with PLUGIN_TYPE_USER at 1, the plugin ids run from 1 to 7 and must stay distinct.
     */
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_PUSH = 3;
    public static final int PLUGIN_TYPE_SHARE = 4;
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    public static final int PLUGIN_TYPE_THIRDLOGIN = 7;

    /**
     * These key names are non-final, so any class can reassign them at run time and every reader
     * sees the change.
     */
    public static String SHOWKEFU = "SHOWKEFU";//是否显示在线客服
    public static String FORCE_UPDATE = "FORCE_UPDATE";//强制升级包
    public static String SHARE_INFO = "SHARE_INFO";//分享信息
    public static String DOMAIN_INFO = "DOMAIN_INFO ";//备用域名

    public static String SHARE_POSITION = "SHARE_POSITION";//分享X和Y坐标
    public static String SHARE_FILE_PATH = "SHARE_FILE_PATH";// 分享图片保存地址
    public static String SHARE_TYPE = "SHARE_TYPE";//分享方式
    public static String SHARE_TYPE_SDK = "SHARE_TYPE_SDK";//分享方式SDK
    public static String SHARE_TYPE_GAME = "SHARE_TYPE_GAME";//分享方式游戏

    public static String CUSTOMER_INFO = "CUSTOMER_INFO";//客服信息

    /*渠道控制*/
    public static String HEART_TOKEN_TIME="HEART_TOKEN_TIME";

    /*账号更新或切换密码*/
    public static String ACCOUNT_UPDATE_OR_CHGPSD="ACCOUNT_UPDATE_OR_CHGPSD";

    //获取SharedPreferences的xml名称
    public static final String ACTIVATE_XML="activate_xml";

    public static final String FLAG = "jinzeflag";//外部传入的游戏标识

    //提交SDK信息相关
    public static final String NO = "no";
    public static final String YES = "yes";
    public static final String NOT_FIRST_START_APP = "NOT_FIRST_START_APP";//第一次启动APP
    public static final String LEFT_TOP = "LEFT_TOP";//浮标左上靠
    public static final String LEFT_BOTTOM = "LEFT_BOTTOM";//浮标左下靠
    public static final String RIGHT_TOP = "RIGHT_TOP";//浮标右上靠
    public static final String RIGHT_BOTTOM = "RIGHT_BOTTOM";//浮标右下靠

    public static final int WXSceneSession  = 1;//聊天页面
    public static final int WXSceneTimeline = 2;//朋友圈页面
    public static final int WXSceneFavorite = 3;//收藏页面

    /**
     * Mutable global flags read and written across the SDK; they start false in each process.
     */
    public static boolean TWPAYDIALOGSHOWING = false;
    public static boolean ISPAYCALLBACK = false;
    public static boolean ISWEBPAY = false;


    public static final String calmero_INFO = "calmero_info";
    public static final String calmero_ISSAVE = "calmero_issave";
    public static final String calmero_ACCOUNT = "calmero_account";
    public static final String calmero_PASSWORD = "calmero_password";
    
    /**
     * Permissions the SDK relies on: external storage access for its ini and log files, and phone
     * state for the device ids read in CommonUtils.
     */
    public static final String[] PERMISSIONS = {
    	Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    };
    
    /**登录信息保存在应用私有目录（getFilesDir）下的目录和文件，其他应用读不到**/
    public static final String ACCOUNT_DIR_PATH = "calmero/logininfo";//文件夹目录
    /**
     * Repeats the directory literal instead of reusing ACCOUNT_DIR_PATH, so both must be edited
     * together; the value is "calmero/logininfo/logininfo.ini".
     */
    public static final String ACCOUNT_FILE_PATH = "calmero/logininfo" +"/logininfo.ini";//文件所在地址
    
    /**刷新帐号列表使用**/
    public static boolean calmero_ISUPDATA_ACCOUNT = false;
}
