package com.ksyun.android.ddlive.bean.business;

/**
 * A start-page (splash ad) entry. Like GiftItem it is both the server's JSON item (field names are
 * the JSON keys) and a stored row. LocalImagePath is set locally, never by the server.
 */
public class StartPageInfo {

    private long Id;
    private String ImageUrl;
    /** Epoch seconds. */
    private int StartTime;
    /** Epoch seconds. */
    private int EndTime;
    /** Milliseconds the page stays on screen. */
    private int StayTime;
    private String LocalImagePath;

    public StartPageInfo() {
    }

    public StartPageInfo(long Id, String ImageUrl, int StartTime, int EndTime, int StayTime, String LocalImagePath) {
        this.Id = Id;
        this.ImageUrl = ImageUrl;
        this.StartTime = StartTime;
        this.EndTime = EndTime;
        this.StayTime = StayTime;
        this.LocalImagePath = LocalImagePath;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getStartTime() {
        return StartTime;
    }

    public void setStartTime(int startTime) {
        StartTime = startTime;
    }

    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }

    public int getStayTime() {
        return StayTime;
    }

    public void setStayTime(int stayTime) {
        StayTime = stayTime;
    }

    public String getLocalImagePath() {
        return LocalImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        LocalImagePath = localImagePath;
    }
}
