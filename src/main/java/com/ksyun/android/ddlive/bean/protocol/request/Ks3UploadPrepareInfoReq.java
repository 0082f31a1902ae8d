/*
 * Carries a single upload type number, which is given in the constructor and can be read or
 * changed through the public field or the accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class Ks3UploadPrepareInfoReq {
    public int UploadType;

    public Ks3UploadPrepareInfoReq(int uploadType) {
        UploadType = uploadType;
    }

    public int getUploadType() {
        return UploadType;
    }

    public void setUploadType(int uploadType) {
        UploadType = uploadType;
    }
}
