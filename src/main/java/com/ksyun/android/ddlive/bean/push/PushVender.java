/*
 * Integer code for PushInfo.Vender; Baidu, value 1, is the only one declared.
 */
package com.ksyun.android.ddlive.bean.push;

public class PushVender {
    public static final int VENDER_BAIDU = 1;
}
