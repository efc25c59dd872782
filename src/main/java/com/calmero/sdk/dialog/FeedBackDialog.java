/*
 * Shows a form for sending a bug report, a complaint or a payment question to the server. The kind
 * comes from the "type" argument, which initView passes to setType to choose the title. The same
 * value is sent as the type parameter when the confirm view triggers submit. submit posts the
 * "question" request with the server, role name, role nick, mobile and description text, and it
 * dismisses only on success.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.statistics.util.ToastUtils;

public class FeedBackDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * These constants serve both as the argument values callers pass in and as the type strings
     * sent to the server.
     */
    public static final String FEEDBACK = "bug";
    public static final String SUGGEST = "complain";
    public static final String RECHARGE_QUE = "pay";
    private RelativeLayout rlBack, rlClose;
    private TextView tvTitle;
    private TextView tvSure;
    private EditText edtMobile;
    private EditText edtName;
    private EditText edtRoleNick;
    private EditText edtServer;
    private EditText qh_edit_desc;
    private String type;
    /**
     * Overwritten from the server field on every submit.
     */
    private String server_id = "";
    /**
     * Only read by the null check in initView.
     */
    private Activity mActivity;

    private void submit() {
        // No field is validated, so empty text is posted as is.
        server_id = edtServer.getText().toString();
        HttpUtils.getInstance().post().url(BaseService.URL_ADDRESSES)
                .addDo("question")
                .addParams("server_id", server_id)
                .addParams("role_name", edtName.getText().toString())
                .addParams("role_nick", edtRoleNick.getText().toString())
                .addParams("mobile", edtMobile.getText().toString())
                .addParams("content", qh_edit_desc.getText().toString())
                .addParams("type", type)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // On failure the dialog stays open with its text intact, so the user can
                        // resend.
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        ToastUtils.toastShow(mContext, "提交成功");
                        dismiss();
                    }
                });
    }

    @Override
    public String getLayoutId() {
        return "calmero_feedback";
    }

    @Override
    public void initView(View view) {
        rlBack = view.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
        rlClose = view.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
        tvSure = view.findViewById(RUtils.addRInfo("id", "qh_tv_sure"));
        edtMobile = view.findViewById(RUtils.addRInfo("id", "qh_edt_mobile"));
        edtName = view.findViewById(RUtils.addRInfo("id", "qh_edt_name"));
        edtRoleNick = view.findViewById(RUtils.addRInfo("id", "qh_edt_role_nick"));
        edtServer = view.findViewById(RUtils.addRInfo("id", "qh_edt_server"));
        tvTitle = view.findViewById(RUtils.addRInfo("id", "qh_tv_title"));
        // Must follow the lookup of tvTitle, because setType writes the title immediately.
        setType(getArguments().getString("type"));
        qh_edit_desc = view.findViewById(RUtils.addRInfo("id", "qh_edit_desc"));
        rlClose.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // Closes at once when the SDK has no current activity.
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
        }
    }

    public void setType(String type) {
        this.type = type;
        // Any value other than the two constants, including null, falls through to the
        // payment-question title. The value is still kept unchanged in type.
        if (FEEDBACK.equals(type)) {
            tvTitle.setText("BUG反馈");
        } else if (SUGGEST.equals(type)) {
            tvTitle.setText("投诉建议");
        } else {
            tvTitle.setText("充值问题");
        }
    }
}
