/*
 * Blank-text check. trim() strips every character up to space, so tabs and newlines count as blank
 * too.
 */
package com.calmero.sdk.utils;

import android.text.TextUtils;

public class StringHelper {

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || TextUtils.isEmpty(str.trim());
    }
}
