/*
 * Holds a paged reply about users related to an anchor. RelationType tags the kind of relation,
 * NextNumber is kept beside the lists, and the two lists ContributionList and RelationUserList
 * share one entry type. Each AnchorRelationUserInfo carries id, name, avatar link, sex, level,
 * follow flag, creation time, description and charm value, plus an isRemind flag that starts true.
 * All fields are public and also exposed through getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class RelationLisResponse {

    public int RelationType;
    public int NextNumber;
    /**
     * Both lists hold AnchorRelationUserInfo, so code that reads entries works the same on either
     * one; either list may be null if not set.
     */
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
        public boolean RelationValue;// 是否关注
        /**
         * Held as a long, unlike the int fields around it, so larger values fit.
         */
        public long CreateTime;
        public String UserDesc;//用户描述
        public int CharmValue;//用户魅力值
        /**
         * Starts true for every new entry, so an entry counts as recommended unless
         * setIsRemind(false) is called or the field is written directly.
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
        
        public boolean isRemind() {
			return isRemind;
		}
        
        /**
         * Besides a direct write to the public field, this setter is the only way to clear the
         * default true.
         */
        public void setIsRemind(boolean isRemind) {
			this.isRemind = isRemind;
		}



    }

}
