/*
 * Writes one timestamped, thread-tagged log line, plus an optional stack trace, to a given
 * PrintStream; a null stream means nothing is written.
 */
package com.calmero.sdk.log;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogHelper {

    /**
     * A single shared formatter in which kk gives hours 1–24. SimpleDateFormat is not thread-safe,
     * and the synchronized log method serializes its use.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("MM-dd kk:mm:ss.SSS");

    private void log() {
    }

    public static synchronized void log(PrintStream stream, String host, String level, String logCat, Throwable e) {
        if (stream != null) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("[").append(sdf.format(new Date())).append("] ");
            // %-10s pads the thread name on the right to ten columns, so "main" gains six spaces
            // before host/level and the message.
            logBuilder.append(String.format("%-10s ", Thread.currentThread().getName())).append(host).append("/").append(level).append(" ").append(logCat);
            stream.println(logBuilder.toString());
            if (e != null) {
                e.printStackTrace(stream);

            }
            // Flushing on every call writes the line out before the method returns.
            stream.flush();
        }
    }
}
