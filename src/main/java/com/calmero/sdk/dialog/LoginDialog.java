/*
 * Shows the first login chooser: phone, account, quick guest registration, QQ and WeChat, with
 * agreement and customer-service links. Phone and account open their own dialogs on top, while
 * guest registration calls "autogetuuid" and starts the session directly. QQ and WeChat go through
 * OauthApi by reflection, so a build without that module only gets a toast, and their results
 * return through OnLoginNotify. The dialog registers with EventBus in initView, unregisters on
 * dismiss and destroy, and closes itself on a LoginEvent with code 1.
 */
package com.calmero.sdk.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.connect.ConnectSDK;
import com.calmero.demo.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;
import com.calmero.logreport.LogReportUtils;
import com.calmero.sdk.LoginControl;
import com.calmero.sdk.log.Log;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.third.oauth.OauthAPICallback;
import com.calmero.sdk.third.oauth.pojo.AuthRespBean;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.IsFastClickUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.utils.ThirdLoginUtil;
import com.calmero.sdk.widget.LoadingDialog;

public class LoginDialog extends BaseDialogFragment implements View.OnClickListener, OauthAPICallback {
    private TextView mPhoneLogin;
    private TextView mAccountLogin;
    private TextView customerLogin;
    private TextView tvProtocol ;
    private TextView tvService;
    private TextView tvWeChatLogin;
    private TextView tvQqLogin;
    private TextView tvVersion;

    /**
     * Creates a guest account and logs it in: the returned info is saved through SPUtils, becomes
     * the session, and its own password is passed to LoginControl. The caller shows the loading
     * dialog, and both callbacks dismiss it.
     */
    private void fastRegister() {
        HttpUtils.getInstance().postBASE_URL().addDo("autogetuuid").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

            @Override
            protected void onError(int code, String error) {
                super.onError(code, error);
                LoadingDialog.dismissDialogForLoading();
                ToastUtils.toastShow(SDK.getInstance().getActivity(),error);
            }

            @Override
            protected void onNext(final LoginReturn result) {
                LoadingDialog.dismissDialogForLoading();
                if (result != null ) {
                    SPUtils.putCustomerInfo(SDK.getInstance().getActivity(),result.getInfo());
                    BaseInfo.gSessionObj = result;
                    LoginControl.getInstance().startFloatViewService(SDK.getInstance().getActivity(),result,result.getInfo().getP(),true,"1");
                    LogReportUtils.getDefault().onLoginReport(result);
                }
            }
        });
        // Sent once the request has been issued, without waiting for its result.
        ReportDataUtil.reportData(ReportDataUtil.convertList("10"));
    }

    private LinearLayout.LayoutParams getChildViewParams(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Asks OauthApi, by reflection, for its login type. Returns 0 on non-official builds, or when
     * the class or methods are missing, after a toast that the module isn't integrated.
     */
    private int getLoginType() {
        int loginType = 0;
        if (ConnectSDK.getInstance().isOffical()) {
            try {
                Class cls = Class.forName("com.calmero.sdk.third.oauth.OauthApi");
                Object instance = cls.getDeclaredMethod("getInstance").invoke(null);
                Object type = cls.getMethod("getLoginType").invoke(instance);
                if (type instanceof Integer) {
                    loginType = (int) type;
                }
            } catch (Exception e) {
                ToastUtils.toastShow(mContext,"该模块未集成");
                Log.i(""+e.getMessage());
            }
        }
        return loginType;
    }

    /**
     * Starts QQ authorisation with this dialog as the OauthAPICallback, so the result arrives in
     * OnLoginNotify.
     */
    private void getQqLoginMehtod() {
        if (ConnectSDK.getInstance().isOffical()) {
            try {
                Class cls = Class.forName("com.calmero.sdk.third.oauth.OauthApi");
                Object instance = cls.getDeclaredMethod("getInstance").invoke(null);
                cls.getMethod("qqLogin", OauthAPICallback.class, boolean.class).invoke(instance, this, true);
            } catch (Exception e) {
                ToastUtils.toastShow(mContext,"该模块未集成");
                Log.i(""+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The WeChat counterpart of getQqLoginMehtod, with the same reflection path and the same
     * fallback toast.
     */
    private void getWxLoginMehtod() {
        if (ConnectSDK.getInstance().isOffical()) {
            try {
                Class cls = Class.forName("com.calmero.sdk.third.oauth.OauthApi");
                Object instance = cls.getDeclaredMethod("getInstance").invoke(null);
                cls.getMethod("wxLogin", OauthAPICallback.class, boolean.class).invoke(instance, this, true);
            } catch (Exception e) {
                ToastUtils.toastShow(mContext,"该模块未集成");
                Log.i(""+e.getMessage());
            }
        }
    }

    /**
     * Opens LoginAccountDialog on top without closing this one; after a successful login that
     * dialog closes the fragment tagged "loginDialog".
     */
    private void showAccountLoginView() {
        ReportDataUtil.reportData(ReportDataUtil.convertList("67"));
        LoginAccountDialog loginAccountView =  new LoginAccountDialog();
        loginAccountView.show(getFragmentManager(),"loginAccountDialog");
    }

    @Override
    public void OnLoginNotify(AuthRespBean authRespBean) {
        if (ConnectSDK.getInstance().isOffical()) {
            if (authRespBean == null) {
                ToastUtils.toastShow(mContext,"登录失败");
            } else if (getLoginType() == 258) {
                ThirdLoginUtil.getInstance().qqThirdLogin(authRespBean.getAccessToken(), true);
            } else if (getLoginType() == 257) {
                ThirdLoginUtil.getInstance().wxThirdLogin(authRespBean.getOpenId(), true);
            } else {
                Log.d("登录失败 loginType is" + getLoginType());
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getLayoutId() {
        return "calmero_login";
    }

    @Override
    public void initView(final View view) {
        // Registered here, so events are delivered only after the views below are bound.
        EventBus.getDefault().register(this);
        tvVersion  = view.findViewById(RUtils.addRInfo("id", "qh_tv_version"));
        mPhoneLogin = view.findViewById(RUtils.addRInfo("id", "qh_tv_login_phone"));
        mAccountLogin = view.findViewById(RUtils.addRInfo("id", "qh_tv_login_account"));
        customerLogin = view.findViewById(RUtils.addRInfo("id", "qh_tv_login_customer"));
        tvProtocol = view.findViewById(RUtils.addRInfo("id", "qh_tv_protocol"));
        tvService = view.findViewById(RUtils.addRInfo("id", "qh_tv_service"));
        tvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvService.getPaint().setAntiAlias(true);
        tvProtocol.setOnClickListener(this);
        tvService.setOnClickListener(this);
        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        customerLogin.setOnClickListener(this);
        tvWeChatLogin = view.findViewById(RUtils.addRInfo("id", "calmero_tv_wechat"));
        tvWeChatLogin.setOnClickListener(this);
        tvQqLogin = view.findViewById(RUtils.addRInfo("id", "qh_tv_qq"));
        tvQqLogin.setOnClickListener(this);
        // The version label is set from a fixed string in code.
        tvVersion.setText("1.0.6");
        // Returns true for the back key, so back cannot close the chooser; other keys are left to
        // the default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        ReportDataUtil.reportData(ReportDataUtil.convertList("2"));
    }

    @Override
    public void onClick(View v) {
        // A click is ignored whenever IsFastClickUtils reports it as fast for the 300 ms window,
        // which stops a quick double tap from opening two dialogs.
        if(!IsFastClickUtils.isFastClick(300L)){
            if(v == mPhoneLogin) {
                LoginPhoneDialog loginPhoneDialog = new LoginPhoneDialog();
                loginPhoneDialog.show(getFragmentManager(),"loginPhoneDialog");
            }else if(v == mAccountLogin){
                showAccountLoginView();
            }else if(v == customerLogin){
                // The loading dialog is shown here and dismissed in fastRegister's callbacks.
                LoadingDialog.showDialogForLoading(mContext);
                fastRegister();
            }else if(v == tvProtocol){
                CommonWebDialog protocol = new CommonWebDialog();
                protocol.show(getFragmentManager(),"commonWebDialog");
            }else if(v == tvService){
                ContactCustomerServicesDialog customerServices =  new ContactCustomerServicesDialog();
                customerServices.show(getFragmentManager(),"contactCustomerServicesDialog");
            }else if(v == tvQqLogin){
                getQqLoginMehtod();
                ReportDataUtil.reportData(ReportDataUtil.convertList("13"));
            }else if(v == tvWeChatLogin){
                getWxLoginMehtod();
                ReportDataUtil.reportData(ReportDataUtil.convertList("11"));
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * EventBus finds this handler by its name and runs it on the main thread. Code 1 closes the
     * chooser, code 2 shows a toast asking the user to check the SIM card and SMS permission, and
     * other codes are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext,"请确认SIM卡能正常使用并且短信权限已经打开");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because getDialog can return null for a DialogFragment.
        if(getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

}
