package com.ksyun.android.ddlive.ui.enterance.model;

/**
 * Where to upload a file to KS3 (reply of /universal/queryuploadinfo): bucket, object key and
 * endpoint, and the URL the file is served at afterwards.
 */
public class Ks3UploadInfo {
    public String BucketName;
    public String ObjectKey;
    public String Ks3Domain;
    public String DownloadUrl;

    public String getBucketName() {
        return BucketName;
    }

    public String getObjectKey() {
        return ObjectKey;
    }

    public String getKs3Domain() {
        return Ks3Domain;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }
}
