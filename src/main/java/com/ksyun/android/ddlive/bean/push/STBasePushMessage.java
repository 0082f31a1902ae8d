/*
 * Declares no members, so it gives subclasses only a shared abstract type.
 */
package com.ksyun.android.ddlive.bean.push;

public abstract class STBasePushMessage {
}
