/*
 * Delegates fast-click detection to CommonUtils and keeps no state of its own.
 */
package com.calmero.sdk.utils;

/**
 * 防止重复点击
 */
public class IsFastClickUtils {

    /**
     * Returns true when called again within time ms of the last accepted click. It shares the
     * last click time with CommonUtils.isFastDoubleClick.
     */
    public static boolean isFastClick(long time) {
        return CommonUtils.isFastDoubleClick(time);
    }
}
