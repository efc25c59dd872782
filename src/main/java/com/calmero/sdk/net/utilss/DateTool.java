/*
 * Formats a count of seconds as a zero-padded hours:minutes:seconds countdown.
 */
package com.calmero.sdk.net.utilss;

import java.util.Locale;

public class DateTool {

    /**
     * 秒数转为倒计时文字 "HH:mm:ss"
     */
    public static String getCountDownTime(long seconds) {
        // Example: 3725 s gives 01:02:05. Hours are not capped, so 90000 s gives 25:00:00.
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }
}
