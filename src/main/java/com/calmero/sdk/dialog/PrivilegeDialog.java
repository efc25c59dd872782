/*
 * Shows the privilege introduction dialog with three tappable areas handled by one onClick, which
 * tells them apart by comparing the clicked view with the bound fields. Back dismisses only this
 * dialog, close calls the base class's closedAllDialog, and the official-site row opens
 * CommonWebActivity.
 */
package com.calmero.sdk.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calmero.sdk.activity.CommonWebActivity;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.utils.RUtils;

/**
 * Description：特权介绍弹框
 */
public class PrivilegeDialog extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout rlBack;//返回
    private RelativeLayout rlClose;//关闭
    private LinearLayout qh_ll_gooffical;
    @Override
    public String getLayoutId() {
        return "calmero_dialog_privilege";
    }

    @Override
    public void initView(View inflate) {
        rlBack = inflate.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlBack.setOnClickListener(this);
        rlClose = inflate.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlClose.setOnClickListener(this);
        qh_ll_gooffical = inflate.findViewById(RUtils.addRInfo("id", "qh_ll_gooffical"));
        qh_ll_gooffical.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rlBack) {
            dismiss();
        } else if(v == rlClose){
            closedAllDialog();
        } else if(v == qh_ll_gooffical){
            // The web page receives BaseService.OFFICIAL_URL under the "url" extra; nothing here
            // dismisses this dialog, so it stays open behind the page.
            getActivity().startActivity(new Intent(getActivity() , CommonWebActivity.class).putExtra("url" , BaseService.OFFICIAL_URL));
        }
    }
}
