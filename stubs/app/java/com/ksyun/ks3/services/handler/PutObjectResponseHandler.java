// Stands in for the storage SDK's upload callbacks; all run on the main thread.
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

public abstract class PutObjectResponseHandler {
    public abstract void onTaskStart();

    /** Percent of the file sent, 0..100. */
    public abstract void onTaskProgress(double progress);

    /** Runs after onTaskSuccess or onTaskFailure. */
    public abstract void onTaskFinish();

    public abstract void onTaskSuccess(int statusCode, Header[] headers, StringBuffer content);

    /** statusCode is the HTTP status, or -1 when no HTTP answer came. */
    public abstract void onTaskFailure(int statusCode, Ks3Error error, Header[] headers, String content,
                                       Throwable throwable, StringBuffer response);

    /** Not called by this stand-in, which has no cancel. */
    public abstract void onTaskCancel();
}
