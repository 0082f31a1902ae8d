package com.ksyun.android.ddlive.bean.push;

/**
 * Payload for push reminder type 8 ("SystemMsg"); the same JSON as the IM system message.
 */
public class STSystemMsg extends com.ksyun.android.ddlive.bean.message.STSystemMsg {
}
