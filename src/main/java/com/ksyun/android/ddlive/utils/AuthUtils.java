/*
 * Computes HMAC-SHA1 over the UTF-8 bytes of data, keyed by the UTF-8 bytes of key, and returns
 * the raw 20-byte digest. base64 turns that digest into text.
 */
package com.ksyun.android.ddlive.utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing helpers for request signatures: base64(HmacSHA1(key, data)).
 */
public class AuthUtils {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * Any crypto or encoding failure is thrown to the caller.
     */
    public static byte[] HmacSHA1Encrypt(String key, String data) throws Exception {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
        return mac.doFinal(data.getBytes("UTF-8"));
    }

    /**
     * Standard Base64 without line breaks.
     */
    public static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
