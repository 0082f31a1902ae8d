package com.ksyun.android.ddlive.net.response;

/**
 * 用户业务层接受的回调
 */

public class KsvcStringCallback {
}
