package com.ksyun.android.ddlive.player.util;

public interface IPowerStateListener {
    /**
     * This takes a raw int, so nothing limits the code's range at compile time.
     */
    void onPowerState(int powerState);
}
