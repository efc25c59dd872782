/*
 * Maps dotted resource names such as "R.layout.main" to resource ids, either through
 * Resources.getIdentifier or by reflecting on the app's generated R inner classes. It also finds
 * styleable int arrays by scanning the R$styleable fields. Lookups that fail give 0, an empty
 * array or null instead of throwing.
 */
package com.calmero.sdk.utils;

import android.content.Context;

import com.calmero.sdk.log.Log;
import com.calmero.sdk.net.status.BaseInfo;

import java.lang.reflect.Field;

public class ResourceHelper {
    private static final String TAG = "calmero";

    /**
     * Splits into at most three parts, ignores the first, and uses the second as type and the rest
     * as name: "R.drawable.icon" looks up icon of type drawable. A null name or fewer than three
     * parts gives 0.
     */
    public static int getIdentifier(Context context, String resoureName) {
        if (resoureName != null) {
            String[] sources = resoureName.split("\\.", 3);
            if(sources.length==3){
                return context.getResources().getIdentifier(sources[2], sources[1],context.getPackageName());
            }
        }
        return 0;
    }

    /**
     * Unlike getIdentifier, a null name throws here; the found field must hold an int[] or the
     * cast fails.
     */
    public static int[] getResouceArray(Context context,String resoureName) {
        int[] list=null;
        String[] sources = resoureName.split("\\.", 3);
        if(sources.length==3){
            Object obj = getResourceId(context,sources[2],sources[1]);
            if (obj == null){
                list = new int[0];
            }else{
                list = (int[])obj;
            }
        }else{
            list = new int[0];
        }
        return list;
    }

    /**
     * Returns 0 when the name has fewer than three parts or the field is missing.
     */
    public static int getResource(Context context, String resoureName) {
        int item=0;
        String[] sources = resoureName.split("\\.", 3);
        if(sources.length==3){
            Object obj = getResourceId(context, sources[2], sources[1]);
            Log.e(TAG,"(Integer) obj : "+(Integer) obj);
            if (obj == null){
                item = 0;
            }else{
                item = (Integer) obj;
            }
        }
        return item;
    }


    /**
     * Reads the public static field name of the class <package>.R$type; the argument to get is
     * ignored for static fields. Any failure is logged and gives null.
     */
    private static Object getResourceId(Context context, String name, String type) {
        Log.e(TAG,"name : "+name+",type : "+type);
        Class r = null;

        try {

            r = Class.forName(context.getPackageName() + ".R$" + type);
            Field field = r.getField(name);
            return field.get(r);
        } catch (Exception e) {
            Log.e(TAG, "缺少" + type + "文件!");
            e.printStackTrace();
        }
        return null;

    }
    /**
     * Uses BaseInfo.gContext's package rather than a passed context; returns null when no field
     * has this name.
     */
    public static  int[] getStyleableIntArray(String name){

        try {
            Class cls = Class.forName(BaseInfo.gContext.getPackageName()+".R$styleable");
            Field[] fields = cls.getFields();

            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    int[] arr = (int[]) f.get(null);
                    for (int i = 0; i < arr.length; i++) {
                        Log.e(TAG,"第" + i + "个id : " + arr[i]);
                    }
                    return arr;
                }
            }
        }catch (Throwable throwable){
            Log.e(TAG,throwable.getMessage().toString());
            throwable.printStackTrace();
        }
        return null;
    }

}
