/*
 * Draws its image as a bitmap filling a rounded rectangle with 5dp corners, scaled from the
 * top-left so the bitmap covers the whole view. On each draw the drawable is turned into a bitmap,
 * wrapped in a clamped BitmapShader with a scale matrix, and painted through an anti-aliased
 * paint. ImageView's own drawing, and with it the scale type, is bypassed.
 */
package com.calmero.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundAngleImageView extends ImageView{

    private Context mContext;
    private Paint mPaint;

    private Matrix mMatrix;

    private BitmapShader mBitmapShader;
    private int mBorderRadius = 10;//图片的弧度

    public RoundAngleImageView(Context context) {
        this(context, null);
        mContext = context;
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 设置画笔的锯齿效果
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        }else {
            // Drawables with no intrinsic size, such as plain colors, are rendered at the view
            // size; if the view has no size yet either, Bitmap.createBitmap throws for a zero
            // width or height.
            int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public int dip2px(float dipValue) {
        float m = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive values: 5dp at density 3.0 gives 15.5, cast to
        // 15.
        return (int) (dipValue * m + 0.5f);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // Overrides the field's initial 10 on every draw, so the corner radius is always 5dp.
        mBorderRadius = dip2px(5);
        Bitmap bmp = drawableToBitamp(getDrawable());//将ImageView中的drawable转换为bitmap
        mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);//将bitmap装入BitmapShader

        float scale = 1.0f;
        if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            float scaleW = getWidth() * 1.0f / bmp.getWidth();
            float scaleH = getHeight() * 1.0f / bmp.getHeight();
            // The larger ratio makes the scaled bitmap at least as big as the view on both axes: a
            // 200x100 view and a 100x100 bitmap give ratios 2 and 1, so the scale is 2 and the
            // lower 100 pixels of the 200x200 result fall outside.
            scale = Math.max(scaleW, scaleH);
        }
        mMatrix.setScale(scale,scale);
        mBitmapShader.setLocalMatrix(mMatrix);
        mPaint.setShader(mBitmapShader);
        canvas.drawRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), mBorderRadius, mBorderRadius, mPaint);
    }
}
