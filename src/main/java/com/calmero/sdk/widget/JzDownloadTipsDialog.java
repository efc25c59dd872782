/*
 * Tip dialog telling the user that a download has started, closed by its confirm button.
 */
package com.calmero.sdk.widget;

import android.view.View;
import android.widget.TextView;

import com.calmero.sdk.dialog.BaseDialogFragment;
import com.calmero.sdk.utils.RUtils;

/**
 * 弹框提示已开始下载
 */
public class JzDownloadTipsDialog extends BaseDialogFragment {
    private TextView calmero_tv_confirm;
    @Override
    public String getLayoutId() {
        return "calmero_dialog_download_tips";
    }

    @Override
    public void initView(View view) {
        calmero_tv_confirm = view.findViewById(RUtils.addRInfo("id", "calmero_tv_confirm"));
        calmero_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike dismiss, this does not throw if the host's state was already saved when
                // the button is tapped.
                dismissAllowingStateLoss();
            }
        });
    }
}
