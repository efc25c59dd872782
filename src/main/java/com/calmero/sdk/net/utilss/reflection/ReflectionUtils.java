/*
 * Pass-through helper whose result is always its second argument, whatever TypeDiscoverInfo holds,
 * including null.
 */
package com.calmero.sdk.net.utilss.reflection;

public class ReflectionUtils {

    /**
     * TypeDiscoverInfo 不带类型信息，反序列化得到的对象原样返回
     */
    public static Object buildjinzeTypeObject(TypeDiscoverInfo typeDiscoverInfo, Object object) throws Exception {
        return object;
    }
}
