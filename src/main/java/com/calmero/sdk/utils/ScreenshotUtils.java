/*
 * Captures the activity's current window to an image file and registers it with the media scanner.
 */
package com.calmero.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class ScreenshotUtils {

    /**
     * Draws the activity's window into a bitmap, saves it through SDCardUtil and tells the media
     * scanner, so it shows in the gallery. Throws IOException when the file cannot be written.
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The millisecond timestamp keeps file names distinct between calls.
        String path = SDCardUtil.saveBitmap("screenshot_" + System.currentTimeMillis(), bitmap, activity, false);
        // Recycled right after saving, so the bitmap must not be used after this point; the file
        // on disk is the only copy kept.
        bitmap.recycle();
        if (TextUtils.isEmpty(path)) {
            throw new IOException("screenshot not saved");
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        activity.sendBroadcast(intent);
    }
}
