/*
 * Helper that always throws IllegalArgumentException with the given message.
 */
package com.calmero.sdk.net.http.utils;

/**
 * Description: 非法参数异常
 */
public class Exceptions {

    public static  void  illegalArgument(String msg)
    {
        throw  new IllegalArgumentException(msg);
    }
}
