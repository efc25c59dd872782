/*
 * Prompt that invites the user to bind a phone. It shows the same tips text as the bind form,
 * followed by a clickable ">>...<<" link that opens `PrivilegeDialog`. The bind button opens
 * `BindingPhoneDialog` on top without closing this prompt; dismiss and back close only this
 * dialog, and close calls `closedAllDialog`.
 */
package com.calmero.sdk.dialog;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.sdk.utils.RUtils;

public class BindingPhoneTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private RelativeLayout rlBack;
    private RelativeLayout rlClose;
    private TextView tvText;
    private Button qh_btn_dismiss;
    private Button qh_btn_bind;

    @Override
    public String getLayoutId() {
        return "calmero_dialog_binding_phone_tips";
    }

    @Override
    public void initView(View rootView) {
        rlBack = rootView.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlBack.setOnClickListener(this);
        rlClose = rootView.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        rlClose.setOnClickListener(this);
        tvText = rootView.findViewById(RUtils.addRInfo("id", "qh_tv_text"));
        // Needed for the `ClickableSpan` in the appended text to receive taps.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = getActivity().getResources().getString(RUtils.addRInfo("string", "calmero_bindphone_tips"));
        tvText.setText(new SpannableStringBuilder(text).append(dealText()));
        qh_btn_dismiss = rootView.findViewById(RUtils.addRInfo("id", "qh_btn_dismiss"));
        qh_btn_dismiss.setOnClickListener(this);
        qh_btn_bind = rootView.findViewById(RUtils.addRInfo("id", "qh_btn_bind"));
        qh_btn_bind.setOnClickListener(this);
    }


    /**
     * 点击此查看更多特权
     */
    private SpannableString dealText() {
        String contentStr = ">>点此查看更多特权<<";
        SpannableString sp = new SpannableString(contentStr);
        //设置下划线文字
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new PrivilegeDialog().show(getFragmentManager(), "privilegeDialog");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(RUtils.addRInfo("color", "calmero_color_f36053")));
                ds.setUnderlineText(true);
            }
        }, 0, contentStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return sp;
    }

    @Override
    public void onClick(View v) {
        if (v == rlBack) {
            dismiss();
        } else if (v == rlClose) {
            closedAllDialog();
        } else if (v == qh_btn_dismiss) {
            dismiss();
        } else if (v == qh_btn_bind) {
            //跳转绑定
            new BindingPhoneDialog().show(getFragmentManager(), "bindingPhoneDialog");
        }


    }

}
