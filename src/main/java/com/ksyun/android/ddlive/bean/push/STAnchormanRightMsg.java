/*
 * Bean with public fields and accessors, holding an integer Event code and a Reason text for the
 * AnchormanRightMsg remind payload.
 */
package com.ksyun.android.ddlive.bean.push;

public class STAnchormanRightMsg {
    public int Event;
    public String Reason;

    public int getEvent() {
        return Event;
    }

    public void setEvent(int event) {
        Event = event;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
