/*
 * Static wrappers around android.util.Log that write only while isLog is true, so all output is
 * off until a caller sets the flag.
 */
package com.oblevik.util;

import android.util.Log;

public class KLogUtil {

    public static final int LEAVEL = 6;
    /**
     * Public and mutable static: switching it affects every later call in the process, and it
     * starts false.
     */
    public static boolean isLog = false;

    public static void v(String tag, String msg) {
        if (isLog)
            Log.e(tag, msg);
    }

    /**
     * Each overload with a Throwable passes it on to Log unchanged, so the stack trace is printed
     * alongside the message.
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.e(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        if (isLog)
            Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.d(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (isLog)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (isLog)
            Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (isLog)
            Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isLog)
            Log.w(tag, msg, tr);
    }
}
