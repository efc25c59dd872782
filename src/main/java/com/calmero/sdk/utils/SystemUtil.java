/*
 * Static helpers that read device facts from Build, Locale, system services, StatFs and files
 * under /proc and /sys, each returning a plain value. No state is kept between calls. Where a
 * Context or Activity is passed in, it is used to reach a system service, the window's display or
 * nothing at all. In the file and storage readers, I/O failures are caught and replaced by a
 * default ("0", 0 or an empty string) instead of being thrown.
 */
package com.calmero.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calmero.sdk.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Describe: get basic information of system
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * Returns 4 when the active network is Wi-Fi. Otherwise it maps the SIM operator code (MCC+MNC
     * from getSimOperator) to 3, 2 or 1, and any unlisted code leaves 0. For example, a device on
     * mobile data whose SIM reports "46003" gets 1.
     */
    public static int getNetwordType(Context context){
        int netType = 0;
        if (isWifi(context)) {
            netType =4;
        }else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getSimOperator();
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                    netType = 3;
                } else if (operator.equals("46001")) {
                    netType = 2;
                } else if (operator.equals("46003")) {
                    netType = 1;
                }
            }
        }

        return netType;
    }
    /**
     * True only when an active network exists and its type is TYPE_WIFI. With no connection at all
     * it returns false, so getNetwordType falls through to the SIM check.
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;

    }

    /**
     * Fills DisplayMetrics from the activity's default display and formats the pixel size as
     * "widthxheight". For example, 1080 by 2340 gives "1080x2340".
     */
    public static String getPhoneDisplay(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 宽度（PX）
        int height = metric.heightPixels;  // 高度（PX）
        return String.valueOf(width) + "x" + String.valueOf(height);
    }


    public static String getCpuName() {
        return Build.HARDWARE; // the cpu name is not available, so the hardware name is used
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     *
     * @return The number of cores,
     */
    public static int getCpuNum() {
        return Runtime.getRuntime().availableProcessors();
    }


    /**
     * Runs cat on cpu0's cpuinfo_max_freq, which holds the frequency in kHz, and collects the
     * output in 24-byte reads. It then divides by 1000 to get MHz, so "2016000" becomes "2016". A
     * failed process start returns "0", and empty or unparseable output also yields "0".
     */
    public static String getMaxCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }

        if ("N/A".equals(result)) {
            return "0";
        } else {
            long freqMHz = 0;
            try {
                // trim removes the trailing newline and any zero characters left in the buffer
                // (both are at or below a space) before the number is parsed.
                if (!TextUtils.isEmpty(result.trim())) {
                    freqMHz = Long.valueOf(result.trim()) / 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return freqMHz + "";
        }

    }

    /**
     * Gets the available ram size of the device in KB.
     */
    public static String getAvailMemory(Context context) {
        // availMem is in bytes, so dividing by 1024 gives KB. For example, 2147483648 bytes
        // returns "2097152".
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem / 1024 + "";
    }

    /**
     * Reads only the first line of /proc/meminfo, splits it on whitespace and returns the second
     * field. For example, "MemTotal:   3867644 kB" gives "3867644". An IOException leaves "0".
     */
    public static String getMemory(Context context) {
        String memory = "0";
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String firstLine = br.readLine();
            String[] fields = firstLine.split("\\s+");
            for (String num : fields) {
                Log.i(firstLine, num + "\t");
            }
            // Parsing checks that the field is numeric. A NumberFormatException is not caught here
            // and propagates to the caller.
            Integer.valueOf(fields[1]).intValue();
            br.close();
            memory = fields[1];
        } catch (IOException e) {
        }
        return memory;
    }

    /**
     * 获取外部存储可用空间，单位KB
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getDiskAvailableSize() {
        // Queries the file system holding the primary external storage directory.
        // getAvailableBytes counts the bytes the app can use, divided by 1024 for KB. Any
        // exception returns 0.
        long size = 0;
        try {
            // 取得sdcard文件路径
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            size = stat.getAvailableBytes() / 1024;

        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Same query as getDiskAvailableSize but with getTotalBytes, giving the whole capacity in KB.
     * Both methods need API 18, where these StatFs methods first exist.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getDiskTotalSize() {
        long size = 0;
        try {
            // 取得sdcard文件路径
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            size = stat.getTotalBytes() / 1024;
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Returns at most the first 1024 bytes of /proc/cpuinfo, fetched with a single read call.
     * Slots the read does not fill stay zero, so the text is cut at the first zero character. An
     * IOException leaves an empty string.
     */
    public static String getCPUInfo() {
        // 定义读取文件的参数
        String result = "";
        try {
            // 实例化一个指定Name和模式的 RandomAccessFile 对象
            RandomAccessFile rd = new RandomAccessFile("/proc/cpuinfo", "r");
            byte[] by = new byte[1024];
            // 最大读取进数组内
            rd.read(by);
            rd.close();
            // 实例化出来
            String str = new String(by);
            // 以“\0”作为结束符，如果没有，直接执行subString会抛异常
            int end = str.indexOf(0);
            if (end != -1) {
                result = str.substring(0, end);
            } else {
                result = str;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

}
