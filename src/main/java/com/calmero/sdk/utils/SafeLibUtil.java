/*
 * Calls static env methods of an external verification class, loaded by name through reflection,
 * so the class need not be present at build time. If the class is absent or the call fails, the
 * error is logged and the caller gets null or nothing.
 */
package com.calmero.sdk.utils;

import android.content.Context;

import com.calmero.sdk.log.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public final class SafeLibUtil {
    public static JSONObject env(Context context) {
        JSONObject json = null;
        try {
            Class safeManager = Class.forName("com.hardy.safeverify.SafeManager");
            Method method = safeManager.getDeclaredMethod("env", Context.class);
            // Declared lookup plus setAccessible allows calling env even if it is not public.
            method.setAccessible(true);
            json = (JSONObject) method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(e.getMessage());
        }
        return json;
    }
    public static void env(Context context, InvocationHandler invocationHandler, ClassLoader loader) {
        try {
            Class safeManager = Class.forName("com.hardy.safeverify.SafeManager");
            Class callBack = Class.forName("com.hardy.safeverify.SafeManager$CallBack");
            Method method = safeManager.getMethod("env", Context.class, callBack);
            // The proxy implements the callback interface and forwards each of its calls to
            // invocationHandler; loader must be able to see that interface.
            method.invoke(null, context, Proxy.newProxyInstance(loader, new Class[]{callBack}, invocationHandler));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(e.getMessage());
        }
    }
}
