/*
 * Collects a real name and an ID number, posts them as a "setFcm" request, and reports the result
 * through SDK.onResult codes and an optional AuthenticationListener. The arguments pick the mode.
 * With a PayParams, the dialog stays closable and starts that payment after success. Without one,
 * logoutAfterClose and canClose decide whether closing ends in a logout after a warning and
 * whether the dialog can be closed at all. On success the session is marked verified, any open
 * notice dialog is removed, non-adults get a tip dialog and event 1005 is posted.
 */
package com.calmero.sdk.dialog;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calmero.PayParams;
import com.calmero.SDK;
import com.calmero.sdk.API;
import com.calmero.sdk.DialogManager;
import com.calmero.sdk.model.FcmData;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.EventBusUtil;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.IsFastClickUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.LoadingDialog;

/**
 * @description : 用户实名信息添加对话框
 * =========================================
 */
public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button calmero_btn_submit;

    private EditText calmero_et_input_id;

    private EditText calmero_et_authentication;

    /**
     * Set only from the "payParams" argument. When it is non-null, the logoutAfterClose and
     * canClose arguments are not read, so those keep their defaults of false and true.
     */
    private PayParams payParams;

    private RelativeLayout calmero_rl_back, calmero_rl_close;

    /**
     * When true, the close area takes two taps within 2000 ms and ends in logout() instead of a
     * plain dismiss.
     */
    private boolean logoutAfterClose = false;

    private boolean canClose = true;

    /**
     * Optional; every call site checks for null, so leaving it unset only skips the callbacks.
     */
    private AuthenticationListener authenticationListener;

    /**
     * Returns true when less than timeDiff ms have passed since the previous call, and records the
     * current time either way. lastClickTime is static, so all instances share one clock, and the
     * first call compares against 0 and returns false. Example with 1000: calls at t=5000 and
     * t=5400 return false, then true.
     */
    public static boolean isFastClick(long timeDiff) {
        long curClickTime = System.currentTimeMillis();
        boolean fast = (curClickTime - lastClickTime) < timeDiff;
        lastClickTime = curClickTime;
        return fast;
    }

    private static long lastClickTime;


    @Override
    public String getLayoutId() {
        return "calmero_dialog_authentication";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View layout) {

        calmero_et_authentication = (EditText) layout.findViewById(RUtils.addRInfo("id", "calmero_et_authentication"));

        calmero_et_input_id = (EditText) layout.findViewById(RUtils.addRInfo("id", "calmero_et_input_id"));

        calmero_btn_submit = (Button) layout.findViewById(RUtils.addRInfo("id", "calmero_btn_submit"));
        calmero_btn_submit.setOnClickListener(this);

        calmero_rl_close = (RelativeLayout) layout.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        calmero_rl_close.setOnClickListener(this);

        calmero_rl_back = (RelativeLayout) layout.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        calmero_rl_back.setOnClickListener(this);

        // With no arguments at all, every field keeps its default: no payment, no forced logout,
        // closable.
        if (null != getArguments()) {
            payParams = (PayParams) getArguments().getSerializable("payParams");
            if (payParams == null) {
                logoutAfterClose = getArguments().getBoolean("logoutAfterClose");
                canClose = getArguments().getBoolean("canClose");
                setCancelable(canClose);
                // With canClose false, both the back and close areas are hidden and the back key
                // no longer cancels, so a successful or rejected submit is what closes the dialog.
                calmero_rl_back.setVisibility(canClose ? View.VISIBLE : View.GONE);
                calmero_rl_close.setVisibility(canClose ? View.VISIBLE : View.GONE);
            }
        }
        ReportDataUtil.reportData(ReportDataUtil.convertList("38"));
        // The key listener gets both the down and the up event of one back press.
        // isFastClick(1000) lets only the first through, so code 40 is reported once per press.
        // Returning false keeps the normal back handling, so a cancelable dialog still closes.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isFastClick(1000)) {
                        SDK.getInstance().onResult(40, "实名取消");
                    }
                }
                return false;
            }
        });

    }

    /**
     * 首次关闭只提示，短时间内再次关闭才注销
     */
    private void logout() {
        if (!IsFastClickUtils.isFastClick(2000)) {
            ToastUtils.toastShow(BaseInfo.gContext, "游戏强制实名认证，再关闭将会注销游戏");
        } else {
            SDK.getInstance().onResult(8, "logout success");
            SPUtils.put(BaseInfo.gContext, "isautologin", false);
            // Cleared so that a later close of this dialog dismisses without the two-tap warning.
            logoutAfterClose = false;
            if (authenticationListener != null) {
                authenticationListener.onFail();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == calmero_btn_submit) {
            // Empty-field toasts reuse each EditText's hint text. The name is checked before the
            // ID number, so only one toast shows.
            if (TextUtils.isEmpty(calmero_et_authentication.getText())) {
                Toast.makeText(mContext, calmero_et_authentication.getHint(), Toast.LENGTH_SHORT)
                        .show();
            } else if (TextUtils.isEmpty(calmero_et_input_id.getText())) {
                Toast.makeText(mContext, calmero_et_input_id.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                LoadingDialog.showDialogForLoading(mContext);
                ReportDataUtil.reportData(ReportDataUtil.convertList("39"));
                HttpUtils.getInstance().postBASE_URL()
                        .addDo("setFcm")
                        .addParams("uname", SDK.getInstance().getUser().getUsername())
                        .isShowprogressDia(mContext, true)
                        .addParams("idcard", calmero_et_input_id.getText().toString().trim())
                        .addParams("truename", calmero_et_authentication.getText().toString().trim())
                        .build()
                        .execute(new Callback<FcmData>(FcmData.class) {
                            @Override
                            protected void onError(int code, String msg) {
                                LoadingDialog.dismissDialogForLoading();
                                SDK.getInstance().onResult(28, "实名失败");
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                if (authenticationListener != null) {
                                    authenticationListener.onFail();
                                }
                            }

                            @Override
                            protected void onNext(FcmData fcmData) {
                                LoadingDialog.dismissDialogForLoading();
                                // Success needs a body with info and ret equal to 1; any other ret
                                // reports code 28 and shows the server message.
                                if (fcmData != null && fcmData.getInfo() != null && fcmData.getRet() == 1) {
                                    // Marks the session as verified and copies the adult flag from
                                    // the response, before anything below reads the session.
                                    BaseInfo.gSessionObj.getInfo().setFcm(1);
                                    BaseInfo.gSessionObj.getInfo().setAdult(fcmData.getInfo().getAdult());
                                    Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
                                    // Looks up the notice dialog by tag on the SDK activity's
                                    // fragment manager and drops its tag from DialogManager, so
                                    // the notice does not stay open behind.
                                    AuthenticationNoticeDialog dialog = (AuthenticationNoticeDialog) SDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("authenticationNoticeDialog");
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        DialogManager.getInstance().removeDiaglogTag("authenticationNoticeDialog");
                                    }
                                    SDK.getInstance().onResult(27, "实名成功");
                                    // Any adult value other than 1 shows the server's tip in a
                                    // one-button dialog that cannot be cancelled; its button
                                    // dismisses the shared CommomDialog instance.
                                    if (fcmData.getInfo().getAdult() != 1) {
                                        CommomDialog.getDefault()
                                                .setContent(fcmData.getInfo().getTip())
                                                .setLiftText("确定")
                                                .setDiaCancelable(false)
                                                .setLiftClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CommomDialog.getDefault().dismiss();
                                                    }
                                                })
                                                .setShowOneBtn(true)
                                                .show(mContext.getFragmentManager(), "realNameNoAdultDialog");
                                    }
                                    // Resumes the payment that this dialog was opened with, now
                                    // that the session counts as verified.
                                    if (payParams != null) {
                                        API.getInstance().pay(mContext, payParams);
                                    }
                                    EventBusUtil.post(1005, fcmData);
                                    if (authenticationListener != null) {
                                        authenticationListener.onSuccess();
                                    }

                                } else {
                                    SDK.getInstance().onResult(28, "实名失败");
                                    ToastUtils.toastShow(mContext, fcmData.getMsg());

                                }
                                // Runs after both accepted and rejected responses; only the
                                // onError path leaves the dialog open for another try.
                                dismiss();
                            }
                        });

            }
        } else if (calmero_rl_back == v) {
            // Back reports the cancel code and dismisses without calling the listener, unlike the
            // close area.
            SDK.getInstance().onResult(40, "实名取消");
            dismiss();
            ReportDataUtil.reportData(ReportDataUtil.convertList("40"));
        } else if (calmero_rl_close == v) {
            // Code 40 is reported on every tap of the close area, including the first tap that
            // only warns.
            SDK.getInstance().onResult(40, "实名取消");
            // With logoutAfterClose the first close only warns and the dialog stays open, so that
            // logout() below takes a second close within 2000 ms.
            if (logoutAfterClose && !IsFastClickUtils.isFastClick(2000)) {
                ToastUtils.toastShow(BaseInfo.gContext, "游戏强制实名认证，再关闭将会注销游戏");
                return;
            }
            // Dialog tags are cleared before either branch; logout() then calls onFail only on its
            // own second fast close, while the plain branch calls it at once.
            DialogManager.getInstance().clearDialogTag(getActivity());
            if (logoutAfterClose) {
                logout();
            } else {
                if (authenticationListener!=null){
                    authenticationListener.onFail();
                }
                dismissAllowingStateLoss();
            }
            // Called after both branches, so in the logout case the dialog closes even when
            // logout() only showed its warning.
            dismiss();
            ReportDataUtil.reportData(ReportDataUtil.convertList("40"));
        }
    }

    public void setAuthenticationListener(AuthenticationListener listener) {
        this.authenticationListener = listener;
    }

    public interface AuthenticationListener {
        void onSuccess();

        void onFail();
    }
}
