// Stands in for the storage SDK's AuthListener: the app signs each request; called on the upload's worker thread.
package com.ksyun.ks3.services;

public interface AuthListener {
    AuthResult onCalculateAuth(String httpMethod, String contentType, String date, String contentMD5,
                               String resource, String headers);
}
