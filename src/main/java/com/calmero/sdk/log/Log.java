/*
 * Wraps android.util.Log so lines are prefixed with the calling method, file and line, mostly
 * under one shared tag. Each public logging method builds a stack trace, getMethodNames copies the
 * caller's frame into three static fields, and createLog reads them back. The logging methods are
 * synchronized on the class, so another thread cannot overwrite those fields between the two
 * steps.
 */
package com.calmero.sdk.log;

import android.app.Application;

import com.calmero.sdk.net.status.BaseInfo;

public class Log {
  /**
   * Scratch state for the current call, written by getMethodNames and read by createLog.
   */
  static String className;
  static String methodName;
  static int lineNumber;

  /**
   * Nothing in this class sets this to false, so isDebuggable always returns true.
   */
  private static boolean isDebug = true;

  private Log() {
  }

  private static String tag = "floatsdk";

  /**
   * Example output: methodName : onCreate(MainActivity.java:42)---\tstarted
   */
  private static String createLog( String log ) {

    StringBuffer buffer = new StringBuffer();
    buffer.append("methodName : ").append(methodName);
    buffer.append("(").append(className).append(":").append(lineNumber).append(")");
    buffer.append("---");

    buffer.append("\t" + log);
    return buffer.toString();
  }

  private static boolean isDebuggable() {
    return BaseInfo.LOG==1 ? true : isDebug;
  }

  public static synchronized void d( String message ) {
    if( isDebuggable() ) {
      getMethodNames(new Throwable().getStackTrace());
      android.util.Log.d(tag, createLog(message));
    }
  }

  public static synchronized void e( String message ) {
    if( isDebuggable() ) {
      getMethodNames(new Throwable().getStackTrace());
      android.util.Log.e(tag, createLog(message));
    }
  }

  /**
   * The tag parameter shadows the static tag, so this line uses the caller's tag.
   */
  public static synchronized void e( String tag, String message ) {
    if( isDebuggable() ) {
      getMethodNames(new Throwable().getStackTrace());
      android.util.Log.e(tag, createLog(message));
    }
  }

  private static void getMethodNames( StackTraceElement[] sElements ) {
    // Index 0 is the logging method that created the Throwable, so index 1 is its caller;
    // className actually receives the file name.
    className = sElements[1].getFileName();
    methodName = sElements[1].getMethodName();
    lineNumber = sElements[1].getLineNumber();

  }

  public static synchronized void i( String message ) {
    if( isDebuggable() ) {
      getMethodNames(new Throwable().getStackTrace());
      android.util.Log.i(tag, createLog(message));
    }
  }

  public static synchronized void i( String tag, String message ) {
    if( isDebuggable() ) {
      getMethodNames(new Throwable().getStackTrace());
      android.util.Log.i(tag, createLog(message));
    }
  }

  /**
   * The application argument is not read; this only resets the flag and tag to their initial
   * values.
   */
  public static void init( Application application ) {
    isDebug = true;
    tag = "floatsdk";
  }

  public static synchronized void v( String message ) {
    if( isDebuggable() ) {
      getMethodNames(new Throwable().getStackTrace());
      android.util.Log.v(tag, createLog(message));
    }
  }

  public static synchronized void w( String message ) {
    if( isDebuggable() ) {
      getMethodNames(new Throwable().getStackTrace());
      android.util.Log.w(tag, createLog(message));
    }

  }

  public static synchronized void wtf( String message ) {
    if( isDebuggable() ) {
      getMethodNames(new Throwable().getStackTrace());
      android.util.Log.wtf(tag, createLog(message));
    }
  }

}
