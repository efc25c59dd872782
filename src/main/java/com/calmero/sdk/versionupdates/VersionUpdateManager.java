/*
 * Checks with the server whether an update is needed and shows an update dialog when one is.
 * checkVersion posts the app's version code and name, plus fixed SDK version values. On success it
 * stores feature flags, fallback domains, share info and several URLs, then acts on is_qg and
 * updateType. On error code 302 it switches BaseService to the next known domain and calls itself
 * again. A single shared instance keeps the activity and the retry counter across these recursive
 * calls.
 */
package com.calmero.sdk.versionupdates;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calmero.sdk.model.VersionUpdateBean;
import com.calmero.sdk.net.http.CallBackAdapter;
import com.calmero.sdk.net.service.BaseService;
import com.calmero.sdk.net.status.BaseInfo;
import com.calmero.sdk.utils.CommonUtils;
import com.calmero.sdk.utils.Constants;
import com.calmero.sdk.utils.HttpUtils;
import com.calmero.sdk.utils.SPUtils;
import com.calmero.sdk.widget.VersionUpdateDialog;

import java.io.File;
import java.util.List;

/**
 * 版本升级：检查用户设备sdk版本与最新的版本，如果需要更新，则提醒用户进行更新
 */

public class VersionUpdateManager {
    private File targetApkFile;
    public static final String StoragePublicDirectory = "/QHDownload/";
    private Activity context;
    /**
     * Index of the domain being tried. It is raised on each error 302 and reset to 0 on success.
     */
    private int checkCount = 0;
    private static VersionUpdateManager defaultInstance;

    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VersionUpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Copies five server strings into the dialog arguments. It needs the context set by
     * checkVersion, because it shows the dialog with that activity's FragmentManager.
     */
    private void showUpdateView(VersionUpdateBean data) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("UpdateTip", data.getInfo().getQg_info().getUpdateTip());
        bundle.putString("downloadPath", data.getInfo().getQg_info().getDownloadPath());
        bundle.putString("versionName", data.getInfo().getQg_info().getSdkVersionName());
        bundle.putString("UpdateType", data.getInfo().getQg_info().getUpdateType());
        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE, data.getInfo().getQg_info().getDownloadType());
        versionUpdateDialog.setArguments(bundle);
        versionUpdateDialog.show(context.getFragmentManager(), "versionUpdateDialog");
    }

    /***
     * 安装包已在下载目录中时显示更新弹窗
     */
    private void startDownLoad(VersionUpdateBean data) {
        if (TextUtils.isEmpty(data.getInfo().getQg_info().getDownloadPath())) return;
        String downloadApkName = null;
        try {
            downloadApkName = data.getInfo().getQg_info().getDownloadPath().substring(data.getInfo().getQg_info().getDownloadPath().lastIndexOf("/") + 1, data.getInfo().getQg_info().getDownloadPath().length());
            Log.i("calmero", "downloadApkName: " + downloadApkName);
        } catch (Exception e) {
            Log.i("calmero", "downloadApkName: exception");
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(downloadApkName)) {
            return;
        }

        targetApkFile = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory);
        if (targetApkFile == null) {
            Log.i("calmero", "targetApkFile is null " + "StoragePublicDirectory: " + StoragePublicDirectory);
            return;
        }
        if (!targetApkFile.exists()) {
            targetApkFile.mkdirs();
        }
        File[] childFiles = targetApkFile.listFiles();
        if (childFiles != null) {
            for (int i = 0; i < childFiles.length; i++) {
                String downloadFileName = childFiles[i].getName();
                Log.i("calmero", "downloadFileName: " + downloadFileName + " apkName: " + downloadApkName);
                // A file name must match exactly. When no file in /QHDownload/ matches, no dialog
                // is shown and nothing is downloaded.
                if (downloadApkName.equals(downloadFileName)) {
                    showUpdateView(data);
                    return;
                }
            }
        }
    }

    public void checkVersion(final Activity context) {
        Log.i("calmero", "checkVersion");
        // Reset to "0" before every request, so a failed check does not keep an earlier
        // force-update value; onNext overwrites it with is_qg.
        SPUtils.put(context, Constants.FORCE_UPDATE, "0");
        this.context = context;
        HttpUtils.getInstance()
                .postAddress_URL()
                .addDo("update")
                .addParams("appVersionCode", String.valueOf(CommonUtils.getVersionCode(context)))
                .addParams("appVersion", CommonUtils.getVersion(context))
                .addParams("sdkVersionCode", "7")
                .addParams("sdkversion", "1.0.6")
                .build()
                .execute(new CallBackAdapter<VersionUpdateBean>(VersionUpdateBean.class) {
                    @Override
                    protected void onError(int error, String errorBack) {
                        super.onError(error, errorBack);
                        // Only error code 302 leads to a retry. Other errors end the check without
                        // a dialog.
                        if (302 == error) {
                            checkCount++;
                            // Saved domains take priority over BaseService.backHost. For example,
                            // with three saved domains the first 302 moves to index 1, the second
                            // to index 2, and the third sets checkCount to 3, so no retry follows.
                            // Index 0 is not tried again in this cycle.
                            if (SPUtils.getDomainInfo(context) != null && !SPUtils.getDomainInfo(context).isEmpty()) {
                                List list = SPUtils.getDomainInfo(context);
                                if (checkCount < list.size()) {
                                    BaseService.URL_DOMAIN = (String) list.get(checkCount);
                                    // initApi runs after URL_DOMAIN changes, so the retry goes to
                                    // the new domain.
                                    BaseService.initApi();
                                    checkVersion(context);
                                }
                            } else {
                                if (checkCount < BaseService.backHost.length) {
                                    BaseService.URL_DOMAIN = BaseService.backHost[checkCount];
                                    BaseService.initApi();
                                    checkVersion(context);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onNext(VersionUpdateBean data) {
                        // Resetting the counter here means the next run of failures starts again
                        // from index 1.
                        checkCount = 0;
                        SPUtils.put(context, Constants.SHOWKEFU, data.getInfo().getConfig().getSCus());
                        SPUtils.put(context, Constants.FORCE_UPDATE, data.getInfo().getIs_qg());
                        // The domain list is saved only when it is not empty, so an empty response
                        // keeps the fallbacks saved before.
                        if (!data.getInfo().getDomains().isEmpty()) {
                            SPUtils.putDomainInfo(context, data.getInfo().getDomains());
                        }
                        SPUtils.putShareInfo(context, data.getInfo().getShare_info());
                        // These URLs are written to static BaseInfo fields, so every later reader
                        // sees the values from the latest successful check.
                        BaseInfo.official_url = data.getInfo().getKf_info().getOfficial_url();
                        BaseInfo.bbs_url = data.getInfo().getKf_info().getBbs_url();
                        BaseInfo.guard_url = data.getInfo().getKf_info().getGuard_url();
                        BaseInfo.defaultHeadUrl = data.getInfo().getDefault_head_img();
                        // Exceptions from reading qg_info or showing the dialog are caught here,
                        // so they do not leave onNext after the settings above are already saved.
                        try {
                            // is_qg 为 1 时按 updateType 处理：1 检查已下载的安装包，2、3 直接显示更新弹窗
                            if ("1".equals(data.getInfo().getIs_qg())) {
                                String updateType = data.getInfo().getQg_info().getUpdateType();
                                if ("1".equals(updateType)) {
                                    // For updateType "1", startDownLoad shows the dialog only when
                                    // the package is already in the download directory; it starts
                                    // no download.
                                    startDownLoad(data);
                                } else if ("2".equals(updateType) || "3".equals(updateType)) {
                                    showUpdateView(data);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
