/*
 * Moves the floating button with the finger and snaps it to the nearer screen side on release,
 * sending the outcome to FloatView's handler. ACTION_DOWN records the finger's start or, while the
 * button is small, only asks for the large button; ACTION_MOVE adds the finger's displacement to
 * the last resting position and moves the window; ACTION_UP snaps the window and sends
 * HANDLER_POSITION_LEFT or HANDLER_POSITION_RIGHT. setTwFloatViewOntouch must be called before any
 * touch arrives, and FloatView sets the small, menu and timer flags between gestures.
 */
package com.calmero.sdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.RUtils;

public class FloatViewOntouch implements View.OnTouchListener{
    private int startX;
    private int startY;
    private int desX;
    private int desY;
    /**
     * Resting y of the window, set on each release; FloatView reads it when re-placing the button.
     */
    public int inScreenY;
    /**
     * Resting x: 0 on the left side, or the screen width minus the content width on the right.
     */
    private int inScreenX;

    private FloatView mFloatLayout;
    private static FloatViewOntouch instance;                                                       // 这个对象做成了单例 Context 资源一定要注意哦
     private Context mContext;
    // 消息的处理移交给上层对象去处理吧
    private Handler mHander;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;                                                             // 判断Pop是否已经打开了
    private boolean mIsStartTimer = false;
    /**
     * Cleared when a down only restored the large button, so moves in that gesture are ignored
     * until the next up.
     */
    private boolean mIsSendMsg = true;
    private int[] location = new int[2];
    public static FloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new FloatViewOntouch();
        }
        return instance;
    }

    public FloatViewOntouch() {
        super();
    }

    // 初始化所有数据，然后注册上Touch监听
    public void setTwFloatViewOntouch(Context mContext, Handler callBack, FloatView mFloatLayout) {
        this.mHander = callBack;
        this.mFloatLayout = mFloatLayout;
        this.mContext = mContext;
    }

    public void isStartTimer(boolean start) {
        mIsStartTimer = start;
    }

    public void setIsPopShow(boolean show) {
        mIsPopShow = show;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("calmero", "down");
                // Returning true consumes the down, so the click listener does not fire and the
                // start coordinates are left from the previous gesture.
                if (mIsFloatSmall) {
                    Message message  = mHander.obtainMessage();
                    // 切换回大悬浮球样式
                    message.what = Constants.HANDLER_FLOAT_SMALL;
                    message.obj = false;
                    mHander.sendMessage(message);
                    Log.i("calmero", "samll icon , interreupt");
                    mIsSendMsg = false;
                    return true;
                }
                // 获取手指停留起始坐标
                startX = (int) event.getRawX();
                Log.i("calmero", "手指触摸起始坐标X:" + startX);
                startY = (int) event.getRawY();
                Log.i("calmero", "手指触摸起始坐标Y:" + startY);
                break;
            case MotionEvent.ACTION_UP:
                Log.e("calmero", "up");
                mIsSendMsg = true;
                // desY changes only on moves, so after a plain tap it still holds the previous
                // resting y.
                inScreenY = desY;
                Message message = mHander.obtainMessage();
                // 判断是否为点击事件
                message = floatViewToGo(mFloatLayout.getContentView(), message);
                // A release within 10 px of the start on both axes counts as a tap: down at
                // (100,500) and up at (106,503) returns false so the click is handled, while a
                // larger move returns true and suppresses it.
                if (Math.abs((int) event.getRawX() - startX) < 10 && Math.abs((int) event.getRawY() - startY) < 10) {
                    message.obj = false;
                    mHander.sendMessage(message);
                    return false;
                } else {
                    message.obj = true;
                    mHander.sendMessage(message);
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                Log.e("calmero", "move");
                // Sends the stop message once per armed countdown, even if the move is then
                // ignored below.
                if (mIsStartTimer) {
                    Message msg  = mHander.obtainMessage();
                    // 停止计时
                    msg.what = Constants.HANDLER_FLOAT_MOVE;
                    mHander.sendMessage(msg);
                    Log.i("calmero", "timer start");
                    mIsStartTimer = false;
                }
                if (!mIsSendMsg) {
                    Log.e("calmero", "!mIsSendMsg");
                    return false;
                }
                if (mIsPopShow) {
                    Log.e("calmero", "mIsPopShow");
                    return false;
                }
                // Resting at (0,400) with the finger going from (30,420) to (130,520) gives
                // (100,500).
                desX = (int) event.getRawX() - startX + inScreenX;
                desY = (int) event.getRawY() - startY + inScreenY;
                // 判断是否超出了屏幕,需要限制他的范围
                Log.e("calmero" , "移动偏移量X：" + desX);
                Log.e("calmero" , "移动偏移量Y：" + desY);
                // Only from API 24 on is y clamped: with a content height of 100 px, y below 50
                // becomes 0, and on a 1920 px screen y above 1820 becomes 1820.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    mFloatLayout.getContentView().measure(0, 0);
                    int halfHeight = mFloatLayout.getContentView().getHeight() / 2;
                    if (desY < halfHeight) {// 滑出屏幕
                        // 弹回
                        Log.e("calmero", "dy <");
                        desY = 0;
                    }
                    if (desY > RUtils.getScreenHeight(mContext) - halfHeight * 2) {
                        Log.e("calmero", "dy >");
                        desY = RUtils.getScreenHeight(mContext) - halfHeight * 2;
                    }
                }

                // 处理界面展现逻辑
                mFloatLayout.update(desX, desY, -1, -1);

                break;
        }
        return false;
    }

    /**
     * 完成界面的逻辑动作
     *
     */
    private Message floatViewToGo(View contentView, Message message) {
        // Snaps by the button's on-screen left x, not its centre; the right side puts its right
        // edge on the screen edge.
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int floatViewToLeftside = location[0];
        // The shift binds before the comparison. This compares against half
        // the width, so a 1080 px screen splits at 540.
        if (floatViewToLeftside < RUtils.getScreenWidth(mContext) >> 1) {
            inScreenX = 0; // 这个移动到左边之后的X
            // Passing -1 for width and height keeps the window's current size.
            mFloatLayout.update(inScreenX, inScreenY, -1, -1);
            // 移动到左边
            message.what = Constants.HANDLER_POSITION_LEFT;
        } else {
            mFloatLayout.getContentView().measure(0,0);
            inScreenX = RUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth();
            mFloatLayout.update(RUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth(), inScreenY, -1, -1);
            // 移动到右边
            message.what = Constants.HANDLER_POSITION_RIGHT;
        }
        return message;
    }

    /**
     * Same snap as the private overload but sends no message; FloatView.resumePop calls it, and it
     * does nothing before setup.
     */
    public void floatViewToGo() {
        if (mFloatLayout != null) {
            int[] location = new int[2];
            mFloatLayout.getContentView().getLocationOnScreen(location);
            int floatViewToLeftside = location[0];
            if (floatViewToLeftside < RUtils.getScreenWidth(mContext) >> 1) {
                inScreenX = 0;
                mFloatLayout.update(inScreenX, inScreenY, -1, -1);
            } else {
                mFloatLayout.getContentView().measure(0,0);
                inScreenX = RUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth();
                mFloatLayout.update(RUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth(), inScreenY, -1, -1);
            }
        }
    }

    /**
     * 悬浮球小模式
     */
    public void setIsFloatSmall(boolean isSmall) {
        mIsFloatSmall = isSmall;
    }

    /**
     * Resets only coordinates; the flags, handler and context references are left as they were.
     */
    public void onDestory() {
        startX = 0;
        startY = 0;
        desX = 0;
        desY = 0;
        inScreenX = 0;
        inScreenY = 0;
    }

}
