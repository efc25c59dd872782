/*
 * Phone-number login panel with two steps: it requests a verification code for the typed number,
 * then posts the typed code to log in. The response to the first step supplies the session id that
 * the second step sends back, so login is refused until a code request has succeeded. Both
 * constructors inflate the layout into this view and bind the two buttons to onClick.
 */
package com.calmero.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.calmero.logreport.LogReportUtils;
import com.calmero.sdk.LoginControl;
import com.calmero.sdk.model.GetVerificationCodeResult;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;
import com.calmero.sdk.widget.CountDownTimerButton;
import com.calmero.sdk.widget.LoadingDialog;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener{


	private Activity mActivity;
	private EditText mET_PhoneNumInput;
	private EditText mET_VerificationCodeInput;
	private CountDownTimerButton mBtn_GetVerificationCode;
	private Button mBtn_LoginByPhoneNum;
	/**
	 * Set only by a successful code request; doPhoneLogin treats it as the sign that a code was
	 * sent.
	 */
	private GetVerificationCodeResult mGetVerificationCodeResult;
	/**
	 * Session id taken from the code response and sent back as phpsessid with the login request.
	 */
	private String phpsessid;
	private View mView;

	public LoginByPhoneNunView(Context context) {
		super(context);
		mActivity=(Activity) context;
		mView = inflate(context, RUtils.addRInfo("layout", "calmero_login_phonenum"), this);
		initView();
	}


	public LoginByPhoneNunView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity=(Activity) context;
		mView = inflate(context, RUtils.addRInfo("layout", "calmero_login_phonenum"), this);
		initView();
	}

	private void doPhoneLogin() {
		// The report is sent on every tap, before the check that a code has been requested.
		ReportDataUtil.reportData(ReportDataUtil.convertList("5"));
		if(mGetVerificationCodeResult == null){
			ToastUtils.toastShow(mActivity, "请先获取验证码");
			return;
		}
		LoadingDialog.showDialogForLoading(mActivity, "登陆中...",true);
		// Posts the typed code with reg_type 5 and the stored session id. On success the password
		// passed to LoginControl comes from the response info, and remember is always true.
		HttpUtils.getInstance().postBASE_URL()
		.addDo("check_login_phone_code")
		.addParams("phpsessid", phpsessid)
		.addParams("reg_type", "5")
		.addParams("code", mET_VerificationCodeInput.getText().toString())
		.build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class){

			@Override
			protected void onError(int status, String message) {
				LoadingDialog.cancelDialogForLoading();
				ToastUtils.toastShow(mActivity, message);
			}

			// Server-side failures are also reported through LogReportUtils after the default
			// handling.
			@Override
			public void onErrorData(int errorCode, String status, String url,
					String desc) {
				super.onErrorData(errorCode, status, url, desc);
				LogReportUtils.getDefault().onLoginErrorReport(status, url, desc);
			}

			@Override
			protected void onNext(LoginReturn gSessionObj) {
				BaseInfo.gSessionObj = gSessionObj;
				// Uses the global BaseInfo.gContext cast to Activity rather than this view's
				// activity.
				LoginControl.getInstance().startFloatViewService((Activity)BaseInfo.gContext, gSessionObj, gSessionObj.getInfo().getP(), true, "1");
				LogReportUtils.getDefault().onLoginReport(gSessionObj);
			}
			
		});
	}

	/**
	 * Sends the typed phone number as entered. On success it stores the result and session id and
	 * starts the button countdown; on failure it closes the loading dialog and shows the message.
	 */
	private void getVerificationCode() {
		LoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
		HttpUtils.getInstance().postBASE_URL()
		.addDo("get_login_phone_code")
		.addParams("phone", mET_PhoneNumInput.getText().toString())
		.build().execute(new CallBackAdapter<GetVerificationCodeResult>(GetVerificationCodeResult.class){

			@Override
			protected void onError(int status, String message) {
				LoadingDialog.cancelDialogForLoading();
				ToastUtils.toastShow(mActivity, message);
			}
			
			@Override
			protected void onNext(GetVerificationCodeResult gSessionObj) {
				mGetVerificationCodeResult = gSessionObj;
				phpsessid = gSessionObj.getSessionid();
				mBtn_GetVerificationCode.startTimer();
				ToastUtils.toastShow(mActivity, "发送验证码成功");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v == mBtn_GetVerificationCode){
			getVerificationCode();
		}else if(v == mBtn_LoginByPhoneNum){
			doPhoneLogin();
		}
	}



	/**
	 * Binds the inputs and buttons by resource name; both buttons share this view's onClick.
	 */
	private void initView() {

		mET_PhoneNumInput = mView.findViewById(RUtils.addRInfo("id", "calmero_phonenum_input"));
		mET_VerificationCodeInput = mView.findViewById(RUtils.addRInfo("id", "calmero_verificationcode_input"));
		mBtn_GetVerificationCode = mView.findViewById(RUtils.addRInfo("id", "calmero_btn_getverificationcode"));
		mBtn_LoginByPhoneNum = mView.findViewById(RUtils.addRInfo("id", "calmero_btn_login_phonenum"));
		mBtn_GetVerificationCode.setOnClickListener(this);
		mBtn_LoginByPhoneNum.setOnClickListener(this);
	}
}
