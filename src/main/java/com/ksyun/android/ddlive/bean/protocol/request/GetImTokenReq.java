package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 获取IM token请求; the user comes from the cookie, so the body is empty
 */
public class GetImTokenReq {
}
