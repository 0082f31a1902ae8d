package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the SystemMsg type (IM type 8). The push reminder of type 8 carries the same JSON,
 * see bean.push.STSystemMsg.
 */
public class STSystemMsg {
    public String Title;
    public String Text;
    public String Href;
    public int Importancy;

    public String getTitle() {
        return Title;
    }

    public String getText() {
        return Text;
    }

    public String getHref() {
        return Href;
    }

    public int getImportancy() {
        return Importancy;
    }
}
