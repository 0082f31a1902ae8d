package com.ksyun.android.ddlive.log;

import android.util.Log;

/**
 * Static logging over android.util.Log, one method per level the app uses.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
