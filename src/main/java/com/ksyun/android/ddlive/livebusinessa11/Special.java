package com.ksyun.android.ddlive.livebusinessa11;

/**
 *
 * 专业版业务层
 */
public class Special {

}
