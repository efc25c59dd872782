/*
 * Builds the left-side popup menu shown beside a floating button and routes taps on its buttons to
 * an account dialog, a customer-services dialog or a server logout. initMenu inflates the layout
 * by resource name, registers this object as click and touch listener, and configures the popup.
 * onClick then opens the chosen dialog or starts the logout request, and closes the menu at its
 * end. The Context passed in must be an Activity, since each click casts it to reach the fragment
 * manager or the loading dialog.
 */
package com.calmero.sdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class MenuLeft extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    private RadioButton mRbtnHomepage;//账号
    private RadioButton mRbtnMSG; //消息
    private RadioButton mRbtnGift;  //礼包
    private RadioButton mRbtnCustomService; //客服
    private RadioGroup mRGroup;
    private Context mContext;
    private View mMeunView;
    private ImageButton mFloatView;

    /**
     * initMenu runs here, so the menu view and its listeners exist as soon as the popup is
     * constructed.
     */
    public MenuLeft(Context context, ImageButton floatView) {
        mContext = context;
        mFloatView = floatView;
        initMenu();
    }

    private void initMenu() {
        mMeunView = LayoutInflater.from(mContext).inflate(
                RUtils.addRInfo("layout", "calmero_floatview_left_bg"), null, false);
        mRGroup = mMeunView.findViewById(RUtils.addRInfo("id", "calmero_rg_float_radiogroup_left"));
        mRbtnHomepage = mMeunView.findViewById(RUtils.addRInfo("id","calmero_rbtn_float_account_left"));
        mRbtnMSG = mMeunView.findViewById(RUtils.addRInfo("id", "calmero_rbtn_float_msg_left"));
        mRbtnGift = mMeunView.findViewById(RUtils.addRInfo("id", "calmero_rbtn_float_gift_left"));
        mRbtnCustomService = mMeunView.findViewById(RUtils.addRInfo("id", "calmero_rbtn_float_customservice_left"));
        // Touches that reach the group itself go to onTouch, which may close the menu.
        mRGroup.setOnTouchListener(this);
        //界面显示校验
        if(SPUtils.get(mContext, Constants.SHOWKEFU,1) instanceof Integer) {
            int iskefu = (int) SPUtils.get(mContext, Constants.SHOWKEFU,1);
            // The stored SHOWKEFU value (default 1) decides whether mRbtnGift shows: 1 keeps it
            // visible, and any other integer, such as 0, hides it. A non-Integer value leaves the
            // layout's own visibility.
            mRbtnGift.setVisibility(iskefu == 1 ? View.VISIBLE : View.GONE);
        }
        setContentView(mMeunView);
        setFocusable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 添加按键事件监听
        mRbtnHomepage.setOnClickListener(this);
        // mRbtnMSG is not registered here, so onClick never receives it.
        mRbtnGift.setOnClickListener(this);
        mRbtnCustomService.setOnClickListener(this);
        // WRAP_CONTENT sizes the popup to the inflated layout.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

        /**
         * Buttons are matched by identity against the stored fields. Whatever branch runs, the
         * final dismiss closes the menu at once, so the opened dialogs and the logout request
         * outlive it.
         */
        @Override
        public void onClick (View v){
            if(v==mRbtnHomepage) {
                    AccountDialog userCenterDialog = new AccountDialog();
                    userCenterDialog.setLogOutListern(new LogOutListern() {
                        @Override
                        public void logOut() {
                            dismiss();
                        }
                    });
                    // The logout listener closes this menu when the account dialog reports a
                    // logout.
                    userCenterDialog.show(((Activity)mContext).getFragmentManager(),"userCenterDialog");
            }
            else if(mRbtnGift==v){
                // mRbtnGift opens the customer-services dialog through the Activity's fragment
                // manager.
                ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
                contactCustomerServicesDialog.show(((Activity)mContext).getFragmentManager(),"contactCustomerServicesDialog");
            }else if(mRbtnCustomService==v){
                // mRbtnCustomService starts a logout; the loading dialog with 正在注销 is closed only
                // in onNext below.
                LoadingDialog.showDialogForLoading((Activity) mContext, "正在注销", false);
                // Posts the unlogin action to the base URL and parses the reply into LoginReturn;
                // only the success path is overridden here.
                HttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("unlogin")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn loginReturn) {
                                LoadingDialog.dismissDialogForLoading();
                                // Code 8 with "logout success" goes to the SDK's result callback,
                                // and the stored isautologin flag is then set to false.
                                SDK.getInstance().onResult(8, "logout success");

                                SPUtils.put(mContext, "isautologin", false);
                                dismiss();//隐藏dialog
                            }
                        });
            }
            // Because this runs immediately, the dismiss inside onNext later runs a second time.
            dismiss();
        }

        @Override
        public boolean onTouch (View v, MotionEvent event){
            // Compares the touch x, measured inside the radio group, with the float button's left
            // edge in its parent; a touch further right closes the menu.
            if (event.getX() > mFloatView.getLeft()) {
                dismiss();
            }
            // Returning false leaves the event unconsumed, so normal touch handling continues.
            return false;
        }
}
