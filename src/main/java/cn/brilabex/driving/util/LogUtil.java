/*
 * Debug logging helpers, all gated by isDebug. The Exception overloads take the exception's top
 * stack frame and prefix the message with its file, line and method, and one overload prints the
 * full stack trace.
 */
package cn.brilabex.driving.util;

import android.util.Log;

public class LogUtil {
    private final static String KEY_TAG = "牛驾";
    private static final String FileName = "";
    /**
     * Setting this to false silences every method.
     */
    private static boolean isDebug = true;

    /**
     * 将方法名行号 连同内容 打印出来
     */
    public static void o(Exception e, String value) {
        if (isDebug) {
            Log.i(KEY_TAG, fileName(e) + " : " + lineNumber(e) + " : "
                    + funcName(e) + " : " + value);
        }
    }

    public static void o(Exception e, String tag, String value) {
        if (isDebug) {
            Log.d(tag, fileName(e) + " : " + lineNumber(e) + " : "
                    + funcName(e) + " : " + value);
        }
    }

    /**
     * 打印发生异常的详细信息
     */
    public static void o(Exception e) {
        if (isDebug)
            Log.d(KEY_TAG, "-------------stackTraceString : ----------------\n"
                    + stackTraceString(e)
                    + "\n-------------stackTraceStringEnd----------------\n");
    }

    /**
     * 按指定TAG打印
     */
    public static void o(String tag, String value) {
        if (isDebug)
            Log.d(tag, value);
    }

    /**
     * 按KEY_TAG打印
     */
    public static void o(String message) {
        if (isDebug)
            Log.d(KEY_TAG, message);
    }

    public static void o(String tag, String message, Throwable e) {
        if (isDebug)
            Log.d(tag, message, e);
    }

    /**
     * An exception with an empty stack trace makes these frame lookups throw.
     */
    private static int lineNumber(Exception e) {
        return e.getStackTrace()[0].getLineNumber();
    }

    private static String stackTraceString(Exception e) {
        return Log.getStackTraceString(e);
    }

    private static String funcName(Exception e) {
        return e.getStackTrace()[0].getMethodName();
    }

    private static String className(Exception e) {
        return e.getStackTrace()[0].getClassName();
    }

    private static String fileName(Exception e) {
        return e.getStackTrace()[0].getFileName();
    }
}
