/*
 * Static error and info logging helpers: the first two write under the shared LOG_TAG, and the
 * others under the simple name of the given class.
 */
package cn.fenretor.eshow.core.log;

import android.util.Log;

/**
 * Log 工具，Tag 默认为当前 Activity 的类名
 */
public class L {

    public static String LOG_TAG = "eshow";

    public static void e(Object msg) {
        // A Throwable goes in as the throwable argument so that its stack trace is logged.
        if (msg instanceof Throwable) {
            Log.e(LOG_TAG, "", (Throwable) msg);
        } else {
            Log.e(LOG_TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        Log.e(LOG_TAG, tag + ": " + msg);
    }

    public static void e(String msg, Exception e, Class<?> clazz) {
        Log.e(clazz.getSimpleName(), msg, e);
    }

    public static void i(String msg, Class<?> clazz) {
        Log.i(clazz.getSimpleName(), msg);
    }
}
