/*
 * Shows the user-center panel: account header, shortcuts to sub-dialogs and web pages, account
 * switching and close. initView subscribes to EventBus, wires every clickable view to onClick,
 * requests the notice count and fills the header from the global BaseInfo.gSessionObj. Each
 * shortcut opens a new dialog on the same FragmentManager or starts CommonWebActivity, and reports
 * a code through ReportDataUtil. Account upgrade and account change events close the panel, and
 * onDismiss resumes the float window's pop-up unless isLogOut is set. The EventBus subscription
 * lives from initView to onDestroyView.
 */
package com.calmero.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmero.SDK;
import com.calmero.demo.eventbus.AccountChangeEvent;
import com.calmero.demo.eventbus.AccountUpgradeEvent;
import com.calmero.demo.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.API;
import com.calmero.sdk.activity.CommonWebActivity;
import com.calmero.sdk.floatView.FloatView;
import com.calmero.sdk.model.NoticeBean;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.image.ImageLoadUtil;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.statistics.util.ToastUtils;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.utils.ReportDataUtil;

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener{
    private TextView calmero_tv_account;
    private TextView calmero_tv_official_website;
    private TextView calmero_tv_gift_bag;
    private TextView calmero_tv_msg;
    private TextView calmero_tv_forum;
    private TextView calmero_tv_customer_service;
    private LinearLayout qh_ll_switch;
    private ImageView ivClose;
    private ImageView qh_iv_head;
    private TextView qh_tv_account;
    private TextView qh_tv_uid;
    /**
     * Kept so a second tap does not stack another account dialog on top of one that is already
     * attached.
     */
    private AccountCenterDialog accountCenterDialog;
    private boolean isLogOut = false;
    private String time;

    /**
     * Posts "get_gg" with type "0" and only logs the count or the error code. It runs from
     * initView and again whenever a RedPointShowEvent with read "0" arrives.
     */
    private void initRedPoint() {

        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_gg")
                .addParams("type", "0")
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onError(int code, String message) {
                        Log.e("calmero", "未读消息数量onError:" + code);
                    }

                    @Override
                    protected void onNext(NoticeBean t) {
                        Log.e("calmero", "未读消息数量:" + t.getNums());

                        //公告红点
                        if (t.getNums() > 0) {

                        }
                    }
                });
    }
    @Override
    public String getLayoutId() {
        return "calmero_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // Paired with unregister in onDestroyView; greenrobot EventBus throws if the same
        // subscriber registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        calmero_tv_account = view.findViewById(RUtils.addRInfo("id","calmero_tv_account"));
        calmero_tv_account.setOnClickListener(this);

        calmero_tv_official_website = view.findViewById(RUtils.addRInfo("id","calmero_tv_official_website"));
        calmero_tv_official_website.setOnClickListener(this);

        calmero_tv_gift_bag = view.findViewById(RUtils.addRInfo("id","calmero_tv_gift_bag"));
        calmero_tv_gift_bag.setOnClickListener(this);

        calmero_tv_msg = view.findViewById(RUtils.addRInfo("id","calmero_tv_msg"));
        calmero_tv_msg.setOnClickListener(this);

        calmero_tv_forum = view.findViewById(RUtils.addRInfo("id","calmero_tv_forum"));
        calmero_tv_forum.setOnClickListener(this);

        calmero_tv_customer_service = view.findViewById(RUtils.addRInfo("id","calmero_tv_customer_service"));
        calmero_tv_customer_service.setOnClickListener(this);

        qh_iv_head = view.findViewById(RUtils.addRInfo("id","qh_iv_head"));
        qh_tv_account = view.findViewById(RUtils.addRInfo("id","qh_tv_account"));
        qh_tv_uid = view.findViewById(RUtils.addRInfo("id","qh_tv_uid"));

        qh_ll_switch = view.findViewById(RUtils.addRInfo("id","qh_ll_switch"));
        qh_ll_switch.setOnClickListener(this);
        ivClose = view.findViewById(RUtils.addRInfo("id","qh_iv_close"));
        ivClose.setOnClickListener(this);

        // Asynchronous, so the header below is filled before the count comes back.
        initRedPoint();

        // Without a session or its info, the header keeps whatever the layout shows.
        if (BaseInfo.gSessionObj!=null&&BaseInfo.gSessionObj.getInfo()!=null){
            // An empty name or uid leaves that TextView's layout text untouched instead of
            // blanking it.
            if (!TextUtils.isEmpty(BaseInfo.gSessionObj.getInfo().getUname()))
            qh_tv_account.setText(BaseInfo.gSessionObj.getInfo().getUname());
            if (!TextUtils.isEmpty(BaseInfo.gSessionObj.getInfo().getUid()))
            qh_tv_uid.setText("UID: "+BaseInfo.gSessionObj.getInfo().getUid());
            // Uses the SDK's activity as the context; the default head drawable is resolved by
            // name like the views.
            ImageLoadUtil.loadCircleImage(SDK.getInstance().getActivity(),BaseInfo.gSessionObj.getInfo().getHeadimgurl(),qh_iv_head,RUtils.addRInfo("drawable", "qh_default_headimg"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v==calmero_tv_account){
            // Reduces to "none yet, or not attached". First tap creates one, taps while it is
            // showing do nothing, and a tap after it closes creates a fresh one.
            if (accountCenterDialog==null||(accountCenterDialog!=null&&!accountCenterDialog.isAdded())) {
                ReportDataUtil.reportData(ReportDataUtil.convertList("20"));
                accountCenterDialog = new AccountCenterDialog();
                accountCenterDialog.show(getFragmentManager(), "accountCenterDialog");
            }
        }else if (calmero_tv_gift_bag==v){
            // Unlike the account dialog, gift bag and messages get a new instance on every tap,
            // with no check for one already showing.
            GiftBagDialog giftBagDialog=new GiftBagDialog();
            giftBagDialog.show(getFragmentManager(),"giftBagDialog");
            ReportDataUtil.reportData(ReportDataUtil.convertList("44"));
        }else if (calmero_tv_msg==v){
            MsgDialog msgDialog=new MsgDialog();
            msgDialog.show(getFragmentManager(),"msgDialog");
            ReportDataUtil.reportData(ReportDataUtil.convertList("49"));
        }else if (qh_ll_switch == v) {
            // Dismissing first triggers onDismiss, and with isLogOut false it resumes the float
            // window before the switch starts.
            dismiss();
            API.getInstance().switchAccount(getActivity());
            ReportDataUtil.reportData(ReportDataUtil.convertList("43"));
        }else if(ivClose==v){
            closedAllDialog();
        }


        // This chain is separate from the else-if chain above, but each view matches only one
        // branch across both.
        if (v==calmero_tv_official_website){
            // Reported even when the URL is empty and only the toast appears; the forum reports
            // the same way, after its branch.
            ReportDataUtil.reportData(ReportDataUtil.convertList("41"));
            if (TextUtils.isEmpty(BaseInfo.official_url)) {
                ToastUtils.toastShow(getActivity(), "敬请期待");
            } else {
                startWeb("官网", BaseInfo.official_url);
            }
        }

        if (v == calmero_tv_customer_service) {
            ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
            contactCustomerServicesDialog.show(getFragmentManager(), "contactCustomerServicesDialog");
            ReportDataUtil.reportData(ReportDataUtil.convertList("55"));
        }

        if (v == calmero_tv_forum) {
            if (TextUtils.isEmpty(BaseInfo.bbs_url)) {
                ToastUtils.toastShow(getActivity(), "敬请期待");
            } else {
                startWeb("游戏论坛", BaseInfo.bbs_url);
            }
            ReportDataUtil.reportData(ReportDataUtil.convertList("51"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops event delivery once the view is gone, so the handlers below
        // never dismiss a torn-down dialog.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if(!isLogOut)
            //未退出登录时恢复悬浮窗弹出
            FloatView.getInstance().resumePop();
    }
    /**
     * 打开网页
     *
     * @param title
     * @param url
     */
    private void startWeb( String title, String url) {
        // Only the "url" extra goes on the intent; the activity is started from mContext.
        Intent intent = new Intent(mContext, CommonWebActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }


    /**
     * Any read value other than "0" is ignored; "0" refetches the notice count.
     */
    public void onEvent(RedPointShowEvent redPointShowEvent){

        if(redPointShowEvent.getRead().equals("0")){
            initRedPoint();
        }

    }

    /**
     * Delivered on the posting thread; closing here still runs the onDismiss float-window logic.
     */
    public void onEvent(AccountUpgradeEvent event) {
        dismiss();
    }

    /**
     * Only forwards to the DialogFragment implementation.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }


    /**
     * greenrobot EventBus calls onEventMainThread on the main thread, so dismiss runs on the UI
     * thread whichever thread posted the event.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        dismiss();
    }
}
