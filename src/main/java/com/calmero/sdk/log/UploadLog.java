package com.calmero.sdk.log;

import android.os.Environment;

import java.io.File;

public class UploadLog {

    private static Object obj = new Object();
    private static final String SERVER_URL = "203.0.113.10";
    private static final String TAG = "UploadLog";
    private static final String DEFAULT_PORT = "21";
    private static final String LOGIN_NAME = "<FTP_USER>";
    private static final String LOGIN_PASSWORD = "<FTP_PASSWORD>";
    private static final String PATH = "/var/www/html/falut/html/faultlog";

    /**
     * Returns the com.calmero.mobile folder on external storage. Returns null when that folder
     * does not exist or no storage root is given.
     */
    private static File getExternalRoot() {

        File root = Environment.getExternalStorageDirectory();

        if (root != null) {
            root = new File(root, "com.calmero.mobile");
            if (!root.exists()) {
                return null;
            }
        }

        return root;
    }

    public static void uploadLogFile() {
    }
}
