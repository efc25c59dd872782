/*
 * Collects a new password twice and asks the server to reset it for the account name and session
 * id handed to the constructor. initView looks up the views by name through RUtils and sets this
 * dialog as the click listener, so it must run before onClick can match any view. onClick checks
 * that both fields are filled and equal after trimming, then calls toChangePsd. On success the
 * dialog shows a toast, calls the optional callback, turns off auto-login in SPUtils and dismisses
 * itself; on failure it shows the server message and stays open.
 */
package com.calmero.sdk.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmero.sdk.dialog.callback.ChangePsdCallBack;
import com.calmero.sdk.model.GetVerificationCodeResult;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.CustomEditText;

/**
 * Describe: 设置新密码dialog
 **/

@SuppressLint("ValidFragment")
public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener{
    private TextView calmero_tv_top_title;
    private CustomEditText calmero_input_newpsd;
    private CustomEditText calmero_input_newpsd_again;
    private Button calmero_btn_set_psd;
    private ImageView calmero_iv_close_dia;
    /**
     * Sent unchanged as "uname" and "phpsessid"; nothing in this class ever reassigns them.
     */
    private String uname,sessionid;
    /**
     * May be null; onNext checks it before calling it.
     */
    private ChangePsdCallBack psdCallBack;

    public SetPsdDialog(String uname, String sessionid, ChangePsdCallBack psdCallBack) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.psdCallBack = psdCallBack;
    }

    @Override
    public String getLayoutId() {
        // A resource name rather than an R id, matching the name-based lookups in initView.
        return "calmero_dialog_set_psd";
    }

    @Override
    public void initView(View view) {
        calmero_tv_top_title = view.findViewById(RUtils.addRInfo("id","calmero_tv_top_title"));
        calmero_input_newpsd = view.findViewById(RUtils.addRInfo("id","calmero_input_newpsd"));
        calmero_input_newpsd_again = view.findViewById(RUtils.addRInfo("id","calmero_input_newpsd_again"));
        calmero_btn_set_psd = view.findViewById(RUtils.addRInfo("id","calmero_btn_set_psd"));
        // One listener serves both views, so onClick tells them apart by reference.
        calmero_btn_set_psd.setOnClickListener(this);
        calmero_iv_close_dia = view.findViewById(RUtils.addRInfo("id","calmero_iv_close_dia"));
        calmero_iv_close_dia.setOnClickListener(this);

        calmero_input_newpsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view==calmero_btn_set_psd){
            if (TextUtils.isEmpty(calmero_input_newpsd.getText())){
                // The field's hint doubles as the toast text, so the prompt always matches what
                // the layout shows.
                Toast.makeText(mContext, calmero_input_newpsd.getHint(), Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(calmero_input_newpsd_again.getText())){
                Toast.makeText(mContext, calmero_input_newpsd_again.getHint(), Toast.LENGTH_SHORT).show();
            }else if (!calmero_input_newpsd.getText().toString().trim().equals(calmero_input_newpsd_again.getText().toString().trim())){
                Toast.makeText(mContext, "您两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
            }else {
                toChangePsd();
            }
        }
        // A separate if rather than else-if, but the two views are distinct, so at most one branch
        // runs per click.
        if (view==calmero_iv_close_dia){
            dismiss();
        }
    }
    private void toChangePsd(){

        // Shows a progress dialog on mContext while the "getpwd_mobile_reset" request runs; newpwd
        // is trimmed the same way as in the comparison.
        HttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(mContext,true)
                .addDo("getpwd_mobile_reset")
                .addParams("uname",uname)
                .addParams("phpsessid",sessionid)
                .addParams("newpwd",calmero_input_newpsd.getText().toString().trim())
                .build()
                .execute(new Callback<GetVerificationCodeResult>(GetVerificationCodeResult.class) {
                    @Override
                    protected void onError(int code, String message) {
                        // The dialog stays open here so the user can edit and retry.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GetVerificationCodeResult loginResult) {
                        Toast.makeText(mContext, "密码重置成功", Toast.LENGTH_SHORT).show();
                        if (psdCallBack!=null){
                            psdCallBack.changePsdSucceed();
                        }
                        //原有登录状态变为非自动登录
                        SPUtils.put(mContext,"isautologin",false);
                        // The qualified this is needed because plain this here is the anonymous
                        // Callback.
                        SetPsdDialog.this.dismiss();
                    }
                });
    }
}
