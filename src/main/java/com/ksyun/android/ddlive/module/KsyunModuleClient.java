/*
 * Holds process-wide settings in static fields for the module. init stores the application
 * context, and setConfiguration stores the options. The static getters pass each query on to the
 * stored KsyunModuleConfiguration, so setConfiguration must run before any getter.
 */
package com.ksyun.android.ddlive.module;

import android.content.Context;

import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;

/**
 * Description: 全局配置类
 */
public class KsyunModuleClient {

    public static Context sApplicationContext;

    /**
     * Stays null until setConfiguration succeeds. Every getter below dereferences it, so calling
     * one earlier throws NullPointerException.
     */
    private static KsyunModuleConfiguration sCLientModuleConfiguration;

    /**
     * 获取上下文 在application中调用
     */
    public static void init(Context applicationContext) {
        sApplicationContext = applicationContext;
    }

    /**
     * 配置启动项
     *
     * @throws KsyunLiveException 配置为null时抛出
     */
    public static void setConfiguration(KsyunModuleConfiguration clientModuleConfiguration) throws KsyunLiveException {
        // A null configuration is rejected before assignment, so a failed call keeps any
        // configuration stored earlier.
        if (clientModuleConfiguration == null) {
            throw new KsyunLiveException("KsyunModuleConfiguration can not be null");
        }
        sCLientModuleConfiguration = clientModuleConfiguration;
    }

    public static boolean isEnablePush() {
        return sCLientModuleConfiguration.isEnablePush();
    }

    public static boolean isShowShop() {
        return sCLientModuleConfiguration.isShowShop();
    }

    public static boolean isEnableLoginRegister() {
        return sCLientModuleConfiguration.isEnableLoginRegister();
    }

    public static boolean isUiShowSetting() {
        return sCLientModuleConfiguration.isUiShowSetting();
    }

    public static int getUiCustomMainPageType() {
        return sCLientModuleConfiguration.getUiCustomMainPageType();
    }

    public static boolean isEmbeded() {
        return sCLientModuleConfiguration.isEmbeded();
    }
}
