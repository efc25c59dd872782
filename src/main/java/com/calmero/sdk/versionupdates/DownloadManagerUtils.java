/*
 * Downloads an APK with the system DownloadManager into the public /QHDownload/ directory and
 * starts the package installer. startDown must run first, because it stores the context, listener
 * and type. It then installs at once if the file and its finished flag already exist, keeps a task
 * that is still active, or enqueues a new task and saves its id. The ACTION_DOWNLOAD_COMPLETE
 * receiver calls checkStatus, which flags the task finished, restores the .apk file name, installs
 * the APK and unregisters itself. All state lives in one shared instance, so only one download is
 * tracked at a time.
 */
package com.calmero.sdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.calmero.sdk.model.DownLoadBean;
import com.calmero.sdk.utils.LogUtil;
import com.calmero.sdk.utils.SPUtils;

import java.io.File;

/**
 * APK 下载管理：通过系统 DownloadManager 下载安装包并安装
 */

public class DownloadManagerUtils {

	private static volatile DownloadManagerUtils sAppUpgradeManager = null;
	private Context appContext;
	private File targetApkFile;
	private DownloadListener downloadListener;
	public static final String StoragePublicDirectory = "/QHDownload/";
	private String apkName;
	private String downloadApkPath;
	private DownloadManager downloader;
	/**
	 * The id is persisted under DOWNLOADTASKTAG, so a later startDown can find the same task
	 * again; it defaults to 0 when nothing is saved.
	 */
	private long downloadTaskId;
	public static final String DOWNLOADTASKTAG = "downloadTaskId";
	public static final String DOWNLOADTASKTYPE = "downloadTaskType";
	private String downloadType;
	/**
	 * Set before registering and cleared on unregistering, so unregisterReceiver never unregisters
	 * a receiver that was not registered.
	 */
	private boolean downloadReceiverStatus = false;  // 注册状态默认为false


	/**
	 * Runs when any download completes. It looks up only the saved task id, so a completed
	 * download with another id finds no row here, and only a row with status SUCCESSFUL or FAILED
	 * acts.
	 */
	private void checkStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		// 通过下载的id查找
		query.setFilterById(downloadTaskId);
		Cursor c = downloader.query(query);
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
				case DownloadManager.STATUS_PAUSED:
					Log.i("calmero", "STATUS_PAUSED");
					break;
				case DownloadManager.STATUS_PENDING:
					Log.i("calmero", "STATUS_PENDING");
					break;
				case DownloadManager.STATUS_RUNNING:
					// 正在下载，不做任何事情
					Log.i("calmero", "STATUS_RUNNING");
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					// 完成
					SPUtils.put(appContext, apkName + downloadTaskId, true);
					Log.i("calmero", "STATUS_SUCCESSFUL");
					// The file was saved without its last four characters, so "app.apk" was stored
					// as "app". It is renamed back here before installApk looks it up under
					// apkName.
					if (apkName.contains(".apk")) {
						String lastName = apkName.substring(0, apkName.length() - 4);
						File file = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), lastName);
						if (file.exists()) {
							File dstFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
							file.renameTo(dstFile);
						}
					}
					installApk();
					// Unregistered only on success; a failed task leaves the receiver registered.
					unregisterReceiver();
					if (downloadListener != null)
					    downloadListener.onDownloadFinish();
					break;
				case DownloadManager.STATUS_FAILED:
					Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show();
					if (downloadListener != null)
					    downloadListener.onDownloadFinish();
					break;
			}
		}
		if (c != null) {
			c.close();
		}
	}

	public static DownloadManagerUtils getInstance() {
		if (sAppUpgradeManager == null) {
			synchronized (DownloadManagerUtils.class) {
				if (sAppUpgradeManager == null) {
					sAppUpgradeManager = new DownloadManagerUtils();
				}
			}
		}
		return sAppUpgradeManager;
	}

	/**
	 * 注册下载状态
	 */
	private void registerDownloadStatus() {
		if (appContext != null) {
            downloadReceiverStatus = true;  // 已注册
			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			appContext.registerReceiver(mReceiver, filter);
		}
	}
	/**
	 * Returns the progress of the saved task, or null when there is no row or a column is missing.
	 * The percent is computed as bytes so far times 100, divided by the total: 512 of 2048 bytes
	 * gives 25.
	 */
	public DownLoadBean getDownloadPercentPojo() {
		DownloadManager.Query downloadQuery = new DownloadManager.Query();
		downloadQuery.setFilterById(this.downloadTaskId);
		DownLoadBean poj = null;
		try {
			if (downloader == null) {
				// Created lazily, because this method can be called before startDown has created
				// the downloader.
				downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
			}
			Cursor c = downloader.query(downloadQuery);
			if (c == null) {
				Log.i("calmero", "getDownloadPercentPojo Cursor = null ");
			} else {
				Log.i("calmero", "getDownloadPercentPojo Cursor");
			}
			if (c != null && c.moveToFirst()) {
				int columnIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				long totalBytes = c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				long currentBytes = c.getLong(columnIndex);
				int percent = (int) (currentBytes * 100 / totalBytes);
				poj = new DownLoadBean("", percent, DownloadManager.STATUS_RUNNING, currentBytes, totalBytes);
				c.close();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e("calmero", "getDownloadPercentPojo:" + e.getMessage());
		}


		return poj;
	}
	/**
	 * Does nothing when downloadType is "1". Otherwise it opens the file named apkName in
	 * /QHDownload/ with the installer. downloadApkPath is checked only for emptiness.
	 */
	public void installApk() {
		try {
			if (TextUtils.isEmpty(downloadType) || !downloadType.equals("1")) {
				if (TextUtils.isEmpty(downloadApkPath)) {
					Toast.makeText(appContext, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
				} else {
					File apkfile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
					if (!apkfile.exists()) {
						Toast.makeText(appContext, "APP安装文件不存在或已损坏", Toast.LENGTH_LONG).show();
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果 SDK 版本 >= 24
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
						Uri contentUri;
						// On API 24 and above the file is shared through a content URI. The
						// authority must match a declared FileProvider, or getUriForFile throws,
						// and the outer catch logs the exception.
						contentUri = FileProvider.getUriForFile(
								appContext,
								ApkUtils.getApkPkg(appContext) + ".calmero.FileProvider",
								apkfile);

						intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
					} else {
						intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
					}
					appContext.startActivity(intent);
					// Posted after the installer activity starts. It tells EventBus subscribers
					// that the download is complete at 100 percent.
					EventBus.getDefault().post(new DownLoadBean("", 100, DownloadManager.STATUS_SUCCESSFUL));
				}
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			e.printStackTrace();
		}
	}

	public void startDown(Context app_context, String url,String type, DownloadListener listener) {
		appContext = app_context;
		downloadListener = listener;
		downloadType = type;
		if (TextUtils.isEmpty(url)) {
            listener.onDownloadFinish();
			return;
		}
		try {
			apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(apkName)) {
			listener.onDownloadFinish();
			return;
		}
		targetApkFile = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory);
		if (targetApkFile == null) {
			listener.onDownloadFinish();
			return;
		}
		if (!targetApkFile.exists()) {
			targetApkFile.mkdirs();
		}
		downloadTaskId = (long) SPUtils.get(appContext, DOWNLOADTASKTAG, new Long(0));
        downloadApkPath = targetApkFile.getPath() + apkName;
        boolean isFinished = (boolean) SPUtils.get(appContext, apkName + downloadTaskId, false);
		File[] childFiles = targetApkFile.listFiles();
		if (childFiles != null) {
			for (int i = 0; i < childFiles.length; i++) {
				String downloadFileName = childFiles[i].getName();
				// The file is reused only when its name matches and the finished flag for the
				// saved task id is set. A partial file, still stored without ".apk", does not
				// match.
				if (apkName.equals(downloadFileName) && isFinished) {
					installApk();
					listener.onDownloadFinish();
					return;
				}
			}
		}
		try {
			// The receiver is registered even when the system download provider is disabled and
			// the URL is handed to a browser instead.
			registerDownloadStatus();
			// 系统已经禁用下载管理
			int state = appContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
			// Any disabled state of the system download provider sends the user to a browser,
			// because DownloadManager cannot run then.
			if ((state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
					|| (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
					|| (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse(url));
				appContext.startActivity(intent);
			} else {
				if (downloader == null) {
					downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
				}
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadTaskId);
				Log.i("calmero", "downloadTask:" + downloadTaskId);
				Cursor c = downloader.query(query);
				if (c != null && c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					// 正在下载，不做任何事情
					if ((DownloadManager.STATUS_RUNNING == status) || (DownloadManager.STATUS_PENDING == status) || (DownloadManager.STATUS_PAUSED == status)) {
						c.close();
						listener.onDownloadProgress();
						Toast.makeText(appContext, "后台正在下载中，无需重复下载", Toast.LENGTH_LONG).show();
						return;
					}
				}
                c.close();
				DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
				down.setVisibleInDownloadsUi(true);//设置显示在下载界面
				down.setMimeType("application/vnd.android.package-archive");//明确类型为vnd.android.package-archive
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				}
				if (apkName.contains(".apk")) {
					// Names ending in .apk are saved without their last four characters, and
					// checkStatus renames them back when the download succeeds.
					down.setDestinationInExternalPublicDir(StoragePublicDirectory, apkName.substring(0, apkName.length() - 4));
				} else {
					down.setDestinationInExternalPublicDir(StoragePublicDirectory, apkName);
				}
				downloadTaskId = downloader.enqueue(down);
				// The new id is saved so that checkStatus and later calls to startDown track this
				// task.
				SPUtils.put(appContext, DOWNLOADTASKTAG, downloadTaskId);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			e.printStackTrace();
		}

	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs for every completed download; checkStatus ignores any id other than
			// downloadTaskId.
			checkStatus();
		}
	};

	/**
	 * The guard flag is needed because unregistering a receiver that is not registered throws.
	 */
	public void unregisterReceiver() {
        /**
         * 这里需要注意一下，必须判断注册成功过后，再进行反注册
         * 不然会报：Unexpected unregisterReceiver
         */
		if (appContext != null && downloadReceiverStatus) {
			appContext.unregisterReceiver(mReceiver);
			downloadReceiverStatus = false;  // 把注册状态重置为false
		}
	}

	public interface DownloadListener {
		void onDownloadFinish();

		void onDownloadProgress();
	}
}
