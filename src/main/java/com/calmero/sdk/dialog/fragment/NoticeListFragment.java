/*
 * Lists notices and, when one is tapped, opens its URL in CommonWebActivity and reports it as read
 * to the server. onCreateView registers with EventBus and builds the view once, and initView
 * styles the ListView and installs the click handler. A successful read report posts
 * RedPointShowEvent("0") and refreshes the list through commonAdapter when one is set. The
 * registration is removed in onDestroy.
 */
package com.calmero.sdk.dialog.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calmero.adapter.CommonAdapter;
import com.calmero.demo.eventbus.RedPointShowEvent;
import de.greenrobot.event.EventBus;
import com.calmero.sdk.activity.CommonWebActivity;
import com.calmero.sdk.model.BaseData;
import com.calmero.sdk.model.NoticeBean;
import com.calmero.sdk.net.http.Callback;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.RUtils;

public class NoticeListFragment extends Fragment{
    private Context mContext;
    private ListView listView;
    private WebView calmero_wv_notice;
    private String noticeUrl;
    private CommonAdapter<NoticeBean.DataBean> commonAdapter;
    private View mConvertView;
    private String urlHead;
    private final int READ = 1;
    private final int NOREAD = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext=activity;
    }
    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,  Bundle savedInstanceState) {
        // Registers for the NoticeBean events that onEventMainThread receives, once until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Reuses the view inflated on the first call, detaching it from any earlier parent because
        // a View can belong to only one parent.
        if(mConvertView == null)
            mConvertView = inflater.inflate(RUtils.addRInfo("layout","calmero_fragment_notice_list"), null);
        ViewGroup parent = (ViewGroup)mConvertView.getParent();
        if(parent != null)
            parent.removeView(mConvertView);

        initView();
        return mConvertView;
    }

    private void initView() {
        listView =  mConvertView.findViewById(RUtils.addRInfo("id","listView"));
        if (listView != null) {
            listView.setBackgroundColor(0xffffffff);
            // A cache colour hint equal to the white background keeps the list from drawing a
            // different colour behind rows while scrolling.
            listView.setCacheColorHint(0xffffffff);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setHorizontalFadingEdgeEnabled(false);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's bean comes from the adapter, and is final so the async callback
                // below can log its notice id.
                final NoticeBean.DataBean item = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
                // The page opens before the read report is sent, so it shows whatever the report's
                // outcome.
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",item.getURL()));
                // 上报已读
                HttpUtils.getInstance().postBASE_URL().addDo("notice_read").addParams("notice_id", item.getNotice_id()).build()
                        .execute(new Callback<BaseData>(BaseData.class) {

                            // A failed report is only logged; nothing is retried and the list is
                            // not refreshed.
                            @Override
                            protected void onError(int code, String errMsg) {
                                Log.e("calmero", "已读消息上报成功onError : "+code);
                            }
                            // On success the red-point event is posted first, then the adapter, if
                            // one is set, is told its data changed.
                            @Override
                            protected void onNext(BaseData baseData) {
                                Log.i("calmero", "已读消息上报成功 : "+item.getNotice_id());
                                //标红点
                                EventBus.getDefault().post(new RedPointShowEvent("0"));
                                if (commonAdapter!=null){
                                    commonAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView, which is skipped while already registered,
        // so one unregister suffices.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NoticeBean noticeBean){
    }
}
