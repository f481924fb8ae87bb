/*
 * Gates logging behind one static flag shared by the whole process, which is false until
 * setDebugLogEnabled sets it. The format-and-arguments methods run String.format only while the
 * flag is set, and the single-message overloads have empty bodies. printStackTrace turns the
 * throwable into text and passes it to e(String) only when the flag is set.
 */
package jp.zenvanex.omotenashi.core;

import android.util.Log;

public class OmoteLog {
    private static final String TAG = "Omotenashi";
    private static boolean sDebugLogEnabled = false;

    @SuppressWarnings("all")
    public static void d(String format, Object... args) {
        if (sDebugLogEnabled) {
            // Formatting happens only here, so a format string that does not match its arguments
            // throws from the caller's log call only while debug logging is on.
            String.format(format, args);
        }
    }

    public static void d(String message) {
    }

    @SuppressWarnings("all")
    public static void e(String format, Object... args) {
        if (sDebugLogEnabled) {
            String.format(format, args);
        }
    }

    public static void e(String message) {
    }

    @SuppressWarnings("all")
    public static void i(String format, Object... args) {
        if (sDebugLogEnabled) {
            String.format(format, args);
        }
    }

    public static void i(String message) {
    }

    @SuppressWarnings("all")
    public static void v(String format, Object... args) {
        if (sDebugLogEnabled) {
            String.format(format, args);
        }
    }

    public static void v(String message) {
    }

    @SuppressWarnings("all")
    public static void w(String format, Object... args) {
        if (sDebugLogEnabled) {
            String.format(format, args);
        }
    }

    public static void w(String message) {
    }

    public static void printStackTrace(final Throwable e) {
        if (sDebugLogEnabled) {
            e(Log.getStackTraceString(e));
        }
    }

    public static void setDebugLogEnabled(boolean debugLogEnabled) {
        sDebugLogEnabled = debugLogEnabled;
    }
}
