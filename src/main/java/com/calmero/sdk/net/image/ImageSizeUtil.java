/*
 * Size helpers for decoding images into views. getImageViewSize picks a target pixel size for an
 * ImageView, falling back step by step when the view is not yet laid out. caculateInSampleSize
 * reads only outWidth and outHeight from the options, so those must already hold the image's size.
 */
package com.calmero.sdk.net.image;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageSizeUtil {

    /**
     * Sample size for decoding an image of options' size down to about width x height: the
     * larger of the two ratios, at least 1.
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int inSampleSize = 1;
        if (options.outWidth > width || options.outHeight > height) {
            // Example: a 1000x800 image into 300x300 gives round(3.33)=3 and round(2.67)=3, so 3.
            // A target of 0 divides to infinity, which Math.round turns into Integer.MAX_VALUE.
            int widthRadio = Math.round(options.outWidth * 1.0f / width);
            int heightRadio = Math.round(options.outHeight * 1.0f / height);
            inSampleSize = Math.max(widthRadio, heightRadio);
        }
        return Math.max(inSampleSize, 1);
    }

    /**
     * The view's measured size, else its layout size, else its max size, else the screen size.
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail the > 0 test and fall through to the next
        // source.
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        // getMaxWidth is Integer.MAX_VALUE when no maximum is set, so that case also falls back to
        // the screen width.
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = displayMetrics.heightPixels;
        }

        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * The fields are package-private, so only code in this package can read the result.
     */
    public static class ImageSize {
        int width;
        int height;
    }
}
