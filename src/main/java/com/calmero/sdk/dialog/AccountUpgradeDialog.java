/*
 * Lets a guest user turn the current session account into a named account with a password and an
 * SMS code. initView binds the views by resource name and recolors them for channels other than
 * "1" and "68", and onClick routes each tap. Requesting a code calls doGetCode, which starts the
 * button countdown only after the server accepts. Submitting checks the three fields and calls
 * setAccountUpgrade. On success that method rewrites global session state, opens a re-login
 * dialog, posts an AccountUpgradeEvent and closes this dialog.
 */
package com.calmero.sdk.dialog;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.demo.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.LoginInfoUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.CountDownTimerButton;
import com.calmero.sdk.widget.LoadingDialog;

/**
 * @description : 游客升级账号对话框
 * =========================================
 */
public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Title bar; on channels other than "1" and "68" its background drawable is replaced by a flat
     * color.
     */
    private TextView calmero_tv_top_title;


    private EditText calmero_account_input_account;


    private EditText calmero_et_ungraccount_password;


    private Button calmero_btn_upgrade_account;

    private EditText calmero_verificationcode_input;


    /**
     * Sends the SMS code request; its countdown is started only from doGetCode's success callback,
     * never from the tap itself.
     */
    private CountDownTimerButton calmero_btn_getverificationcode;
    /**
     * Back closes only this dialog; close goes through the base class's closedAllDialog.
     */
    private RelativeLayout rlBack, rlClose;


    @Override
    public String getLayoutId() {
        return "calmero_dialog_account_upgrade";
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View layout) {
        // Reports an analytics code as the dialog is built; the submit and code-request taps below
        // report their own codes the same way.
        ReportDataUtil.reportData(ReportDataUtil.convertList("31"));
        // Views are found by string name through RUtils, so each name must match an id in the
        // layout named by getLayoutId, or the later setOnClickListener calls fail on null.
        calmero_tv_top_title = layout.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));

        calmero_account_input_account = layout.findViewById(RUtils.addRInfo("id", "calmero_account_input_account"));

        calmero_et_ungraccount_password = layout.findViewById(RUtils.addRInfo("id", "calmero_et_ungraccount_password"));

        calmero_verificationcode_input = layout.findViewById(RUtils.addRInfo("id", "calmero_verificationcode_input"));

        calmero_btn_getverificationcode = layout.findViewById(RUtils.addRInfo("id", "calmero_btn_getverificationcode"));
        calmero_btn_getverificationcode.setOnClickListener(this);
        calmero_btn_upgrade_account = layout.findViewById(RUtils.addRInfo("id", "calmero_btn_upgrade_account"));
        calmero_btn_upgrade_account.setOnClickListener(this);
        rlBack = layout.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlClose = layout.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlClose.setOnClickListener(this);
        rlBack.setOnClickListener(this);

        // Only channels "1" and "68" keep the layout's own styling; any other value gets the
        // 0xFF3389EC title and button background. setBackground needs API 16, which is what the
        // RequiresApi annotation declares.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            calmero_tv_top_title.setBackground(null);
            calmero_tv_top_title.setBackgroundColor(0xFF3389EC);
            calmero_btn_upgrade_account.setBackgroundColor(0xFF3389EC);
        }
        // With this set, the back key and outside taps don't close the dialog; only the back and
        // close areas do.
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Fields are checked in the order account, password, code, and only the first empty one is
        // reported. For example, with the account filled and both others empty, only the password
        // toast shows. Values are trimmed only after this check, so a field holding only spaces
        // passes and is sent as an empty string.
        if (v == calmero_btn_upgrade_account) {
            if (TextUtils.isEmpty(calmero_account_input_account.getText())) {
                ToastUtils.toastShow(mContext, "请输入账号");
            } else if (TextUtils.isEmpty(calmero_et_ungraccount_password.getText())) {
                ToastUtils.toastShow(mContext, "请输入密码");
            } else if (TextUtils.isEmpty(calmero_verificationcode_input.getText())) {
                ToastUtils.toastShow(mContext, "请输入手机验证码");
            } else {
                ReportDataUtil.reportData(ReportDataUtil.convertList("36"));
                setAccountUpgrade(calmero_account_input_account.getText().toString().trim(), calmero_et_ungraccount_password.getText().toString().trim(), calmero_verificationcode_input.getText().toString().trim());
            }
        } else if (v == calmero_btn_getverificationcode) {
            // A second tap within 300 ms is ignored, so a double tap sends one code request and
            // one report.
            if (!CommonUtils.isFastDoubleClick(300)) {
                doGetCode();
                ReportDataUtil.reportData(ReportDataUtil.convertList("71"));
            }
        } else if (v == rlBack) {
            dismiss();
        } else if (v == rlClose) {
            closedAllDialog();
        }
    }

    /**
     * 获取验证码
     */
    private void doGetCode() {
        // Sends "accountUpCode" with no extra parameters; on error the server message is shown and
        // the countdown is not started, so the button stays usable for a retry.
        HttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(mContext, true, "正在获取验证码")
                .addDo("accountUpCode")
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        ToastUtils.toastShow(mContext, "验证码已成功发送");
                        calmero_btn_getverificationcode.startTimer();
                    }
                });
    }

    /**
     * 设置账号升级
     *
     * @param uname  账号
     * @param pwd    密码
     * @param pwd_re 手机验证码
     */
    private void setAccountUpgrade(final String uname, String pwd, String pwd_re) {
        // Same 300 ms guard as the code button; a repeated submit returns before the loading
        // dialog appears.
        if (CommonUtils.isFastDoubleClick(300)) {
            return;
        }
        LoadingDialog.showDialogForLoading(mContext);
        HttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(mContext, true, "正在升级账号")
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("phone_code", pwd_re)
                .addParams("uid", SDK.getInstance().getUser().getUid())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        LoadingDialog.dismissDialogForLoading();
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        // The loading dialog is dismissed in both callbacks, so it never outlives
                        // the request.
                        LoadingDialog.dismissDialogForLoading();
                        SPUtils.put(mContext, "isautologin", false);
                        // Reads the old guest name from the session, so it must run before
                        // setUname below overwrites that name with the new one.
                        LoginInfoUtils.delAccountFormSDCard(BaseInfo.gSessionObj.getInfo().getUname());
                        BaseInfo.isHaveAccountUpgrade = 0;
                        Constants.calmero_ISUPDATA_ACCOUNT = true;
                        BaseInfo.gSessionObj.getInfo().setUname(uname);
                        // The follow-up dialog is shown through this fragment's manager before
                        // this dialog is dismissed.
                        LogoutAfterUpdataAccountDialog logoutAfterUpdataAccountDialog = new LogoutAfterUpdataAccountDialog();
                        logoutAfterUpdataAccountDialog.setBackLoginNotifyText("账号升级成功!\n为了账号的安全,请使用新账密重新登录!");
                        logoutAfterUpdataAccountDialog.show(getFragmentManager(), "logoutAfterUpdataAccountDialog");

                        // Subscribers on the default EventBus receive the new user name, not the
                        // old guest name.
                        AccountUpgradeEvent event = new AccountUpgradeEvent(uname);
                        EventBus.getDefault().post(event);
                        dismiss();
                    }
                });
    }
}
