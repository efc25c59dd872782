/*
 * Static helpers the SDK uses to identify the host app and device and to read its configuration.
 * Identifiers come from bundled assets, from ini files kept on external storage, and from manifest
 * meta-data. The external copy serves as a persisted record that later calls read back. getAgentId
 * and getSiteId prefer an existing external file over the asset, while getCid and getCorpsId
 * prefer the asset and refresh the external file from it. Two static fields are shared across
 * calls: a cached Android ID and the last accepted click time. The rest wrap platform services for
 * display, network, package, telephony and dialog tasks.
 */
package com.calmero.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.calmero.sdk.model.ShareInfoBean;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.net.utilss.json.JsonSerializer;
import com.calmero.sdk.net.utilss.reflection.ReflectionUtils;
import com.calmero.sdk.net.utilss.reflection.TypeDiscoverInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通用工具类，包含读写assets目录下的文件、sd卡文件、meta-data等.
 */
public class CommonUtils {
	private static final String TAG = "CommonUtils";
	/**
	 * Cached Android ID, filled lazily by getAndroidId. getDeviceParams overwrites it on every
	 * call, so both methods share this value.
	 */
	public static String ANDROID_ID;
    /**
     * Time in milliseconds of the last click that isFastDoubleClick let through. It starts at 0,
     * so the first call passes for any interval shorter than the current epoch time.
     */
    private static long mLastClickTime;
	
	/**
	 * 弹出窗口、进度条、Dialog关闭.
	 */
	public static void cancelDialog(Dialog dialog) {
		// Dismisses only when the dialog is showing, so passing null or an already hidden dialog
		// does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Deletes a directory tree depth first. Each child directory is emptied by recursion before it
	 * is deleted, and the directory itself goes last, because File.delete fails on a non-empty
	 * directory. A path that is missing or is a plain file is left untouched.
	 */
	public static void deleteDir(String strDirPath) {
		File f = new File(strDirPath);
		if (f.exists() && f.isDirectory()) {
			if (f.listFiles().length == 0) {
				f.delete();
			} else {
				File delFile[] = f.listFiles();
				int j = f.listFiles().length;
				for (int k = 0; k < j; k++) {
					if (delFile[k].isDirectory()) {
						deleteDir(delFile[k].getAbsolutePath());
					}
					delFile[k].delete();
				}
				f.delete();
			}
		}
	}

	/**
	 * Empties a directory but keeps the directory itself, reusing deleteDir for subdirectories and
	 * deleting plain files directly.
	 */
	public static void deleteSubFile(String strDirPath) {
		File f = new File(strDirPath);
		if (f.exists() && f.isDirectory()) {
			for (File i : f.listFiles()) {
				if (i.isDirectory()) {
					deleteDir(i.getAbsolutePath());
				} else {
					i.delete();
				}
			} // 删除完里面所有内容
		}
	}

	/**
	 * 退出整个应用
	 * 
	 * @param context
	 *            程序上下文
	 */
	public static void exitApp(Context context) {
		// ECLAIR_MR1 is API 7. On newer systems the home screen is brought forward first, so the
		// launcher is visible before System.exit ends the process.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			Intent MyintentPart = new Intent(Intent.ACTION_MAIN);
			MyintentPart.addCategory(Intent.CATEGORY_HOME);
			MyintentPart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(MyintentPart);
			System.exit(0);
		} else {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Older systems instead ask ActivityManager to restart this package, which ends its
			// processes.
			manager.restartPackage(context.getPackageName());
		}
	}

	/**
	 * 获取当前手机的API版本号
	 */
	public static int getAPIVersion(Activity activity) {
		// The activity parameter is not used; the value comes from the build constants alone.
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 获取渠道号 qianHGameConfig.ini
	 * 
	 * @param context
	 */
	public static String getAgentId(Context context) {
		// Default used when the asset is missing. It is also what gets written to external storage
		// in that case.
		String agent = "100000";
		// 读安装包下的ini
		try {
			AssetManager assets = context.getAssets();
			InputStream is = assets.open("qianHGameConfig.ini");
			// The whole stream is read in one call sized by available(); any IOException keeps the
			// default.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			agent = new String(buffer, "UTF-8");
		} catch (IOException e) {
		}
		// sdcard读写ini agent
		String calmeroPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/calmero/" + context.getPackageName();
		String agentPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/calmero/" + context.getPackageName()
				+ "/qianHGameConfig.ini";
		// Precedence: an existing external file overrides the asset value. Otherwise the asset (or
		// default) value is written out, so later calls read it back from external storage.
		File agentFile = new File(agentPath);
		File pathFile = new File(calmeroPath);
		// 有agent则读,没有则创建
		if (pathFile.exists()) {// 目录存在
			if (agentFile.exists()) {// 文件存在
				// 读文件
				try {
					InputStream is = new FileInputStream(agentFile);
					int lenght = is.available();
					byte[] buffer = new byte[lenght];
					is.read(buffer);
					is.close();
					agent = new String(buffer, "UTF-8");
					// Returns straight from the external copy. All spaces are stripped after
					// trimming, so " 12 34\n" becomes "1234".
					return agent.trim().replaceAll(" +", "");
				} catch (IOException e) {
				}
			} else {// 文件不存在
				// 写文件
				try {
					FileOutputStream fos = new FileOutputStream(agentFile);
					fos.write(agent.getBytes());
					fos.flush();
					fos.close();
				} catch (Exception e) {
				}
			}
		} else {// 目录不存在
			// Creating the directory and file here means the next call takes the read path above.
			try {
				pathFile.mkdirs();
				agentFile.createNewFile();
				Log.i("calmero", "目录不存在，创建目录 : " + agentFile);
				FileOutputStream fos = new FileOutputStream(agentFile);
				fos.write(agent.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				Log.i("calmero", "创建目录异常 : " + agentFile);
			}
		}
		Log.i("calmero", "agent : " + agent);
		// Write failures are swallowed, so the asset or default value is still returned.
		return agent.trim().replaceAll(" +", "");
	}

	public static String getAndroidId(Context context) {
		// Reads the setting only while the cache is empty, so later calls return the first value
		// read even if the context differs.
		if (TextUtils.isEmpty(ANDROID_ID)) {
			ANDROID_ID = Settings.System.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return ANDROID_ID;
	}

	public static Drawable getAppIcon(Context context) {
		PackageManager manager = context.getPackageManager();
		// Stays null if the package lookup fails.
		Drawable icon = null;
		try {
			PackageInfo packageInfo = manager.getPackageInfo(
					context.getPackageName(), 0);
			icon = packageInfo.applicationInfo.loadIcon(context
					.getPackageManager());
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	public static String getAppName(Context context) {
		PackageManager manager = context.getPackageManager();
		String name = "";
		try {
			PackageInfo packageInfo = manager.getPackageInfo(
					context.getPackageName(), 0);
			name = packageInfo.applicationInfo.loadLabel(
					context.getPackageManager()).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	public static boolean getBooleanFromMateData(Context context, String key) {
		PackageManager pm = context.getPackageManager();
		// false is returned when meta-data is absent, the key is missing, or the lookup throws.
		boolean value = false;
		ApplicationInfo info;
		try {
			info = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			if (data != null) {
				value = data.getBoolean(key, false);
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Reconciles a cid between an ini at the external storage root and the bundled asset. The
	 * asset wins when it has a usable value, and that value is copied to external storage so it
	 * persists. When the asset is missing, empty or equal to the marker value tested below, the
	 * stored external value is returned instead, or "" if there is none. Values are compared and
	 * returned untrimmed.
	 */
	public static String getCid(Context context) {
		// sd卡内存在cid
		String cid1 = ""; // sd卡里记录的cid

		String cidPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/qianHGameCid.ini";
		File cidFile = new File(cidPath);
		if (cidFile.exists()) {
			try {
				InputStream is = new FileInputStream(cidFile);
				int lenght = is.available();
				byte[] buffer = new byte[lenght];
				is.read(buffer);
				is.close();
				cid1 = new String(buffer, "UTF-8");
			} catch (IOException e) {
				Log.i(TAG, "getAgentId error.");
			}
		}
		// 安装包读
		String cid2 = "";
		AssetManager assets = context.getAssets();
		try {
			InputStream is = assets.open("qianHGameCid.ini");
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();
			cid2 = new String(buffer, "UTF-8");
		} catch (IOException e) {
			Log.i(TAG, "getAgentId error.");
		}
		// 更新记录
		if (TextUtils.isEmpty(cid2) || "10004".equals(cid2))// 安装包读不到
		{
			cid2 = cid1;
			return cid2;
		} else {
			try {
				// Overwrites the external record every time the asset supplies a value. Write
				// errors are only printed, and the asset value is still returned.
				FileOutputStream fos = new FileOutputStream(cidFile);
				fos.write(cid2.getBytes());
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cid2;
		}
	}

	/**
	 * 登入登出控制类型
	 * 
	 * @param context
	 */
	public static String getControlType(Context context) {
		// Used unless the asset exists; the asset text is returned as is, without trimming.
		String ctrltype = "login,logout";
		// 读安装包下的ini
		try {
			AssetManager assets = context.getAssets();
			InputStream is = assets.open("qianHCtrlType.ini");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			ctrltype = new String(buffer, "UTF-8");
		} catch (IOException e) {
		}
		return ctrltype;
	}

	/**
	 * 获取集团号
	 */
	public static String getCorpsId(Context context) {
		// SD卡里的corpsId
		String corpsId1 = "";

		// Same reconciliation as getCid, with a different ini name and marker value: the asset
		// wins and is persisted, otherwise the external copy is returned.
		String corpsPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/qianHGameCorps.ini";
		File corpsIdFile = new File(corpsPath);
		if (corpsIdFile.exists()) {
			try {
				InputStream is = new FileInputStream(corpsIdFile);
				int lenght = is.available();
				byte[] buffer = new byte[lenght];
				is.read(buffer);
				is.close();
				corpsId1 = new String(buffer, "UTF-8");
			} catch (IOException e) {
				Log.i(TAG, "getAgentId error.");
			}
		}

		// 安装包读
		String corpsId2 = "";
		AssetManager assets = context.getAssets();
		try {

			InputStream is = assets.open("qianHGameCorps.ini");
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();
			corpsId2 = new String(buffer, "UTF-8");
		} catch (IOException e) {
			Log.i(TAG, "getAgentId error.");
		}

		// 更新记录
		if (TextUtils.isEmpty(corpsId2) || "10002".equals(corpsId2))// 安装包读不到
		{
			corpsId2 = corpsId1;
			return corpsId2;
		} else {
			try {
				FileOutputStream fos = new FileOutputStream(corpsIdFile);
				fos.write(corpsId2.getBytes());
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return corpsId2;
		}
	}

	/**
	 * 获取设备号
	 */
	public static String getDeviceParams(Context context) {
		// The result is the Android ID, a dash, then the telephony device id, e.g. "abc-123". A
		// null device id appears as the text "null", and any exception yields "".
		String params = "";
		try {
			TelephonyManager mTelephonyMgr;
			// Reads from BaseInfo.gContext rather than the context argument, so that static must
			// be set before this is called.
			mTelephonyMgr = (TelephonyManager) BaseInfo.gContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Refreshes the shared ANDROID_ID cache as a side effect.
			ANDROID_ID = Settings.System.getString(
					BaseInfo.gContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			params += ANDROID_ID;
			params += "-" + mTelephonyMgr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			params = "";
		}
		return params;
	}

	/**
	 * 取得ip地址
	 * 
	 * @param context
	 */
	public static long getIPAdress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The int from WifiInfo holds the address with its lowest byte first; see
		// getStringIPAdress.
		long ipAddress = wifiInfo.getIpAddress();
		if (ipAddress == 0) {
			ipAddress = 1001;
		}
		return ipAddress;
	}

	/**
	 * 从meta-data中取得配置信息
	 * 
	 * @param context
	 * @param key
	 *            meta-data的key，例如qianHGameSiteId等
	 */
	public static int getIntFromMateData(Context context, String key) {
		PackageManager pm = context.getPackageManager();
		// Three distinct fallbacks: -1 when the application has no meta-data bundle, 0 when the
		// key is absent or not an int, and 1000 when the lookup throws.
		int value = -1;
		ApplicationInfo info;
		try {
			info = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			if (data != null) {
				value = data.getInt(key, 0);
			}
		} catch (Exception e) {
			value = 1000;
		}
		return value;
	}

	public static Object getObjectFromMateData(Context context, String key) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info;
		try {
			info = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			if (data != null) {
				// Returns the raw bundle value, which is null when the key is missing.
				return data.get(key);
			}
		} catch (Exception e) {
		}
		// Reached when there is no bundle or the lookup throws, so the result is Boolean false
		// rather than null. Callers must check the type before casting.
		return false;
	}

	public static String getPhoneDisplay(Context context) {
		String phonedisplay = "";
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			display.getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// Height comes first, e.g. "1920*1080" for a portrait screen 1080 pixels wide.
			phonedisplay = String.valueOf(height) + "*" + String.valueOf(width);
		} catch (Exception e) {
			e.printStackTrace();
			phonedisplay = "Unknown";
		}
		return phonedisplay;
	}

	/**
	 * Builds a form-encoded query string. Keys are appended as is, values are URL-encoded with the
	 * given charset, and pairs follow the map's iteration order. For {a="x y"} with "UTF-8" the
	 * result is "a=x+y".
	 */
	public static String getRequestData(Map<String, String> params,
			String encode) {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stringBuffer.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), encode))
						.append("&");
			}
			// Removes the trailing "&". With an empty map the buffer is empty, this call throws,
			// and the catch leaves "" as the result. An unsupported encoding also lands in the
			// catch, returning whatever was built so far.
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}
	
	public static ShareInfoBean getShareInfo(Context context) {
		// Reads the stored share info through SPUtils.
		return SPUtils.getShareInfo(context);
	}
	
	/**
	 * 获取站点号 qianHGamePlace.ini  1.从安装包下的ini读出给定的siteId  2.siteId写入到sd卡  3.sd卡存在siteId，则读出，不存在，则创建
	 * @param context
	 */
	public static String getSiteId(Context context){
		// Same flow as getAgentId with a different ini file: an existing external copy overrides
		// the asset, otherwise the asset or default value is written out.
		String siteId = "100000";
		// 读安装包下的ini
		try {
			AssetManager assets = context.getAssets();
			InputStream is = assets.open("qianHGamePlace.ini");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			
			siteId = new String(buffer, "UTF-8");
		} catch (IOException e) {
		}
		
		// sdcard读写ini siteId
		String calmeroPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/calmero/" + context.getPackageName();
		String siteIdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/calmero/" + context.getPackageName()
				+ "/qianHGamePlace.ini";
		
		File placeFile = new File(siteIdPath);
		File activepayPath = new File(calmeroPath);
		// 有siteId则读,没有则创建
		if (activepayPath.exists()) {// 目录存在
			if (placeFile.exists()) {// 文件存在
				// 读文件
				try {
					InputStream is = new FileInputStream(placeFile);
					int lenght = is.available();
					byte[] buffer = new byte[lenght];
					is.read(buffer);
					is.close();
					siteId = new String(buffer, "UTF-8");
					// Trimmed and stripped of spaces just like the agent id.
					return siteId.trim().replaceAll(" +", "");
				} catch (IOException e) {
				}
			} else {// 文件不存在
				// 写文件
				try {
					FileOutputStream fos = new FileOutputStream(placeFile);
					fos.write(siteId.getBytes());
					fos.flush();
					fos.close();
				} catch (Exception e) {
				}
			}
		} else {// 目录不存在
			try {
				activepayPath.mkdirs();
				placeFile.createNewFile();
				Log.i("calmero", "目录不存在，创建目录 : " + placeFile);
				FileOutputStream fos = new FileOutputStream(placeFile);
				fos.write(siteId.getBytes());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				Log.i("calmero", "创建目录异常 : " + placeFile);
			}
		}
		Log.i("calmero", "site : " + siteId);
		return siteId.trim().replaceAll(" +", "");
	}
	/**
	 * 从meta-data中取得配置信息
	 * 
	 * @param context
	 * @param key
	 *            meta-data的key，例如qianHGameCorpsId、qianHGameSiteId等
	 */
	public static String getStringFromMateData(Context context, String key) {
		PackageManager pm = context.getPackageManager();
		// "" is returned only when the application has no meta-data bundle at all.
		String value = "";
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			if (data != null) {
				// Any value type is converted with String.valueOf, so an int entry 5 becomes "5".
				// A missing key gives null, which the check below turns into "1000".
				value = data.get(key) != null ? String.valueOf(data.get(key)) : null;
				if(TextUtils.isEmpty(value))
				{
					Log.d("calmero", "can not get metadata key = " + key);
					value =  "1000";
				}
			}
		} catch (Exception e) {
			// Lookup failures also yield "1000".
			value = "1000";
			if (e != null && !TextUtils.isEmpty(e.getMessage())) {
				Log.d("calmero", e.getMessage());
			}
		}
		return value;
	}
	
	public static String getStringIPAdress(Context context) {
		long ipAdress = getIPAdress(context);
		return (ipAdress & 0xFF) + "." + ((ipAdress >> 8) & 0xFF) + "."
				+ ((ipAdress >> 16) & 0xFF) + "." + (ipAdress >> 24 & 0xFF);
	}
	
	/**
	 * 获取版本名
	 * 
	 * @param context
	 */
	public static String getVersion(Context context) {
		String version = "$Revision: df3d962eabe7 $";
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			// On lookup failure the literal default above is returned.
			version = pi.versionName;
		} catch (NameNotFoundException e) {
			Log.e(TAG, "Can not find this application, really strange.", e);
		}
		return version;
	}
	
	/**
	 * 获取版本号
	 * 
	 * @param context
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static void install(File file, Context context) {
		Intent intent = new Intent();
		// NEW_TASK lets this start from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	public static long ip2int(String ip) {
		String[] items = ip.split("\\.");
		return Long.valueOf(items[0]) << 24 | Long.valueOf(items[1]) << 16
				| Long.valueOf(items[2]) << 8 | Long.valueOf(items[3]);
	}
	
	/**
	 * 判断指定包名的app是否 已经安装
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return boolean true 已经安装
	 * 
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Fetches every installed package and scans for the name; a null list gives false.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}
	
	/**
	 * 是否为模拟器
	 * 
	 * @param context
	 */
	public static boolean isEmulator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// A null device id, or one made of fifteen zeros, counts as an emulator.
		if (imei == null || imei.equals("000000000000000")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断快速双击
	 */
    public static boolean isFastDoubleClick(long time)
    {
        long currentTime = System.currentTimeMillis();
        // Example with time 500: calls at 1000 and 1600 return false, but a call at 1300 returns
        // true and does not move the stored time. Repeated fast clicks are therefore measured from
        // the last accepted one.
        if ((currentTime - mLastClickTime >= time))
        {
            mLastClickTime = currentTime;
            return false;
        }
        return true;
    }
	
	/**
	 * 网络是否连接
	 */
	public static boolean isNetWorkAvailable(Context context) {
		boolean isNetAvailable = false;
		try {
			ConnectivityManager connmanager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connmanager.getActiveNetworkInfo();
			// A null active network and an unavailable one both give false, as does any exception.
			if (info != null && info.isAvailable()) {
				isNetAvailable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNetAvailable;
	}
	
	public static boolean isShowShare(Context context) {
		boolean isShowShare = false;
		ShareInfoBean shareInfo = getShareInfo(context);
		if(shareInfo != null)
		{
			String qrCodeStatus = shareInfo.getQr_code_status();
			if(!TextUtils.isEmpty(qrCodeStatus)){
				// Only the exact status "1" enables sharing; null info or any other status leaves
				// it false.
				if("1".equals(qrCodeStatus))
				{
					isShowShare = true;
				}
			}
		}
		return isShowShare;
	}
	
	/**
     * 将json字符串转换为指定类型的对象
     *
     */
    public static Object jsonToObject(TypeDiscoverInfo typeDiscoverInfo, String json)
        throws Exception
    {
        // Parses the JSON text first, then ReflectionUtils builds the target object from the
        // parsed result and the type description. Any failure is thrown to the caller.
        return ReflectionUtils.buildjinzeTypeObject(typeDiscoverInfo, new JsonSerializer().deSerialize(json));
    }
	
	/**
	 * 读取SIM卡信息
	 */
	public static boolean readSIMCard(Activity activity) {
		boolean isSIM = false;
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Only a READY SIM counts. States not listed, such as those needing a PIN, keep the false
		// default.
		switch (tm.getSimState()) // 获取SIM卡状态
		{
		case TelephonyManager.SIM_STATE_ABSENT:
			isSIM = false;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			isSIM = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			isSIM = true;
			break;
		}

		return isSIM;
	}
	
	/**
	 * Unlike the other helpers this is an instance method, so a CommonUtils object is needed to
	 * call it. The dialog cannot be cancelled by the back key or outside touches; its single
	 * button only dismisses it.
	 */
	public void netDialog(final Activity activity,String titleStr,String MessageStr)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle(titleStr);
		builder.setMessage(MessageStr);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

}
