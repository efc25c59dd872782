/*
 * Turns content-change notifications into a stream of HANDLE_DOWNLOAD messages, posted on the
 * given Handler once per second, until onDownloadFinish is called. The first onChange or
 * startDownloadProgress call schedules a fixed-rate task on a single-thread scheduler.
 * onDownloadFinish is terminal: it shuts the scheduler down and drops the handler, so ticks cannot
 * be restarted on this instance.
 */
package com.calmero.sdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * DownloadChangeObserver
 */

public class DownloadChangeObserver extends ContentObserver {

	/**
	 * The message "what" value that receivers test for; each message carries an empty string as
	 * its object.
	 */
	public final static int HANDLE_DOWNLOAD = 1;
	private Handler handler;
	private boolean isDownloadFinish = false;
	private ScheduledExecutorService scheduledExecutorService;
	private ScheduledFuture<?> progressFuture;

	public DownloadChangeObserver(Handler handler) {
		super(handler);
		this.handler = handler;
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	}

	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			updateProgress();
		}
	};

	/**
	 * 发送消息
	 */
	private void updateProgress() {
		if (handler != null && !isDownloadFinish) {
			// Each tick sends its message through the handler to its thread, so the receiver
			// handles progress there and not on the scheduler thread.
			handler.sendMessage(handler.obtainMessage(HANDLE_DOWNLOAD, ""));
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		startDownloadProgress();
	}

	/**
	 * 下载完成或失败
	 */
	public void onDownloadFinish() {
		isDownloadFinish = true;
		// shutdownNow stops future ticks, and removeCallbacksAndMessages(null) discards ticks
		// already queued on the handler.
		scheduledExecutorService.shutdownNow();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public void startDownloadProgress() {
		isDownloadFinish = false;
		// Schedules only once: a set progressFuture blocks repeat scheduling, and after
		// onDownloadFinish the shut-down scheduler blocks it too. Resetting isDownloadFinish alone
		// does not bring ticks back.
		if (progressFuture == null && !scheduledExecutorService.isShutdown()) {
			progressFuture = scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0,
					1, TimeUnit.SECONDS);
		}
	}
}
