/*
 * Reads and deletes a crash log named crash_log.ini in calmero/<package name> on external storage,
 * and acts only while that storage is mounted. The reader creates the folder when it is missing
 * and returns null in that case.
 */
package com.calmero.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 读取和删除crash_log.ini文件的工具类
 *
 */
public class CrashHandlerInfoUtils {

	//crash日志文件名
	public final static String CrashHandlerInfoName = "/crash_log.ini";


	/**
	 * 删除sd卡中错误日志文件
	 */
	public static void delCrashHandlerInfo(Context mContext){
		//判断是否存在外部存储器
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			//建立需要在SD卡建立文件的路径
			String strFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/calmero/" +  mContext.getPackageName();

			//创建文件夹对象
			File _foldPathObj = new File(strFolderPath);
			//创建文件名称对象
			File _FileNameObj = new File(strFolderPath + CrashHandlerInfoName);


			//文件 存在
			if (_foldPathObj.exists() && _FileNameObj.exists()){
				//删除文件
				_FileNameObj.delete();
			}
		}
	}


	/**
	 * 读取本地crash_log.ini文件内容
	 */
	public static String getCrashHandlerInfo(Context mContext){

		// Stays null when storage is not mounted, the folder had to be created, the file is
		// missing, or reading fails.
		String _readString = null;

		//判断是否存在外部存储器
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			//建立需要在SD卡建立文件的路径
			String strFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/calmero/" +  mContext.getPackageName();

			//创建文件夹对象
			File _foldPathObj = new File(strFolderPath);
			//创建文件名称对象
			File _FileNameObj = new File(strFolderPath + CrashHandlerInfoName);

			//判断文件夹不存在
			if (!_foldPathObj.exists()){
				//创建文件夹
				_foldPathObj.mkdirs();
			}
			//读取 文件夹已存在 文件已存在
			else if (_foldPathObj.exists() && _FileNameObj.exists()){

				//创建一个输入流对象
				try (FileReader fReader = new FileReader(_FileNameObj)) {
					// Closing the BufferedReader also closes fReader, and try-with-resources
					// closes fReader even when reading throws.
					BufferedReader bReader = new BufferedReader(fReader);

					//需要一个StringBuffer类型来存储
					StringBuffer StringBuf = new StringBuffer();
					String tempBuffer = null;

					//按行读取文件全部内容
					while ((tempBuffer = bReader.readLine())!= null){
						// readLine drops line breaks, so a file holding "a\nb" is returned as
						// "ab".
						StringBuf.append(tempBuffer);
					}

					//字符串缓冲对象转字符串
					_readString = StringBuf.toString();

					//关闭输入流对象
					bReader.close();
				}
				catch (Exception e){

					// String.valueOf turns a null exception message into the text "null" before
					// logging.
					Log.e("calmero",String.valueOf(e.getMessage()));
					Log.e("calmero","crash_log.ini is exception");

				}

			}
		}

		return _readString;
	}

}
