// Stands in for the storage SDK's Ks3Error: why an upload failed.
package com.ksyun.ks3.exception;

public class Ks3Error {
    public final int statusCode;
    public final String message;

    public Ks3Error(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Ks3Error " + statusCode + ": " + message;
    }
}
