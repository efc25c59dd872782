/*
 * Holds the server base address and builds every endpoint URL from it by string concatenation. The
 * static block fills the endpoints once, when the class loads. Because they are separate strings,
 * assigning URL_DOMAIN later changes none of them until initApi() runs again.
 */
package com.calmero.sdk.net.service;

/**
 * 服务器地址配置，切换 URL_DOMAIN 后调用 initApi() 重新生成各接口地址
 */
public class BaseService {

    public static String URL_DOMAIN = "http://localhost:8088";

    public static String[] backHost = {"http://localhost:8088"};

    public static String WS_SOCKEt_URL = "ws://localhost:8089";

    public static String REPORTSTR = "YOUR_REPORT_SIGN_KEY";

    /**
     * These are set by initApi; the static block runs it before any of them can be read.
     */
    public static String BASE_URL;
    public static String PAY_URL;
    public static String PAY_CHANGE_URL;
    public static String JH_URL;
    public static String REPORT_URL;
    public static String ADDRESS_URL;

    public static String URL_ADDRESSES;
    public static String URL_LOGIN_SWITCH;
    public static String URL_SDKLOG;
    public static String URL_CRASH;
    public static String SDK_STATISTICS_REPORT;

    public static String USER_PROTOCOL_URL;
    public static String OFFICIAL_URL;

    static {
        initApi();
    }

    /**
     * Paths are appended as they are, so URL_DOMAIN must not end in a slash, or every URL gets a
     * double slash. Call this after any change to URL_DOMAIN.
     */
    public static void initApi() {
        BASE_URL = URL_DOMAIN + "/sdk/base";
        PAY_URL = URL_DOMAIN + "/sdk/pay";
        PAY_CHANGE_URL = URL_DOMAIN + "/sdk/pay_change";
        JH_URL = URL_DOMAIN + "/sdk/activation";
        REPORT_URL = URL_DOMAIN + "/sdk/report";
        ADDRESS_URL = URL_DOMAIN + "/sdk/address";

        URL_ADDRESSES = URL_DOMAIN + "/sdk/addresses";
        URL_LOGIN_SWITCH = URL_DOMAIN + "/sdk/login_switch";
        URL_SDKLOG = URL_DOMAIN + "/sdk/sdklog";
        URL_CRASH = URL_DOMAIN + "/sdk/crash";
        SDK_STATISTICS_REPORT = URL_DOMAIN + "/sdk/statistics";

        USER_PROTOCOL_URL = URL_DOMAIN + "/protocol.html";
        OFFICIAL_URL = URL_DOMAIN + "/official.html";
    }
}
