/*
 * Request body for the start-page list; ClientSysType starts at 2.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 查询启动页列表请求
 */
public class QueryStartPageListReq {
    public int ClientSysType = 2;   //2 Android
}
