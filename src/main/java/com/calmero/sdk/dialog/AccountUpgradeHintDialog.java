/*
 * Shows a prompt asking a guest user to upgrade the account, sends an analytics code when built,
 * and recolors its title and button for channels other than "1" and "68". Tapping upgrade opens
 * BindingPhoneDialog and closes this prompt a little later. Back closes only this prompt; close
 * goes through the base class's closedAllDialog.
 */
package com.calmero.sdk.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;

/**
 * @description : 游客升级账号提示对话框
 * =========================================
 */
public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button calmero_btn_upgrade_account;

    private TextView calmero_tv_hint;

    private TextView calmero_tv_top_title;

    private RelativeLayout rlBack, rlClose;

    @Override
    public String getLayoutId() {
        return "calmero_dialog_account_upgrade_hint";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View layout) {
        ReportDataUtil.reportData(ReportDataUtil.convertList("32"));
        calmero_tv_top_title = layout.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));

        calmero_btn_upgrade_account = layout.findViewById(RUtils.addRInfo("id", "calmero_btn_upgrade_account"));
        calmero_btn_upgrade_account.setOnClickListener(this);

        // Same channel rule as the upgrade dialog: any channel other than "1" or "68" gets the
        // flat 0xFF3389EC backgrounds.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            calmero_tv_top_title.setBackground(null);
            calmero_tv_top_title.setBackgroundColor(0xFF3389EC);
            calmero_btn_upgrade_account.setBackgroundColor(0xFF3389EC);
        }

        rlBack = layout.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlClose = layout.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlClose.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        calmero_tv_hint = layout.findViewById(RUtils.addRInfo("id", "calmero_tv_hint"));

        // Not cancelable, so only the back, close and upgrade views can close the prompt.
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == calmero_btn_upgrade_account) {
            // The binding dialog is shown first. This prompt is dismissed 300 ms later through a
            // Handler created in the click callback on the UI thread, so for that moment both
            // dialogs are on screen.
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(), "bindingPhoneDialog");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 300);
        } else if (v == rlBack) {
            dismiss();
        } else if (v == rlClose) {
            closedAllDialog();
        }
    }


}
