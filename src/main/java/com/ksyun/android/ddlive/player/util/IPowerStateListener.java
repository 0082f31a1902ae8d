/*
 * Callback interface that receives an integer power state code.
 */
package com.ksyun.android.ddlive.player.util;

public interface IPowerStateListener {
    void onPowerState(int powerState);
}
