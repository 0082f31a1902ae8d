/*
 * Holds one user's profile fields and counters, and moves them between Android components by
 * flattening them into a Parcel and rebuilding them from it. An object is filled by the full
 * constructor, by setters, or by the Parcel constructor through CREATOR. writeToParcel and the
 * Parcel constructor share one fixed field order, which is the whole wire format. Only getLevel
 * changes a value on the way out; every other getter returns the stored field unchanged.
 */
package com.ksyun.android.ddlive.bean.business;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable{

    /**
     * Boxed Long so the id can be absent (null); writeValue/readValue carry that null through a
     * Parcel, which a plain writeLong could not.
     */
    private Long id;
    private int userId;
    /**
     * The string fields start as "" so objects built with the no-arg or id-only constructor return
     * empty text rather than null. A setter, the full constructor or a Parcel can still store null
     * over them.
     */
    private String userName = "";
    private String avatarUrl = "";
    /**
     * Default of 3 applies only to objects not built by the full constructor or read from a
     * Parcel, since both of those overwrite it.
     */
    private int userSex = 3;
    private boolean isAnchor;
    private int anchorRoomId;
    private int yunpiaoNum;
    private int concernNum;
    private int concernedNum;
    private int historyPlayNum;
    private int userPos;
    private String userAbstract = "";
    private int level;
    private int userMoney;
    private String userThumbnail = "";
    private int userDiamond;
    private int userCharm;
    private int userExperience;
    private int userInvest;
    public UserInfo() {
    }

    /**
     * Sets only id; every other field keeps its declared default.
     */
    public UserInfo(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument exactly as given: the declared defaults are not reapplied, so a null
     * string stays null and a level below 1 is stored as is.
     */
    public UserInfo(Long id, int userId, String userName, String avatarUrl,
            int userSex, boolean isAnchor, int anchorRoomId, int yunpiaoNum,
            int concernNum, int concernedNum, int historyPlayNum, int userPos,
            String userAbstract, int level, int userMoney, String userThumbnail,
            int userDiamond,int userCharm, int userExperience,int userInvest) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.userSex = userSex;
        this.isAnchor = isAnchor;
        this.anchorRoomId = anchorRoomId;
        this.yunpiaoNum = yunpiaoNum;
        this.concernNum = concernNum;
        this.concernedNum = concernedNum;
        this.historyPlayNum = historyPlayNum;
        this.userPos = userPos;
        this.userAbstract = userAbstract;
        this.level = level;
        this.userMoney = userMoney;
        this.userThumbnail = userThumbnail;
        this.userDiamond = userDiamond;
        this.userCharm = userCharm;
        this.userExperience = userExperience;
        this.userInvest = userInvest;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public boolean getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getAnchorRoomId() {
        return anchorRoomId;
    }

    public void setAnchorRoomId(int anchorRoomId) {
        this.anchorRoomId = anchorRoomId;
    }

    public int getYunpiaoNum() {
        return yunpiaoNum;
    }

    public void setYunpiaoNum(int yunpiaoNum) {
        this.yunpiaoNum = yunpiaoNum;
    }

    public int getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(int concernNum) {
        this.concernNum = concernNum;
    }

    public int getConcernedNum() {
        return concernedNum;
    }

    public void setConcernedNum(int concernedNum) {
        this.concernedNum = concernedNum;
    }

    public int getHistoryPlayNum() {
        return historyPlayNum;
    }

    public void setHistoryPlayNum(int historyPlayNum) {
        this.historyPlayNum = historyPlayNum;
    }

    public int getUserPos() {
        return userPos;
    }

    public void setUserPos(int userPos) {
        this.userPos = userPos;
    }

    public String getUserAbstract() {
        return userAbstract;
    }

    public void setUserAbstract(String userAbstract) {
        this.userAbstract = userAbstract;
    }

    /**
     * Clamps on read so callers never see a level under 1: a stored 0 or -2 returns 1, and a
     * stored 5 returns 5. The field itself is not changed, and writeToParcel sends the raw value.
     */
    public int getLevel() {
        return level>=1 ?level:1;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(int userMoney) {
        this.userMoney = userMoney;
    }

    public String getUserThumbnail() {
        return userThumbnail;
    }

    public void setUserThumbnail(String userThumbnail) {
        this.userThumbnail = userThumbnail;
    }

    public int getUserDiamond() {
        return userDiamond;
    }

    public void setUserDiamond(int userDiamond) {
        this.userDiamond = userDiamond;
    }
    public int getUserCharm() {
        return userCharm;
    }
    public void setUserCharm(int userCharm) {
        this.userCharm = userCharm;
    }
    public int getUserExperience() {
        return userExperience;
    }
    public void setUserExperience(int userExperience) {
        this.userExperience = userExperience;
    }
    public int getUserInvest() {
        return userInvest;
    }
    public void setUserInvest(int userInvest) {

        this.userInvest = userInvest;
    }


    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    /**
     * The write order here is the Parcel layout and must match the read order in UserInfo(Parcel)
     * field for field. A field added to only one side, or placed at a different position, shifts
     * every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, which lets a null id be written and read back
        // as null.
        dest.writeValue(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.userSex);
        // The boolean goes out as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.isAnchor ? (byte) 1 : (byte) 0);
        dest.writeInt(this.anchorRoomId);
        dest.writeInt(this.yunpiaoNum);
        dest.writeInt(this.concernNum);
        dest.writeInt(this.concernedNum);
        dest.writeInt(this.historyPlayNum);
        dest.writeInt(this.userPos);
        dest.writeString(this.userAbstract);
        dest.writeInt(this.level);
        dest.writeInt(this.userMoney);
        dest.writeString(this.userThumbnail);
        dest.writeInt(this.userDiamond);
        dest.writeInt(this.userCharm);
        dest.writeInt(this.userExperience);
        dest.writeInt(this.userInvest);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A string that was null when
     * written comes back null, not as the "" default.
     */
    protected UserInfo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = in.readInt();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.userSex = in.readInt();
        this.isAnchor = in.readByte() != 0;
        this.anchorRoomId = in.readInt();
        this.yunpiaoNum = in.readInt();
        this.concernNum = in.readInt();
        this.concernedNum = in.readInt();
        this.historyPlayNum = in.readInt();
        this.userPos = in.readInt();
        this.userAbstract = in.readString();
        this.level = in.readInt();
        this.userMoney = in.readInt();
        this.userThumbnail = in.readString();
        this.userDiamond = in.readInt();
        this.userCharm = in.readInt();
        this.userExperience = in.readInt();
        this.userInvest = in.readInt();
    }

    /**
     * Android locates this static field by reflection to rebuild UserInfo objects and typed arrays
     * of them from a Parcel. It only delegates to the Parcel constructor and to array allocation.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
