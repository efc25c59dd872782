/*
 * Lazy singleton that reads startup configuration and creates plugin objects by reflection. SDK
 * calls getSDKParams and getMetaData while the Application is attaching its base context.
 * initPlugin picks the user or pay implementation class and constructs it with the SDK's current
 * activity as the only constructor argument.
 */
package com.calmero;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class PluginFactory {

    private static PluginFactory instance;

    private PluginFactory() {}

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    /**
     * Returns the app's manifest meta-data. It returns an empty Bundle when the package lookup
     * fails or there is no meta-data, so callers never get null.
     */
    public Bundle getMetaData(Context app) {
        PackageManager packageManager = app.getPackageManager();
        ApplicationInfo app_Info = null;
        try {
            app_Info = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if(app_Info != null && app_Info.metaData != null){
                return app_Info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {}
        return new Bundle();
    }

    /**
     * Loads calmero_params.properties from assets into an SDKParams. A null map yields empty
     * params.
     */
    public SDKParams getSDKParams(Context app) {
        Map<String, String> kv = SDKTools.getAssetPropConfig(app, "calmero_params.properties");
        return new SDKParams(kv);
    }

    /**
     * Chooses the class by plugin type and passes SDK's activity to its constructor, so SDK.init
     * should run first or the constructor receives null. A missing class, or any other id that
     * leaves clazz null, ends with null being returned.
     */
    public Object initPlugin(int pluginId) {
        Class clazz = null;
        Object plugin = null;
        // 1: user plugin, 2: pay plugin
        if (pluginId == UserInterface.PLUGIN_TYPE) {
            try {
                clazz = Class.forName("com.calmero.third.TUser");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return plugin;
            }
        }else if (pluginId == PayInterface.PLUGIN_TYPE) {
            try {
                clazz = Class.forName("com.calmero.third.TPay");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return plugin;
            }
        }

        try {
            Constructor constructor = clazz.getDeclaredConstructor(Activity.class);
            plugin = constructor.newInstance(SDK.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return plugin;
    }
}
