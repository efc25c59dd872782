/*
 * Logs a player in with a phone number and an SMS verification code. initView binds the views by
 * resource name through RUtils and sends every click to onClick, which checks the input and then
 * either requests a code or logs in. A successful code request stores its result and session id,
 * and doPhoneLogin needs both. The login request sends that session id, reg_type 5 and the typed
 * code, but not the phone number. On success the returned LoginReturn becomes the shared
 * BaseInfo.gSessionObj, and LoginControl starts the float view service with it.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.logreport.LogReportUtils;
import com.calmero.sdk.LoginControl;
import com.calmero.sdk.model.GetVerificationCodeResult;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.widget.CountDownTimerButton;
import com.calmero.sdk.widget.LoadingDialog;

/**
 * 手机登录
 */
public class LoginPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout rlBack, rlClose;
    private TextView tvLogin, tvProtocol, tvService;
    private CountDownTimerButton btnCode;
    private EditText edtPhone, edtCode;
    private ImageView qh_iv_chx;
    /**
     * Starts true, so the agreement checkbox begins ticked; the qh_iv_chx click flips it, and the
     * login branch checks it.
     */
    private boolean isAgreeProtocol = true;
    private Activity mActivity;
    /**
     * Set only in the success callback of getVerificationCode; while it is null, doPhoneLogin
     * refuses with a toast instead of sending a request.
     */
    private GetVerificationCodeResult mGetVerificationCodeResult;
    /**
     * Session id returned with the code; it goes back as phpsessid so the server can match the
     * typed code to that earlier request.
     */
    private String phpsessid;

    @Override
    public String getLayoutId() {
        return "calmero_login_mobile";
    }

    @Override
    public void initView(View parentView) {
        rlBack = parentView.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlClose = parentView.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        // The close button starts hidden, but its listener is still set, so showing it again makes
        // the closedAllDialog branch reachable.
        rlClose.setVisibility(View.GONE);
        tvLogin = parentView.findViewById(RUtils.addRInfo("id", "qh_tv_login"));
        edtPhone = parentView.findViewById(RUtils.addRInfo("id", "qh_edt_phone"));
        edtCode = parentView.findViewById(RUtils.addRInfo("id", "qh_edt_code"));
        tvProtocol = parentView.findViewById(RUtils.addRInfo("id", "qh_tv_protocol"));
        tvService = parentView.findViewById(RUtils.addRInfo("id", "qh_tv_service"));
        btnCode = parentView.findViewById(RUtils.addRInfo("id", "calmero_code"));
        qh_iv_chx = parentView.findViewById(RUtils.addRInfo("id", "qh_iv_chx"));
        qh_iv_chx.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvService.setOnClickListener(this);
        // The SDK activity hosts the loading dialogs and the callback toasts; if there is none the
        // dialog dismisses itself, though the rest of initView still runs and sends report "4".
        mActivity = SDK.getInstance().getActivity();
        if (mActivity == null) {
            dismiss();
        }
        //数据上报
        ReportDataUtil.reportData(ReportDataUtil.convertList("4"));
    }

    @Override
    public void onClick(View v) {
        if (v == rlBack) {
            dismiss();
        } else if (v == rlClose) {
            closedAllDialog();
        } else if (v == tvLogin) {
            // The checks use trimmed text, while both requests send the untrimmed text. The phone
            // is checked first, then the code, and agreement last, so a blank field's message wins
            // over the agreement message.
            if (TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
            } else if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
            } else if (!isAgreeProtocol) {
                ToastUtils.toastShow(getActivity(), "请同意用户协议及隐私协议");
            } else {
                doPhoneLogin();
            }
        } else if (v == tvProtocol) {
            CommonWebDialog commonWebDialog = new CommonWebDialog();
            commonWebDialog.show(getFragmentManager(), "commonWebDialog");
        } else if (v == tvService) {
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(getFragmentManager(), "contactCustomerServicesDialog");
        } else if (v == btnCode) {
            // Requesting a code needs only a non-blank phone number; agreement is not checked on
            // this path.
            if (TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
            } else {
                getVerificationCode();
            }
        } else if (v == qh_iv_chx) {
            // Flips the flag and swaps the checkbox drawable to match; only the flag is consulted
            // when logging in.
            isAgreeProtocol = !isAgreeProtocol;
            qh_iv_chx.setImageResource(RUtils.addRInfo("drawable", isAgreeProtocol ? "calmero_checkbox_gray_true" : "calmero_checkbox_gray_false"));
        }
    }

    /**
     * 获取手机号码的验证码
     */
    private void getVerificationCode() {
        LoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // Posts the typed phone number to get_login_phone_code. Report "6" is sent right after
        // execute is called, whatever the result of the request.
        HttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
                .addParams("phone", edtPhone.getText().toString()).build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
            @Override
            protected void onError(int code, String eror) {
                ToastUtils.toastShow(mActivity, eror);
            }

            @Override
            protected void onNext(GetVerificationCodeResult getVerificationCodeResult) {
                // Only a success stores the result and starts the button countdown, so after a
                // failure the user can tap again at once.
                mGetVerificationCodeResult = getVerificationCodeResult;
                phpsessid = mGetVerificationCodeResult.getSessionid();
                btnCode.startTimer();
                ToastUtils.toastShow(mActivity, "发送验证码成功");
            }
        });
        //数据上报
        ReportDataUtil.reportData(ReportDataUtil.convertList("6"));
    }

    /**
     * 手机号登入
     */
    private void doPhoneLogin() {
        //数据上报
        ReportDataUtil.reportData(ReportDataUtil.convertList("5"));
        // Report "5" is sent before this check, so a tap is counted even when no code has been
        // requested yet.
        if (mGetVerificationCodeResult != null) {
            LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            // The phone number is not sent again; the server links the code through phpsessid. A
            // number edited after requesting the code has no effect unless a new code is
            // requested.
            HttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
                    .addParams("phpsessid", phpsessid)
                    .addParams("reg_type", "5")
                    .addParams("code", edtCode.getText().toString()).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int code, String eror) {
                    ToastUtils.toastShow(mActivity, eror);
                }

                @Override
                public void onErrorData(int code, String eror, String plat, String u_type) {
                    // Runs the adapter's default handling first, then uploads the error text with
                    // the platform and user type.
                    super.onErrorData(code, eror, plat, u_type);
                    //登录错误日志上传
                    LogReportUtils.getDefault().onLoginErrorReport(eror, plat, u_type);
                }

                @Override
                protected void onNext(LoginReturn gSessionObj) {
                    // Closes this dialog, then publishes the session globally before starting the
                    // float view. BaseInfo.gContext is cast to Activity here, and the player value
                    // comes from gSessionObj.getInfo().getP().
                    dismiss();
                    BaseInfo.gSessionObj = gSessionObj;
                    LoginControl.getInstance().startFloatViewService((Activity) (BaseInfo.gContext), gSessionObj,
                            gSessionObj.getInfo().getP(), true, "1");
                    //登录成功后日志上报
                    LogReportUtils.getDefault().onLoginReport(BaseInfo.gSessionObj);
                }
            });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }
}
