package com.ksyun.android.ddlive.utils;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import java.io.File;

/**
 * Download folders under the app's files dir. Each getter creates its folder if needed.
 */
public class MediaUtil {

    public static String getGiftDir() {
        return dir("gift");
    }

    public static String getStartImageDir() {
        return dir("startimage");
    }

    private static String dir(String name) {
        File dir = new File(KsyunLiveClient.sApplicationContext.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
