/*
 * A registration panel that asks the server for a generated account name and password, shows them
 * in two fields, and on button press sends a registration request with them. initData posts
 * get_reg_user and writes the returned pair into the fields and into serverUserName. initRegister
 * then compares the trimmed account text with serverUserName to pick reg_type. On success it saves
 * three preference flags, opens RegisterQuickDialog, reports the result and passes the credentials
 * and session id to ControlCenter. initView must run before initData, because the fetch callback
 * writes into the fields that initView looks up; the refresh icon reruns initData at any time.
 */
package com.calmero.sdk.login;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmero.logreport.LogReportUtils;
import com.calmero.sdk.ControlCenter;
import com.calmero.sdk.dialog.CommonWebDialog;
import com.calmero.sdk.dialog.RegisterQuickDialog;
import com.calmero.sdk.model.FastRegResult;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.CustomEditText;
import com.calmero.sdk.widget.LoadingDialog;

@Deprecated
public class RegisterQuickView extends FrameLayout {
    /**
     * Used for the loading dialog, toasts, the fragment manager of the agreement dialog, and the
     * SPUtils writes after a successful registration.
     */
    private Activity mActivity;
    private View mView;
    private ImageView iv_login_refurbish;
    private CheckBox calmero_cb_account_login_hide_show;
    private CheckBox calmero_cb_accept_agreement;
    private TextView calmero_tv_accept_agreement;
    private CustomEditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    /**
     * Name from the most recent successful get_reg_user reply that carried info. It stays null
     * until then, and initRegister compares against it.
     */
    private String serverUserName;

    public RegisterQuickView(Activity activity) {
        super(activity);
        mActivity = activity;
        // With this view passed as the root, the layout is added as a child, so later findViewById
        // calls on mView search the inflated widgets.
        mView = inflate(activity, RUtils.addRInfo("layout", "calmero_register_quick"), this);
        // The views are looked up before the fetch starts, because its callback writes into
        // mEtaccount_login_account and mEtAccountLoginPassword.
        initView();// 初始化view
        initData();
    }

    public RegisterQuickView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        mView = inflate(activity, RUtils.addRInfo("layout", "calmero_register_quick"), null);
        mActivity = activity;
        initView();// 初始化view
        initData();

    }

    /**
     * Shows a loading dialog and posts get_reg_user, and both callbacks dismiss that dialog. A
     * reply that is null or has no info leaves the fields and serverUserName as they were. Each
     * successful call overwrites whatever the user typed with the new pair.
     */
    private void initData() {
        LoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        HttpUtils.getInstance().postBASE_URL().addDo("get_reg_user").build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onError(int code, String msg) {
                LoadingDialog.cancelDialogForLoading();
                // The server message is shown as it is, and the fields keep their previous
                // contents.
                ToastUtils.toastShow(mActivity, msg);
            }

            @Override
            protected void onNext(FastRegResult fastRegResult) {
                LoadingDialog.cancelDialogForLoading();
                if (fastRegResult != null) {
                    if (fastRegResult.getInfo() != null) {
                        mEtaccount_login_account.setText(fastRegResult.getInfo().getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getInfo().getPwd());
                        // Kept so that initRegister can tell whether the submitted name is still
                        // the one the server suggested.
                        serverUserName = fastRegResult.getInfo().getUname();
                    }
                }
            }
        });
    }

    /**
     * Finds each widget through RUtils id lookups and attaches the listeners. The delete hook, the
     * register button, the agreement link, the refresh icon and the show/hide checkbox each get
     * one.
     */
    private void initView() {
        mEtaccount_login_account = mView.findViewById(RUtils.addRInfo("id", "calmero_account_login_account"));
        mEtAccountLoginPassword = mView.findViewById(RUtils.addRInfo("id", "calmero_account_login_password"));
        // When the account field's delete callback fires, the password is emptied as well.
        // initRegister then stops at its empty-password check until a new password is typed or
        // fetched.
        mEtaccount_login_account.setmDelListener(new CustomEditText.CustomEditTextDelListener() {
            @Override
            public void DelStr() {
                mEtAccountLoginPassword.setText("");
            }
        });
        // The password starts out visible; the show/hide checkbox listener below switches between
        // plain and masked text.
        mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mBtnAccountLoginRe = mView.findViewById(RUtils.addRInfo("id", "calmero_account_login_reg"));
        // Registration only starts when the agreement checkbox is ticked; otherwise a toast asks
        // the user to accept the agreement first.
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // calmero_cb_accept_agreement is assigned further down in initView. A click can
                // only arrive after initView returns, so the field is set by then.
                if (calmero_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }
            }
        });
        iv_login_refurbish = mView.findViewById(RUtils.addRInfo("id", "iv_login_refurbish"));
        calmero_tv_accept_agreement = mView.findViewById(RUtils.addRInfo("id", "calmero_tv_accept_agreement"));
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on in the next line.
        calmero_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        calmero_tv_accept_agreement.getPaint().setAntiAlias(true);//抗锯齿
        calmero_tv_accept_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonWebDialog().show(mActivity.getFragmentManager(), "commonWebDialog");
            }
        });
        calmero_cb_accept_agreement = mView.findViewById(RUtils.addRInfo("id", "calmero_cb_accept_agreement"));
        // Refetching replaces both fields and serverUserName with a fresh pair and discards any
        // edits.
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        calmero_cb_account_login_hide_show = mView.findViewById(RUtils.addRInfo("id", "calmero_cb_account_login_hide_show"));
        calmero_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //保持输入的光标一直在最后
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });

    }

    /**
     * The emptiness checks look at the untrimmed text, so a field holding only spaces passes them
     * and is then sent as an empty string after trim().
     */
    protected void initRegister() {
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        // reg_type is "2" when the trimmed account equals serverUserName and "1" otherwise. For
        // example, with serverUserName "g100", the input " g100 " gives "2" and "g101" gives "1".
        // If no name was ever fetched, equals(null) is false and the result is "1".
        HttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("reg_type", mEtaccount_login_account
                        .getText().toString().trim().equals(serverUserName) ? "2" : "1")

                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .isShowprogressDia(mActivity, true)
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {

                    @Override
                    protected void onError(int code, String msg) {
                        // Besides the toast, the server's code and message go to the registration
                        // error report.
                        ToastUtils.toastShow(getContext(), msg);
                        LogReportUtils.getDefault().onRegisterErrorReport(code, msg);
                    }

                    @Override
                    protected void onNext(FastRegResult fastRegResult) {
                        // Three preference flags are written before the dialog and the
                        // ControlCenter hand-off run.
                        SPUtils.put(mActivity, "isautologin", true);//是否自动登录
                        SPUtils.put(mActivity, "savepsd", true);//记住密码
                        SPUtils.put(mActivity, "IS_NEW_REG", true);//新注册
                        // The dialog gets the name returned by the server and the password from
                        // the field, and it is started on BaseInfo.gContext cast to an Activity
                        // rather than on mActivity.
                        RegisterQuickDialog.startDialog((Activity) BaseInfo.gContext, fastRegResult.getInfo().getUname(),
                                mEtAccountLoginPassword.getText().toString().trim());
                        LogReportUtils.getDefault().onRegisterSuccReport(mActivity, fastRegResult.getInfo().getUname());
                        // ControlCenter receives the trimmed account text from the field, not the
                        // name from the reply, together with the channel id and the session id
                        // from the reply.
                        ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(),
                                mEtAccountLoginPassword.getText().toString().trim(), true, BaseInfo.gChannelId, fastRegResult.getSessionid());
                    }
                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
