/*
 * Downloads a URL into a local file with HttpURLConnection and reports progress and outcome
 * through DownLoadFileCallBack. When the file already exists, it resumes with a Range request.
 * startDownload runs the transfer on the calling thread and keeps the connection and callback in
 * fields so that stopDownLoad can disconnect it. stopDownLoad reports a cancel through that stored
 * callback, so a download must have been started first.
 */
package com.calmero.sdk.utils.download;

import android.widget.Toast;

import com.calmero.sdk.net.status.BaseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileUtils {

	/**
	 * Shared with stopDownLoad and cleared in the finally block once the transfer ends.
	 */
	private HttpURLConnection mConn;
	/**
	 * Content length from the first request, or -1 when the server sends none. It is used as the
	 * progress total and to detect an already complete file.
	 */
	private int mFileLength;
	private DownLoadFileCallBack mCallBack;

	private void startDownload(final String url, final File dest,
			final DownLoadFileCallBack callBack) {
		mCallBack = callBack;
		InputStream in = null;
		OutputStream fos = null;
		try {
			mConn = (HttpURLConnection) new URL(url).openConnection();
			mConn.setRequestMethod("GET");
			mFileLength = mConn.getContentLength();
			int fileLength = 0;
			final int len = 1024;
			byte[] bufArray = new byte[len];
			// A new file uses the first connection from byte 0. An existing one opens a second
			// connection asking for the rest, so 4096 bytes on disk sends "bytes=4096-".
			if (!dest.exists()) {
				dest.createNewFile();
			} else {
				// resume from the size already on disk
				fileLength = (int) dest.length();
				mConn.disconnect();
				mConn = (HttpURLConnection) new URL(url).openConnection();
				mConn.setRequestMethod("GET");
				mConn.setRequestProperty("Range", "bytes=" + fileLength + "-");
				// A file already at the full length reports success without sending the ranged
				// request.
				if (fileLength == mFileLength) {
					mCallBack.downLoadSuccess();
					return;
				}
			}
			int responseCode = mConn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
				in = mConn.getInputStream();
				// A 206 is appended after the bytes already on disk and fileLength starts at that
				// size, so progress is cumulative; a 200 is the whole file and replaces them.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					fileLength = 0;
				}
				// Appends only for a 206, so a 200 overwrites the file from the start.
				fos = new FileOutputStream(dest, responseCode == HttpURLConnection.HTTP_PARTIAL);
				int i;
				do {
					i = in.read(bufArray);
					if (i > 0) {
						fos.write(bufArray, 0, i);
						fileLength += i;
						// Reports the total and the running count after each chunk. With 5000
						// bytes resumed and a 1024-byte chunk, it passes 6024.
						mCallBack.downLoading(mFileLength, fileLength);
					}
				} while (i != -1);
				mCallBack.downLoadSuccess();
			} else {
				// Any other status reports failure and shows a network hint toast through the
				// global context.
				mCallBack.downLoadFail();
				Toast.makeText(BaseInfo.gContext, "请检查网络后重试",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mCallBack.downLoadFail();
		} finally {
			if (mConn != null) {
				mConn = null;
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Disconnects the stored connection if a transfer is active, then reports a cancel through the
	 * callback set by startDownload.
	 */
	public void stopDownLoad() {
		if (mConn != null) {
			mConn.disconnect();
		}
		mCallBack.downLoadCancel();
	}

	/**
	 * Methods are invoked on the thread running startDownload. downLoading receives the expected
	 * total and the bytes written so far.
	 */
	public interface DownLoadFileCallBack {
		public void downLoadFail();

		public void downLoadSuccess();

		public void downLoadCancel();

		public void downLoading(int totalLen, int downLoadLen);
	}
}
