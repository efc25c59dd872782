/*
 * Converts density-independent pixels to whole screen pixels using the current display density.
 */
package com.calmero.sdk.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp to px, rounded: 10dp at density 3 gives 30.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 1.5 dp at
        // density 1.5 is 2.25 and becomes 2.
        return (int) (dipValue * scale + 0.5f);
    }
}
