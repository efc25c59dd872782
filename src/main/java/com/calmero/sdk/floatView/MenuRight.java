/*
 * Builds the right-side popup menu beside the floating button, using the same layout-by-name
 * loading and touch-to-close rule as the left menu but a different mapping of buttons to actions.
 * mRbtnHomepage starts a server logout, mRbtnGift opens the customer-services dialog and
 * mRbtnCustomService opens the account dialog. Every click that reaches onClick ends by dismissing
 * the popup, and the dismiss listener forwards the close to mHandler when one is set. The Context
 * must be an Activity, because each click casts it.
 */
package com.calmero.sdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calmero.SDK;
import com.calmero.sdk.dialog.AccountDialog;
import com.calmero.sdk.dialog.ContactCustomerServicesDialog;
import com.calmero.sdk.dialog.callback.LogOutListern;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.LoadingDialog;

public class MenuRight extends PopupWindow implements View.OnClickListener,View.OnTouchListener {
    private RadioButton mRbtnHomepage;//账号
    private RadioButton mRbtnMSG;//消息
    private RadioButton mRbtnGift;//礼包
    private RadioButton mRbtnCustomService;//客服
    private RadioGroup mRGroup;
    private Context mContext;
    /**
     * Read only by the dismiss listener.
     */
    private Handler mHandler;
    private View mMeunView;
    private ImageButton mFloatView;

    public MenuRight(Context context, ImageButton floatView) {
        mContext = context;
        mFloatView = floatView;
        initMenu();
    }

    private void initMenu() {
        mMeunView = LayoutInflater.from(mContext).inflate(
                RUtils.addRInfo("layout", "calmero_floatview_right_bg"), null,false);
        mRGroup = mMeunView.findViewById(RUtils.addRInfo("id", "calmero_rg_float_radiogroup_right"));
        mRbtnHomepage = mMeunView.findViewById(RUtils.addRInfo("id", "calmero_rbtn_float_account_right"));
        mRbtnMSG = mMeunView.findViewById(RUtils.addRInfo("id", "calmero_rbtn_float_msg_right"));
        mRbtnGift = mMeunView.findViewById(RUtils.addRInfo("id", "calmero_rbtn_float_gift_right"));
        mRbtnCustomService = mMeunView.findViewById(RUtils.addRInfo("id", "calmero_rbtn_float_customservice_right"));
        mRGroup.setOnTouchListener(this);
        if(SPUtils.get(mContext, Constants.SHOWKEFU,1) instanceof Integer) {
            int iskefu = (int) SPUtils.get(mContext, Constants.SHOWKEFU,1);
            mRbtnGift.setVisibility(iskefu == 1 ? View.VISIBLE : View.GONE);
        }

        setContentView(mMeunView);
        // 添加按键事件监听
        mRbtnHomepage.setOnClickListener(this);
        // All four buttons are registered, including mRbtnMSG, which has no branch in onClick and
        // so only closes the menu.
        mRbtnMSG.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        mRbtnCustomService.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
          /* 设置弹出窗口特征 */
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // Every dismiss, whether from a click, an outside touch or onTouch, runs this listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // no handler is ever assigned, so there may be nobody to notify
                if (mHandler == null) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                // The message carries what 10025 and a Boolean false as its payload.
                msg.what = 10025;
                msg.obj = false;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
            // Buttons are matched by identity against the stored fields.
            if(mRbtnHomepage == v){
                // mRbtnHomepage starts a logout; the loading dialog with 正在注销 is closed only in
                // onNext below.
                LoadingDialog.showDialogForLoading((Activity) mContext, "正在注销", false);
                HttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("unlogin")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn loginReturn) {
                                LoadingDialog.dismissDialogForLoading();
                                // Code 8 and "logout success" go to the SDK result callback; the
                                // isautologin preference is then set to false and the menu is
                                // dismissed.
                                SDK.getInstance().onResult(8, "logout success");

                                SPUtils.put(mContext, "isautologin", false);
                                dismiss();//隐藏dialog
                            }
                        });
        }else if(mRbtnGift == v){
                // mRbtnGift opens the customer-services dialog through the Activity's fragment
                // manager.
                ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
                contactCustomerServicesDialog.show(((Activity)mContext).getFragmentManager(),"contactCustomerServicesDialog");
        }else if(mRbtnCustomService==v){
                // mRbtnCustomService opens the account dialog, whose logout listener closes this
                // menu.
                AccountDialog userCenterDialog = new AccountDialog();
                userCenterDialog.setLogOutListern(new LogOutListern() {
                    @Override
                    public void logOut() {
                        dismiss();
                    }
                });
                userCenterDialog.show(((Activity)mContext).getFragmentManager(),"userCenterDialog");
        }
        // Closes the menu right away for every click, before any logout reply or dialog
        // interaction, so the callbacks above dismiss it a second time.
        dismiss();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touch x inside the radio group is compared with the float button's left edge in its
        // parent; touches to the right of it close the menu.
        if(event.getX()>mFloatView.getLeft()){
            dismiss();
        }
        // False lets the touch continue to normal handling.
        return false;
    }

}
