/*
 * Tabbed dialog for notices and messages. Two child fragments share one container, and the radio
 * group shows one while hiding the other. onCreate registers with EventBus, restores or creates
 * the children, then requests get_gg with type 1. The parsed NoticeBean is posted on EventBus
 * rather than handled here. A RedPointShowEvent triggers the same request again. For channels
 * other than "1" and "68" the title and tabs get flat blue and white colours.
 */
package com.calmero.sdk.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmero.adapter.CommonAdapter;
import com.calmero.demo.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.dialog.fragment.NewMessageFragment;
import com.calmero.sdk.dialog.fragment.NoticeListFragment;
import com.calmero.sdk.model.NoticeBean;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;

/**
 * 公告和留言
 */
public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener{

    private RadioGroup calmero_rg_notice;
    private RadioButton calmero_rb_new_notice, calmero_rb_select_history;
    private ImageView calmero_iv_close_dia;
    //留言和公告Fragment
    private NewMessageFragment newMessageFragment;
    private NoticeListFragment noticeListFragment;
    private Fragment currentFragment;

    private CommonAdapter commonAdapter;
    private String noticeUrl;
    private WebView calmero_wv_notice;
    private TextView calmero_tv_top_title;


    @Override
    public String getLayoutId() {
        return "calmero_dialog_notice";
    }

    @Override
    public void initView(View parentView) {
        calmero_rg_notice = parentView.findViewById(RUtils.addRInfo("id", "calmero_rg_notice"));
        calmero_rb_new_notice = parentView.findViewById(RUtils.addRInfo("id", "calmero_rb_new_notice"));
        calmero_rb_select_history = parentView.findViewById(RUtils.addRInfo("id", "calmero_rb_select_history"));
        calmero_rg_notice.setOnCheckedChangeListener(this);
        // The listener is attached before the button is checked, so this check runs
        // onCheckedChanged. That hides the list fragment and shows the message fragment; both were
        // added visible in onCreate.
        calmero_rb_new_notice.setChecked(true);
        calmero_iv_close_dia = parentView.findViewById(RUtils.addRInfo("id", "calmero_iv_close_dia"));
        calmero_iv_close_dia.setOnClickListener(this);
        calmero_tv_top_title = parentView.findViewById(RUtils.addRInfo("id", "calmero_tv_top_title"));
        // Only channels "1" and "68" keep the layout's own title background; every other channel
        // gets flat blue 0xff3389ec.
        if(!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")){
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
                // setBackground exists only from Jelly Bean on, so the drawable is cleared only
                // there; setBackgroundColor below then applies on every version.
                calmero_tv_top_title.setBackground(null);
            }
            calmero_tv_top_title.setBackgroundColor(0xff3389ec);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //注册事件
        EventBus.getDefault().register(this);
        // super.onCreate restores the child fragments of a recreated dialog, so it runs before
        // initFragment looks them up. Both exist before the view is built.
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = null;
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            fragmentTransaction = getChildFragmentManager().beginTransaction();
        }
        // On recreation the restored children are found by the same tags used in add below;
        // creating new ones instead would stack duplicates in the container.
        if (savedInstanceState != null) {
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
                noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
            }
        } else {
            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();
            fragmentTransaction.add(RUtils.addRInfo("id", "calmero_fl_notice"), newMessageFragment, "newMessageFragment");
            fragmentTransaction.add(RUtils.addRInfo("id", "calmero_fl_notice"), noticeListFragment, "noticeListFragment");
        }
        // On the restore path the transaction is empty, and committing it does nothing.
        fragmentTransaction.commitAllowingStateLoss();

        // Runs on every creation, including recreation, so each opening fetches the notices again.
        initData();
    }

    private void initData() {
        HttpUtils.getInstance().postBASE_URL().addDo("get_gg")
                .addParams("type", "1").build().execute(new Callback<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onError(int code, String eror) {
                // Failures are only logged, so no NoticeBean is posted and subscribers keep their
                // earlier data.
                Log.e("calmero", "未读消息数量onError:" + code);
            }

            @Override
            protected void onNext(NoticeBean noticeBean) {
                // The result is broadcast to every EventBus subscriber of NoticeBean; this dialog
                // has no NoticeBean handler of its own.
                EventBus.getDefault().post(noticeBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register in onCreate; without it EventBus would keep a
        // reference to the destroyed dialog.
        super.onDestroy();
        //取消注册事件
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = null;
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            fragmentTransaction = getChildFragmentManager().beginTransaction();
        }
        // Example: choosing history hides newMessageFragment, shows noticeListFragment and,
        // outside channels 1 and 68, swaps the blue and white colours between the two tabs.
        if (checkedId == calmero_rb_new_notice.getId()) {
            if(!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")){
                calmero_rb_new_notice.setBackgroundColor(0xff3389ec);
                calmero_rb_new_notice.setTextColor(0xffffffff);
                calmero_rb_select_history.setBackgroundColor(0xffffffff);
                calmero_rb_select_history.setTextColor(0xff3389ec);
            }
            fragmentTransaction.hide(noticeListFragment);
            fragmentTransaction.show(newMessageFragment);
            fragmentTransaction.commitAllowingStateLoss();
            // currentFragment records which child is visible after each switch.
            currentFragment = newMessageFragment;
        } else if (checkedId == calmero_rb_select_history.getId()) {
            if(!BaseInfo.gChannelId.equals("1") && !BaseInfo.gChannelId.equals("68")) {
                calmero_rb_select_history.setBackgroundColor(0xff3389ec);
                calmero_rb_select_history.setTextColor(0xffffffff);
                calmero_rb_new_notice.setBackgroundColor(0xffffffff);
                calmero_rb_new_notice.setTextColor(0xff3389ec);
            }
            fragmentTransaction.hide(newMessageFragment);
            fragmentTransaction.show(noticeListFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = noticeListFragment;
        }

    }

    @Override
    public void onClick(View v) {
        if (calmero_iv_close_dia == v) {
            dismiss();
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name; the new
     * fetch broadcasts a fresh NoticeBean.
     */
    public void onEventMainThread(RedPointShowEvent redPointShowEvent) {
        initData();
    }

}
