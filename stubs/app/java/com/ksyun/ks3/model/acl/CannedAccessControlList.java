// Stands in for the storage SDK's canned ACLs; each is sent as the x-kss-acl header.
package com.ksyun.ks3.model.acl;

public enum CannedAccessControlList {
    PublicRead("public-read");

    public final String header;

    CannedAccessControlList(String header) {
        this.header = header;
    }
}
