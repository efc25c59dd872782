/*
 * Tag-based logger that is off until init reads a JSON config file from external storage and finds
 * isLog true there. Each level method captures its caller's stack frame into shared static fields,
 * then createLog turns those fields into a location prefix. Because the fields are shared,
 * getMethodNames must run right before createLog within the same call. When the config file is
 * missing, init writes a default one, but logging stays off for the current run.
 */
package com.calmero.sdk.utils;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * calmero Log控制；见SD卡jinze/log目录下面LogDebug.ini文件
 * 
 */
public class LogUtils {

	static String className;
	static String methodName;
	static int lineNumber;
	/**
	 * Stays false unless init reads a config whose isLog is true.
	 */
	private static boolean isLog = false;
	private static String tag = "calmero";

	private LogUtils() {
	}

	private static String createLog(String log) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(methodName);
		buffer.append("(").append(className).append(":").append(lineNumber).append(")");
		buffer.append(log);

		return buffer.toString();
	}

	public static void d(String msg) {

		if (isDebuggable()) {
			// The Throwable is created inside this method, so index 0 of its stack is this method
			// and index 1 is its caller.
			getMethodNames(new Throwable().getStackTrace());

			Log.d(tag, createLog(msg));
		}
	}

	public static void e(String msg) {

		if (isDebuggable()) {
			getMethodNames(new Throwable().getStackTrace());

			Log.e(tag, createLog(msg));
		}
	}

	/**
	 * The field named className actually receives the caller's file name, not its class name.
	 */
	private static void getMethodNames(StackTraceElement[] sElements) {
		className = sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	public static void i(String msg) {

		if (isDebuggable()) {
			getMethodNames(new Throwable().getStackTrace());

			Log.i(tag, createLog(msg));
		}
	}

	/**
	 * Does nothing unless external storage is mounted; any I/O or JSON error is logged and leaves
	 * the current tag and switch unchanged.
	 */
	public static void init(Application application) {
		String aString = "{\"tag\": \"jinze\",\"isLog\": true}";
		StringBuilder str = new StringBuilder();
		str.append(aString);

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Log.e("calmero", "now to write err to sdcard");

				String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jinze/log";
				File f = new File(logPath);
				File ini = new File(logPath + "/" + "LogDebug.ini");

				if (!f.exists()) {
					f.mkdirs();
				}

				if (ini.exists()) {
					BufferedReader reader = new BufferedReader(new FileReader(ini));
					StringBuffer strBuffer = new StringBuffer();

					String line;
					while ((line = reader.readLine()) != null) {
						strBuffer.append(line);
					}

					String result = strBuffer.toString();
					reader.close();

					JSONObject jsonObject = new JSONObject(result);
					// The config applies only when it has a non-empty "tag"; a missing "tag" or
					// "isLog" key throws and falls to the catch below.
					if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("tag"))) {
						isLog = jsonObject.getBoolean("isLog");
						tag = jsonObject.getString("tag");
					}
				} else {
					// A default config is written for later runs, but isLog is not set from it
					// now.
					ini.createNewFile();
					FileOutputStream fos = new FileOutputStream(ini);
					fos.write(str.toString().getBytes());
					fos.close();
				}
			} else {
				Log.e("calmero", "LogDebug.ini can not to write err to sdcard");
			}

		} catch (Exception ex) {
			Log.e("calmero", "an error occured while writing LogDebug.ini...", ex);
		}
	}

	private static boolean isDebuggable() {
		if (isLog) {
			return true;
		} else {
			return false;
		}
	}

	public static void v(String msg) {

		if (isDebuggable()) {
			getMethodNames(new Throwable().getStackTrace());

			Log.v(tag, createLog(msg));
		}
	}

	public static void w(String msg) {

		if (isDebuggable()) {
			getMethodNames(new Throwable().getStackTrace());

			Log.w(tag, createLog(msg));
		}
	}

	public static void wtf(String msg) {

		if (isDebuggable()) {
			getMethodNames(new Throwable().getStackTrace());

			Log.wtf(tag, createLog(msg));
		}
	}
}
