/*
 * Loads network images into ImageViews through Glide, either cropped to a circle or center-cropped
 * with rounded corners by GlideRoundTransform.
 */
package com.calmero.sdk.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.calmero.sdk.net.status.BaseInfo;

public class ImageLoadUtil {

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(final Context context, String url, final ImageView imageView, int imageErr) {

        // An empty URL, or any URL containing .gif, falls back to BaseInfo.defaultHeadUrl, so GIF
        // URLs are never loaded here.
        if (TextUtils.isEmpty(url) || url.contains(".gif"))
            url = BaseInfo.defaultHeadUrl;
        // asBitmap makes Glide deliver one Bitmap. setResource wraps it in a circular
        // RoundedBitmapDrawable instead of setting it directly. DiskCacheStrategy.ALL caches both
        // the source and the transformed result.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .error(imageErr)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 图片圆角处理
     */
    public static void loadRoundImage(Context context, String imgUrl, ImageView imageView,int errIma) {
        // CenterCrop runs before GlideRoundTransform, so the corners are applied to the cropped
        // image; errIma is shown if loading fails.
        Glide.with(context).load(imgUrl).error(errIma).transform(new CenterCrop(context), new GlideRoundTransform(context, 10)).into(imageView);
    }

}
