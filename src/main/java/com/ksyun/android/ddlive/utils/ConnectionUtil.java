/*
 * Delegates to Utils.isNetworkAvailable: true only for a connected active network.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;

public class ConnectionUtil {

    public static boolean isNetworkConnected(Context context) {
        return Utils.isNetworkAvailable(context);
    }
}
