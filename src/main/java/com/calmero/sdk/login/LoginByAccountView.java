/*
 * Account-and-password login panel that fills the account fields from stored history or from a
 * server request, offers a dropdown of past accounts and posts the login. Construction runs
 * initView, which moves accounts kept in shared preferences into the SD card store, binds the
 * widgets, then fills the fields by channel: channels 1 and 67 read the SD card history, all
 * others request getuuid. The shared field mList holds the current history, feeds both the
 * dropdown adapter and clickLoginMore, and is replaced whenever history is reloaded. The popup and
 * its adapter are built lazily on the first dropdown click.
 */
package com.calmero.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmero.logreport.LogReportUtils;
import com.calmero.sdk.LoginControl;
import com.calmero.sdk.dialog.CommonWebDialog;
import com.calmero.sdk.dialog.ForgetPsdDialog;
import com.calmero.sdk.model.GetUuidBean;
import com.calmero.sdk.model.LoginInfo;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.LoginInfoUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnClickListener so a single onClick method dispatches on which widget was tapped.
 */
public class LoginByAccountView extends FrameLayout implements View.OnClickListener{
	private Activity mActivity;
	private EditText mET_Account;
	private EditText mET_PassWord;
	private CheckBox calmero_cb_remember_psd;
	private CheckBox calmero_cb_auto_login;
	
	private LinearLayout mLayout;
	private PopupWindow pop;
	private ListView mListView;
	private LoginHistoryAdapter mAdapter;
	
	private Button mLogin;
	private ImageView mIV_DeleteAccount;
	private ImageView mIV_DeletePassWord;
	
	private CheckBox calmero_cb_accept_agreement;
	private ImageView mIV_AccountMore;
	private TextView calmero_tv_accept_agreement;
	private TextView calmero_login_forget_password;
	private List<LoginInfo> mLoginInfoList; 
	private View mView;
	/**
	 * Inflates the layout into this view and runs initView, so every widget is bound before the
	 * view is used.
	 */
	public LoginByAccountView(Activity context) {
		super(context);
		mActivity = context;
		mView = inflate(context, RUtils.addRInfo("layout", "calmero_login_account"), this);
		initView();
	}
	
	public LoginByAccountView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = context;
		mView = inflate(context, RUtils.addRInfo("layout", "calmero_login_account"), null);
	}
	/**
	 * Current account history, written by getHistroyAccount and by the getuuid response, and read
	 * by the adapter and clickLoginMore by position.
	 */
	private List<LoginInfo> mList;
	/**
	 * Last getuuid response; its data list is the same object that is assigned to mList.
	 */
	private GetUuidBean getUuidBean ;
	/**
	 * Copies accounts saved under the calmero_info preference into the SD card store, each with
	 * the flag true, then sets that preference to null. It runs before the history is read so that
	 * the copied accounts appear in it.
	 */
	private void getOldVersionAccount(){
		mLoginInfoList = new ArrayList<LoginInfo>();
			String calmero_info = RUtils.getStringKeyForValue(mActivity, "calmero_info");
			Log.i("calmero", "getOldVersionAccount");
			if (!TextUtils.isEmpty(calmero_info)) {
				mLoginInfoList = RUtils.getLoginInfo(mActivity, calmero_info);
				if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
					for (int i = 0; i < mLoginInfoList.size(); i++) {
						Log.i("calmero", mLoginInfoList.get(i).getU());
						LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList
								.get(i).getU(), mLoginInfoList.get(i).getP(), true);
					}
				}
				RUtils.setSharePreferences(mActivity, "calmero_info", null);
		}
	}
	
	/**
	 * 第一个进窗口时 获取SDCard里面的账号
	 * @return LoginInfo
	 */
	private LoginInfo getHistroyAccount() {
		mList = LoginInfoUtils.getLoginInfoFormSDCard();
		if(mList!=null&&mList.size()>0&&mList.get(0)!=null)
		Log.d("calmero", "history list size: "+mList.size()+mList.get(0).getU());
		// The list is reversed in place, so the dropdown sees the same reversed order that is
		// passed to getLastLoginInfo.
		Collections.reverse(mList);
		return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
	}
	
	/**
	 * Looks up every widget in the inflated layout by resource name through RUtils.addRInfo; this
	 * must run before any widget field is used.
	 */
	private void initFindId() {
		mET_Account = mView.findViewById(RUtils.addRInfo(
				"id", "calmero_et_account_login_account"));
		mET_PassWord = mView.findViewById(RUtils.addRInfo(
				"id", "calmero_et_account_login_password"));
		calmero_cb_remember_psd = mView.findViewById(RUtils.addRInfo("id", "calmero_cb_remember_pad"));
		calmero_cb_auto_login = mView.findViewById(RUtils.addRInfo("id", "calmero_cb_auto_login"));
		mLayout = mView.findViewById(RUtils
				.addRInfo("id", "calmero_linearlayout_account"));
		mLogin = mView.findViewById(RUtils.addRInfo(
				"id", "calmero_btn_login_account"));
		mIV_DeleteAccount = mView.findViewById(RUtils.addRInfo("id", "calmero_login_del_account"));
		mIV_DeletePassWord = mView.findViewById(RUtils.addRInfo("id", "calmero_login_del_password"));
		calmero_cb_accept_agreement = mView.findViewById(RUtils.addRInfo("id", "calmero_cb_accept_agreement"));
		mIV_AccountMore = mView.findViewById(RUtils.addRInfo("id", "calmero_account_login_more"));
		calmero_tv_accept_agreement = mView.findViewById(RUtils
				.addRInfo("id", "calmero_tv_accept_agreement"));
		calmero_login_forget_password = mView.findViewById(RUtils.addRInfo("id", "calmero_login_forget_password"));
	}
	
	private void initListern() {
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		calmero_login_forget_password.setOnClickListener(this);
		calmero_tv_accept_agreement.setOnClickListener(this);
    	// Both focus listeners close the dropdown, then show the clear icon only when the field
    	// gains focus and already has text; losing focus always hides it.
    	mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String str_account = mET_Account.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (str_account != null && !str_account.equals("")) {
						mIV_DeleteAccount.setVisibility(VISIBLE);
					}
				} else {
					mIV_DeleteAccount.setVisibility(GONE);
				}
			}
		});
		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String str_password = mET_PassWord.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (str_password != null && !str_password.equals("")) {
						mIV_DeletePassWord.setVisibility(VISIBLE);
					}
				} else {
					mIV_DeletePassWord.setVisibility(GONE);
				}
			}
		});

		if(mList!=null&&mList.size()>0&&mList.get(0)!=null)
			Log.d("calmero", "history list size: "+mList.size()+mList.get(0).getU()+" isupdate: "+Constants.calmero_ISUPDATA_ACCOUNT);
			// Runs regardless of the check above, which guards only the log line. When the stored
			// history is empty or its first account is blank while
			// Constants.calmero_ISUPDATA_ACCOUNT is set, the fields that were just filled are
			// cleared and the flag is reset, so this happens once each time the flag is raised.
			if((LoginInfoUtils.getLoginInfoFormSDCard()==null||LoginInfoUtils.getLoginInfoFormSDCard().size()==0
					||TextUtils.isEmpty(LoginInfoUtils.getLoginInfoFormSDCard().get(0).getU()))&&Constants.calmero_ISUPDATA_ACCOUNT){//最新用记录在第一个
				mET_Account.setText("");
				mET_PassWord.setText("");
				Constants.calmero_ISUPDATA_ACCOUNT=false;
			}
		}

	/**
	 * Requests stored accounts with reg_type 4. The response arrives asynchronously, so the fields
	 * are filled only after it completes, which can be after initListern has run.
	 */
	private void initServerAccount() {
		HttpUtils
				.getInstance()
				.postBASE_URL()
				.addDo("getuuid")
				.addParams("reg_type", "4")
				.build()
				.execute(
						new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {

							@Override
							protected void onNext(GetUuidBean gSessionObj) {
								getUuidBean=gSessionObj;
								if (getUuidBean.getData() != null) {
									// Reversed in place, so mList, which is assigned from this
									// same list below, carries the reversed order into the
									// dropdown.
									Collections.reverse(getUuidBean.getData());
								}
								LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, getUuidBean.getData());
								mList = gSessionObj.getData();
								// An absent or empty list leaves the fields unchanged.
								if (mList == null||mList.size()==0) {
									return;
								}
								mET_Account.setText(lastLoginInfo.getU());
								mET_PassWord.setText(lastLoginInfo.getP());
							}
						});
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The order matters: the preference migration comes first so the history read includes
		// those accounts, the widget lookup comes before any setText, and initListern comes last
		// because its empty-history check clears whatever was just filled.
		getOldVersionAccount();
		initFindId();
		if (isTanwan()) {
			LoginInfo setAccount = initsetAccount();
			// The fields are filled only when the reloaded history has entries.
			if(mList!=null&&mList.size()!=0){
				mET_Account.setText(setAccount.getU());
				mET_PassWord.setText(setAccount.getP());
			}
		}else{//初始化账号
			initServerAccount();
		}
		initListern();
	}
	
	/**
	 * 初始帐号
	 */
	private LoginInfo initsetAccount() {
		// Reloads mList from the SD card as a side effect; the row handlers call it after changing
		// storage so the dropdown reflects the new list.
		LoginInfo ret = getHistroyAccount();
		Log.i("calmero", "ret : " + ret.getU());
		return ret;
	}

	/**
	 * 渠道ID为1或67时返回true
	 */
	private boolean isTanwan(){
		// Compares the global channel id as strings, so only exactly "1" or "67" match.
		if(BaseInfo.gChannelId.equals("1")||BaseInfo.gChannelId.equals("67")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 历史记录里的账号
	 */
	class LoginHistoryAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
        
	    public LoginHistoryAdapter(){
	        mInflater = (LayoutInflater)mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
	    }

		@Override
		public int getCount() {
			// getCount also closes the popup once the last account has been deleted, because
			// notifyDataSetChanged makes the ListView ask for the count again.
			if(mList.size()==0){//账号删除完了,隐藏下拉框
				if(pop != null && pop.isShowing()){
					pop.dismiss();
				}
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read mList directly by position, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			final String name=mList.get(position).getU();
			final String password=mList.get(position).getP();
			
			// Rows are reused through the Holder stored as the view tag; only a new row inflates
			// the layout and looks up its children.
			if(convertView == null){
				convertView = mInflater.inflate(RUtils.addRInfo("layout","calmero_login_history_popup") , null);
				holder = new Holder();
				holder.accountTextView = convertView.findViewById(RUtils
						.addRInfo("id", "calmero_history_account"));
				holder.image = convertView.findViewById(RUtils
						.addRInfo("id", "calmero_account_is_select"));
				holder.iv_del_account = convertView.findViewById(RUtils
						.addRInfo("id", "calmero_iv_del_account"));
				holder.llContent = convertView.findViewById(RUtils
						.addRInfo("id", "calmero_ll_content"));
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			if(holder!=null){
				// The row and all of its children take the position as their id.
				convertView.setId(position);
				holder.setId(position);
				Log.i("calmero", "name : " + name);
				holder.accountTextView.setText(mList.get(position).getU());
				holder.image.setVisibility(View.GONE);
				// Tapping a row closes the popup and fills both fields. For channels 1 and 67 the
				// account is deleted from and re-added to the SD card store and the history is
				// reloaded before the list refreshes.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);
						if (isTanwan()) {
							LoginInfoUtils.delAccountFormSDCard(name);
							LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
							initsetAccount();
						}
						mAdapter.notifyDataSetChanged();
					}
				});
				// The per-row delete icon is offered only for channels 1 and 67, the channels
				// whose history is read from the SD card.
				if (!isTanwan()) {
					holder.iv_del_account.setVisibility(View.GONE);
				}else{
					holder.iv_del_account.setVisibility(View.VISIBLE);
				}
				holder.iv_del_account.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// For channels 1 and 67 this removes the account from storage and reloads
						// mList. If the deleted account is the one in the account field, both
						// fields are cleared. After the refresh, getCount dismisses the popup when
						// no account is left.
						if (isTanwan()) {
							LoginInfoUtils.delAccountFormSDCard(name);
							initsetAccount();
						}
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
		
		
		class Holder{
			
			void setId(int position){
				accountTextView.setId(position);
				image.setId(position);
				iv_del_account.setId(position);
				llContent.setId(position);
			}
			
			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;
			LinearLayout llContent;
			
		}
	}

	
	@Override
	public void onClick(View v) {
		if (v == mLogin) {
			// Login requires the agreement box to be checked; otherwise only a toast is shown and
			// nothing is sent.
			if (!calmero_cb_accept_agreement.isChecked()) {
				ToastUtils.toastShow(mActivity, "请先阅读并同意用户及隐私协议");
			} else {
				LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
				String account = mET_Account.getText().toString();
				final String psd = mET_PassWord.getText().toString();
				// A password of exactly 32 characters is sent with type 2 and any other length
				// with type 1; for example, the 6-character password abc123 gives type 1.
				int type = psd.length() == 32 ? 2 : 1;
				HttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", account)
						.addParams("pwd", psd).addParams("type", type + "").build()
						.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
							@Override
							protected void onError(int status, String message) {
								LoadingDialog.cancelDialogForLoading();
								ToastUtils.toastShow(getContext(), message);
							}

							@Override
							protected void onNext(LoginReturn gSessionObj) {
								// On success the response becomes the global session, both
								// checkbox states are saved under isautologin and savepsd, and the
								// typed password and the remember choice are passed to
								// LoginControl along with "1".
								BaseInfo.gSessionObj = gSessionObj;
								SPUtils.put(mActivity, "isautologin", calmero_cb_auto_login.isChecked());
								SPUtils.put(mActivity, "savepsd", calmero_cb_remember_psd.isChecked());
								
								LoginControl.getInstance().startFloatViewService(mActivity, gSessionObj, psd,
										calmero_cb_remember_psd.isChecked(), "1");
								LogReportUtils.getDefault().onLoginReport(gSessionObj);
							}
						});
			}
		}else if(v == mIV_DeleteAccount){
			// Clearing the account also clears the password.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		}else if(v == mIV_DeletePassWord){
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		}else if(v == mIV_AccountMore){
			clickLoginMore();
		}else if(v == calmero_login_forget_password){
			new ForgetPsdDialog().show(mActivity.getFragmentManager(),"forgetPsdDialog");
		}else if(v == calmero_tv_accept_agreement){
			new CommonWebDialog().show(mActivity.getFragmentManager(),"commonWebDialog");
		}
		
	}
	
	/**
	 * Toggles the history dropdown and does nothing when there is no history. The first call
	 * builds the adapter and ListView once, then a popup shown below the account row; later calls
	 * show or hide that same popup. The arrow icon points up while the popup is shown, and the
	 * dismiss listener turns it back down.
	 */
	protected void clickLoginMore() {
		if (mList == null || mList.size() < 1) {
			return;
		}
		if(pop == null){
			if (mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(mActivity);
				mListView.setFooterDividersEnabled(true);
				mListView.setDivider(mActivity.getResources().getDrawable(
						RUtils.addRInfo("drawable", "calmero_account_list_divider")));
				mListView.setHeaderDividersEnabled(true);
				mListView.setAdapter(mAdapter);
				mListView.setPadding(0, 8, 0, 0);
			}
			Log.i("calmero", "pop == null");
			// The popup is as wide as the account row and 3.5 times its height; for example, a 100
			// px row gives a 350 px popup.
			pop = new PopupWindow(mListView, mLayout.getWidth()
					,(int)(mLayout.getHeight() * 3.5));
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			pop.setBackgroundDrawable(mActivity.getResources().getDrawable(
					RUtils.addRInfo("drawable", "calmero_userbored")));
			pop.showAsDropDown(mLayout);
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Log.i("calmero", "isShow dismiss");
					mIV_AccountMore.setImageResource(RUtils.addRInfo(
							"drawable", "calmero_login_dropdown_icon"));
				}
			});
			mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable",
					"calmero_login_dropup_icon"));
		}else{
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				Log.i("calmero", "!isShow");
				pop.showAsDropDown(mLayout);
				mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable",
					"calmero_login_dropup_icon"));
			}
		}
	}
		
		/**
	     * 关闭PopupWindow
	     */
		private void closePopWindow() {
			// Only a popup that is showing is discarded; a hidden popup is kept for reuse.
			if(pop != null && pop.isShowing()){
				pop.dismiss();
				pop = null;
			}
		}
		
	}
