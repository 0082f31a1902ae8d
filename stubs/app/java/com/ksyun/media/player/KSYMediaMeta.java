// Stands in for the media player SDK's KSYMediaMeta: connection timings of a stream, in milliseconds.
package com.ksyun.media.player;

public class KSYMediaMeta {
    public long mAnalyzeDnsTime;
    public long mHttpConnectTime;
    public long mHttpFirstDataTime;
}
