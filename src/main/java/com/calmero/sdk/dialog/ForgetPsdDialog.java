/*
 * Runs a two-step password recovery in a dialog that cannot be cancelled. First the user enters an
 * account and a phone number to request a verification code, then enters that code to have the
 * server check it. A successful code request starts the button's countdown and keeps the session
 * id from the response. A successful check opens SetPsdDialog with the account and that session
 * id, and that dialog's success callback dismisses this one. Each step first checks that its
 * fields are not empty, showing a toast and stopping before any request if one is, and each step
 * reports a fixed event code through ReportDataUtil.
 */
package com.calmero.sdk.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calmero.sdk.dialog.callback.ChangePsdCallBack;
import com.calmero.sdk.model.GetVerificationCodeResult;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.widget.CountDownTimerButton;
import com.calmero.sdk.widget.CustomEditText;

public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText calmero_input_account;
    private CustomEditText calmero_input_phone;
    private CountDownTimerButton calmero_btn_get_code;
    private CustomEditText calmero_et_input_code;
    private Button calmero_btn_bind_phone;
    /**
     * Session id from a successful code request. It stays null until toGetCode's onNext runs, and
     * a later successful request overwrites it.
     */
    private String sessionid;

    private RelativeLayout calmero_rl_back;
    private RelativeLayout calmero_rl_close;

    @Override
    public String getLayoutId() {
        return "calmero_dialog_forget_psd";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View contextView) {
        calmero_input_account = contextView.findViewById(RUtils.addRInfo("id", "calmero_input_account"));
        calmero_input_phone = contextView.findViewById(RUtils.addRInfo("id", "calmero_input_phone"));
        calmero_et_input_code = contextView.findViewById(RUtils.addRInfo("id", "calmero_et_input_code"));
        calmero_btn_get_code = contextView.findViewById(RUtils.addRInfo("id", "calmero_btn_get_code"));
        calmero_btn_get_code.setOnClickListener(this);
        calmero_btn_bind_phone = contextView.findViewById(RUtils.addRInfo("id", "calmero_btn_bind_phone"));
        calmero_btn_bind_phone.setOnClickListener(this);
        // Turns off dismissal by the back key or a touch outside, so the back and close areas are
        // the only ways out.
        setCancelable(false);

        calmero_rl_back = contextView.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        calmero_rl_back.setOnClickListener(this);
        calmero_rl_close = contextView.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        calmero_rl_close.setOnClickListener(this);

        ReportDataUtil.reportData(ReportDataUtil.convertList("68"));
    }

    @Override
    public void onClick(View v) {
        if (calmero_btn_get_code == v) {
            // The checks test the untrimmed text, so input made only of spaces passes and is then
            // sent trimmed, as an empty string.
            if (TextUtils.isEmpty(calmero_input_account.getText())) {
                Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(calmero_input_phone.getText())) {
                Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else {
                ReportDataUtil.reportData(ReportDataUtil.convertList("69"));
                toGetCode(calmero_input_account.getText().toString().trim(), calmero_input_phone.getText().toString().trim());
            }
        } else if (calmero_btn_bind_phone == v) {
            // The confirm step needs the account and phone as well as the code, although
            // toChangePsd sends only the code.
            if (TextUtils.isEmpty(calmero_input_account.getText())) {
                Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(calmero_input_phone.getText())) {
                Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(calmero_et_input_code.getText())) {
                Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                ReportDataUtil.reportData(ReportDataUtil.convertList("70"));
                toChangePsd();
            }
        } else if (v == calmero_rl_back) {
            // Back dismisses only this dialog, while close goes to the base class's
            // closedAllDialog.
            ForgetPsdDialog.this.dismiss();
        } else if (v == calmero_rl_close) {
            closedAllDialog();
        }
    }

    private void toChangePsd() {
        // Sends only the typed code and BaseInfo.tempPhpsessid, not the account, the phone or the
        // sessionid field. No progress dialog is shown, and an error only toasts the server
        // message.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_check")
                .addParams("code", calmero_et_input_code.getText().toString().trim())
                .addParams("phpsessid", BaseInfo.tempPhpsessid)
                .build()
                .execute(new Callback<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onError(int resultCode, String mesg) {
                        Toast.makeText(mContext, mesg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GetVerificationCodeResult result) {
                        // The response body is not read; reaching onNext is enough to move on to
                        // setting the new password.
                        actChangePsd();
                    }
                });
    }

    /**
     * 修改密碼
     */
    private void actChangePsd() {
        // sessionid is null here if no code request succeeded in this dialog instance, for example
        // when a code is typed in without pressing the get-code button.
        SetPsdDialog setPsdDialog = new SetPsdDialog(calmero_input_account.getText().toString().trim(), sessionid, new ChangePsdCallBack() {

            @Override
            public void changePsdSucceed() {
                ForgetPsdDialog.this.dismiss();
            }
        });
        // This dialog stays open underneath and is dismissed only through changePsdSucceed.
        setPsdDialog.show(getFragmentManager(), "setPsdDialog");
    }

    private void toGetCode(String name, String phoneNum) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", name)
                .addParams("phone", phoneNum)
                .isShowprogressDia(mContext, true, "正在获取验证码...")
                .build()
                .execute(new Callback<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onError(int resultCode, String mesg) {
                        Toast.makeText(mContext, mesg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GetVerificationCodeResult result) {
                        Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        // The countdown starts only on success, so a failed request leaves the
                        // button ready for another try.
                        calmero_btn_get_code.startTimer();
                        sessionid = result.getSessionid();
                    }
                });
    }

}
