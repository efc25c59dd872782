/*
 * Walks the signed-in user through replacing the phone number bound to their account, in two
 * stages shown one panel at a time. The old-number panel requests a code for the current binding
 * and submits it. Only when the server answers with ret 1 is that panel hidden and the new-number
 * panel shown. The new-number panel requests a code for the typed number and remembers that
 * number. It then submits the second code to bind it and writes a masked copy into the shared
 * session info. Every server call goes through the HttpUtils builder and reports back
 * asynchronously through a Callback.
 */
package com.calmero.sdk.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.calmero.sdk.widget.CountDownTimerButton;

/**
 * 类说明 ：修改绑定手机号
 */ 
public class ChangePhoneDialog extends BaseDialogFragment implements
		View.OnClickListener{

	private EditText calmero_et_old_code;//原手机验证码
	private CountDownTimerButton calmero_btn_old_code;
	private EditText calmero_new_phone;//要绑定的手机号
	private EditText calmero_et_new_code;//手机新的验证码
	private CountDownTimerButton calmero_btn_new_code;
	private TextView calmero_tv_top_title;
	private RelativeLayout calmero_rl_back;
	private RelativeLayout calmero_rl_close;
	private Button calmero_btn_bind_phone;
	/**
	 * Filled only when a code request for the new number succeeds. It is what gets masked and
	 * saved after binding, so it stays empty if no such request ever succeeded.
	 */
	private String bindPhoneNum="";  //绑定的手机号
	private LinearLayout ll_old_phone;  //holder 验证旧手机号
	private LinearLayout ll_new_phone;  //holder 绑定新的手机号
	private Button qh_btn_validate;  //验证

	@Override
	public String getLayoutId() {
		return "calmero_dialog_change_binding_phone";
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void initView(View view) {
		calmero_et_old_code = view.findViewById(RUtils.addRInfo("id", "calmero_et_old_code"));
		calmero_btn_old_code = view.findViewById(RUtils.addRInfo("id", "calmero_btn_old_code"));
		calmero_btn_old_code.setOnClickListener(this);

		calmero_new_phone=view.findViewById(RUtils.addRInfo("id", "calmero_new_phone"));

		calmero_et_new_code = view.findViewById(RUtils.addRInfo("id", "calmero_et_new_code"));
		calmero_btn_new_code = view.findViewById(RUtils.addRInfo("id", "calmero_btn_new_code"));
		calmero_btn_new_code.setOnClickListener(this);

		calmero_btn_bind_phone = view.findViewById(RUtils.addRInfo("id", "qh_btn_bind"));
		calmero_btn_bind_phone.setOnClickListener(this);
		calmero_tv_top_title=view.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));
		// For every channel id other than "1" and "68", the title bar, bind button and old-code
		// button get a flat solid colour instead of the layout's own styling.
		if (!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
			calmero_tv_top_title.setBackground(null);
			calmero_tv_top_title.setBackgroundColor(0xff3389ec);
			calmero_btn_bind_phone.setBackgroundColor(0xff3389ec);
			calmero_btn_old_code.setTextColor(0xff3389ec);
		}

		calmero_rl_back = view.findViewById(RUtils.addRInfo(
				"id", "calmero_rl_back"));
		calmero_rl_back.setOnClickListener(this);
		calmero_rl_close = view.findViewById(RUtils.addRInfo(
				"id", "calmero_rl_close"));
		calmero_rl_close.setOnClickListener(this);

		ll_old_phone = view.findViewById(RUtils.addRInfo(
				"id", "ll_old_phone"));
		ll_new_phone = view.findViewById(RUtils.addRInfo(
				"id", "ll_new_phone"));

		qh_btn_validate = view.findViewById(RUtils.addRInfo(
				"id", "qh_btn_validate"));
		qh_btn_validate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Clicks are matched by view identity. Each submit branch first checks its own input and
		// shows that field's hint as a toast when it is empty, so no request leaves with a blank
		// value.
		if(v==calmero_btn_old_code){
			unBindPhoneCode();
		} else if (v == calmero_btn_new_code) {
			if(TextUtils.isEmpty(calmero_new_phone.getText())){
				Toast.makeText(mContext,calmero_new_phone.getHint(),Toast.LENGTH_SHORT).show();
			}else{
				bindPhoneCode();
			}
		} else if (v == qh_btn_validate) {
			if(TextUtils.isEmpty(calmero_et_old_code.getText())){
				Toast.makeText(mContext,calmero_et_old_code.getHint(),Toast.LENGTH_SHORT).show();
			}else{
				unbindPhone(calmero_et_old_code.getText().toString());
			}
		} else if (v == calmero_btn_bind_phone) {
			if(TextUtils.isEmpty(calmero_et_new_code.getText())){
				Toast.makeText(mContext,calmero_et_new_code.getHint(),Toast.LENGTH_SHORT).show();
			}else{
				bindPhone();
			}
		}else if (v==calmero_rl_close){
			closedAllDialog();
		}else if(v==calmero_rl_back){
			dismiss();
		}
	}



	/**
	 *  绑定手机验证码
	 */
	private void bindPhoneCode() {
		// Sends the username, the typed new number and change=1 under the bind_phone_code action,
		// with a progress dialog shown while it runs.
		HttpUtils.getInstance().postBASE_URL()
				.addDo("bind_phone_code")
				.addParams("uname", SDK.getInstance().getUser().getUsername())
				.addParams("phone", calmero_new_phone.getText().toString())
                .addParams("change", "1")
				.isShowprogressDia(mContext,true,"正在获取验证码...")
				.build()
				.execute(new Callback<BaseData>(
						BaseData.class) {

					@Override
					protected void onError(int errorCode, String msg) {
						Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
					}
					@Override
					protected void onNext(BaseData baseData) {
						Toast.makeText(mContext, "验证码已发送",Toast.LENGTH_SHORT).show();
                        // The number is read again when the response arrives, not when the request
                        // was made, so edits made while the request was in flight end up in
                        // bindPhoneNum.
                        bindPhoneNum=calmero_new_phone.getText().toString();
                        // The countdown is started only here, so after a failed request the
                        // button's timer is not started.
                        calmero_btn_new_code.startTimer();
					}
				});

	}

	/**
	 *  解绑手机验证码
	 */
	private void unBindPhoneCode() {
		// Only the username is sent, so the destination of this code is not chosen on the client.
		HttpUtils.getInstance().postBASE_URL()
				.addDo("unbind_phone_code")
				.addParams("uname", SDK.getInstance().getUser().getUsername())
				.isShowprogressDia(mContext,true,"正在获取验证码...")
				.build()
				.execute(new Callback<BaseData>(
						BaseData.class) {

					@Override
					protected void onError(int errorCode, String msg) {
						Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onNext(BaseData baseData) {
						Toast.makeText(mContext, "验证码已发送",Toast.LENGTH_SHORT).show();
						calmero_btn_old_code.startTimer();
					}
				});

	}

	/**
	 *  验证旧手机号
	 * @param code   旧手机验证码
	 */
	private void unbindPhone(String code) {
		// Only the code is sent, with no username or number.
		HttpUtils.getInstance()
				.postBASE_URL()
				.addDo("unbind_phone")
				.addParams("code", code)
				.isShowprogressDia(mContext,true,"正在获取验证码...").build()
				.execute(new Callback<BaseData>(BaseData.class) {

					@Override
					protected void onError(int errorCode, String msg) {
						Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onNext(BaseData baseData) {
						// A response with ret other than 1 still arrives through onNext, so the
						// server's message is shown and the old-number panel stays up.
						if(baseData.getRet() == 1){
							ll_old_phone.setVisibility(View.GONE);
							ll_new_phone.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(mContext, baseData.getMsg(),Toast.LENGTH_SHORT).show();
						}
					}
				});

	}


	/**
	 *  绑定手机号
	 */
	private void bindPhone() {
		// Sends just the trimmed second code under bind_phone; the number being bound is not part
		// of this request.
		HttpUtils.getInstance().postBASE_URL()
				.addDo("bind_phone")
				.isShowprogressDia(mContext,true,"正在绑定手机...")
				.addParams("code", calmero_et_new_code.getText().toString().trim())
				.build()
				.execute(new Callback<BindPhoneResult>(
						BindPhoneResult.class) {


					@Override
					protected void onError(int errorCode, String msg) {
						Toast.makeText(mContext, msg,Toast.LENGTH_SHORT).show();
						if (bindPhoneListener!=null){
							bindPhoneListener.onFail(msg);
						}
					}

					@Override
					protected void onNext(BindPhoneResult bindPhoneResult) {
						//修改session信息，手机号中间四位隐藏
						BaseInfo.gSessionObj.getInfo().setBindPhone(1);
						// Marks the session as bound, then keeps the first three characters and
						// everything from index 7 on, putting four stars in place of indexes 3 to
						// 6: 12345678901 becomes 123****8901, while a value shorter than 7
						// characters is stored unchanged.
						String maskedPhone = bindPhoneNum.length() < 7 ? bindPhoneNum : bindPhoneNum.substring(0, 3) + "****" + bindPhoneNum.substring(7, bindPhoneNum.length());
						BaseInfo.gSessionObj.getInfo().setPhone(maskedPhone);
						Toast.makeText(mContext,"手机绑定成功",Toast.LENGTH_SHORT).show();
						// The session update, toast and dismiss happen for any onNext, but
						// onSuccess is called only when ret is 1; onFail is reached only from
						// onError.
						if(bindPhoneResult.getRet()==1){
							if (bindPhoneListener!=null){
								bindPhoneListener.onSuccess();
							}
						}
						dismiss();
					}
				});

	}

	/**
	 * Optional; both callbacks check it for null, so leaving it unset only skips the notification.
	 */
	private BindPhoneListener bindPhoneListener;

	public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
		this.bindPhoneListener = bindPhoneListener;
	}

	/**
	 * onFail receives the same message that is shown in the toast.
	 */
	public interface BindPhoneListener{
		void onSuccess();
		void onFail(String msg);
	}

}
