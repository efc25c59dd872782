/*
 * Deprecated account dialog fragment that offers phone binding, real-name verification, password
 * change, account upgrade and logout. initView binds the views by resource name, registers with
 * EventBus, wires a hidden multi-tap handler on the title and requests the upgrade state, which
 * shows or hides the upgrade row. onClick picks a sub-dialog from session flags or posts the
 * logout request. EventBus callbacks update the upgrade row and the real-name label, or close the
 * dialog when the account changes, and onDestroyView unregisters.
 */
package com.calmero.sdk.dialog;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.demo.eventbus.AccountChangeEvent;
import com.calmero.demo.eventbus.AccountUpgradeEvent;
import com.calmero.demo.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;
import com.calmero.logreport.LogReportUtils;
import com.calmero.sdk.dialog.callback.LogOutListern;
import com.calmero.sdk.model.AccountUpResult;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.LoadingDialog;

/**
 * 账户中心
 */
@Deprecated
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView calmero_tv_top_title;
    private LinearLayout calmero_ll_binding_phone;
    private LinearLayout calmero_ll_registration;
    private LinearLayout calmero_ll_change_psd;
    private ImageView calmero_iv_close_dia;
    private LinearLayout calmero_ll_account_upgrade;
    private LinearLayout calmero_ll_unsubscribe;
    private TextView calmero_tv_registration;
    private TextView calmero_tv_unsubscribe;

    private AccountUpResult accountUp;
    /**
     * Optional listener told after a successful logout; when null, only the SDK result and the
     * stored preference record the logout.
     */
    private LogOutListern logOutListern;

    @Override
    public String getLayoutId() {
        return "calmero_dialog_account";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        calmero_tv_top_title = view.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));
        calmero_ll_binding_phone = view.findViewById(RUtils.addRInfo("id", "calmero_ll_binding_phone"));
        calmero_ll_binding_phone.setOnClickListener(this);
        calmero_ll_registration = view.findViewById(RUtils.addRInfo("id", "calmero_ll_registration"));
        calmero_ll_registration.setOnClickListener(this);
        calmero_ll_registration = view.findViewById(RUtils.addRInfo("id", "calmero_ll_registration"));
        calmero_ll_registration.setOnClickListener(this);
        calmero_ll_change_psd = view.findViewById(RUtils.addRInfo("id", "calmero_ll_change_psd"));
        calmero_ll_change_psd.setOnClickListener(this);
        calmero_iv_close_dia = view.findViewById(RUtils.addRInfo("id", "calmero_iv_close_dia"));
        calmero_iv_close_dia.setOnClickListener(this);
        calmero_ll_account_upgrade = view.findViewById(RUtils.addRInfo("id", "calmero_ll_account_upgrade"));
        calmero_ll_account_upgrade.setOnClickListener(this);
        calmero_tv_registration = view.findViewById(RUtils.addRInfo("id", "calmero_tv_registration"));
        calmero_tv_unsubscribe = view.findViewById(RUtils.addRInfo("id", "calmero_tv_unsubscribe"));
        calmero_tv_unsubscribe.setOnClickListener(this);
        // Six quick taps on the title trigger a simulated data report
        calmero_tv_top_title.setOnClickListener(new View.OnClickListener() {
            // These live in the anonymous listener, so the count and the last tap time persist
            // across taps on the title.
            public long startClickTime = 0;
            int clickCount = 0;

            @Override
            public void onClick(View v) {
                long currentTimeMills = System.currentTimeMillis();
                // A zero start time means a fresh sequence: the tap is stamped and counted as 1.
                if (startClickTime <= 0) {
                    startClickTime = System.currentTimeMillis();
                    clickCount++;
                } else {
                    // Each tap is timed against the previous one, not the first. For taps at 0,
                    // 400, 800, 1200, 1600 and 2000 ms the count reaches 6 at 2000.
                    if (currentTimeMills - startClickTime < 600) {
                        startClickTime = System.currentTimeMillis();
                        clickCount += 1;
                        // Only the sixth tap fires; further quick taps go to 7, 8 and beyond
                        // without reporting again until a pause resets the count.
                        if (clickCount == 6) {
                            ToastUtils.toastShow(getActivity(), "虚拟数据上报");
                            Log.i("calmero","simulationReport");
                            LogReportUtils.getDefault().getVirtualOrder(null, null);
                        }
                    } else {
                        // A gap of 600 ms or more clears the state and this tap is not counted, so
                        // the next tap starts over at 1.
                        startClickTime = 0;
                        clickCount = 0;
                    }
                }
            }
        });
        // Sent as soon as the views are bound; the row keeps its layout visibility until the reply
        // arrives.
        getAccountUpgrade();
    }


    @Override
    public void onClick(View v) {
        if (calmero_ll_change_psd == v) {
            // A new password dialog is created on every tap, shown under the tag userCenterDialog.
            new ChangePsdDialog().show(getFragmentManager(), "userCenterDialog");
        } else if (calmero_iv_close_dia == v) {
            dismiss();
        } else if (v == calmero_ll_binding_phone) {
            // bindPhone 1 only shows a toast; any other value opens the phone binding dialog.
            if (BaseInfo.gSessionObj.getInfo().getBindPhone() == 1) {
                ToastUtils.toastShow(mContext, "该账户已绑定手机");
            } else {
                new BindingPhoneDialog().show(getFragmentManager(), "bindingPhoneDialog");
            }
        } else if (v == calmero_ll_registration) {
            // fcm 1 only shows a toast; any other value opens the authentication dialog.
            if (BaseInfo.gSessionObj.getInfo().getFcm() == 1) {
                ToastUtils.toastShow(mContext, "该账户已完成实名验证");
            } else {
                new AuthenticationDialog().show(getFragmentManager(), "authenticationDialog");
            }
        } else if (v == calmero_tv_unsubscribe) {
            // The loading dialog stays up for the request; onError hides it again.
            LoadingDialog.showDialogForLoading(mContext, "正在注销", true);
            HttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int code, String msg) {
                    // The adapter's own error handling runs first, and the loader is hidden
                    // afterwards.
                    super.onError(code, msg);
                    LoadingDialog.cancelDialogForLoading();
                }

                @Override
                protected void onNext(LoginReturn pReturn) {
                    // On success, the SDK is told first with code 8, then the listener, then
                    // isautologin is stored as false, and only then does the dialog close.
                    SDK.getInstance().onResult(8, "logout success");
                    if (logOutListern != null) {
                        logOutListern.logOut();
                    }
                    SPUtils.put(mContext, "isautologin", false);
                    dismiss();
                }
            });
        } else if (v == calmero_ll_account_upgrade) {
            // bindPhone 1 goes straight to the upgrade dialog; 0, -1 or any other value gets the
            // hint dialog instead.
            if (BaseInfo.gSessionObj.getInfo().getBindPhone() == 1) {
                new AccountUpgradeDialog().show(getFragmentManager(), "accountUpgradeDialog");
            } else {
                new AccountUpgradeHintDialog().show(getFragmentManager(), "accountUpgradeHintDialog");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After the row visibility is set from isHaveAccountUpgrade and this dialog closes, a notice
     * dialog asks the user to log in again with the new credentials.
     */
    public void onEvent(AccountUpgradeEvent event) {
        if (BaseInfo.isHaveAccountUpgrade == 1) {
            calmero_ll_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            calmero_ll_account_upgrade.setVisibility(View.GONE);
        }
        dismiss();

        LogoutAfterUpdataAccountDialog logoutAfterUpdataAccountDialog = new LogoutAfterUpdataAccountDialog();
        logoutAfterUpdataAccountDialog.setBackLoginNotifyText("账号升级成功!\n为了账号的安全,请使用新账密重新登录!");
        logoutAfterUpdataAccountDialog.show(getFragmentManager(), "logoutAfterUpdataAccountDialog");
    }

    /**
     * Hides the real-name label once the session's fcm is 1 and shows it otherwise; with no
     * session, nothing changes.
     */
    public void onEvent(AuthenticationEvent event) {
        if (BaseInfo.gSessionObj != null) {
            if (BaseInfo.gSessionObj.getInfo().getFcm() == 1) {
                calmero_tv_registration.setVisibility(View.GONE);
            } else {
                calmero_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The MainThread suffix makes EventBus deliver this on the UI thread, so any account change
     * closes the dialog.
     */
    public void onEventMainThread(AccountChangeEvent response) {
        dismiss();
    }

    private void getAccountUpgrade() {
        // Posts do=accountUp with the uid and type 1; state 1 shows the upgrade row, any other
        // state hides it, and a reply without info leaves it as it was.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("accountUp")
                .addParams("uid", SDK.getInstance().getUser().getUid())
                .addParams("type", "1")
                .build().execute(new CallBackAdapter<AccountUpResult>(AccountUpResult.class) {
            @Override
            protected void onNext(AccountUpResult result) {
                accountUp = result;
                if (result.getInfo() != null) {
                    if (result.getInfo().getState() == 1) {
                        calmero_ll_account_upgrade.setVisibility(View.VISIBLE);
                    } else {
                        calmero_ll_account_upgrade.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Must be set before the user taps logout to be notified.
     */
    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }
}
