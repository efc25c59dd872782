/*
 * Checks the Activity's current grant state for each entry in Constants.PERMISSIONS. One method
 * answers whether any permission is missing. The other builds a prompt that lists the missing ones
 * through seletPermissionMsg. Both query live state, so they can be called in any order.
 */
package com.calmero.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * <p>描述      判断是否缺少必要权限
 */

public class CheckNeedPermissionStateUtils {
  /**
   * @param context 上下文对象
   * @return 是否缺少指定权限
   */
  public static boolean checkNeedPermissionState(Activity context) {
    boolean result = false;
    for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
      if (ContextCompat.checkSelfPermission(context, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
        // Stops at the first missing permission. With an empty PERMISSIONS array the loop never
        // runs and false is returned.
        return true;
      }
    }
    return result;
  }


  /**
   * 设置权限提示语，列出缺失的权限
   */
  public static String getNeedPermissionMsg(Activity context){
    String msgRes = "当前游戏缺少以下必要权限:";

    for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
      //  检测权限
      if (ContextCompat.checkSelfPermission(context, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
        // Each missing permission adds one line. A permission the switch does not know adds an
        // empty line.
        msgRes = msgRes + "\n" +seletPermissionMsg(Constants.PERMISSIONS[i]);
      }
    }
    // The footer is always appended, even when nothing is missing.
    msgRes = msgRes + "\n请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
    return msgRes;
  }
  /**
   * 返回权限对应的提示消息。
   * @param permission 权限名
   * @return 提示消息，未知权限返回空字符串
   */
  public static String seletPermissionMsg(String permission) {
    String msg = "";
    // A switch on a String compares with equals and throws NullPointerException for a null
    // permission.
    switch (permission){
      case Manifest.permission.READ_EXTERNAL_STORAGE :
        msg       = "读取储存卡权限";
        break;
      case Manifest.permission.WRITE_EXTERNAL_STORAGE :
        msg       = "写入储存卡权限";
        break;
      case Manifest.permission.READ_PHONE_STATE :
        msg       = "获取手机信息权限";
        break;
      case Manifest.permission.READ_SMS :
        msg       = "读取手机短信权限";
        break;
      case Manifest.permission.SEND_SMS :
        msg       = "发送手机短信权限";
        break;
      default:
        break;
    }
    return msg;
  }
}
