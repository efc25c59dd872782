/*
 * Sends DebuggerAble output to Android logcat, debug messages through Log.d and info messages
 * through Log.i, under the caller's tag.
 */
package com.calmero.sdk.utils;

import android.util.Log;

import com.calmero.sdk.net.utilss.DebuggerAble;

/**
 * <p>功能描述：Android平台消息输出实现类
 */

public class AndroidDebugger implements DebuggerAble {
  @Override
  public void writeDebugMsg(String tag, String message) {
    Log.d(tag, message);
  }

  @Override
  public void writeInfoMsg(String tag, String message) {
    Log.i(tag, message);
  }
}
