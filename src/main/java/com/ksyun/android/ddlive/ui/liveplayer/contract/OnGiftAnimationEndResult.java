/*
 * A plain mutable holder with no logic of its own. GiftContract.GiftPresenter.onGiftAnimationEnd
 * returns it, and it carries a banner's gift, sender, combo number, slot and animation id together
 * with the next-step type.
 */
package com.ksyun.android.ddlive.ui.liveplayer.contract;

import com.ksyun.android.ddlive.bean.business.GiftItem;

/**
 * One gift banner to show, queued or on screen, and what a slot does next. type: 2 continue the
 * combo in the same slot, 1 another gift takes the slot, 0 nothing is waiting.
 */
public class OnGiftAnimationEndResult {
    /**
     * sequenceNum and position are public, so they can be read or written directly as well as
     * through their accessors; the other fields are reached only through accessors.
     */
    public int sequenceNum;
    public int position;
    /**
     * The same id that Views.showAnimation receives and that comes back through
     * onGiftAnimationEnd.
     */
    private int animationId;
    /**
     * Holds one of the codes 2, 1 or 0 described above; nothing here checks the range.
     */
    private int type;
    private String senderName;
    private String senderUrl;
    private GiftItem giftItem;

    public int getSequenceNum() {
        return sequenceNum;
    }

    public void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAnimationId() {
        return animationId;
    }

    public void setAnimationId(int animationId) {
        this.animationId = animationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderUrl() {
        return senderUrl;
    }

    public void setSenderUrl(String senderUrl) {
        this.senderUrl = senderUrl;
    }

    public GiftItem getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(GiftItem giftItem) {
        this.giftItem = giftItem;
    }

    @Override
    public String toString() {
        // Prints the ids, type, slot, combo number, sender name and gift, but not the sender URL.
        return "OnGiftAnimationEndResult{" +
                "animationId=" + animationId +
                ", type=" + type +
                ", position=" + position +
                ", sequenceNum=" + sequenceNum +
                ", senderName='" + senderName + '\'' +
                ", giftItem=" + giftItem +
                '}';
    }
}
