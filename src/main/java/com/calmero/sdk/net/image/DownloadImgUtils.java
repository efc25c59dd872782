/*
 * Downloads images over HttpURLConnection. One method decodes straight into a Bitmap scaled for an
 * ImageView; the other copies the raw bytes into a file. Errors are caught: the first method
 * returns null and the second returns false.
 */
package com.calmero.sdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtils {

    /**
     * Decodes in two passes over one stream. A bounds-only pass reads the image size,
     * ImageSizeUtil turns the ImageView size into inSampleSize, then the stream is rewound and
     * decoded at that sample size.
     */
    public static Bitmap downloadImgByUrl(String urlStr, ImageView imageView) {

        InputStream is = null;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            try {
                URL url = new URL(urlStr);
                connection = (HttpURLConnection) url.openConnection();

                is = new BufferedInputStream(connection.getInputStream());
                // Marks the start with an unlimited read limit so reset() can rewind after the
                // bounds pass; the buffer may hold the whole image in memory.
                is.mark(Integer.MAX_VALUE);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);

                ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageView);
                options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, imageSize.width, imageSize.height);
                options.inJustDecodeBounds = false;

                // Without this rewind, the second decode would start where the bounds pass
                // stopped.
                is.reset();

                bitmap = BitmapFactory.decodeStream(is, null, options);

                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }

    /**
     * 下载网络图片并写入文件
     */
    public static boolean downloadImgByUrl(String urlStr, File target) {
        FileOutputStream fos = null;
        InputStream in = null;
        try {
            // Copies in 512-byte blocks until read returns -1; returns true only after flush
            // succeeds.
            byte[] bs = new byte[512];
            int len;
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            in = urlConnection.getInputStream();
            fos = new FileOutputStream(target);

            while ((len = in.read(bs)) != -1) {
                fos.write(bs, 0, len);
            }
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
