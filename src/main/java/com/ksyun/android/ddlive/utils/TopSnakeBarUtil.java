/*
 * Shows a short message in a snackbar at the top of the screen, using the application context held
 * by KsyunLiveClient.
 */
package com.ksyun.android.ddlive.utils;

import android.view.View;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

/**
 * 用于弹出snakebar的工具类
 */
public class TopSnakeBarUtil {

    public final static int SNAKE_BAR_SP_SIZE = 12;//snakeBar字体大小


    public static void showSnakeBar(String content, View view) {
        // The bar is created from the static application context and shown at once, with 3500
        // passed as its duration.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, content,
          3500).show();
    }

}
