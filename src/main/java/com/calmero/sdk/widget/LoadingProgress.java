/*
 * Draws a horizontal progress bar as a reached segment, an unreached segment and a round thumb
 * where the two meet. Sizes and colors are fixed in the constructor, with equal padding on all
 * sides. setMax, setProgress and setProgressAndMax update the range and value and request a
 * redraw. Each onDraw recomputes the bar rectangles and thumb center from the current size,
 * padding and progress. onMeasure takes the whole offered width but keeps height to the bar plus
 * padding.
 */
package com.calmero.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.calmero.sdk.utils.RUtils;

public class LoadingProgress extends View {

    private final int mOutsideThumbColor;
    private Paint mOutsideThumbPaint;

    /**
     * 外圆的x.y坐标
     */
    private float mThumbX;
    private float mThumbY;

    private final int mReachedBarColor;
    private final int mUnreachedBarColor;
    private final int mInnerThumbColor;

    private final float default_bar_height;

    private float mThumbWidth;
    private float mBarHeight;

    private int mMaxProgress = 100;
    private int mCurrentProgress = 0;

    private RectF mUnreachedRectF = new RectF(0,0,0,0);
    private RectF mReachedRectF = new RectF(0,0,0,0);

    private Paint mInnerThumbPaint;
    private Paint mReachedBarPaint;
    private Paint mUnreachedBarPaint;

    public LoadingProgress(Context context) {
        this(context, null);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = getResources().getColor(RUtils.addRInfo("color", "calmero_color_ffcf00"));
        // A resolved color of 0 falls back to an opaque yellow, and the thumb's inner disc reuses
        // the reached color.
        mReachedBarColor = color == 0 ? Color.rgb(0xff, 0xcb, 0x1a) : color;
        mInnerThumbColor = mReachedBarColor;
        mOutsideThumbColor = Color.rgb(0xff, 0xff, 0xff);
        mUnreachedBarColor = Color.rgb(0xee, 0xec, 0xe7);
        default_bar_height = dp2px(4);
        // mThumbWidth serves as the outer thumb radius in onDraw, about 1.618 times the bar
        // height.
        mThumbWidth = default_bar_height * 1.618f;
        mBarHeight = default_bar_height;
        // The same padding is applied on all four sides: at density 2.0, dp2px(4) is 8.5,
        // truncated to 8, plus 2 gives 10.
        int paddingLeft = (int) dp2px(4) + 2;
        setPadding(paddingLeft,paddingLeft,paddingLeft,paddingLeft);
        setProgressAndMax(0,mMaxProgress);
        initializePainters();
    }

    /**
     * 确定滚动的点和线段终点
     */
    private void calculateDrawArea() {
        mReachedRectF.left = getPaddingLeft();
        mReachedRectF.top = getHeight() / 2.0f - mBarHeight / 2.0f;
        // Scales progress over the content width between the paddings: for width 300, padding 10
        // on each side, max 100 and progress 50, this gives 280 / 100 * 50 + 10 = 150.
        mReachedRectF.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        mReachedRectF.bottom = getHeight() / 2.0f + mBarHeight / 2.0f;
        mUnreachedRectF.left = mReachedRectF.right;
        mUnreachedRectF.right = getWidth() - getPaddingRight();
        mUnreachedRectF.top = getHeight() / 2.0f + -mBarHeight / 2.0f;
        mUnreachedRectF.bottom = getHeight() / 2.0f + mBarHeight / 2.0f;
        mThumbX = mReachedRectF.right;
        // This is the midpoint of the bar's top and bottom, which equals half the view height.
        mThumbY = (mReachedRectF.top - mReachedRectF.bottom) / 2 + mReachedRectF.bottom;
    }

    /**
     * 画笔初始化总成
     */
    private void initializePainters() {
        mInnerThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerThumbPaint.setColor(mInnerThumbColor);
        mOutsideThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutsideThumbPaint.setColor(mOutsideThumbColor);
        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setColor(mReachedBarColor);
        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedBarPaint.setColor(mUnreachedBarColor);
    }

    /**
     * 进行onMeasure的测量
     *
     * @param measureSpec
     * @param isWidth
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result = 0;

        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);

        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();

        // EXACTLY uses the given size as is, padding included; other modes start from the
        // suggested minimum plus padding.
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;

            // Under AT_MOST, width grows to the whole offered size while height is capped by it:
            // with a bar height of 8 and padding 10, height is 28 unless fewer pixels are offered.
            // UNSPECIFIED keeps the minimum plus padding.
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, val);
                } else {
                    result = Math.min(result, val);
                }
            }
        }
        return result;
    }

    /**
     * dp转换px
     * @param dp
     */
    public float dp2px(float dp){
        DisplayMetrics metrix = getResources().getDisplayMetrics();
        // Adds 0.5 but keeps the float, so at density 2.0, dp2px(4) returns 8.5; the constructor
        // truncates this for padding, while the bar height keeps the fraction.
        return  dp * metrix.density + 0.5f;
    }

    public int getMax() {
        return mMaxProgress;
    }

    public int getProgress() {
        return mCurrentProgress;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Minimum height is the bar height cut to an int, and measure adds vertical padding to it.
        return (int) mBarHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        calculateDrawArea();
        canvas.drawRect(mReachedRectF,mReachedBarPaint);
        canvas.drawRect(mUnreachedRectF,mUnreachedBarPaint);
        // The circles are drawn after both bars so the thumb covers the joint; the inner disc, at
        // 0.718 of the outer radius, leaves a white ring.
        canvas.drawCircle(mThumbX,mThumbY,mThumbWidth,mOutsideThumbPaint);
        canvas.drawCircle(mThumbX,mThumbY,mThumbWidth * 0.718f, mInnerThumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measure(widthMeasureSpec,true);
        int heightSize = measure(heightMeasureSpec,false);

        setMeasuredDimension(widthSize,heightSize);
    }
    public void setMax(int maxProgress) {
        // Only positive values are accepted; zero or a negative value leaves the max unchanged and
        // triggers no redraw. Current progress is not adjusted.
        if (maxProgress > 0) {
            this.mMaxProgress = maxProgress;
            invalidate();
        }
    }
    public void setProgress(int progress) {
        // Values outside 0 to the current max are ignored without a redraw.
        if (progress <= getMax() && progress >= 0) {
            this.mCurrentProgress = progress;
            invalidate();
        }
    }
    public void setProgressAndMax(int progress,int maxProgress){
        // Progress is checked against the new max, or the current one when the new max is ignored.
        // With max 100, calling (150, 200) sets progress 150 and max 200.
        if (progress <= (maxProgress > 0 ? maxProgress : getMax()) && progress >= 0) {
            this.mCurrentProgress = progress;
        }
        if (maxProgress > 0) {
            this.mMaxProgress = maxProgress;
        }
        invalidate();
    }
}
