/*
 * Keeps login accounts in two places: the last account, password and save flag in shared
 * preferences through RUtils, and a list of accounts in a JSON file under the app's private files
 * directory. Adding an account updates the preferences and, unless the password is 32 characters
 * long, rewrites the file with that account moved to the end. The file holds a JSON array of
 * one-key objects mapping account to password, for example [{"user1":"pw"}], which getLoginInfo
 * reads back and listToJSon writes. Deleting an account rewrites the file and clears the
 * preferences when it was the last saved account.
 */
package com.calmero.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calmero.SDK;
import com.calmero.sdk.model.LoginInfo;
import com.calmero.sdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtils {

	/**
	 * Both paths are resolved when the class loads, so SDK.getInstance() must already hold an
	 * application before any method here is first called.
	 */
	private static File mDirFile = new File(SDK.getInstance().getApplication().getFilesDir(), Constants.ACCOUNT_DIR_PATH);
	private static File mFileFile = new File(SDK.getInstance().getApplication().getFilesDir(), Constants.ACCOUNT_FILE_PATH);

	/**
	 * Does nothing at all when the account, password and save flag all equal the values already in
	 * preferences.
	 */
	public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isChecked) {

		if (!account.equals(RUtils.getStringKeyForValue(context, "calmero_account"))
				|| !password.equals(RUtils.getStringKeyForValue(context, "calmero_password")) || isChecked != RUtils.getStringKeyForBoolValue(context, "calmero_issave")) {

			RUtils.setSharePreferences(context, "calmero_account", account);
			RUtils.setSharePreferences(context, "calmero_password", password);
			RUtils.setSharePreferences(context, "calmero_issave", isChecked);

			// A password of exactly 32 characters is stored only in preferences and never written
			// to the file.
			if (password.length() != 32) {
				String strFormSDCard = getStrFormSDCard();
				List<LoginInfo> loginInfos;
				if (strFormSDCard != null) {

					loginInfos = getLoginInfo(strFormSDCard);
				} else {
					loginInfos = new ArrayList<LoginInfo>();
				}
				List<LoginInfo> list = new ArrayList<LoginInfo>();
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setU(account);
				loginInfo.setS(isChecked);
				if (isChecked) {

					loginInfo.setP(password);
				} else {
					loginInfo.setP("");
				}

				list.add(loginInfo);
				// Every stored entry with the same account is removed, so addAll below leaves that
				// account once, as the last element.
				for (int i = 0; i < loginInfos.size(); i++) {

					if (loginInfos.get(i).getU().equals(account)) {

						loginInfos.remove(i);
					}
				}

				// Only account and password reach the file; listToJSon writes no save flag, and an
				// unsaved account is stored with an empty password.
				loginInfos.addAll(list);
				addStrToSDCard(listToJSon(loginInfos));
			}
		}

	}

	/**
	 * Overwrites the whole account file with the given text, creating the directory first;
	 * failures are only logged.
	 */
	private static void addStrToSDCard(String str) {
		try {
			if (!mDirFile.exists()) {
				mDirFile.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(mFileFile);
			fos.write(str.toString().getBytes());
			fos.close();
		} catch (Exception e) {

			Log.e("calmero", e.getMessage().toString());
			e.printStackTrace();
		}

	}

	/**
	 * Returns early when the file is missing or empty; otherwise it removes only the first
	 * matching entry and rewrites the file even when no entry matched.
	 */
	public static void delAccountFormSDCard(String account) {
		Log.i("calmero", "account : " + account);
		String strFormSDCard = getStrFormSDCard();
		List<LoginInfo> loginInfos = null;
		if (!TextUtils.isEmpty(strFormSDCard)) {
			loginInfos = getLoginInfo(strFormSDCard);
		}
		// nothing stored, nothing to delete
		if (loginInfos == null) {
			return;
		}

		for (int i = 0; i < loginInfos.size(); i++) {

			if (loginInfos.get(i).getU().equals(account)) {
				Log.i("calmero", "for account : " + account);

				deleLastAccount(account);

				loginInfos.remove(i);
				break;
			}

		}

		addStrToSDCard(listToJSon(loginInfos));

	}

	/**
	 * Clears the saved account and password in preferences only when they belong to the account
	 * being deleted; the save flag is kept.
	 */
	private static void deleLastAccount(String account) {

		if (account.equals(RUtils.getStringKeyForValue(BaseInfo.gContext, "calmero_account"))) {
			Log.i("calmero", "account.equals(calmero_ACCOUNT)");
			RUtils.setSharePreferences(BaseInfo.gContext, "calmero_account", "");
			RUtils.setSharePreferences(BaseInfo.gContext, "calmero_password", "");
		}

	}

	/**
	 * Preference values come first, but a 32-character saved password or a missing account or
	 * password makes it return the first file entry instead; with both sources empty it returns a
	 * blank LoginInfo.
	 */
	public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> loginInfoList) {

		LoginInfo info = new LoginInfo();
		String calmero_account = RUtils.getStringKeyForValue(context, "calmero_account");
		String calmero_password = RUtils.getStringKeyForValue(context, "calmero_password");
		boolean calmero_issave = RUtils.getStringKeyForBoolValue(context, "calmero_issave");

		if (calmero_password.length() == 32) {

			if (loginInfoList != null && loginInfoList.size() > 0) {
				info = loginInfoList.get(0);
			}
		} else {
			if (!TextUtils.isEmpty(calmero_account) && !TextUtils.isEmpty(calmero_password)) {
				info.setU(calmero_account);
				if (calmero_issave) {

					info.setP(calmero_password);
				} else {
					info.setP("");
				}
			} else {
				if (loginInfoList != null && loginInfoList.size() > 0) {
					info = loginInfoList.get(0);
				}
			}
		}

		return info;
	}

	/**
	 * Each key of each array object becomes one entry, with the key as account and its string
	 * value as password; on a parse error, the entries read so far are returned, so empty text
	 * gives an empty list.
	 */
	static List<LoginInfo> getLoginInfo(String str) {
		List<LoginInfo> list = new ArrayList<LoginInfo>();

		try {

			JSONArray jsonArray = new JSONArray(str);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				JSONArray jsonArray2 = jsonObject.names();
				if (jsonArray2 != null) {

					for (int j = 0; j < jsonArray2.length(); j++) {
						LoginInfo loginInfo = new LoginInfo();
						String u = jsonArray2.getString(j);
						String p = jsonObject.getString(u);
						loginInfo.setU(u);
						loginInfo.setP(p);
						list.add(loginInfo);

					}
				}

			}

		} catch (JSONException e) {
			Log.e("calmero", e.getMessage().toString());
			Log.e("calmero", "get infomap exception , e : " + e);

		}

		return list;
	}

	/**
	 * 账号文件（应用私有目录）中获取的username和password的list列表
	 */
	public static List<LoginInfo> getLoginInfoFormSDCard() {

		String str = "";
		if (!mDirFile.exists()) {
			mDirFile.mkdirs();
		}

		try {

			BufferedReader buffreader = new BufferedReader(new FileReader(mFileFile));
			StringBuffer strBuffer = new StringBuffer();
			String line = "";
			while ((line = buffreader.readLine()) != null) {
				strBuffer.append(line);
			}
			str = strBuffer.toString();
			buffreader.close();
		} catch (Exception e) {
			Log.e("calmero", e.getMessage().toString());
			Log.e("calmero", Constants.ACCOUNT_FILE_PATH + " is not exists" + " getLoginInfoFormSDCard()");

		}
		List<LoginInfo> list = new ArrayList<LoginInfo>();

		if (!TextUtils.isEmpty(str)) {
			list = getLoginInfo(str);
		}

		return list;
	}

	/**
	 * Returns an empty string when the file cannot be read, never null, so callers test emptiness
	 * rather than null.
	 */
	private static String getStrFormSDCard() {
		String str = "";

		try {

			BufferedReader buffreader = new BufferedReader(new FileReader(mFileFile));
			StringBuffer strBuffer = new StringBuffer();
			String line = "";
			while ((line = buffreader.readLine()) != null) {
				strBuffer.append(line);
			}
			str = strBuffer.toString();
			buffreader.close();
		} catch (Exception e) {
			Log.e("calmero", e.getMessage().toString());
			Log.e("calmero", Constants.ACCOUNT_FILE_PATH + " is not exists");

		}
		return str;
	}

	public static boolean isHaveAccountFormSDCard(String account) {
		Log.i("calmero", "account : " + account);
		String strFormSDCard = getStrFormSDCard();
		List<LoginInfo> loginInfos = null;
		if (!TextUtils.isEmpty(strFormSDCard)) {
			loginInfos = getLoginInfo(strFormSDCard);

			for (int i = 0; i < loginInfos.size(); i++) {

				if (loginInfos.get(i).getU().equals(account)) {
					Log.i("calmero", "for account : " + account);
					return true;
				}

			}
		}

		return false;

	}

	/**
	 * Writes each entry as its own one-key object; when put fails, an empty object is still added
	 * to the array.
	 */
	private static String listToJSon(List<LoginInfo> list) {

		JSONArray array = new JSONArray();

		for (int i = 0; i < list.size(); i++) {

			JSONObject object = new JSONObject();

			try {
				object.put(list.get(i).getU(), list.get(i).getP());
			} catch (JSONException e) {
				Log.e("calmero", e.getMessage().toString());

				e.printStackTrace();
			}
			// Each entry becomes its own array element, matching the layout getLoginInfo expects.
			array.put(object);
		}

		return array.toString();
	}

	/**
	 * Updates preferences only; the account file is not touched.
	 */
	public static void saveLoginAccount(String userName, String password) {
		RUtils.setSharePreferences(BaseInfo.gContext, "calmero_account", userName);
		RUtils.setSharePreferences(BaseInfo.gContext, "calmero_password", password);

	}
}
