package com.ksyun.android.ddlive.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.karumi.dexter.Dexter;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.gift.FinancialManager;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.module.KsyunModuleClient;
import com.ksyun.android.ddlive.module.KsyunModuleConfiguration;
import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;
import com.ksyun.android.ddlive.service.WorkerService;

/**
 * SDK 入口：在 Application 中调用 init
 */
public class KsyunLiveClient {
    private static final String TAG = "KsyunLiveClient";

    public static Context sApplicationContext;

    /**
     * Sets the context first (the database and WeChat helpers read it when their classes load),
     * then the module configuration, what the first screen needs, and the background service.
     */
    public static void init(Context applicationContext) {
        sApplicationContext = applicationContext;
        KsyunModuleClient.init(applicationContext);
        try {
            KsyunModuleClient.setConfiguration(new KsyunModuleConfiguration.Builder()
                    .setIsEnableLoginRegister(true)
                    .setIsEnablePush(true)
                    .setIsShowShop(true)
                    .setIsUiShowSetting(true)
                    .setUiCustomMainPageType(KsyunModuleConfiguration.UI_CUSTOM_MAINPAGE_TYPE_DEFAULT)
                    .build());
        } catch (KsyunLiveException e) {
            Log.e(TAG, e.getMessage());
        }
        Fresco.initialize(applicationContext);
        Dexter.initialize(applicationContext);
        FinancialManager.getInstance().init();
        OrmPersistManager.getInstance();
        KsyunIMUtil.init();
        // The background service (heartbeat, image downloads) runs for the whole program.
        applicationContext.startService(new Intent(applicationContext, WorkerService.class));
    }
}
