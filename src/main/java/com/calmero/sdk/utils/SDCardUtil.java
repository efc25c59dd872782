/*
 * Picks a storage root by probing the external storage directory, the data directory and several
 * fixed mount points. It builds file paths under that root for saving PNG images and appending
 * text logs. Path helpers join strings directly, so directory arguments must end with a slash. I/O
 * failures are logged or swallowed rather than thrown.
 */
package com.calmero.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SDCardUtil {



	/**
	 * Free space in whole MiB: 4096-byte blocks with 262144 available give 1073741824 bytes,
	 * returned as 1024.
	 */
	public static long getSDCardFreeSize() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(sdcardDir.getPath());
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		return blockSize * availableBlocks / 1024 / 1024;
	}

	private static String mSdCardPath = "";
	/**
	 * Order is the external storage root, then the data directory, then three fixed paths; if none
	 * applies, the field's value is returned.
	 */
	public static String getSdCardPath() {
		// the result is worked out on each call; the static field is not updated
		String sdCardPath = mSdCardPath;
		if (sdCardPath == null || sdCardPath.isEmpty() == true) {
			String dataPath = Environment.getDataDirectory().getAbsolutePath();
			String root_sdcard = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File File_sdcard1 = new File("/storage/sdcard1/");
			File File_sdcard0 = new File("/storage/sdcard0/");
			File File_sdcard_root = new File("/mnt/sdcard");

			if (root_sdcard != null && root_sdcard.isEmpty() == false) {
				sdCardPath = root_sdcard;
			} else if (dataPath != null && dataPath.isEmpty() == false) {
				sdCardPath = dataPath;
			} else if (File_sdcard1.exists())
				sdCardPath = "/storage/sdcard1/";
			else if (File_sdcard0.exists())
				sdCardPath = "/storage/sdcard0/";
			else if (File_sdcard_root.exists())
				sdCardPath = "/mnt/sdcard";
		}
		return sdCardPath;
	}
	/**
	 * With true, fixed mount points are probed first (sdcard1, sdcard0, /mnt/sdcard, emulated/0,
	 * emulated/1) and the data directory is the last fallback, the reverse of the no-argument
	 * order.
	 */
	public static String getSdCardPath(boolean isSdcard2) {
		String rootPath = mSdCardPath;
		if(isSdcard2 == false) {
			rootPath = getSdCardPath();
		} else if (rootPath == null || rootPath.isEmpty() == true) {
			String dataPath = Environment.getDataDirectory().getAbsolutePath();

			File file0 = new File("/storage/sdcard0/");
			File file1 = new File("/storage/sdcard1/");
			File file2 = new File("/mnt/sdcard");
			File file3 = new File("/storage/emulated/0/");
			File file4 = new File("/storage/emulated/1/");
			if (file1.exists()) {
				rootPath = "/storage/sdcard1/";
			} else if (file0.exists())
				rootPath = "/storage/sdcard0/";
			else if (file2.exists())
				rootPath = "/mnt/sdcard";
			else if (file3.exists())
				rootPath = "/storage/emulated/0/";
			else if (file4.exists())
				rootPath = "/storage/emulated/1/";
			else if (dataPath != null && dataPath.isEmpty() == false) {
				rootPath = dataPath;
			}
		}
		return rootPath;
	}
	/**
	 * filePath + fileName has no separator, so filePath must end with '/'; the File is returned
	 * even if creating it failed.
	 */
	public static File makeFilePath(String filePath, String fileName) {
		File file = null;
		makeRootDirectory (filePath);
		try {
			file = new File(filePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * mkdir creates one level only, so the parent of filePath must already exist.
	 */
	public static void makeRootDirectory (String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			Log.i("error:", e+"");
		}
	}
	/**
	 * Returns the saved PNG's path, or an empty string if the file cannot be created or written.
	 */
	public static String saveBitmap(String imgName,Bitmap bmp, Activity context, boolean isToast){
		File directory = new File(saveImgPath());
		if(!directory.exists())
			directory.mkdirs();
		File file = new File(saveImgPath(), imgName+".png");

		try {
			file.createNewFile();
		}catch (IOException e) {
            Log.d("strong","IOException :"+e.getMessage());
			return "";
		}
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			Log.d("strong","Exception :"+e.getMessage());
			return "";
		}

		// With isToast, a media-scanner broadcast makes the image visible to gallery apps before
		// the toast is shown.
		if(isToast) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(file.getPath())));
			context.sendBroadcast(intent);
			Toast.makeText(context, "图片保存成功", Toast.LENGTH_LONG).show();
		}
		return file.getPath();
	}
	public static String saveImgPath()
	{
		return SDCardUtil.getSdCardPath() + "/calmero/img/";
	}
	/**
	 * True whenever getSdCardPath finds any root, including the data directory fallback, not only
	 * when removable storage exists.
	 */
	public static boolean sdCardIsExist(){
		String sdCardPath = SDCardUtil.getSdCardPath();
		return sdCardPath != null && sdCardPath.isEmpty() == false;
	}

	public static void  writeTxtToFile(String txtStr)
	{
		String fileName ="";
		// The name has minute precision, so all calls within the same minute append to one file
		// and a new file starts each minute.
		fileName =  String.valueOf(DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
		String filePath =  Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/woxiu/draw_log/";
		fileName = "draw_" + fileName + ".txt";
		makeFilePath(filePath, fileName);
		filePath = filePath + fileName;
		txtStr +="\r\n";

		try{
			File mFile = new File(filePath);
			if(!mFile.exists()) {
				Log.d("TestFile", "Create the file:" +   filePath);
				// mkdirs creates any missing levels that makeFilePath's single-level mkdir could
				// not.
				mFile.getParentFile().mkdirs();
				mFile.createNewFile();
			}
			// Mode "rwd" writes file content to the device synchronously; seeking to the current
			// length makes each write an append.
			RandomAccessFile raf = new RandomAccessFile(mFile, "rwd");
			raf.seek(mFile.length());
			// getBytes uses the platform default charset.
			raf.write(txtStr.getBytes());
			raf.close();
		}
		catch(Exception e){
			Log.e("TestFile", "Error on write File:" +  e);
		}
	}

}
