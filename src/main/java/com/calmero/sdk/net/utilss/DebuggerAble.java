/*
 * Callback interface for a sink that receives debug-level and info-level messages, each with a
 * tag.
 */
package com.calmero.sdk.net.utilss;

/**
 * 调试消息输出接口
 */
public interface DebuggerAble {

    void writeDebugMsg(String tag, String msg);

    void writeInfoMsg(String tag, String msg);
}
