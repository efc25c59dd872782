/*
 * Builds an appeal form with fields for role nickname, server and charge time, plus confirm and
 * upload buttons, and routes their taps. Back dismisses only this dialog, close goes through the
 * base class's closedAllDialog, confirm calls submit and upload calls uploadPic.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.sdk.utils.RUtils;

public class AppealDialog extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout rlBack, rlClose;
    private TextView tvSure, tvUpload;
    private EditText edtRoleNick, edtServer, edtChargeTime;
    /**
     * Taken from the SDK singleton in initView; here it is only tested for null.
     */
    private Activity mActivity;

    @Override
    public String getLayoutId() {
        return "calmero_appeal";
    }

    @Override
    public void initView(View layout) {
        rlBack = layout.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlClose = layout.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        tvSure = layout.findViewById(RUtils.addRInfo("id", "qh_tv_sure"));
        tvUpload = layout.findViewById(RUtils.addRInfo("id", "qh_tv_upload"));
        edtRoleNick = layout.findViewById(RUtils.addRInfo("id", "qh_edt_role_nick"));
        edtServer = layout.findViewById(RUtils.addRInfo("id", "qh_edt_server"));
        edtChargeTime = layout.findViewById(RUtils.addRInfo("id", "qh_edt_charge_time"));
        rlClose.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvUpload.setOnClickListener(this);

        // Runs after all listeners are set, so when the SDK holds no activity the dialog closes
        // right after being built.
        mActivity = SDK.getInstance().getActivity();
        if (mActivity == null) {
            dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == rlBack) {
            dismiss();
        } else if (v == rlClose) {
            closedAllDialog();
        } else if (v == tvSure) {
            submit();
        } else if (v == tvUpload) {
            uploadPic();
        }
    }

    private void submit() {
    }

    private void uploadPic() {

    }
}
