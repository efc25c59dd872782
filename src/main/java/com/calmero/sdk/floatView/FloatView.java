/*
 * Keeps a draggable floating button over the current activity as a PopupWindow and shrinks it to a
 * small icon after about three idle seconds. startFloatView stores the activity, inflates the
 * layout, hands the activity, mHandler and this window to the FloatViewOntouch singleton, shows
 * the window at the left edge and starts the countdown. FloatViewOntouch reports drags, edge snaps
 * and restore requests back as messages to mHandler, which starts or cancels the countdown and
 * swaps the drawable. A tap on the full-size button opens UserCenterDialog and reports "18"
 * through ReportDataUtil; onDestroyFloatView dismisses the window and resets the shared touch
 * state.
 */
package com.calmero.sdk.floatView;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.calmero.SDK;
import com.calmero.connect.ConnectSDK;
import com.calmero.sdk.dialog.UserCenterDialog;
import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {

    private Activity mContext;                // 这上下文是由调用处传出来的
    private View mParentView;                   // 这是 PopupWindow 的父视图
    private ImageButton mFloatView;          // 这是当前设置的PopWindow的显示视图也就是悬浮球的ImageView
    private View mFloatLayout;                  // 加载进来的 floatview 布局
    private Timer mTimer;
    private Timer ResumeTimer;
    /**
     * Number of 100 ms ticks since the countdown last started; cancelTimer resets it to 0.
     */
    private int mCnt;
    /**
     * While true, taps do not open the user center and mHandler does not restart the countdown on
     * case 10017.
     */
    private boolean mIsFloatViewSmall;
    private boolean mIsPopMenuShow;                                                     // 判断popmenu是否出现
    private final int POSITIONLEFT = 10026;                                              // 修改展示位置
    private int mPosition = POSITIONLEFT;
    /**
     * True only until the first startTimer call, which skips arming the touch listener's
     * stop-on-move flag.
     */
    private boolean mIsFirLogin = true;
    private boolean isPopInRight = false;                                                   // 场景切换的时候 需要重新加载显示数据方向
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FloatView mInstance;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    /**
     * 初始化View和资源加载
     */
    private void initView() {
        // 把floatview 的布局用我们设置的参数加载成一个待添加的View
        mFloatLayout = LayoutInflater.from(mContext).inflate(RUtils.addRInfo("layout", "calmero_service_floatwindow"), null, false);

        // 得到悬浮显示的 ImageButton 进行设置操作
        mFloatView = mFloatLayout.findViewById(RUtils.addRInfo("id", "img_floatwindows"));

        // The drawable is loaded on the calling thread and only setBackground is posted to the UI
        // thread; below API 16 no background is set here.
        final Drawable drawable = mContext.getResources().getDrawable(RUtils.addRInfo("drawable", jinzeFloatNormal));


        mContext.runOnUiThread(new Runnable() {

            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    mFloatView.setBackground(drawable);
                }

            }
        });



        // 根据Activity 的id 获得整个 Activity 的View视图,再得到 这个视图的跟视图布局
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        // The first child of the decor view is the anchor for showPop, which does nothing while
        // this is null.
        mParentView = decorView.getChildAt(0);
        // 把 PopupWindow 需要添加的View 设置给 PopupWindow
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        // The listener was given the activity, mHandler and this window just above; that must
        // happen before any touch, because onTouch uses them without null checks.
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());

        mFloatView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A tap while small does nothing here; the touch listener consumes the down event
                // instead and restores the large button.
                if (!mIsFloatViewSmall) {
                    new UserCenterDialog().show(SDK.getInstance().getActivity().getFragmentManager(),"userCenterDialog");
                    ReportDataUtil.reportData(ReportDataUtil.convertList("18"));
                }
            }
        });
        // 设置 PopupWindow 的宽度和高度 若设置为 AttrWrapContent 则是显示的视图多大控件就多大.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(mFloatLayout);
        showPop();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * 悬浮球消失, 3秒之后显示小图标
     */
    private void startTimer() {
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;

        if (mTimer != null) {
            mTimer.cancel();
        }
        // From the second call on, the next drag sends HANDLER_FLOAT_MOVE so the countdown stops
        // while the finger moves.
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().isStartTimer(true);
        } else {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        // Ticks every 100 ms from now: tick 28 comes at about 2.8 s and tick 30 at about 3 s.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                // The touch listener treats the button as small 0.2 s before the image changes, so
                // a touch in that gap already restores the large one.
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {

                    // A TimerTask runs on the Timer's own thread, so the drawable and position
                    // change are posted to the button's UI thread.
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", jinzeFloatSmall));

                            int inScreenY = FloatViewOntouch.getInstance().inScreenY;
                            // 左边不需要重新定位位置,因为一直是 0
                            if (isPopInRight) {
                                // Measures the content, then moves it so width*80/162 px remain on
                                // screen: a width of 162 px on a 1080 px screen gives x = 1000,
                                // leaving 80 px visible; y stays at the touch listener's
                                // inScreenY.
                                getContentView().measure(0,0);
                                //再次更新位置
                                update(RUtils.getScreenWidth(mContext) - getContentView().getWidth()*80/162, inScreenY, -1, -1);
                            }
                        }
                    });
                    // Stops the countdown after the first tick at or past 30, so the change is
                    // posted once.
                    cancelTimer();
                }
            }
        }, 0, 100);

    }

    // 开启floatview.. 显示之前处理需要是需要初始化View
    public void startFloatView(Activity context) {
        // Every call inflates a fresh layout and re-registers it with the touch listener, so it
        // must get the activity whose window will hold the button.
        this.mContext = context;
        initView();
        startTimer();
    }

    // 销毁悬浮球显示，把PopupWindow资源归还
    public void onDestroyFloatView() {
        if (mContext != null) {
            if (FloatView.this.isShowing()) {
                FloatView.this.dismiss();
            }
            //销毁的时候需要把显示位置还原成默认
            mPosition = POSITIONLEFT;
            FloatViewOntouch.getInstance().setIsPopShow(false);
            FloatViewOntouch.getInstance().onDestory();
            cancelTimer();
        }
    }

    public FloatView() {
        super();
        // Drawable names for the full-size and small button; initView, startTimer and the
        // HANDLER_FLOAT_SMALL case read them.
        this.jinzeFloatNormal = ConnectSDK.getInstance().isOffical() ? "calmero_toolbar_normalbtn" : "calmero_toolbar_normalbtn";
        this.jinzeFloatSmall = ConnectSDK.getInstance().isOffical() ? "calmero_toolbar_normalbtn_left" : "calmero_toolbar_normalbtn_left";
    }

    private String jinzeFloatNormal;
    private String jinzeFloatSmall;


    /**
     * A Handler made without a Looper argument binds to the Looper of the thread constructing
     * FloatView, so getInstance must first be called on a thread that has one, normally the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 悬浮状态改变,设置大悬浮球,切换到大悬浮球
                case 10017:
                    // Makes the layout visible again, clears the menu flag and restarts the
                    // countdown unless the button is small.
                    FloatView.this.mFloatLayout.setVisibility(View.VISIBLE);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }
                    break;
                // 悬浮球隐藏
                case 10002:
                    FloatView.this.mFloatLayout.setVisibility(View.GONE);
                    break;
                // pop出现
                case Constants.HANDLER_POP_SHOW:
                    // While the menu is open the countdown is stopped, so the button does not
                    // shrink.
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                // pop消失
                case 10025:
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                // 拖动时停止计时
                case Constants.HANDLER_FLOAT_MOVE:
                    // A drag stops the countdown; it restarts when the release posts
                    // HANDLER_POSITION_LEFT or HANDLER_POSITION_RIGHT.
                    cancelTimer();
                    break;
                case Constants.HANDLER_POPDISMISS:
                    // 收起菜单
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // 小浮标切换回大悬浮球样式
                case Constants.HANDLER_FLOAT_SMALL:
                    // Restores the full-size drawable and, on the right side, places the button
                    // flush with the screen edge using its full width.
                    final Drawable drawable = mContext.getResources().getDrawable(RUtils.addRInfo("drawable", jinzeFloatNormal));
                    mContext.runOnUiThread(new Runnable() {

                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                mFloatView.setBackground(drawable);
                            }
                            // 左边不需要重新定位位置,因为一直是 0
                            if (isPopInRight) {
                                update(RUtils.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().inScreenY, -1, -1);
                            }
                        }
                    });
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                // 移动到右边
                case Constants.HANDLER_POSITION_RIGHT:
                    isPopInRight = true;
                    startTimer();
                    break;
                // 移动到左边
                case Constants.HANDLER_POSITION_LEFT:
                    isPopInRight = false;
                    startTimer();
                    break;
            }
            // Runs after every message, so while the menu is open any countdown started above is
            // stopped at once.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };


    /**
     * Hides only the button, leaving the popup window shown; resumePop makes it visible again.
     */
    public void ondismiss() {
        if (mFloatView!=null){
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    public void resumePop() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
            // After 100 ms the button is snapped to the nearer side on the UI thread, and the task
            // cancels itself so it runs once.
            ResumeTimer = new Timer();
            ResumeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            FloatViewOntouch.getInstance().floatViewToGo();
                        }
                    });
                    cancel();
                }
            }, 100);
        }
    }


    /**
     * 显示PopupWindow
     */
    public void showPop() {
        Log.i("calmero", "showPop");
        if (mParentView != null && !FloatView.this.isShowing()) {
            // Below API 24 the window is placed with LEFT gravity alone; from API 24 on, LEFT|TOP
            // is used with offset 0,0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                // 参数2:指定PopupWindow在父视图中的对齐方式
                // 参数3,4:指定PopupWindow在父视图中的x和y方向的偏移
                FloatView.this.showAtLocation(mParentView, Gravity.LEFT, 0, 0);
            }else {
                FloatView.this.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, 0);
            }
        }
    }

}
