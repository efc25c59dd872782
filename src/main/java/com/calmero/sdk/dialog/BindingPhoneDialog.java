/*
 * Phone-binding form. It first posts `bind_phone_code` with the user name and the typed phone
 * number; on success it starts the button countdown and remembers the number. It then posts
 * `bind_phone` with only the entered code. A successful reply marks the session's phone as bound,
 * stores a masked copy of the number, notifies the optional `BindPhoneListener` and closes the
 * dialog. The tips line ends with a clickable link that opens `PrivilegeDialog`.
 */
package com.calmero.sdk.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmero.SDK;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.model.BindPhoneResult;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.widget.CountDownTimerButton;

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText calmero_account_phone;
    private EditText calmero_et_input_code;
    private CountDownTimerButton calmero_btn_get_code;
    private Button calmero_btn_bind_phone;

    private Button qh_btn_dismiss;
    private TextView tvText;

    /**
     * Set only when a code request succeeds; until then it stays empty, and `bindPhone` stores it
     * as it is.
     */
    private String bindPhoneNum = "";

    /**
     * Optional; when null, bind results and cancellation are not reported to anyone.
     */
    private BindPhoneListener bindPhoneListener;
    private TextView calmero_tv_top_title;

    private RelativeLayout calmero_rl_back;
    private RelativeLayout calmero_rl_close;


    @Override
    public String getLayoutId() {
        return "calmero_dialog_binding_phone";
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView(View rootView) {
        calmero_account_phone = rootView.findViewById(RUtils.addRInfo("id", "calmero_account_phone"));
        calmero_et_input_code = rootView.findViewById(RUtils.addRInfo("id", "calmero_et_input_code"));
        calmero_btn_get_code = rootView.findViewById(RUtils.addRInfo("id", "calmero_btn_get_code"));
        calmero_btn_get_code.setOnClickListener(this);
        tvText = rootView.findViewById(RUtils.addRInfo("id", "qh_tv_text"));
        // Without `LinkMovementMethod` the `TextView` would not pass taps to the `ClickableSpan`
        // appended below.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = getActivity().getResources().getString(RUtils.addRInfo("string", "calmero_bindphone_tips"));
        tvText.setText(new SpannableStringBuilder(text).append(dealText()));
        calmero_btn_bind_phone = rootView.findViewById(RUtils.addRInfo("id", "qh_btn_bind"));
        calmero_btn_bind_phone.setOnClickListener(this);
        qh_btn_dismiss = rootView.findViewById(RUtils.addRInfo("id", "qh_btn_dismiss"));
        qh_btn_dismiss.setOnClickListener(this);
        calmero_tv_top_title = rootView.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));

        // Every channel other than "1" and "68" gets a flat blue title bar, bind button and
        // code-button text in place of the layout's default styling.
        if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
            calmero_tv_top_title.setBackground(null);
            calmero_tv_top_title.setBackgroundColor(0xff3389ec);
            calmero_btn_bind_phone.setBackgroundColor(0xff3389ec);
            calmero_btn_get_code.setTextColor(0xff3389ec);
        }
        calmero_rl_back = rootView.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        calmero_rl_back.setOnClickListener(this);
        calmero_rl_close = rootView.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        calmero_rl_close.setOnClickListener(this);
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
        if (v == calmero_btn_get_code) {//获取短信验证码
            // Only checks that the phone field is not empty, showing the field's hint as the
            // message; the number's format is left to the server.
            if (TextUtils.isEmpty(calmero_account_phone.getText())) {
                Toast.makeText(mContext, calmero_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                getPhoneCode();
                ReportDataUtil.reportData(ReportDataUtil.convertList("26"));
            }
        } else if (v == calmero_btn_bind_phone) {//绑定手机
            // Both fields must be non-empty before the bind request is sent, and the phone is
            // checked first.
            if (TextUtils.isEmpty(calmero_account_phone.getText())) {
                Toast.makeText(mContext, calmero_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(calmero_et_input_code.getText())) {
                Toast.makeText(mContext, calmero_et_input_code.getHint(), Toast.LENGTH_SHORT).show();
            } else {
                ReportDataUtil.reportData(ReportDataUtil.convertList("27"));
                bindPhone();
            }
        } else if (v == qh_btn_dismiss) {
            ReportDataUtil.reportData(ReportDataUtil.convertList("28"));
            // Dismiss reports a cancel to the listener, while back (calmero_rl_back) closes the
            // dialog without notifying anyone.
            dismiss();
            if (bindPhoneListener != null) {
                bindPhoneListener.onFail("绑定取消");
            }
        } else if (v == calmero_rl_close) {
            closedAllDialog();
        } else if (v == calmero_rl_back) {
            dismiss();
        }
    }

    /**
     * Only the code is sent, so the number shown as bound afterwards is `bindPhoneNum` from the
     * last successful code request, not the current text in the field.
     */
    private void bindPhone() {
        HttpUtils.getInstance().
                postBASE_URL().
                addDo("bind_phone").
                isShowprogressDia(mContext, true, "正在绑定手机...").
                addParams("code", calmero_et_input_code.getText().toString().trim()).
                build().
                execute(new Callback<BindPhoneResult>(BindPhoneResult.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        if (bindPhoneListener != null) {
                            bindPhoneListener.onFail(msg);
                        }
                    }

                    @Override
                    protected void onNext(BindPhoneResult bindPhoneResult) {
                        // The session flag and the toast happen for any `onNext` reply, but the
                        // listener's `onSuccess` is called only when `ret` is 1.
                        BaseInfo.gSessionObj.getInfo().setBindPhone(1);
                        // Masks the middle of the number. For example, "13812345678" becomes
                        // "138****5678", keeping the first 3 characters and everything from index
                        // 7 on. A number shorter than 7, or none when the code was not requested
                        // in this dialog, is kept as it is.
                        String maskedPhone = bindPhoneNum.length() < 7 ? bindPhoneNum : bindPhoneNum.substring(0, 3) + "****" + bindPhoneNum.substring(7, bindPhoneNum.length());
                        BaseInfo.gSessionObj.getInfo().setPhone(maskedPhone);
                        Toast.makeText(mContext, "手机绑定成功", Toast.LENGTH_SHORT).show();

                        if (bindPhoneResult.getRet() == 1 && bindPhoneListener != null) {
                            bindPhoneListener.onSuccess();
                        }
                        dismiss();//绑定成功后直接关闭这个界面
                    }
                });
    }

    /**
     * Sends the logged-in user's name and the trimmed phone number. The progress dialog text is
     * shown while the request runs.
     */
    private void getPhoneCode() {
        HttpUtils.getInstance().
                postBASE_URL().
                addDo("bind_phone_code").
                addParams("uname", SDK.getInstance().getUser().getUsername()).
                isShowprogressDia(mContext, true, "正在获取验证码...").
                addParams("phone", calmero_account_phone.getText().toString().trim()).
                build().
                execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int mcode, String mmsg) {
                        Toast.makeText(mContext, mmsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                        calmero_btn_get_code.startTimer();
                        // The number is read from the field when the reply arrives, so an edit
                        // made while the request was running is what gets stored and later masked.
                        bindPhoneNum = calmero_account_phone.getText().toString().trim();
                    }
                });
    }

    /**
     * Must be set before the user taps bind or dismiss for the callbacks to reach the caller.
     */
    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    /**
     * `onSuccess` follows a bind reply whose `ret` is 1. `onFail` receives either the server's
     * error message or the cancel text sent when the dismiss button is tapped.
     */
    public interface BindPhoneListener {
        void onSuccess();

        void onFail(String msg);
    }
}
