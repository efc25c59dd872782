/*
 * Collects the URL, headers, loading-dialog settings and form fields of a POST call, then packs
 * them into a ParamsBean and hands it to PostFormRequest to get a RequestCall. The first call to
 * addParams, addDo or useCommMd5keyToSign fills params with common fields through initParams:
 * time, signature, app and device details, and the session user. params(Map) replaces the whole
 * map instead. build joins the fields into the mParameters string, so every field must be added
 * before build runs.
 */
package com.calmero.sdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calmero.SDK;
import com.calmero.sdk.Okhttp.OkHttpManger;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.net.utilss.MD5;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends HttpRequestBuilder {

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Leaves msg as it is, so the dialog shows the default text unless the three-argument overload
     * set one earlier.
     */
    @Override
    public HttpRequestBuilder isShowprogressDia(Activity activity, boolean isShowprogressDia) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = activity;
        return this;
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(Activity activity, boolean isShowprogressDia, String msg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = activity;
        this.msg = msg;
        return this;
    }

    /**
     * Joined form string made by build(); stays null while params is null.
     */
    private String mParameters;

    /**
     * File parts handed to PostFormRequest; nothing in this class adds to the list, so it stays
     * empty.
     */
    private List<FileInput> files = new ArrayList<FileInput>();
    private ParamsBean paramsBean;
    private String msg = "加载中...";

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

    }

    public PostFormBuilder() {

    }

    public PostFormBuilder(String url) {
        this.url = url;
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Replaces the whole map, including any common fields initParams already added; later
     * addParams calls add to this map, because it is no longer null.
     */
    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        // An empty key or value is dropped without error, so an empty field can never be sent
        // through this method.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            params.put(key, val);
        }
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        // IdentityHashMap matches keys by reference, so the same header name passed as two
        // different String objects gives two entries.
        if (headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    /**
     * Joins entries as key=value pairs separated by &, for example {a=1, b=2} gives a=1&b=2. Order
     * follows the map's iteration, which for an IdentityHashMap is not insertion order. Values are
     * written as they are, a null value as the text null, and an empty or null map gives an empty
     * string.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        // 去掉末尾的 "&"
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Unix time in seconds, set by initParams and reused by useCommMd5keyToSign, so the time field
     * and the signature agree.
     */
    long time = 0;

    private void initParams() {

        String appid = BaseInfo.gAppId;
        Context mContext = BaseInfo.gContext;
        if (mContext == null) {
            mContext = SDK.getInstance().getApplication();
        }

        // Seconds, not milliseconds; the same value goes into the time field and into the MD5 of
        // appKey followed by time.
        time = System.currentTimeMillis() / 1000;
        String key = BaseInfo.gAppKey;
        String sign = MD5.getMD5String(key + time);

        // A fresh map, created only when params is null, so common fields are filled once per
        // builder. Keys here are literals, which Java interns, so a later put with the same
        // literal, as in addDo or useCommMd5keyToSign, replaces the entry.
        this.params = new IdentityHashMap<>();
        this.params.put("time", time + "");
        this.params.put("sign", sign);

        this.params.put("os", "android");
        this.params.put("appid", appid);
        this.params.put("agent_id", CommonUtils.getAgentId(mContext));
        this.params.put("site_id", CommonUtils.getSiteId(mContext));

        this.params.put("sdk_version", "1.0.6");
        this.params.put("sdk_name", "7");
        this.params.put("app_name", CommonUtils.getVersionCode(mContext) + "");
        this.params.put("app_version", CommonUtils.getVersion(mContext));
        this.params.put("devicebrand", SystemUtil.getDeviceBrand());
        this.params.put("model", SystemUtil.getSystemModel());

        this.params.put("systemversion", SystemUtil.getSystemVersion());
        // Both keys carry the same system version value.
        this.params.put("system_version", SystemUtil.getSystemVersion());

        this.params.put("mnos", SystemUtil.getNetwordType(mContext) + "");
        this.params.put("mtype", BaseInfo.gChannelId);
        this.params.put("uuid", CommonUtils.getDeviceParams(mContext));
        // uuid and imei both take the value from getDeviceParams.
        this.params.put("imei", CommonUtils.getDeviceParams(mContext));

        // oaid and phpsessid are put even when null; IdentityHashMap allows null values, and
        // appendParams writes them as the text null.
        this.params.put("oaid", BaseInfo.gOaid);

        this.params.put("phpsessid", BaseInfo.tempPhpsessid);

        // uid and uname are added only when session info exists and the value is non-empty.
        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
            if (!TextUtils.isEmpty(BaseInfo.gSessionObj.getInfo().getUid())) {
                this.params.put("uid", BaseInfo.gSessionObj.getInfo().getUid());
            }
        }

        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
            if (!TextUtils.isEmpty(BaseInfo.gSessionObj.getInfo().getUname()))
                this.params.put("uname", BaseInfo.gSessionObj.getInfo().getUname());
        }

        if (BaseInfo.gDes != null) {
            this.params.put("des_data", BaseInfo.gDes);
        }
    }

    // 改用 BaseService.REPORTSTR 计算签名
    public PostFormBuilder useCommMd5keyToSign() {
        if (this.params == null) {
            initParams();
        }
        // Replaces sign with the MD5 of REPORTSTR followed by time, reusing the time from
        // initParams. When params came from params(Map), time is still 0.
        String sign = MD5.getMD5String(BaseService.REPORTSTR + time);
        this.params.put("sign", sign);
        return this;
    }

    @Override
    public HttpRequestBuilder addDo(String key) {
        if (this.params == null) {
            initParams();
        }
        // RequestCall closes the loading dialog on response only when do is present and is not
        // reg_msg.
        if (!TextUtils.isEmpty(key)) {
            this.params.put("do", key);
        }
        return this;
    }

    @Override
    public RequestCall build() {

        // When params is null, mParameters stays null, or keeps its value from an earlier build.
        if (params != null) {
            mParameters = appendParams(url, params);
        }

        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setDiaMsg(msg);
        // Passes the file list and the POST method constant to PostFormRequest; its build() yields
        // the RequestCall.
        return new PostFormRequest(paramsBean, files).setMethod(OkHttpManger.PostMethod).build();
    }
}
