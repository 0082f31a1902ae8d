/*
 * A checked exception that carries only a message; KsyunLiveClient.init catches it when the
 * configuration is set.
 */
package com.ksyun.android.ddlive.sdk.exception;

/**
 * SDK 配置异常
 */
public class KsyunLiveException extends Exception {

    public KsyunLiveException(String message) {
        super(message);
    }
}
