/*
 * Deletes two per-app config files kept in a calmero folder, named after the app's package, on
 * external storage. Removing them makes the values they hold come from the install package the
 * next time they are read.
 */
package com.calmero.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地文件管理，删除sd卡上保存的渠道号和站点号
 */
public class FileManagerUtils {

    /**
     * 删除sd卡上的渠道号 qianHGameConfig.ini，下次 CommonUtils.getAgentId 重新从安装包读取
     */
    public static void delLocalAgentId(Context context) {
        // The boolean returned by delete() is discarded, so the caller cannot tell whether the
        // file is gone, for example when storage access is denied.
        File agentFile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/calmero/" + context.getPackageName()
                + "/qianHGameConfig.ini");
        if (agentFile.exists()) {
            agentFile.delete();
        }
    }

    /**
     * 删除sd卡上的站点号 qianHGamePlace.ini，下次 CommonUtils.getSiteId 重新从安装包读取
     */
    public static void delLocalSiteId(Context context) {
        File placeFile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/calmero/" + context.getPackageName()
                + "/qianHGamePlace.ini");
        if (placeFile.exists()) {
            placeFile.delete();
        }
    }
}
