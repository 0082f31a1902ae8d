/*
 * Caches screen height, width and status bar height in static fields. The getters fill these
 * lazily by calling initScreenSize the first time they see a zero value. Height always stores the
 * longer side, so the sizes do not depend on the current rotation.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * 用于屏幕信息和手机状态栏高度获取 <br/>
 */
public class ScreenSizeUtil {
    private static int sScreenHeight = 0;
    private static int sScreenWidth = 0;
    private static int sStatusBarHeight = 0;

    public static void initScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int realHeight = wm.getDefaultDisplay().getHeight();
        int realWidth = wm.getDefaultDisplay().getWidth();
        // Swapping in landscape keeps height as the longer side, so a 1920x1080 reading stores
        // height 1920 and width 1080.
        if (realWidth > realHeight) {
            sScreenHeight = realWidth;
            sScreenWidth = realHeight;
        } else {
            sScreenHeight = realHeight;
            sScreenWidth = realWidth;
        }

        // The status bar height is fetched only while it is unset, so later calls refresh the
        // screen sizes but keep the cached bar height.
        if (sStatusBarHeight <= 0) {
            sStatusBarHeight = Utils.getStatusBarHeight(context);

        }

    }

    public static int getScreenHeight(Context context) {
        if (sScreenHeight == 0) {
            initScreenSize(context);
        }
        return sScreenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (sScreenWidth == 0) {
            initScreenSize(context);
        }
        return sScreenWidth;
    }

    public static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight == 0) {
            initScreenSize(context);
        }
        return sStatusBarHeight;
    }
}
