/*
 * HttpRequest subclass that passes every argument to its superclass and whose build wraps the
 * request in a RequestCall using OkHttpManger.GetMethod.
 */
package com.calmero.sdk.net.http;

import com.calmero.sdk.Okhttp.OkHttpManger;

import java.util.Map;

public class GetRequest extends HttpRequest {
	public GetRequest(String url, Object tag, Map<String, String> params, String strParams,
			Map<String, String> headers) {
		super(url, tag, params,strParams, headers);
	}

	@Override
	public RequestCall build() {
		return new RequestCall(this, OkHttpManger.GetMethod);
	}

}
