package com.ksyun.android.ddlive.bean.push;

/**
 * Declares no members, and none of the ST message classes here extend it.
 */
public abstract class STBasePushMessage {
}
