// Stands in for the coolerfall download manager's callback; every method runs on the main thread.
package com.coolerfall.download;

public abstract class DownloadCallback {
    public void onStart(int downloadId, long totalBytes) {
    }

    /** Not called by this stand-in, which does not retry. */
    public void onRetry(int downloadId) {
    }

    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
    }

    public void onSuccess(int downloadId, String filePath) {
    }

    /** statusCode is the HTTP status, or -1 when no HTTP answer came (I/O error). */
    public void onFailure(int downloadId, int statusCode, String errMsg) {
    }
}
