/*
 * Non-cancelable dialog showing APK download progress. It subscribes to EventBus in initView and
 * updates a progress bar, a percentage and downloaded/total megabytes from each DownLoadBean event
 * on the main thread. Once the download succeeds or reaches 100%, it swaps the progress views for
 * an install button that calls DownloadManagerUtils.installApk. It unsubscribes in onDestroy.
 */
package com.calmero.sdk.widget;

import android.app.DownloadManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.calmero.sdk.dialog.BaseDialogFragment;
import com.calmero.sdk.model.DownLoadBean;
import com.calmero.sdk.utils.RUtils;
import com.calmero.sdk.versionupdates.DownloadManagerUtils;

/**
 * 自定义下载进度条Dialog
 * EventBus下载进度回调处理
 */

public class DownLoadDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView calmero_tv_confirm;
    private TextView calmero_tv_hint;
    private String textHint;
    private LoadingProgress calmero_progress;
    private TextView calmero_tv_percent;
    private TextView calmero_zise;
    private LinearLayout calmero_ll_progress;


    @Override
    public String getLayoutId() {
        return "calmero_dialog_download";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        calmero_ll_progress =  view.findViewById(RUtils.addRInfo("id", "calmero_ll_progress"));
        calmero_progress = view.findViewById(RUtils.addRInfo("id", "calmero_progress"));
        calmero_tv_confirm = view.findViewById(RUtils.addRInfo("id", "calmero_tv_confirm"));
        calmero_tv_hint = view.findViewById(RUtils.addRInfo("id", "calmero_tv_hint"));
        calmero_tv_percent = view.findViewById(RUtils.addRInfo("id", "calmero_tv_percent"));
        calmero_zise = view.findViewById(RUtils.addRInfo("id", "calmero_zise"));

        // textHint must be set through setTextHint before the view is built; later calls do not
        // change the displayed text.
        calmero_tv_hint.setText(textHint);
        calmero_tv_confirm.setOnClickListener(this);
        setCancelable(false);
    }


    @Override
    public void onClick(View v) {
        if (v == calmero_tv_confirm) {//点击安装
            DownloadManagerUtils.getInstance().installApk();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    //根据进度显示
    public void onEventMainThread(DownLoadBean downLoadBean) {
        // Events that arrive before initView has bound the views are ignored.
        if (null != calmero_progress) {
            calmero_progress.setProgress(downLoadBean.getUpdateProgress());
            calmero_tv_percent.setText(downLoadBean.getUpdateProgress() + "%");

            // Downloaded size in MB, kept to two decimals by integer division: 5,767,168 bytes
            // times 100 is 576,716,800, divided by 1,048,576 gives 550, and 550 / 100f gives 5.5.
            float downloadBytes = downLoadBean.getDownloadBytes() * 100L / 1048576L / 100f;
            // The total is truncated to whole MB, e.g. 10,500,000 bytes gives 10.
            int totalBytes = (int) (downLoadBean.getTotalBytes() / 1048576L);
            // A finished 10,500,000-byte file gives 10.01 against a truncated total of 10, so it
            // is clamped and shown as 10.0.
            if (downloadBytes > totalBytes) {
                downloadBytes = totalBytes;
            }

            // Float concatenation keeps at least one decimal, giving text such as 5.5M/10M.
            String fileSize = downloadBytes + "M" + "/" + totalBytes + "M";
            calmero_zise.setText(fileSize);
            // Either condition is enough, so a 100% event shows the install button even before the
            // status reports success.
            if (downLoadBean.getStatus() == DownloadManager.STATUS_SUCCESSFUL ||
                    downLoadBean.getUpdateProgress() == 100) {
                calmero_progress.setVisibility(View.GONE);
                calmero_ll_progress.setVisibility(View.GONE);
                calmero_tv_confirm.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTextHint(String message) {
        textHint = message;
    }
}
