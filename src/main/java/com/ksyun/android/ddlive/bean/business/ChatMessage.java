/*
 * Mutable data holder for one chat-list row, with plain getters and setters and no checks; the
 * type field tells which of the other fields a reader should use.
 */
package com.ksyun.android.ddlive.bean.business;

/**
 * One row of the live-room chat list. type: 0 join/leave, 1 room broadcast, 2 follow, 3 system,
 * 4 comment, 5 like, 6 gift, 7 rule notice. Only the fields of the row's kind are set.
 */
public class ChatMessage {
    /**
     * Unset int fields read 0 and unset strings read null, so a missing value and a real 0 look
     * the same.
     */
    private int roomId;
    private String imageUrl;
    private int openId;
    private String name;
    private boolean isEnter;
    /**
     * Defaults to 0, so a new ChatMessage whose type is never set reads as a join/leave row.
     */
    private int type;
    private String text;
    private int level;
    private int importancy;
    private String title;
    private String href;
    private int presentType;
    private int xCoord;
    private int yCoord;
    private int presentTime;
    private int priority;
    private int num;
    private int peopleNum;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getOpenId() {
        return openId;
    }

    public void setOpenId(int openId) {
        this.openId = openId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnter() {
        return isEnter;
    }

    public void setIsEnter(boolean isEnter) {
        this.isEnter = isEnter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // No range check: a value outside 0 to 7 is stored as given.
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getImportancy() {
        return importancy;
    }

    public void setImportancy(int importancy) {
        this.importancy = importancy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getPresentType() {
        return presentType;
    }

    public void setPresentType(int presentType) {
        this.presentType = presentType;
    }

    public int getXCoord() {
        return xCoord;
    }

    public void setXCoord(int xCoord) {
        this.xCoord = xCoord;
    }

    public int getYCoord() {
        return yCoord;
    }

    public void setYCoord(int yCoord) {
        this.yCoord = yCoord;
    }

    public int getPresentTime() {
        return presentTime;
    }

    public void setPresentTime(int presentTime) {
        this.presentTime = presentTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }
}
