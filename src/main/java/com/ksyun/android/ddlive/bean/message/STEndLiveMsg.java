/*
 * Holds an end-of-live message carrying a single viewer count.
 */
package com.ksyun.android.ddlive.bean.message;

public class STEndLiveMsg {
    public int ViewerNum;

    public int getViewerNum() {
        return ViewerNum;
    }

    public void setViewerNum(int viewerNum) {
        ViewerNum = viewerNum;
    }
}
