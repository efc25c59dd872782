/*
 * Routes all log calls through printLog, which prefixes the caller's file, method and line and
 * then writes to Android's Log at the requested level. The v/d/i/w/e overloads fill in the class
 * tag and a null throwable, then delegate. The two static switches, isShowLog and LOG_LEVEL, are
 * set through init and apply to every call. Each call returns the value from Log, or 0 when
 * nothing was written.
 */
package com.calmero.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
	private static boolean isShowLog = true;
	/**
	 * A message is written only when its level is at or above this threshold; the default VERBOSE
	 * lets every level through.
	 */
	private static int LOG_LEVEL = Log.VERBOSE;
	private static final String TAG = LogUtil.class.getSimpleName();

	public static int d(Object content) {
		return d(TAG, content);
	}

	public static int d(String tag, Object content) {
		return d(tag, content, null);
	}

	public static int d(String tag, Object content, Throwable tr) {
		return printLog(Log.DEBUG, tag, content, tr);
	}

	public static int e(Object content) {
		return e(TAG, content);
	}

	public static int e(String tag, Object content) {
		return e(tag, content, null);
	}

	public static int e(String tag, Object content, Throwable tr) {
		return printLog(Log.ERROR, tag, content, tr);
	}

	/**
	 * Walks the current stack from the top and skips native frames and frames from Thread or this
	 * class, so the first remaining frame is the code that called the logger; if none is found,
	 * the result is empty.
	 */
	private static String getFunctionName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts != null) {
			for (StackTraceElement st : sts) {
				if (!st.isNativeMethod()) {
					if (!st.getClassName().equals(Thread.class.getName()) && !st.getClassName().equals(LogUtil.class.getName())) {
						return "  " + st.getFileName().substring(0, st.getFileName().indexOf(".")) + "." + st.getMethodName() + " (" + st.getFileName() + ":" + st.getLineNumber() + ")\n";
					}
				}
			}
		}

		return "";
	}

	public static int i(Object content) {
		return i(TAG, content);
	}

	public static int i(String tag, Object content) {
		return i(tag, content, null);
	}

	public static int i(String tag, Object content, Throwable tr) {
		return printLog(Log.INFO, tag, content, tr);
	}

	/**
	 * 开关日志输出
	 * 
	 * @param show 是否输出日志
	 */
	public static void init(boolean show) {
		isShowLog = show;
	}

	/**
	 * Sets the on/off switch and the minimum level together; init(boolean) changes only the
	 * switch.
	 */
	public static void init(boolean show, int level) {
		isShowLog = show;
		LOG_LEVEL = level;
	}

	/**
	 * Builds the message as the caller location, a blank line, the content if it is non-empty, the
	 * throwable's stack trace if one is given, and a final newline.
	 */
	private static int printLog(int logType, String tag, Object content, Throwable tr) {
		int result = 0;
		if (isShowLog) {
			StringBuilder sb = new StringBuilder();
			sb.append(getFunctionName()).append('\n');

			String strContent = content == null ? "" : content.toString();
			if (!TextUtils.isEmpty(strContent)) {
				sb.append(strContent);
			}

			if (tr != null) {
				sb.append('\n').append(Log.getStackTraceString(tr));
			}

			sb.append('\n');
			// A level outside VERBOSE to ERROR matches no case, so nothing is written and 0 is
			// returned.
			switch (logType) {
			case Log.VERBOSE:
				if (LOG_LEVEL <= Log.VERBOSE) {
					result = Log.v(tag, sb.toString());
				}
				break;
			case Log.DEBUG:
				if (LOG_LEVEL <= Log.DEBUG) {
					result = Log.d(tag, sb.toString());
				}
				break;
			case Log.INFO:
				if (LOG_LEVEL <= Log.INFO) {
					result = Log.i(tag, sb.toString());
				}
				break;
			case Log.WARN:
				if (LOG_LEVEL <= Log.WARN) {
					result = Log.w(tag, sb.toString());
				}
				break;
			case Log.ERROR:
				if (LOG_LEVEL <= Log.ERROR) {
					result = Log.e(tag, sb.toString());
				}
				break;
			}
		}

		return result;
	}

	public static int v(Object content) {
		return v(TAG, content);
	}

	public static int v(String tag, Object content) {
		return v(tag, content, null);
	}

	public static int v(String tag, Object content, Throwable tr) {
		return printLog(Log.VERBOSE, tag, content, tr);
	}

	public static int w(Object content) {
		return w(TAG, content);
	}

	public static int w(String tag, Object content) {
		return w(tag, content, null);
	}

	public static int w(String tag, Object content, Throwable tr) {
		return printLog(Log.WARN, tag, content, tr);
	}
}
