/*
 * Lets the signed-in user change the account password using three fields: the old password, the
 * new one and a repeat of the new one. After local checks, the old and new values are posted under
 * the password action. On success the dialog turns off auto-login, saves the new password with the
 * account name through LoginInfoUtils, and opens a follow-up dialog asking the user to log in
 * again. Confirming that follow-up posts an AccountChangeEvent on the default EventBus and closes
 * this dialog.
 */
package com.calmero.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calmero.SDK;
import com.calmero.demo.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.dialog.callback.LogOutListern;
import com.calmero.sdk.model.GetVerificationCodeResult;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.LoginInfoUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.utils.SPUtils;

/**
 * 类说明 修改密码
 */
public class ChangePsdDialog extends BaseDialogFragment implements
		View.OnClickListener {

	private EditText calmero_old_psd;
	private EditText calmero_new_psd;
	private EditText calmero_again_new_psd;
	private Button calmero_btn_login_account;
	private RelativeLayout calmero_rl_back;
	private RelativeLayout calmero_rl_close;

	@Override
	public String getLayoutId() {
		return "calmero_dialog_changepsd";
	}

	@Override
	public void initView(View view) {
        // Reports event code "23" each time the view is built; code "24" is reported later, and
        // only when a change request is actually sent.
        ReportDataUtil.reportData(ReportDataUtil.convertList("23"));

		calmero_old_psd = view.findViewById(RUtils.addRInfo("id",
				"calmero_old_psd"));
		calmero_new_psd = view.findViewById(RUtils.addRInfo("id",
                "calmero_new_psd"));
		calmero_again_new_psd = view.findViewById(RUtils.addRInfo("id",
                "calmero_again_new_psd"));
		calmero_btn_login_account = view.findViewById(RUtils
				.addRInfo("id", "calmero_btn_login_account"));

		calmero_btn_login_account.setOnClickListener(this);

		calmero_rl_back = view.findViewById(RUtils.addRInfo(
                "id", "calmero_rl_back"));
		calmero_rl_back.setOnClickListener(this);
		calmero_rl_close = view.findViewById(RUtils.addRInfo(
                "id", "calmero_rl_close"));
		calmero_rl_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == calmero_btn_login_account) {
			// Checks run in field order and stop at the first empty field, whose hint becomes the
			// toast. The comparison below uses trimmed values, so two entries that differ only in
			// leading or trailing spaces count as matching.
			if(TextUtils.isEmpty(calmero_old_psd.getText())){
				Toast.makeText(mContext,calmero_old_psd.getHint(),Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(calmero_new_psd.getText())){
				Toast.makeText(mContext,calmero_new_psd.getHint(),Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(calmero_again_new_psd.getText())){
				Toast.makeText(mContext,calmero_again_new_psd.getHint(),Toast.LENGTH_SHORT).show();
			}else{
                final String oldPsd = calmero_old_psd.getText().toString().trim();
                final String newpwd = calmero_new_psd.getText().toString().trim();
                String again_psd = calmero_again_new_psd.getText().toString().trim();
                if(!newpwd.equals(again_psd)){
                    Toast.makeText(mContext,"您两次输入的密码不一致!",Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.isFastDoubleClick(300)){
								// 提交数据
                    ReportDataUtil.reportData(ReportDataUtil.convertList("24"));

								// The request is built only when
								// CommonUtils.isFastDoubleClick(300) returns false; otherwise the
								// tap is ignored without any toast.
								HttpUtils.getInstance().postBASE_URL()
										.addDo("password")
										.isShowprogressDia(mContext,true,"密码修改中...")
										.addParams("uname", SDK.getInstance().getUser().getUsername())
										.addParams("pwd",oldPsd)
										.addParams("newpwd",newpwd)
										.build()
										.execute(new Callback<GetVerificationCodeResult>(
												GetVerificationCodeResult.class) {
											@Override
											protected void onError(int errorCode, String msg) {
												Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
											}
											@Override
											protected void onNext(GetVerificationCodeResult result) {
												// The response body is not read. Auto-login is
												// switched off and the new password saved before the
												// re-login prompt appears, so the stored credentials
												// already hold the new password when the prompt
												// shows.
												Toast.makeText(mContext, "修改密码成功",Toast.LENGTH_SHORT).show();
                                                //关闭自动登录
                                                SPUtils.put(mContext,"isautologin",false);
                                                //保存用户账号密码到本地
                                                LoginInfoUtils.addLoginInfoToSDCard(mContext,BaseInfo.gSessionObj.getInfo().getUname(),
                                                        newpwd,true);
                                                initLoginOut();
											}
										});

							}
			}
		}else if(v == calmero_rl_back){

			dismiss();
		}else if(v == calmero_rl_close){

			closedAllDialog();
		}
	}

	/**
	 * 请重新登陆的弹出框
	 */
	private void initLoginOut() {
		// This dialog stays open behind the prompt; the prompt's logOut callback is the only place
		// here that dismisses it.
		LogoutAfterUpdataAccountDialog dialog = new LogoutAfterUpdataAccountDialog();
		dialog.setLogOutListern(new LogOutListern() {
			@Override
			public void logOut() {
				// 发布账号切换事件
				AccountChangeEvent e = new AccountChangeEvent(BaseInfo.gSessionObj.getInfo().getUname());
				// The event carries the account name from the session info, which the password
				// change does not alter.
				EventBus.getDefault().post(e);

				//关闭当前弹出框
				dismiss();
			}
		});

        dialog.setBackLoginNotifyText("密码修改成功!\n为了账号的安全,请使用新密码重新登录!");
		dialog.show(getFragmentManager(), "TwLogoutAfterUpdataAccountDialog");
	}
}
