/*
 * Callback whose onError does nothing, so subclasses need only supply onNext; it also skips the
 * base class's dialog dismissal and the -7 session handling.
 */
package com.calmero.sdk.net.http;

import com.calmero.sdk.model.BaseData;

import java.lang.reflect.Type;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

	public CallBackAdapter(Type type) {
		super(type);
	}

	@Override
	protected void onError(int code, String msg) {
	}

}
