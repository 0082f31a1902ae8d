/*
 * Holds a gift message: room id, OpenId, level, charm value, gift type, a repeat count, extra
 * text, a user name, a separate Name and an image URL. Each accessor only reads or writes the
 * public field of the same name, so setting a field directly has the same effect.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * Payload for the GiftMsg type.
 */
public class STGiftMsg {

	public int RoomId;
    public int OpenId;
    public int Level;
	public int CharmValue;

    public int GiftType;
    public int ContiniousTimes;
    public String ExtraText;

	/**
	 * 用户名字
	 */
    public String UserName;

	/**
	 * Name is separate from UserName; setting one leaves the other unchanged.
	 */
	public String Name;
	public String ImageUrl;


	public int getRoomId() {
		return RoomId;
	}

	public void setRoomId(int roomId) {
		RoomId = roomId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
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

	public int getGiftType() {
		return GiftType;
	}

	public void setGiftType(int giftType) {
		GiftType = giftType;
	}

	public int getContiniousTimes() {
		return ContiniousTimes;
	}

	public void setContiniousTimes(int continiousTimes) {
		ContiniousTimes = continiousTimes;
	}

	public String getExtraText() {
		return ExtraText;
	}

	public void setExtraText(String extraText) {
		ExtraText = extraText;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getCharmValue() {
		return CharmValue;
	}

	public void setCharmValue(int charmValue) {
		CharmValue = charmValue;
	}

	@Override
	public String toString() {
		// CharmValue is the only field left out of this string, so logs will not show it.
		return "STGiftMsg{" +
				"RoomId=" + RoomId +
				", Name='" + Name + '\'' +
				", ImageUrl='" + ImageUrl + '\'' +
				", OpenId=" + OpenId +
				", Level=" + Level +
				", GiftType=" + GiftType +
				", ContiniousTimes=" + ContiniousTimes +
				", ExtraText='" + ExtraText + '\'' +
				", UserName='" + UserName + '\'' +
				'}';
	}
}
