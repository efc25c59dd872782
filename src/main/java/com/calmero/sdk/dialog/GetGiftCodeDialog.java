package com.calmero.sdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;

/**
 * Shows one gift code with a copy action. Code and usage are kept in the fragment arguments, so a
 * dialog the system recreates shows them again.
 */
@SuppressLint("ValidFragment")
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView calmero_iv_close_dia;
    private TextView calmero_tv_giftcode, calmero_getgiftcode_copy;//礼包码
    private TextView calmero_giftname_detail;//礼包名字
    private String code;//礼包码
    private String usage;//礼包名字

    public GetGiftCodeDialog() {
    }

    public GetGiftCodeDialog(String code, String usage) {
        this.code = code;
        this.usage = usage;
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putString("usage", usage);
        setArguments(args);
    }

    @Override
    public boolean isAllClose() {
        return false;
    }

    @Override
    public String getLayoutId() {
        return "calmero_dialog_getgift_code";
    }

    @Override
    public void initView(View contextView) {
        calmero_iv_close_dia = contextView.findViewById(RUtils.addRInfo("id", "qh_iv_close"));
        calmero_iv_close_dia.setOnClickListener(this);
        code = getArguments().getString("code");
        usage = getArguments().getString("usage");
        calmero_tv_giftcode = contextView.findViewById(RUtils.addRInfo("id", "calmero_tv_giftcode"));
        calmero_giftname_detail = contextView.findViewById(RUtils.addRInfo("id", "calmero_giftname_detail"));
        calmero_tv_giftcode.setText(code);
        // An empty or null usage leaves the layout's own text in place.
        if (!TextUtils.isEmpty(usage)) {
            calmero_giftname_detail.setText(usage);
        }
        calmero_getgiftcode_copy = contextView.findViewById(RUtils.addRInfo("id", "calmero_getgiftcode_copy"));
        calmero_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("calmero_code", "code=" + code);
                final ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                // The clipboard receives the code held in the field, which is the code shown.
                final ClipData clip = ClipData.newPlainText("kkk", code);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
                ReportDataUtil.reportData(ReportDataUtil.convertList("48"));
                // Copying also closes the dialog. Event 48 is reported before it closes.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This handler is only attached to the close image.
        dismiss();

    }

    /**
     * Updates a dialog that is already showing, and the code that copy takes. The views exist only
     * after initView, so before that only the code changes.
     */
    public void setCodeText(String code, String usage) {
        this.code = code;
        getArguments().putString("code", code);
        if (calmero_tv_giftcode != null) {
            calmero_tv_giftcode.setText(code);
        }
        if (calmero_giftname_detail != null) {
            // As in initView, an empty usage keeps the text already shown.
            if (!TextUtils.isEmpty(usage)) {
                calmero_giftname_detail.setText(usage);
            }

        }
    }


}
