/*
 * Two static helpers: one reads a properties file from the app's assets into a plain map, and the
 * other hands the network check to CommonUtils.
 */
package com.calmero;

import android.content.Context;

import com.calmero.sdk.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SDK 工具类
 */
public class SDKTools {

    /**
     * 读取assets目录下的.properties配置文件
     *
     * @param context  上下文
     * @param fileName assets下的文件名
     * @return 配置的键值对，文件不存在或读取失败时返回null
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        // Declared outside the try so finally can close whatever stream was opened.
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            Properties properties = new Properties();
            // Read as UTF-8 through a reader; loading the raw stream would decode it as ISO-8859-1
            // and garble Chinese values.
            properties.load(new InputStreamReader(is, "UTF-8"));
            Map<String, String> map = new HashMap<String, String>();
            // When a key appears twice in the file, the later value wins, because Properties
            // overwrites on load.
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
            return map;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an IOException, including a missing file, so callers must handle
        // null.
        return null;
    }

    /**
     * 网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetWorkAvailable(context);
    }
}
