package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * The two lists share one element type but are kept apart. Either or both may be null, because
 * neither is given a default.
 */
public class RelationLisResponse {

    /**
     * Stored as received; this class defines no values for it.
     */
    public int RelationType;
    public int NextNumber;
    public List<AnchorRelationUserInfo> ContributionList;
    public List<AnchorRelationUserInfo> RelationUserList;

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int RelationType) {
        this.RelationType = RelationType;
    }

    public int getNextNumber() {
        return NextNumber;
    }

    public void setNextNumber(int NextNumber) {
        this.NextNumber = NextNumber;
    }

    public List<AnchorRelationUserInfo> getContributionList() {
        return ContributionList;
    }

    public void setContributionList(List<AnchorRelationUserInfo> ContributionList) {
        this.ContributionList = ContributionList;
    }

    public List<AnchorRelationUserInfo> getRelationUserList() {
        return RelationUserList;
    }

    public void setRelationUserList(List<AnchorRelationUserInfo> RelationUserList) {
        this.RelationUserList = RelationUserList;
    }



    /**
     * The sample above shows OpenId 100001, SexType 1, Level 1.
     */
    public static class AnchorRelationUserInfo {
        /**
         * OpenId : 100001
         * SexType : 1
         * Level : 1
         * CreateTime : 1463411503
         */

        public int OpenId;
        public String Name;
        public String Url;
        public int SexType;
        public int Level;
        /**
         * RelationValue is a boolean, not the 0/1/2 int that IsConcern uses elsewhere.
         */
        public boolean RelationValue;// 是否关注
        /**
         * Held as a long, and no unit conversion is done here.
         */
        public long CreateTime;
        public String UserDesc;//用户描述
        public int CharmValue;//用户魅力值
        /**
         * Defaults to true through the field initializer, so an instance whose data never sets it
         * reads as true.
         */
        public  boolean isRemind=true; 	//是否被推荐给用户的,  默认被推荐了


        public int getOpenId() {
            return OpenId;
        }

        public void setOpenId(int OpenId) {
            this.OpenId = OpenId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }


        public boolean isRelationValue() {
            return RelationValue;
        }

        public void setRelationValue(boolean RelationValue) {
            this.RelationValue = RelationValue;
        }

        public long getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(long CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getSexType() {
            return SexType;
        }

        public void setSexType(int sexType) {
            SexType = sexType;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public String getUserDesc() {
            return UserDesc;
        }

        public void setUserDesc(String userDesc) {
            UserDesc = userDesc;
        }

        public int getCharmValue() {
            return CharmValue;
        }

        public void setCharmValue(int charmValue) {
            CharmValue = charmValue;
        }
        
        /**
         * Java lets this method share the field's name.
         */
        public boolean isRemind() {
			return isRemind;
		}
        
        /**
         * The setter is named setIsRemind while the getter is isRemind(). Code that pairs
         * accessors by name has to allow for both spellings.
         */
        public void setIsRemind(boolean isRemind) {
			this.isRemind = isRemind;
		}



    }

}
