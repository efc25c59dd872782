/*
 * Builds GET requests: the first addDo or addParams call fills a map with common fields, including
 * a time-based sign, and build then joins the map into a query string and hands it to GetRequest
 * with the GET method. phpsessid is read from BaseInfo.tempPhpsessid only when the map is first
 * filled, so a session id that Callback stores after that moment is not picked up by this builder.
 */
package com.calmero.sdk.net.http;

import android.app.Activity;

import com.calmero.sdk.Okhttp.OkHttpManger;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.net.utilss.MD5;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetBuilder extends HttpRequestBuilder {
	public GetBuilder() {
	}

	public GetBuilder(String doaction) {
		url = doaction;
	}

	private void initParams() {
		String appid = BaseInfo.gAppId;
		// Seconds since the epoch: 5999 ms gives a time of 5, and sign is then the MD5 of gAppKey
		// followed by "5".
		long time = (System.currentTimeMillis() / 1000);
		String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
		// IdentityHashMap compares keys by reference, so a key equal in content but held in a
		// different String object adds a second entry instead of replacing the first; string
		// literals are shared, so repeated addDo calls do replace "do".
		params = new IdentityHashMap<String, String>();
		params.put("time", time + "");
		params.put("sign", sign);
		params.put("os", "android");
		params.put("appid", appid);
		params.put("agent_id", CommonUtils.getAgentId(BaseInfo.gContext));
		params.put("site_id", CommonUtils.getSiteId(BaseInfo.gContext));
		params.put("sdk_version", "1.0.6");
		params.put("devicebrand", SystemUtil.getDeviceBrand());
		params.put("model", SystemUtil.getSystemModel());
		params.put("system_version", SystemUtil.getSystemVersion());
		int nettype = SystemUtil.getNetwordType(BaseInfo.gContext);
		params.put("mnos", nettype + "");
		params.put("mtype", BaseInfo.gChannelId);

		params.put("uuid", CommonUtils.getDeviceParams(BaseInfo.gContext));
		params.put("app_version", (CommonUtils.getVersion(BaseInfo.gContext)));
		params.put("phpsessid", BaseInfo.tempPhpsessid);
	}

	@Override
	public HttpRequestBuilder addDo(String dovalue) {
		if (params == null) {
			initParams();
		}
		params.put("do", dovalue);
		return this;
	}

	@Override
	public GetBuilder addHeader(String key, String val) {
		if (headers == null) {
			headers = new IdentityHashMap<String, String>();
		}
		headers.put(key, val);
		return this;
	}

	@Override
	public GetBuilder addParams(String key, String val) {
		if (params == null) {
			initParams();
		}
		params.put(key, val);
		return this;
	}

	@Override
	public RequestCall build() {
		String str = "";
		if (params != null) {
			str = appendParams(params);
		}
		return new GetRequest(url, tag, params, str, headers).setMethod(OkHttpManger.GetMethod).build();
	}

	@Override
	public GetBuilder params(Map<String, String> params) {
		this.params = params;
		return this;
	}

	@Override
	public GetBuilder tag(Object tag) {
		this.tag = tag;
		return this;
	}

	@Override
	public GetBuilder url(String url) {
		this.url = url;
		return this;
	}

	@Override
	public GetBuilder headers(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	/**
	 * 展示没有文字的菊花HttpRequestBuilder [ method
	 * isShowprogressDia(mActivity,true)：mActivity为Activity类型参数，true为展示菊花，false为不展示菊花]
	 * 
	 * @param mActivity
	 * @param isShowprogressDia
	 */
	@Override
	public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia) {
		this.mActivity = mActivity;
		this.isShowprogressDia = isShowprogressDia;
		return this;
	}

	/**
	 * 展示有文字的菊花HttpRequestBuilder [method isShowprogressDia(mActivity,true,"你好")：
	 * mActivity为Activity类型参数，true为展示菊花，false为不展示菊花,"你好"参数为显示的文字内容.]
	 * 
	 * @param mActivity
	 * @param isShowprogressDia
	 * @param diaMsg
	 */
	@Override
	public HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean isShowprogressDia, String diaMsg) {
		this.mActivity = mActivity;
		this.isShowprogressDia = isShowprogressDia;
		this.diaMsg = diaMsg;
		return this;
	}


	private String appendParams(Map<String, String> params) {
		// Example: entries a=1 and b=2 build "a=1&b=2&" and end as "a=1&b=2"; a null or empty map
		// gives "".
		StringBuilder sb = new StringBuilder();
		if (params != null && !params.isEmpty()) {
			// Order follows the map's iteration order, which for an IdentityHashMap is not
			// insertion order; a null value is written as the text null.
			for (String key : params.keySet()) {
				sb.append(key).append("=").append(params.get(key)).append("&");
			}
		}
		// strip the trailing "&"
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
