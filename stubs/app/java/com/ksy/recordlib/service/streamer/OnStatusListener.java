// Stands in for the live streamer SDK's status callback; called on the streamer's worker thread, msg may be null.
package com.ksy.recordlib.service.streamer;

public interface OnStatusListener {
    void onStatus(int what, int arg1, int arg2, String msg);
}
