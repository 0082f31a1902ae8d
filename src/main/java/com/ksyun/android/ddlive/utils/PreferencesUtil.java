package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

/**
 * Values in the app's default shared preferences. The String forms use the application context.
 */
public class PreferencesUtil {

    /**
     * Null when the key was never stored.
     */
    public static String getString(String key) {
        return prefs(KsyunLiveClient.sApplicationContext).getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs(KsyunLiveClient.sApplicationContext).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
