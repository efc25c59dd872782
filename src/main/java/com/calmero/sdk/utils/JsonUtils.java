/*
 * Thin wrappers over a shared Gson instance and org.json that turn parse failures into a fallback
 * return instead of an exception. Each method prints the stack trace of the failure, then returns
 * null, or 0 for the int getter. Every key lookup parses the whole string again, so the caller
 * passes raw JSON each time.
 */
package com.calmero.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonUtils {
	/**
	 * One Gson instance is shared by every method in this class.
	 */
	private static Gson gson = new Gson();

	private JsonUtils() {
	}

	/**
	 * The result is the parsed object typed as Object, so callers must cast; malformed JSON yields
	 * null.
	 */
	public static <T> Object fromJson(String json, Class<T> cl) {

		Object obj = null;
		try {
			obj = gson.fromJson(json, (Type) cl);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
		return obj;

	}

    public static  Object fromJson(String json, Type typeOfT){
    	Object obj = null;
		try {
			obj = gson.fromJson(json, typeOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null ;
		}
		return obj;
    }

	/**
	 * Despite the name, this parses a JSON object, not an array; any failure, including input that
	 * is an array, returns null.
	 */
	public static JSONObject getArray(String json) {

		JSONObject array = null;

		try {

			array = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return array;
	}

	/**
	 * Returns null when the text is not JSON, the key is missing, or the value cannot be read as a
	 * number.
	 */
	public static Double getDoubleValue(String str, String valueName) {
		Double value = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			value = jsonObject.getDouble(valueName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return value;

	}

	/**
	 * A failure returns 0, so a stored 0 and a missing key look the same to the caller.
	 */
	public static int getIntValue(String str, String valueName) {
		int value = 0;
		try {
			JSONObject jsonObject = new JSONObject(str);
			value = jsonObject.getInt(valueName);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return value;

	}

	/**
	 * Reads the value under the fixed key "list" as a string.
	 */
	public static String getListValue(String str) {
		String value = null;

		try {
			JSONObject jsonObject = new JSONObject(str);
			value = jsonObject.getString("list");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return value;
	}

	public static String getValue(String str, String valueName) {
		String value = null;

		try {
			JSONObject jsonObject = new JSONObject(str);
			value = jsonObject.getString(valueName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return value;
	}

	public static String toJson(Object object) {
		String json = null;
		// A null argument is serialized as JSON null, so the result is the text "null" rather than
		// a null reference.
		if (object == null) {
			json = gson.toJson(JsonNull.INSTANCE);
		} else {
			try {
				json = gson.toJson(object);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				return null;
			}
		}
		return json;
	}
}
