/*
 * Turns a raw response string into a typed result: onAfter parses it with the Type given at
 * construction and passes it to onNext when ret is 1, or to onError and onErrorData otherwise. A
 * successful reply also stores its session id in BaseInfo.tempPhpsessid, which GetBuilder sends as
 * phpsessid on later requests.
 */
package com.calmero.sdk.net.http;

import android.text.TextUtils;

import com.calmero.SDK;
import com.calmero.sdk.API;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.JsonUtils;
import com.calmero.sdk.widget.LoadingDialog;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> {

	private Type mType;

	protected abstract void onNext(T t);

	public Callback(Type type) {
		this.mType = type;
	}

	public Type getmType() {
		return mType;
	}

	public void inProgress(float progress) {

	}

	public void onAfter(String resultData, String path, HttpRequest request) {
		if (resultData != null && !TextUtils.isEmpty(JsonUtils.getValue(resultData, "ret"))) {
			try {
				// This sits inside the try, as does onNext, so a parse failure or an exception
				// thrown from a subclass's onNext is reported as code 10000.
				T data = (T) JsonUtils.fromJson(resultData, mType);
				LoadingDialog.cancelDialogForLoading();
				if (data.getRet() == 1) {
					if (!TextUtils.isEmpty(data.getSessionid())) {
						BaseInfo.tempPhpsessid = data.getSessionid();
					}
					onNext(data);
				} else {
					onError(data.getRet(), data.getMsg());
					onErrorData(data.getRet(), data.getMsg(), path, request.mParameters);
				}
			} catch (Exception e) {
				e.printStackTrace();
				onError(10000, "请求数据失败:" + request.params.get("do"));
				onErrorData(10000, "请求数据失败:" + request.params.get("do"), path, request.mParameters);
			}
		} else if (resultData != null && !TextUtils.isEmpty(JsonUtils.getValue(resultData, "msg"))) {
			// The 10010 and 10011 paths call only onError and never onErrorData.
			onError(10010, JsonUtils.getValue(resultData, "msg"));
		} else {
			onError(10011, "请求数据失败:" + request.params.get("do"));
		}
	}

	public void onErrorData(int code, String resultData, String path, String requestData) {

	}

	public void onFailure(int code, String msg) {
		onError(code, msg);
	}

	protected void onError(int code, String msg) {
		LoadingDialog.dismissDialogForLoading();
		if (code == -7) {
			try {
				if (BaseInfo.isValidSession) {
					if (SDK.getInstance().getActivity() != null) {
						ToastUtils.toastShow(SDK.getInstance().getActivity(), msg);
						// Cleared before switching accounts, so later -7 responses skip the toast
						// and the switch until isValidSession is set true again.
						BaseInfo.isValidSession = false;
						API.getInstance().switchAccount(SDK.getInstance().getActivity());
					}
				}
			} catch (Exception e) {

			}
		}
	}

}
