/*
 * Shows a notice page in a WebView that loads the first URL from a NoticeBean posted on EventBus.
 * onCreateView registers for events and builds the view once, keeping it for later calls;
 * onEventMainThread then loads the URL into the WebView set up by initView. Every link tapped
 * inside the page opens in CommonWebActivity instead. The EventBus registration lasts until
 * onDestroy.
 */
package com.calmero.sdk.dialog.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;
import com.calmero.sdk.activity.CommonWebActivity;
import com.calmero.sdk.model.NoticeBean;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.RUtils;

public class NewMessageFragment extends Fragment{
    private Context mContext;

    private WebView calmero_wv_notice;

    private String noticeUrl;

    private View mConvertView;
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
        // Registration must happen before a NoticeBean is posted, or onEventMainThread never
        // receives it.
        // A recreated view finds the fragment still registered, as only onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The inflated view is cached across calls; if it is still attached to an earlier parent
        // it is detached first, since a View can have only one parent and returning it attached
        // would make adding it fail.
        if(mConvertView == null)
            mConvertView = inflater.inflate(RUtils.addRInfo("layout","calmero_fragment_notice_newmessage"), null);
        ViewGroup parent = (ViewGroup)mConvertView.getParent();
        if(parent != null)
            parent.removeView(mConvertView);

        initView(mConvertView);
        return mConvertView;
    }
    private void initView(View view) {
        calmero_wv_notice = view.findViewById(RUtils.addRInfo("id", "calmero_wv_notice"));
        calmero_wv_notice.getSettings().setJavaScriptEnabled(true);// JS
        calmero_wv_notice.getSettings().setSupportZoom(true);// 是否有缩放功能
        calmero_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached copies are used when present, even if expired, and the network only when nothing
        // is cached.
        calmero_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        calmero_wv_notice.setWebViewClient(new NewWebViewClient());
        // 不显示内置缩放控件
        calmero_wv_notice.getSettings().setBuiltInZoomControls(false);
        // 将图片调整到适合webview的大小
        calmero_wv_notice.getSettings().setUseWideViewPort(true);

        // Starts the page at 70 percent scale.
        calmero_wv_notice.setInitialScale(70);
    }
    class NewWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",url));
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each posted NoticeBean; a null bean or an empty data list
     * leaves the current page unchanged, and only the first entry's URL is loaded.
     */
    public void onEventMainThread(NoticeBean noticeBean){

        if (noticeBean!=null&&noticeBean.getData().size()>0){
            noticeUrl = noticeBean.getData().get(0).getURL();
        } else {
            return;
        }
        String url = noticeBean.getData().get(0).getURL();
       if(BaseInfo.gSessionObj!=null && BaseInfo.gSessionObj.getInfo().getUid()!=null){
           calmero_wv_notice.loadUrl(url);
    }else {

           calmero_wv_notice.loadUrl(url);
       }
    }

}
