/*
 * Reply holding the global configuration entries, one GlobalConfigInfo each.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * 全局配置列表返回
 */
public class QueryGlobalConfigListRsponse {
    public List<GlobalConfigInfo> GlobalConfigList;

    public List<GlobalConfigInfo> getGlobalConfigList() {
        return GlobalConfigList;
    }
}
