/*
 * Starts the app by initialising KsyunLiveClient, but only in the main process.
 */
package com.ksyun.android.ddlive.laidian;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.ProcessUtil;

public class LaiDianApplication extends Application {
    private static final String TAG = "DemoApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        //只在主进程中初始化
        String currentProcessName = ProcessUtil.getCurProcessName(getApplicationContext());
        String applicationPackageName = this.getApplicationInfo().packageName;
        Log.d(TAG,"currentProcessName = " + currentProcessName +", applicationPackageName = "+ applicationPackageName);
        // The main process is the one whose name equals the package name; a null or empty name, or
        // any other process name, skips initialisation.
        if(!TextUtils.isEmpty(currentProcessName) && currentProcessName.equals(applicationPackageName)){
            KsyunLiveClient.init(getApplicationContext());
        }
    }
}
