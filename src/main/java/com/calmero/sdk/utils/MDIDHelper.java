/*
 * Runs the id lookup on its own HandlerThread: after start(), onLooperPrepared creates the handler
 * and posts MSG_MDID_SEARCH. That message starts a 100 ms tick and calls getDeviceIds, which
 * initializes MdidSdk with this object as listener. The result arrives in OnSupport, either from
 * the SDK, from an init code treated as unsupported, or from the tick once it passes the limit.
 * OnSupport stops the handler and quits the thread, then hands the ids, or three empty strings, to
 * the callback and stores the OAID in BaseInfo.gOaid.
 */
package com.calmero.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.calmero.sdk.net.status.BaseInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Queries OAID, VAID and AAID through the MdidSdk on its own handler thread,
 * giving up with empty ids when no result arrives in time.
 */
public class MDIDHelper extends HandlerThread implements IIdentifierListener {
	private final long TIME_LIMIT = 2000;
	private long TIME_COUNT = 0;
	/**
	 * Each tick adds 100 to TIME_COUNT; the limit is exceeded only when the count reaches 2100
	 * after 21 ticks, about 2.1 seconds after the search starts.
	 */
	private long TIME_COUNT_UNIT = 100;
	private Context context;
	private long startTime = 0;
	private Handler handler;
	private MDIDCallBack mdidCallBack;

	public interface MDIDCallBack {
		public void MDIDValid(String oaid, String vaid, String aaid);
	}

	@Retention(RetentionPolicy.CLASS)
	public @interface RenderMDIDMSG {
		public int MSG_TIME_COUNT = 256;
		public int MSG_MDID_SEARCH = 257;
	}

	public MDIDHelper(Context context, MDIDCallBack mdidCallBack) {
		super("MDID_THREAD");
		this.context = context;
		this.mdidCallBack = mdidCallBack;
	}

	/**
	 * Reflection method calls the initialization method of the SDK
	 * @param cxt Context
	 * @return the SDK's init result code
	 */
	private int CallFromReflect(Context cxt) {
		return MdidSdkHelper.InitSdk(cxt, true, this);
	}

	/**
	 * Direct calling method to initialize the SDK
	 */
	private int DirectCall(Context cxt) {
		return  new MdidSdk().InitSdk(cxt, this);
	}

	/**
	 * Acts only while the handler exists and clears it, so a second OnSupport call does not quit
	 * the thread again.
	 */
	private void removeMessages() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
			quit();
			Log.d("calmero", "MDIDHelper thread quit");
		}
	}

	private void sendMessage(@RenderMDIDMSG int what, long delayTime) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(what, delayTime);
		}
	}

	/**
	 * Implementation is an interface callback that gets the result of OAID
	 *
	 * @param isSupport Is Device Support
	 * @param idSupplier IdSupplier
	 */
	@Override
	public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
		// Stopping the handler first keeps a pending tick from firing a timeout after a real
		// result has arrived.
		removeMessages();
		// A timeout calls OnSupport(true, null), so the null supplier routes it here as well; the
		// callback is cleared so this branch reports only once.
		if (!isSupport || idSupplier == null) {
			//not support
			if (mdidCallBack != null) {
				mdidCallBack.MDIDValid("", "", "");
				mdidCallBack = null;
			}
			return;
		}
		String oaid = idSupplier.getOAID();
		String vaid = idSupplier.getVAID();
		String aaid = idSupplier.getAAID();
		StringBuilder builder = new StringBuilder();
		builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
		builder.append("p1: ").append(oaid).append("\n");
		builder.append("p2: ").append(vaid).append("\n");
		builder.append("p3: ").append(aaid).append("\n");

		Log.d("calmero", "MDIDHelper idstext value: " + builder.toString());
		// The OAID is stored globally before the callback runs, so code reached from MDIDValid can
		// already read BaseInfo.gOaid.
		BaseInfo.gOaid = oaid;
		if (mdidCallBack != null) {
			mdidCallBack.MDIDValid(oaid, vaid, aaid);
			Log.d("calmero", "MDIDHelper search offset: " + (System.currentTimeMillis() - startTime));
		}
	}

	/**
	 * Initializes the SDK to query the device ids
	 *
	 * @param cxt Context
	 */
	public void getDeviceIds(Context cxt) {
		Log.d("calmero", "MDIDHelper getDeviceIds");
		startTime = System.currentTimeMillis();
		int _ret;
		// On Android P and later, init goes through MdidSdkHelper; on older versions, a new
		// MdidSdk instance is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			//Reflection call
			_ret = CallFromReflect(cxt);
		} else {
			//Direct call
			_ret = DirectCall(cxt);
		}
		long stopTime = System.currentTimeMillis() - startTime;
		Log.d("calmero", "MDIDHelper return value: " + _ret + ", init offset :" + stopTime);
		// These four return codes are reported at once as unsupported with empty ids; any other
		// code waits for the listener or the timeout.
		if (_ret == 1008612 || _ret == 1008613 || _ret == 1008611 || _ret == 1008615) {
			OnSupport(false, null);
		}
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		Log.d("calmero", "MDIDHelper thread onLooperPrepared");
		// The handler needs this thread's looper, which exists only once the thread has started,
		// so the search is first posted from here.
		if (handler == null) {
			handler = new Handler(getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case RenderMDIDMSG.MSG_TIME_COUNT: {
							//Count elapsed time while waiting for the result
							TIME_COUNT += TIME_COUNT_UNIT;
							// Timeout path: it reports empty ids through OnSupport, which also
							// stops the handler and the thread.
							if (TIME_COUNT > TIME_LIMIT) {
								//Timed out: report empty ids
								OnSupport(true, null);
							} else {
								MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
							}
							break;
						}
						case RenderMDIDMSG.MSG_MDID_SEARCH: {
							//Open timing, regular check (100 milliseconds)
							MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
							// The first tick is scheduled before init runs, so the timeout applies
							// even when InitSdk blocks or never calls back.
							getDeviceIds(context);
							break;
						}
					}
				}
			};
			sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH, 0);
		}
	}
}
