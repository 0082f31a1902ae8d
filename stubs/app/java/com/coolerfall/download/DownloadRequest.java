// Stands in for the coolerfall download manager's request: what to fetch, where to put it, whom to tell.
package com.coolerfall.download;

public class DownloadRequest {
    int downloadId;
    String url;
    String destFilePath;
    DownloadCallback callback = new DownloadCallback() {
    };

    public DownloadRequest setDownloadId(int downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest setDestFilePath(String destFilePath) {
        this.destFilePath = destFilePath;
        return this;
    }

    public DownloadRequest setDownloadCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }
}
