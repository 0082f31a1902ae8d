package com.ksyun.android.ddlive.utils;

import android.content.Context;

import com.ksyun.android.ddlive.im.core.KsyunIMUtil;

public class ProcessUtil {

    /**
     * The name of the current process; null when it is not found.
     */
    public static String getCurProcessName(Context context) {
        return KsyunIMUtil.getCurProcessName(context);
    }
}
