/*
 * Account centre dialog fragment that shows the session's nickname and avatar and opens
 * sub-dialogs and pages for password, binding, real-name, guardian and account-upgrade actions.
 * initView binds the views by resource name, registers with EventBus and fills the profile.
 * onResume runs initData each time, which sets the real-name indicator from the session and
 * re-requests the upgrade state. That reply is cached in accountUp and read by onClick to decide
 * whether the upgrade row responds. An AccountUpgradeEvent updates the upgrade row and closes the
 * dialog, and onDestroyView ends the EventBus registration that initView began.
 */
package com.calmero.sdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.connect.ConnectSDK;
import com.calmero.demo.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.activity.CommonWebActivity;
import com.calmero.sdk.model.AccountUpResult;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.image.ImageLoadUtil;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;

public class AccountCenterDialog extends BaseDialogFragment implements View.OnClickListener {
    private RelativeLayout rlBack;
    private RelativeLayout rlClosed;
    private RelativeLayout rlPwd;
    private RelativeLayout rlBindAccount;
    private RelativeLayout rlRealName;
    private RelativeLayout rlTutelage;
    private EditText edtNick;
    /**
     * Kept so a second tap while this dialog is still added does not stack another copy.
     */
    private ChangePsdDialog changePsdDialog;
    private RelativeLayout rlUpdateAccount;
    /**
     * Latest accountUp reply; null until the first request returns, and replaced by every
     * onResume.
     */
    private AccountUpResult accountUp;
    private BindAccountDialog bindAccountDialog;
    private TextView tvRealNameText;
    private TextView tvUpgradeText;
    private ImageView ivHead;
    private ImageView ivRealName;
    private ImageView ivUpgrade;

    @Override
    public String getLayoutId() {
        // The layout is named by its resource name as a String, matching how views are looked up
        // through RUtils.addRInfo.
        return "calmero_dialog_account_center";
    }

    /**
     * Runs on every resume, so real-name and upgrade state refresh after returning from a
     * sub-dialog or a web page.
     */
    public void initData() {
        // If the views are not bound yet, the indicator is left alone, but the upgrade request
        // below still goes out.
        if (tvRealNameText != null && ivRealName != null) {
            // fcm 1 shows the text and hides the image; any other value shows the image, and
            // onClick only reacts to the real-name row while that image is visible.
            if (BaseInfo.gSessionObj.getInfo().getFcm() == 1) {
                tvRealNameText.setVisibility(View.VISIBLE);
                ivRealName.setVisibility(View.GONE);
            } else {
                tvRealNameText.setVisibility(View.GONE);
                ivRealName.setVisibility(View.VISIBLE);
            }
        }

        getAccountUpgrade();
    }

    @Override
    public void initView(View view) {
        // Paired with unregister in onDestroyView; greenrobot EventBus delivers
        // AccountUpgradeEvent to onEvent by method name on the posting thread.
        EventBus.getDefault().register(this);
        rlBack = view.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlClosed = view.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlPwd = view.findViewById(RUtils.addRInfo("id", "qh_rl_pwd"));
        rlRealName = view.findViewById(RUtils.addRInfo("id", "qh_rl_realname"));
        rlUpdateAccount = view.findViewById(RUtils.addRInfo("id", "qh_rl_account_upgrade"));
        rlUpdateAccount.setOnClickListener(this);
        rlBindAccount = view.findViewById(RUtils.addRInfo("id", "qh_rl_account_bind"));
        rlTutelage = view.findViewById(RUtils.addRInfo("id", "qh_rl_tutelage"));
        edtNick = view.findViewById(RUtils.addRInfo("id", "qh_edt_nick"));
        ivHead = view.findViewById(RUtils.addRInfo("id", "qh_iv_head"));
        ivUpgrade = view.findViewById(RUtils.addRInfo("id", "iv_upgrade"));
        ivRealName = view.findViewById(RUtils.addRInfo("id", "iv_realname"));


        tvRealNameText = view.findViewById(RUtils.addRInfo("id", "tv_realname_text"));
        tvUpgradeText = view.findViewById(RUtils.addRInfo("id", "tv_upgrade_text"));
        rlBack.setOnClickListener(this);
        rlRealName.setOnClickListener(this);
        rlClosed.setOnClickListener(this);
        rlPwd.setOnClickListener(this);
        rlBindAccount.setOnClickListener(this);
        rlTutelage.setOnClickListener(this);
        // The session and its info are both checked before use; without either, the nickname field
        // and the avatar keep their layout defaults.
        if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo() != null) {
            if(!TextUtils.isEmpty(BaseInfo.gSessionObj.getInfo().getNickname())){
                edtNick.setText(BaseInfo.gSessionObj.getInfo().getNickname());
            }
            ImageLoadUtil.loadCircleImage(SDK.getInstance().getActivity(), BaseInfo.gSessionObj.getInfo().getHeadimgurl(), ivHead, RUtils.addRInfo("drawable", "qh_default_headimg"));
        }
        ReportDataUtil.reportData(ReportDataUtil.convertList("21"));
    }

    @Override
    public void onClick(View v) {
        if (v == rlBack) {
            dismiss();
        } else if (v == rlClosed) {
            closedAllDialog();
        } else if (v == rlRealName) {
            if (ivRealName.getVisibility() == View.VISIBLE) {
                // The lookup by tag finds a notice dialog opened earlier, even from another
                // instance of this dialog, so only one is shown.
                AuthenticationNoticeDialog authenticationNoticeDialog = (AuthenticationNoticeDialog) getFragmentManager().findFragmentByTag("authenticationNoticeDialog");
                if (authenticationNoticeDialog == null || !authenticationNoticeDialog.isAdded()) {
                    // The online status is sent before the notice opens, and only when a new
                    // notice is actually created.
                    ConnectSDK.getInstance().sendOnlineCmd();//上传在线状态
                    authenticationNoticeDialog = new AuthenticationNoticeDialog();
                    authenticationNoticeDialog.show(getFragmentManager(), "authenticationNoticeDialog");
                }
            }
        } else if (v == rlBindAccount) {
            // Whether the old instance is still added decides if a new one is built; a dismissed
            // one is simply replaced.
            if (bindAccountDialog == null || !bindAccountDialog.isAdded()) {
                ReportDataUtil.reportData(ReportDataUtil.convertList("25"));
                bindAccountDialog = new BindAccountDialog();
                bindAccountDialog.show(getFragmentManager(), "bindAccountDialog");
            }
        } else if (v == rlPwd) {
            if (changePsdDialog == null || !changePsdDialog.isAdded()) {
                ReportDataUtil.reportData(ReportDataUtil.convertList("22"));
                changePsdDialog = new ChangePsdDialog();
                changePsdDialog.show(getFragmentManager(), "changePsdDialog");
            }
        } else if (v == rlTutelage) {
            // An empty or null guard_url falls back to a toast instead of opening the web page.
            if (!TextUtils.isEmpty(BaseInfo.guard_url)) {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", BaseInfo.guard_url));
            } else {
                ToastUtils.toastShow(getActivity(), "敬请期待");
            }
        } else if (v == rlUpdateAccount) {
            // Before the upgrade request returns, or after a reply without info, the click goes
            // through. Otherwise only a non-zero state opens a dialog. bindPhone -1 shows the hint
            // dialog and any other value shows the upgrade dialog.
            if (accountUp == null || accountUp.getInfo() == null || accountUp.getInfo().getState() != 0) {
                if (BaseInfo.gSessionObj.getInfo().getBindPhone() == -1) {
                    new AccountUpgradeHintDialog().show(getFragmentManager(), "accountUpgradeHintDialog");
                } else {
                    new AccountUpgradeDialog().show(getFragmentManager(), "accountUpgradeDialog");
                }
            }
        }
    }

    /**
     * Visibility follows BaseInfo.isHaveAccountUpgrade, with 1 showing the row and anything else
     * hiding it, and then this dialog closes.
     */
    public void onEvent(AccountUpgradeEvent event) {
        if (BaseInfo.isHaveAccountUpgrade == 1) {
            rlUpdateAccount.setVisibility(View.VISIBLE);
        } else {
            rlUpdateAccount.setVisibility(View.GONE);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void getAccountUpgrade() {
        // Posts do=accountUp with the user's uid and type 1, and the reply drives both the row's
        // look and the click rule in onClick.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("accountUp")
                .addParams("uid", SDK.getInstance().getUser().getUid())
                .addParams("type", "1")
                .build().execute(new CallBackAdapter<AccountUpResult>(AccountUpResult.class) {
            @Override
            protected void onNext(AccountUpResult result) {
                // Stored before the info check, so a reply without info still counts as answered
                // but leaves the row untouched.
                accountUp = result;
                if (result.getInfo() != null) {
                    // With any view unbound, nothing is redrawn, though accountUp is already
                    // updated for onClick.
                    if (rlUpdateAccount == null || tvUpgradeText == null || ivUpgrade == null) {
                        return;
                    }
                    // State 1 shows the icon and keeps the row clickable; state 0 hides the whole
                    // row, and onClick also ignores it.
                    if (result.getInfo().getState() == 1) {
                        ivUpgrade.setVisibility(View.VISIBLE);
                        tvUpgradeText.setVisibility(View.GONE);
                    } else {
                        ivUpgrade.setVisibility(View.GONE);
                        tvUpgradeText.setVisibility(View.VISIBLE);
                        rlUpdateAccount.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
