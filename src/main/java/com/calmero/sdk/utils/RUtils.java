/*
 * Static helpers for the host app's resources and stored settings. Resource ids are looked up by
 * name at run time, preference reads and writes go through SPUtils, and screen size comes from the
 * current display metrics. Only the addRInfo overload without a Context chooses one itself.
 */
package com.calmero.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.calmero.SDK;
import com.calmero.sdk.model.LoginInfo;
import com.calmero.sdk.net.status.BaseInfo;

import java.util.List;

/**
 * Looks resources up by name in the app's package, and keeps the login preferences
 * (calmero_account, calmero_password, calmero_issave, calmero_info) in the SPUtils file.
 */
public class RUtils {

    /**
     * Uses BaseInfo.gContext, or the Application while the SDK holds no context yet. Returns 0
     * when the name is unknown.
     */
    public static int addRInfo(String type, String name) {
        Context context = BaseInfo.gContext;
        if (context == null) {
            context = SDK.getInstance().getApplication();
        }
        return addRInfo(context, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // type is the resource kind such as "layout", "id" or "drawable". The lookup is by name at
        // run time, so a renamed resource returns 0 instead of failing to build.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Returns "" when the key is not stored.
     */
    public static String getStringKeyForValue(Context context, String key) {
        // The cast assumes a String is stored under key; a value of another type under that key
        // throws ClassCastException, and the boolean read below has the same rule.
        return (String) SPUtils.get(context, key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return (Boolean) SPUtils.get(context, key, false);
    }

    /**
     * A null value removes the key.
     */
    public static void setSharePreferences(Context context, String key, String value) {
        if (value == null) {
            SPUtils.remove(context, key);
        } else {
            SPUtils.put(context, key, value);
        }
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }

    /**
     * Reads the accounts saved under calmero_info, in the same form as the account file of
     * LoginInfoUtils: a JSON array of {"account":"password"} objects.
     */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        // context is not used; all parsing is left to LoginInfoUtils.
        return LoginInfoUtils.getLoginInfo(json);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // These are pixels for the current orientation, so width and height swap on rotation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
