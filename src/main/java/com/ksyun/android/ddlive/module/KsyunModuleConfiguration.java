/*
 * Holds the immutable startup options the module reads through KsyunModuleClient. These are the
 * main-page type and flags for login and registration, push, the settings UI, the shop and
 * embedded mode. Instances come from the six-argument constructor or from the nested Builder,
 * which collects values and then calls that constructor. Only getters follow, so values cannot
 * change after construction.
 */
package com.ksyun.android.ddlive.module;

/**
 * 启动模块参数配置类
 */
public class KsyunModuleConfiguration {

    /**
     * 主界面样式默认
     */
    public static int UI_CUSTOM_MAINPAGE_TYPE_DEFAULT = 0;

    /**
     * 主界面内嵌到宿主
     */
    public static int UI_CUSTOM_MAINPAGE_TYPE_EMBEDED = 1;
    /**
     * 主界面类型
     */
    private int uiCustomMainPageType = KsyunModuleConfiguration.UI_CUSTOM_MAINPAGE_TYPE_DEFAULT;
    /**
     * 是否允许登陆注册
     */
    private boolean isEnableLoginRegister = true;
    /**
     * 是否允许推送
     */
    private boolean isEnablePush = true;
    /**
     * These initial values never reach callers: the only constructor assigns all six fields.
     */
    private boolean isUiShowSetting = true;
    private boolean isShowShop = true;
    private boolean isEmbeded = false;

    /**
     * The argument order is embedded, login and registration, push, shop, settings UI, then page
     * type. The page type is stored as given and is not checked against the two constants above.
     */
    public KsyunModuleConfiguration(boolean isEmbeded, boolean isEnableLoginRegister, boolean isEnablePush, boolean isShowShop, boolean isUiShowSetting, int uiCustomMainPageType) {
        this.isEmbeded = isEmbeded;
        this.isEnableLoginRegister = isEnableLoginRegister;
        this.isEnablePush = isEnablePush;
        this.isShowShop = isShowShop;
        this.isUiShowSetting = isUiShowSetting;
        this.uiCustomMainPageType = uiCustomMainPageType;
    }

    public boolean isEnablePush() {
        return isEnablePush;
    }

    public boolean isShowShop() {
        return isShowShop;
    }

    public boolean isEnableLoginRegister() {
        return isEnableLoginRegister;
    }

    public boolean isUiShowSetting() {
        return isUiShowSetting;
    }

    public boolean isEmbeded() {
        return isEmbeded;
    }

    public int getUiCustomMainPageType() {
        return uiCustomMainPageType;
    }

    /**
     * Any setter that is not called keeps the Java default. So new Builder().build() gives false
     * for every flag and page type 0, which equals UI_CUSTOM_MAINPAGE_TYPE_DEFAULT. Callers must
     * set login, push, shop and settings to true on purpose.
     */
    public static class Builder {
        private boolean mIsEnableLoginRegister;
        private boolean mIsEnablePush;
        private boolean mIsUiShowSetting;
        private boolean mIsShowShop;
        private boolean mIsEmbeded = false;
        private int mUiCustomMainPageType;

        public Builder setIsEnableLoginRegister(boolean isEnableLoginRegister) {
            mIsEnableLoginRegister = isEnableLoginRegister;
            return this;
        }

        public Builder setIsEnablePush(boolean isEnablePush) {
            mIsEnablePush = isEnablePush;
            return this;
        }

        public Builder setIsShowShop(boolean isShowShop) {
            mIsShowShop = isShowShop;
            return this;
        }

        public Builder setIsUiShowSetting(boolean isUiShowSetting) {
            mIsUiShowSetting = isUiShowSetting;
            return this;
        }

        public Builder setEmbeded(boolean embeded) {
            mIsEmbeded = embeded;
            return this;
        }

        public Builder setUiCustomMainPageType(int uiCustomMainPageType) {
            mUiCustomMainPageType = uiCustomMainPageType;
            return this;
        }

        /**
         * Each call creates a new configuration from the current builder values, so one builder
         * can produce several configurations.
         */
        public KsyunModuleConfiguration build() {
            return new KsyunModuleConfiguration(mIsEmbeded, mIsEnableLoginRegister, mIsEnablePush, mIsShowShop, mIsUiShowSetting, mUiCustomMainPageType);
        }
    }
}
