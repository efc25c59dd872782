/*
 * Shows an account-and-password login dialog that pre-fills saved credentials and offers a
 * drop-down of saved accounts. On the channels that isOfficial accepts, the history comes from
 * LoginInfoUtils storage, after moving in any entries kept under the "calmero_info" preference. On
 * other channels it comes from a "getuuid" request. Both paths put the list in mList, which
 * LoginHistoryAdapter reads directly, so reloading mList and calling notifyDataSetChanged keeps
 * the popup current. Login posts the fields to "login" and, on a response, closes this dialog and
 * the one tagged "loginDialog" before handing the session to LoginControl.
 */
package com.calmero.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.logreport.LogReportUtils;
import com.calmero.sdk.LoginControl;
import com.calmero.sdk.model.GetUuidBean;
import com.calmero.sdk.model.LoginInfo;
import com.calmero.sdk.model.LoginReturn;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.LoginInfoUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginAccountDialog extends BaseDialogFragment implements View.OnClickListener{
    private ImageView qh_iv_chx;
    private RelativeLayout rlBack;
    private RelativeLayout rlClose;
    private EditText edtAccount;
    private EditText edtPwd;
    private TextView tvLogin;
    private TextView tvProtocol ;
    private TextView tvService ;
    private ImageView mIV_AccountMore;
    private LinearLayout llContent;
    private LoginHistoryAdapter mAdapter;
    private GetUuidBean getUuidBean;
    private Activity mActivity;
    /**
     * Created on the first drop-down tap and reused for every later toggle.
     */
    private PopupWindow pop;
    private ListView mListView;
    /**
     * Saved accounts shown in the drop-down; it is replaced wholesale by getHistroyAccount or the
     * getuuid response, and the adapter reads it on every getCount and getView.
     */
    private List<LoginInfo> mList;
    /**
     * Accounts parsed from the older preference store; only read while getOldVersionAccount copies
     * them into LoginInfoUtils storage.
     */
    private List<LoginInfo> mLoginInfoList;
    /**
     * Starts true, so login is allowed until the agreement checkbox is tapped to clear it.
     */
    private boolean isAgreeProtocol = true;

    /**
     * Drop-down adapter with no list of its own: every change must replace or reload mList and
     * then call notifyDataSetChanged.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        /**
         * Initialised when the adapter is built, so mActivity must already be set; clickLoginMore
         * only creates the adapter after initView has assigned it.
         */
        private LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public int getCount() {
            // getCount runs again after notifyDataSetChanged, so deleting the last account closes
            // the popup here.
            if (mList.size() == 0 && pop != null && pop.isShowing()) {
                pop.dismiss();
            }
            return mList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Captured as finals so the listeners below act on this row's account even after the
            // view is recycled for another position.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            if (convertView == null) {
                convertView = this.mInflater.inflate(RUtils.addRInfo("layout", "calmero_login_history_popup"), null);
                holder = new Holder();
                holder.accountTextView = convertView.findViewById(RUtils.addRInfo("id", "calmero_history_account"));
                holder.image = convertView.findViewById(RUtils.addRInfo("id", "calmero_account_is_select"));
                holder.iv_del_account = convertView.findViewById(RUtils.addRInfo("id", "calmero_iv_del_account"));
                holder.llContent  = convertView.findViewById(RUtils.addRInfo("id", "calmero_ll_content"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // The row and each child view all take the row position as their id.
                convertView.setId(position);
                holder.setId(position);
                Log.i("AccountLogin", "name : "+name);
                holder.accountTextView.setText(mList.get(position).getU());
                holder.image.setVisibility(View.GONE);
                // Choosing a row fills both fields. On official channels it also deletes and
                // re-adds the account in storage and reloads mList, so the list order reflects
                // that write.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pop.dismiss();
                        edtAccount.setText(name);
                        edtPwd.setText(password);
                        if (isOfficial()) {
                            LoginInfoUtils.delAccountFormSDCard(name);
                            LoginInfoUtils.addLoginInfoToSDCard(getActivity(), name, password, true);
                            initsetAccount();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Delete is only offered where the history lives in local storage; a
                // server-supplied list has no delete path here.
                if (!isOfficial()) {
                    holder.iv_del_account.setVisibility(View.GONE);
                } else {
                    holder.iv_del_account.setVisibility(View.VISIBLE);
                }
                holder.iv_del_account.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only official channels remove the stored entry and reload mList;
                        // elsewhere the row remains after the refresh.
                        if (isOfficial()) {
                            LoginInfoUtils.delAccountFormSDCard(name);
                            initsetAccount();
                        }
                        // The fields are cleared only when the deleted account is the one
                        // currently typed, compared after trimming.
                        if (name.equals(edtAccount.getText().toString().trim())) {
                            edtAccount.setText("");
                            edtPwd.setText("");
                        }
                        LoginHistoryAdapter.this.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }


        class Holder {
            TextView accountTextView;
            ImageView image;
            ImageView iv_del_account;
            LinearLayout llContent;

            void setId(int id) {
                accountTextView.setId(id);
                image.setId(id);
                iv_del_account.setId(id);
                llContent.setId(id);
            }
        }
    }

    /**
     * Reloads mList from storage, reverses it, and lets getLastLoginInfo pick the entry to
     * pre-fill from the reversed list. For example, stored [a, b, c] becomes [c, b, a] for both
     * the drop-down and that lookup.
     */
    private LoginInfo getHistroyAccount() {
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        if (mList != null && mList.size() > 0 && mList.get(0) != null) {
            Log.d("AccountLogin", "history list size: " + mList.size() + " lastUname: " + mList.get(0).getU());
        }
        Collections.reverse(mList);
        return LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
    }

    /**
     * Copies accounts saved under the "calmero_info" preference into LoginInfoUtils storage, then
     * sets that preference to null so the same value is not copied again.
     */
    private void getOldVersionAccount() {
        mLoginInfoList = new ArrayList<>();
        String sp_string = RUtils.getStringKeyForValue(mActivity, "calmero_info");
        Log.i("AccountLogin", "getOldVersionAccount");
        if (!TextUtils.isEmpty(sp_string)) {
            mLoginInfoList = RUtils.getLoginInfo(mActivity, sp_string);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int i = 0; i < mLoginInfoList.size(); i++) {
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }
            }
            // Cleared even when parsing returned no accounts, so an unreadable old value is not
            // processed again.
            RUtils.setSharePreferences(mActivity, "calmero_info", null);
        }
    }

    /**
     * Used on non-official channels. Requests the account list with reg_type "4", reverses it as
     * the local path does, and pre-fills from getLastLoginInfo.
     */
    private void initServerAccount() {
        HttpUtils.getInstance().postBASE_URL().addDo("getuuid").addParams("reg_type", "4").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {

            @Override
            protected void onNext(GetUuidBean data) {
                getUuidBean = data;
                if (getUuidBean.getData() != null) {
                    Collections.reverse(getUuidBean.getData());
                }
                LoginInfo loginInfo =  LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, getUuidBean.getData());
                // mList becomes that same reversed list, so the drop-down shows the order used for
                // the pre-fill.
                mList = data.getData();
                // The fields keep whatever is typed when the server returns no accounts.
                if (mList != null && mList.size() != 0) {
                    edtAccount.setText(loginInfo.getU());
                    edtPwd.setText(loginInfo.getP());
                }
            }
        });
    }

    /**
     * Reloads mList and returns the account to pre-fill; called at start-up and after each storage
     * change from the drop-down.
     */
    private LoginInfo initsetAccount() {
        LoginInfo loginInfo = getHistroyAccount();
        Log.i("AccountLogin", "ret : "+loginInfo.getU());
        return loginInfo;
    }

    /**
     * Channel ids "1" and "67" select local history with delete buttons; any other id uses the
     * server list.
     */
    private boolean isOfficial() {
        return BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("67");
    }

    /**
     * Shows a loading dialog, then posts the typed name and password to "login"; the error
     * callback cancels the loading dialog.
     */
    private void login() {
        LoadingDialog.showDialogForLoading(mActivity,"登陆中...",true);
        final String uname = edtAccount.getText().toString();
        final String pwd = edtPwd.getText().toString();
        int type = 1;
        // Only the length decides: a 32-character entry is sent with type 2, and any other length,
        // including empty, is sent with type 1.
        if (pwd.length() == 32) {
            type = 2;
        }
        HttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", uname).addParams("pwd", pwd).addParams("type", type + "").build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onError(int code, String error) {
                        LoadingDialog.cancelDialogForLoading();
                        if (mActivity != null) {
                            ToastUtils.toastShow(mActivity, error);
                        }
                    }

                    @Override
                    protected void onNext(LoginReturn result) {
                        // Closes the fragment tagged "loginDialog" and then this dialog before the
                        // session is stored, so neither login screen stays open.
                        if (result != null) {
                            if (getFragmentManager().findFragmentByTag("loginDialog") != null
                                    && getFragmentManager().findFragmentByTag("loginDialog") instanceof DialogFragment) {
                                ((DialogFragment) getFragmentManager().findFragmentByTag("loginDialog")).dismiss();
                            }
                            LoginAccountDialog.this.dismiss();
                            BaseInfo.gSessionObj = result;
                            // The password is forwarded exactly as it sat in the field, with the
                            // session.
                            LoginControl.getInstance().startFloatViewService(mActivity, result, pwd, true, "1");
                            LogReportUtils.getDefault().onLoginReport(result);
                        }
                    }
                });

    }

    /**
     * Toggles the saved-account popup; does nothing while mList is null or empty.
     */
    protected void clickLoginMore() {
        if(mList == null || mList.size() < 1) return;
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                mListView.setFooterDividersEnabled(true);
                mListView.setDivider(mActivity.getResources().getDrawable(RUtils.addRInfo("drawable","calmero_account_list_divider")));
                mListView.setHeaderDividersEnabled(true);
                mListView.setAdapter(mAdapter);
                mListView.setPadding(0, 8, 0, 0);
            }
            Log.i("AccountLogin","pop == null");
            // The width follows the account row so the list lines up beneath it; the height is
            // fixed at 480 pixels.
            pop = new PopupWindow(mListView, llContent.getWidth(), 480);
            pop.setOutsideTouchable(true);
            new ColorDrawable(RUtils.addRInfo("color", "calmero_black"));
            pop.setFocusable(true);
            pop.setBackgroundDrawable(mActivity.getResources().getDrawable(RUtils.addRInfo("drawable","calmero_shape_account_list_bg")));
            pop.showAsDropDown(llContent);
            // Restores the down arrow however the popup closes: a row tap, an outside touch or the
            // toggle.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    Log.i("AccountLogin", "isShow dismiss");
                    LoginAccountDialog.this.mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "calmero_login_dropdown_icon"));
                }
            });
            mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "calmero_login_dropup_icon"));
        } else if (pop.isShowing()) {
            pop.dismiss();
        } else {
            Log.i("AccountLogin", "!isShow");
            pop.showAsDropDown(llContent);
            mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "calmero_login_dropup_icon"));
        }
    }

    @Override
    public String getLayoutId() {
        return "calmero_login_account";
    }

    @Override
    public void initView(View view) {
    // The SDK's current activity, not the fragment's, backs the adapter, the popup and the toasts;
    // without one the dialog closes at once.
    mActivity = SDK.getInstance().getActivity();
    if(mActivity == null) {
        dismiss();
        return;
    }
    // Runs before the history is read, so accounts from the old preference appear in the first
    // pre-fill.
    getOldVersionAccount();
    llContent = view.findViewById(RUtils.addRInfo("id", "qh_ll_account"));
    rlBack = view.findViewById(RUtils.addRInfo("id", "calmero_rl_back"));
    rlClose = view.findViewById(RUtils.addRInfo("id", "calmero_rl_close"));
    // The close button is hidden, so back is the only visible way out.
    rlClose.setVisibility(View.GONE);
    tvLogin = view.findViewById(RUtils.addRInfo("id", "qh_tv_login"));
    edtAccount = view.findViewById(RUtils.addRInfo("id", "qh_edt_account"));
    edtPwd = view.findViewById(RUtils.addRInfo("id", "qh_edt_pwd"));
    tvProtocol = view.findViewById(RUtils.addRInfo("id", "qh_tv_protocol"));
    tvService = view.findViewById(RUtils.addRInfo("id", "qh_tv_service"));
    qh_iv_chx = view.findViewById(RUtils.addRInfo("id", "qh_iv_chx"));
    mIV_AccountMore = view.findViewById(RUtils.addRInfo("id", "calmero_account_login_more"));
    mIV_AccountMore.setOnClickListener(this);
    qh_iv_chx.setOnClickListener(this);
    rlClose.setOnClickListener(this);
    rlBack.setOnClickListener(this);
    tvProtocol.setOnClickListener(this);
    tvLogin.setOnClickListener(this);
    tvService.setOnClickListener(this);
    // The local path fills the fields synchronously; the server path fills them later in the
    // getuuid callback.
    if (isOfficial()) {
        LoginInfo ret = initsetAccount();
        if (mList != null && mList.size() != 0) {
            edtAccount.setText(ret.getU());
            edtPwd.setText(ret.getP());
        }
    } else {
        initServerAccount();
    }
}

    @Override
    public void onClick(View v) {
        if(v == rlBack) {
            dismiss();
        }else if (v == rlClose){
            closedAllDialog();
        }else  if(v == mIV_AccountMore) {
            clickLoginMore();
        }else if(v == tvLogin){
            // Login is blocked with a toast while the agreement box is unchecked.
            if(!isAgreeProtocol){
                ToastUtils.toastShow(mActivity,"请阅读和同意用户协议");
                return;
            }
            login();
        }else if(v == tvProtocol){
            CommonWebDialog protocol = new CommonWebDialog();
            protocol.show(getFragmentManager(),"commonWebDialog");
        }else if(v == tvService){
            ContactCustomerServicesDialog customerServices =  new ContactCustomerServicesDialog();
            customerServices.show(getFragmentManager(),"contactCustomerServicesDialog");
        }else if(v == qh_iv_chx){
            // Flips the flag and swaps the checkbox image to match it.
            isAgreeProtocol = !isAgreeProtocol;
            qh_iv_chx.setImageResource(RUtils.addRInfo("drawable", isAgreeProtocol ? "calmero_checkbox_gray_true" : "calmero_checkbox_gray_false"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside touches don't close the dialog, so it leaves through back or a successful login.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
