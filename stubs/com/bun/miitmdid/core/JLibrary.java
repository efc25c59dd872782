// Stand-in for the device-id SDK's loader: the device-id SDK is a device service that can't be had
// here. The stand-in has nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
