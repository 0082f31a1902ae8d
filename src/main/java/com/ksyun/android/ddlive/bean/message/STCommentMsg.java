/*
 * Holds a comment message: RoomId, OpenId, Level, text, image URL and a name, plus display values
 * for type, time, position and priority. Values are only stored and returned; nothing here checks
 * them or uses the three slide constants.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the CommentMsg type.
 */
public class STCommentMsg {
	/**
	 * 垂直滑动
	 */
	public static final int VERTICAL_SLIP = 1;
	/**
	 * 水平滑动
	 */
	public static final int HORIZENTAL_SLIP = 2;
	/**
	 * 持续滑动
	 */
	public static final int CONTINIOUS = 3;
	/**
	 * The fields are public, so code may set them directly and skip the setters; both ways reach
	 * the same storage.
	 */
	public int RoomId;
    public int OpenId;
    public int Level;
    public int PresentType;
    public String Text;
    public String ImageUrl;
	public int PresentTime;
	public int XCoord;
	public int YCoord;
	public int Priority;
	public String Name;

	public int getRoomId() {
		return RoomId;
	}

	public void setRoomId(int roomId) {
		RoomId = roomId;
	}

	public int getOpenId() {
		return OpenId;
	}

	public void setOpenId(int openId) {
		OpenId = openId;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public int getPresentType() {
		return PresentType;
	}

	public void setPresentType(int presentType) {
		PresentType = presentType;
	}

	public int getXCoord() {
		return XCoord;
	}

	public void setXCoord(int XCoord) {
		this.XCoord = XCoord;
	}

	public int getYCoord() {
		return YCoord;
	}

	public void setYCoord(int YCoord) {
		this.YCoord = YCoord;
	}

	public int getPresentTime() {
		return PresentTime;
	}

	public void setPresentTime(int presentTime) {
		PresentTime = presentTime;
	}

	public int getPriority() {
		return Priority;
	}

	public void setPriority(int priority) {
		Priority = priority;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	@Override
	public String toString() {
		// Leaves out PresentTime, XCoord, YCoord and Priority, so logged output shows no position
		// or timing.
		return "STCommentMsg{" +
				"RoomId=" + RoomId +
				", OpenId=" + OpenId +
				", Level=" + Level +
				", PresentType=" + PresentType +
				", Text='" + Text + '\'' +
				", ImageUrl='" + ImageUrl + '\'' +
				", Name='" + Name + '\'' +
				'}';
	}
}
