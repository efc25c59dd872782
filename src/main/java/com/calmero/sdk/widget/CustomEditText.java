/*
 * EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when that icon is tapped. Focus changes and text changes both feed
 * setClearIconVisible. That method also calls the optional CustomEditTextDelListener every time
 * the icon is hidden: on clearing, on emptying by typing and on losing focus.
 */
package com.calmero.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calmero.sdk.log.Log;
import com.calmero.sdk.utils.RUtils;

/***
 * 自定义删除输入框
 */
@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;
    private Context context;
    private CustomEditTextDelListener mDelListener;

    //定义接口
    public interface CustomEditTextDelListener{
        public void DelStr();
    }
    public void setmDelListener(CustomEditTextDelListener delListener) {
        mDelListener = delListener;
    }

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; one set in the layout is reused as the clear icon,
        // otherwise the calmero_del drawable is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(RUtils.addRInfo("drawable", "calmero_del"));
        }
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
        // intrinsic size; without this the icon would have no size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());

        // Starts hidden; mDelListener is still null here, so no DelStr call happens during
        // construction.
        setClearIconVisible(false);

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    //设置是否显示叉叉图片
    private void setClearIconVisible(boolean visible){
        if(visible)
            Log.e("calmero","show X");
        else{
            Log.e("calmero","del X");
            //实现接口中方法
            if(mDelListener!=null){
                mDelListener.DelStr();
            }

        }
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    //获取焦点，显示叉叉
    @Override
    public void onFocusChange(View view, boolean hasFocusS) {
        this.hasFocus = hasFocusS;

        if(this.hasFocus){
            setClearIconVisible(getText().length() > 0);
        }else{
            setClearIconVisible(false);
        }

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Ignored while unfocused, so setText on an unfocused field leaves the icon hidden.
        if (this.hasFocus) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ( mClearDrawable!=null &&  event.getAction() == MotionEvent.ACTION_UP) {
            // The horizontal zone lies between the inner edge of the total right padding and the
            // plain right padding: width 300, total right padding 60 and padding 10 give 240 < x <
            // 290. With the icon hidden both paddings are equal, so the zone is empty and taps
            // never clear.
            int x = (int) event.getX();
            //判断触摸点是否在水平范围内
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight())) && (x < (getWidth() - getPaddingRight()));
            //获取删除图标的边界，返回一个Rect对象
            Rect rect = mClearDrawable.getBounds();
            //获取删除图标的高度
            int height = rect.height();
            // The icon is taken as vertically centred: view height 100 and icon height 40 give
            // distance 30, so 30 < y < 70 counts as a hit.
            int y = (int) event.getY();
            //计算图标底部到控件底部的距离
            int distance = (getHeight() - height) / 2;
            //判断触摸点是否在竖直范围内(可能会有点误差)
            //触摸点的纵坐标在distance到（distance+图标自身的高度）之内，则视为点中删除图标
            boolean isInnerHeight = (y > distance) && (y < (distance + height));
            if (isInnerHeight && isInnerWidth) {
                // Emptying the text triggers onTextChanged, which hides the icon and calls DelStr
                // if the field is focused.
                this.setText("");
            }
        }

        // The event always reaches EditText, so cursor placement and focus still happen on a tap
        // of the icon.
        return super.onTouchEvent(event);
    }

}
