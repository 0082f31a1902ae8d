package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the AnchorManLevelMsg type (IM type 4, and push reminder type 4).
 */
public class STAnchorManLevelMsg {
    public int Level;

    public int getLevel() {
        return Level;
    }
}
