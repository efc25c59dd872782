/*
 * ImageView that clips everything it draws to a rounded rectangle spanning the whole view, so the
 * image shows with rounded corners. Each constructor sets up an anti-aliased stroke paint, and
 * onDraw rebuilds the clip path at the current size before ImageView draws the image.
 */
package com.calmero.sdk.defineview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The lint check that asks for the AppCompat ImageView is suppressed because this view extends the
 * framework ImageView directly.
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {
    private Paint paint = new Paint();

    public RoundCornerImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // The size is read on every draw, so the clip follows any resize without extra
        // bookkeeping.
        int w = this.getWidth();
        int h = this.getHeight();
        RectF rect = new RectF(0, 0, w, h);
        // Both corner radii are 15 canvas units; a 200x100 view keeps a straight 170-unit top edge
        // between two 15-unit arcs.
        path.addRoundRect(rect, 15f, 15f, Path.Direction.CW);
        // The clip has to be in place before super.onDraw, or the image would paint with square
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
