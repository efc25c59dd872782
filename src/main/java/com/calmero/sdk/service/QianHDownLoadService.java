/*
 * Runs one download through DownloadManagerUtils and relays its progress. Each start command
 * re-registers a content observer on the downloads provider, built around downLoadHandler. When a
 * HANDLE_DOWNLOAD message arrives, the handler reads the current progress bean and posts it on the
 * default EventBus. When the download reports finished, the observer is notified and unregistered,
 * and the service stops itself. onDestroy repeats the unregister and also releases the utility's
 * receiver.
 */
package com.calmero.sdk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import de.greenrobot.event.EventBus;
import com.calmero.sdk.model.DownLoadBean;
import com.calmero.sdk.versionupdates.DownloadChangeObserver;
import com.calmero.sdk.versionupdates.DownloadManagerUtils;

/**
 * 下载Service
 */

public class QianHDownLoadService extends Service {
    private String downloadUrl;

    /**
     * 下载类型
     */
    private String downloadType;
    private DownloadChangeObserver downloadObserver;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Does nothing if the finish callback already unregistered the observer, because the field
        // is then null.
        unregisterContentObserver();


        DownloadManagerUtils.getInstance().unregisterReceiver();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
                // Runs before the extras are read so that an observer left from an earlier command
                // is removed rather than stacked.
                initDownloadChangeObserver();

                // The extra keyed downloadTaskId is passed on as the download URL.
                downloadUrl = intent.getStringExtra("downloadTaskId");
                downloadType = intent.getStringExtra("downloadTaskType");

                DownloadManagerUtils.getInstance().startDown(this, downloadUrl, downloadType, new DownloadManagerUtils.DownloadListener() {

                    @Override
                    public void onDownloadFinish() {

                        if (downloadObserver != null) {
                            downloadObserver.onDownloadFinish();
                        }
                        unregisterContentObserver();
                        stopSelf();
                    }

                    @Override
                    public void onDownloadProgress() {
                        if (downloadObserver != null) {
                            downloadObserver.startDownloadProgress();
                        }
                    }
                });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("HandlerLeak")
    public Handler downLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Messages with other codes are ignored, and a null progress bean posts nothing.
                case DownloadChangeObserver.HANDLE_DOWNLOAD:
                    DownLoadBean pb = DownloadManagerUtils.getInstance().getDownloadPercentPojo();
                    if (pb != null) {
                        EventBus.getDefault().post(pb);
                    }
                    break;
            }
        }
    };


    private void initDownloadChangeObserver() {
        unregisterContentObserver();
        downloadObserver = new DownloadChangeObserver(downLoadHandler);

            //注册observer
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
        
    }

    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            // The observer is told the download finished before it stops receiving change notices.
            downloadObserver.onDownloadFinish();
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

}
