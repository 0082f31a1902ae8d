package com.ksyun.android.ddlive.bean.business;

/**
 * Push-notification toggles. The row with openId 0 holds the global toggles; a row with an
 * anchor's open id holds that anchor's own start-live toggle. A toggle that is true lets the
 * notification show.
 */
public class PushMsgConfig {

    private Long openId;
    /** "Someone followed me" notifications. */
    private boolean toggleFans = true;
    /** "An anchor I follow went live" notifications. */
    private boolean toggleFollow = true;

    public PushMsgConfig() {
    }

    public PushMsgConfig(Long openId, boolean toggleFans, boolean toggleFollow) {
        this.openId = openId;
        this.toggleFans = toggleFans;
        this.toggleFollow = toggleFollow;
    }

    public Long getOpenId() {
        return openId;
    }

    public void setOpenId(Long openId) {
        this.openId = openId;
    }

    public boolean getToggleFans() {
        return toggleFans;
    }

    public void setToggleFans(boolean toggleFans) {
        this.toggleFans = toggleFans;
    }

    public boolean getToggleFollow() {
        return toggleFollow;
    }

    public void setToggleFollow(boolean toggleFollow) {
        this.toggleFollow = toggleFollow;
    }
}
