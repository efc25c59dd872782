/*
 * Resolves the package name of the current app. It scans the running processes for a foreground
 * one whose processState field, read by reflection, equals 2, and returns that process's name. If
 * no such process is found, it returns the context's own package name. DownloadManagerUtils uses
 * the result to build the FileProvider authority when it installs a downloaded APK.
 */
package com.calmero.sdk.versionupdates;

import android.app.ActivityManager;
import android.content.Context;

import com.calmero.sdk.utils.LogUtil;

import java.lang.reflect.Field;

/**
 * @Description APP类
 */

public class ApkUtils {

    public static String getApkPkg(Context mContext) {
        if (mContext != null) {
            Field processStateField = null;
            try {
                // The field is looked up by reflection. If the lookup fails, the field stays null,
                // each getInt below throws and is caught, and no process can match.
                processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");//TYPE:int
            } catch (Exception e) {
                e.printStackTrace();
            }

            ActivityManager.RunningAppProcessInfo currentInfo = null;
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo app : am.getRunningAppProcesses()) {
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        state = processStateField.getInt(app);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (state != null && state == 2) {
                        currentInfo = app;
                        break;
                    }
                }
            }
            // When no process matched, the package name comes from getPackageName().
            String pkgName = mContext.getPackageName();
            if (currentInfo != null) {
                pkgName = currentInfo.processName;
            }
            LogUtil.d("calmero", pkgName + "");
            return pkgName;
        }
        // Returned only when the context is null; this is a fixed literal, not a package name.
        return "pkgName";
    }
}
