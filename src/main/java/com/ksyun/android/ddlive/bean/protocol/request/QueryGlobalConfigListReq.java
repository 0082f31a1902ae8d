/*
 * Requests the configs for a list of config ids under one business id.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

import java.util.List;

public class QueryGlobalConfigListReq {

    /**
     * This initializer calls UserInfoManager.getBusinessId() on every construction, but the only
     * constructor then overwrites BusinessId with its argument, so the value passed in is the one
     * kept.
     */
    public int BusinessId = UserInfoManager.getBusinessId();
    public List<Integer> ConfigIdList;

    public QueryGlobalConfigListReq(List<Integer> ConfigIdList, int BusinessId) {
        this.ConfigIdList = ConfigIdList;
        this.BusinessId = BusinessId;
    }

    public List<Integer> getConfigIdList() {
        return ConfigIdList;
    }

    public void setConfigIdList(List<Integer> configIdList) {
        ConfigIdList = configIdList;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }
}
