/*
 * Persists settings in Android SharedPreferences. Scalar values go in one shared file under
 * caller-chosen keys. Three objects (customer login info, a domain list and share info) are stored
 * as Gson JSON, each in its own file named after its key. Scalar writes go through
 * SharedPreferencesCompat, which prefers the asynchronous apply, while the JSON writers commit
 * synchronously. Scalar reads take a default whose type selects the getter, and JSON reads return
 * null when nothing was stored.
 */
package com.calmero.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.model.ShareInfoBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SPUtils {
	public static final String ISFIRSTSTART = "isFirstStart";
	/**
	 * File used by put, get, remove, clear, contains and getAll; the JSON helpers use separate
	 * files, so clear does not touch them.
	 */
	public static final String FILE_NAME = "jinzesdk.xml";

	public static final String ISAUTOLOGIN="isautologin";

	public static final String SAVEPSD="savepsd";

	public static final String IS_NEW_REG="IS_NEW_REG";
	public static final String JH ="jihuo";

	public static final String ERRORLOGTIME="ERRORLOGTIME";
	public static final String ERRORUNAME="ERRORUNAME";
	public static final String ERRORUID="ERRORUID";



	/**
	 * The runtime type picks the typed setter; any other type is stored as its toString() text,
	 * and a null value throws there.
	 */
	public static void put(Context context, String key, Object object) {


		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}
		SharedPreferencesCompat.apply(editor);

	}




	/**
	 * The constant serves as both file name and key; commit blocks until the data is written.
	 */
	public static void putCustomerInfo(Context context, LoginReturn.LoginReturnInfo object) {


		SharedPreferences sp = context.getSharedPreferences(Constants.CUSTOMER_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		Gson gson = new Gson();
		String json = gson.toJson(object);

		editor.putString(Constants.CUSTOMER_INFO, json);
		editor.commit();
	}

	public static LoginReturn.LoginReturnInfo getCustomerInfo(Context context) {
		LoginReturn.LoginReturnInfo loginReturnInfo=null;
		SharedPreferences sp = context.getSharedPreferences(Constants.CUSTOMER_INFO,Context.MODE_PRIVATE);


		// Missing data yields null JSON, which Gson turns into a null result.
		String json = sp.getString(Constants.CUSTOMER_INFO, null);

		Gson gson = new Gson();
		Type type = new TypeToken<LoginReturn.LoginReturnInfo>() {}.getType();
		 loginReturnInfo = gson.fromJson(json, type);

		return loginReturnInfo;
	}

	public static void putDomainInfo(Context context, List object) {


		SharedPreferences sp = context.getSharedPreferences(Constants.DOMAIN_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		Gson gson = new Gson();
		String json = gson.toJson(object);

		editor.putString(Constants.DOMAIN_INFO, json);
		editor.commit();
	}

	public static List getDomainInfo(Context context) {
		List domainInfo=null;
		SharedPreferences sp = context.getSharedPreferences(Constants.DOMAIN_INFO,Context.MODE_PRIVATE);


		String json = sp.getString(Constants.DOMAIN_INFO, null);

		Gson gson = new Gson();
		// Because the List type is raw, elements come back as Gson's generic types (maps, doubles,
		// strings), not their original classes.
		Type type = new TypeToken<List>() {}.getType();
		domainInfo = gson.fromJson(json, type);

		return domainInfo;
	}



	public static void putShareInfo(Context context, ShareInfoBean object) {


		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		Gson gson = new Gson();
		String json = gson.toJson(object);

		editor.putString(Constants.SHARE_INFO, json);
		editor.commit();
	}

	public static ShareInfoBean getShareInfo(Context context) {
		ShareInfoBean shareInfoBean=null;
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_INFO,Context.MODE_PRIVATE);


		String json = sp.getString(Constants.SHARE_INFO, null);

		Gson gson = new Gson();
		Type type = new TypeToken<ShareInfoBean>() {}.getType();
		shareInfoBean = gson.fromJson(json, type);

		return shareInfoBean;
	}


	/**
	 * The default's type chooses the getter, so a key stored as a long must be read with a Long
	 * default, as getHeartToken does with 0L. A null or other-typed default returns null, and
	 * reading a key stored under a different type throws ClassCastException.
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}

		return null;
	}

	/**
	 * Only affects entries in FILE_NAME.
	 */
	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * Returns every entry of FILE_NAME only, not the JSON files.
	 */
	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}


	// uses Editor.apply() through reflection when present, otherwise commit()
	private static class SharedPreferencesCompat {
		/**
		 * Looked up once, when the class is first used.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		/**
		 * A failed reflective call falls through to commit, so the edit is still saved.
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}

}
