/*
 * One configuration entry: ConfigType selects the setting, whose value sits in ValueInt or
 * ValueString.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 一项全局配置
 */
public class GlobalConfigInfo {
    public int ConfigType;
    public int ValueInt;
    public String ValueString;

    public int getValueInt() {
        return ValueInt;
    }

    public String getValueString() {
        return ValueString;
    }
}
