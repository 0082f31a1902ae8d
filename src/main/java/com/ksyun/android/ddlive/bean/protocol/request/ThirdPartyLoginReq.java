/*
 * Builds a signed third-party login request from a UserInfoBundle. The constructor maps the
 * platform to a channel id, copies the id, name, icon and gender, stamps the time, and signs as
 * its last step. Sign is a Base64 HMAC-SHA1 of the joined fields, so setter calls made afterwards
 * do not update it.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.utils.AuthUtils;

public class ThirdPartyLoginReq {

     public static final String QQ = "qq";

     public static final String WEICHAT = "wechat";

     public static final String SINAWEIBO = "sinaweibo";

    public int QuDaoId;

    /**
     * The initializer runs before the constructor body, so this value is already set when calSign
     * reads it.
     */
    public int BusinessId = UserInfoManager.getBusinessId();

    public String Uuid;

    public String NickName;

    public String Url;

    public int Sex = 6;

    public long CurTime;

    public String Sign;

    public int ClientSysType;

    public ThirdPartyLoginReq(UserInfoBundle userInfoBundle) {

        // The platform string is lowercased before matching, so "QQ" and "qq" both give 3. An
        // unmatched name leaves QuDaoId at 0.
        switch (userInfoBundle.getPlatform().toLowerCase()){
            case SINAWEIBO:
                QuDaoId = 4;
                break;
            case WEICHAT:
                QuDaoId = 2;
                break;
            case QQ:
                QuDaoId = 3;
                break;
        }

        Uuid = userInfoBundle.getUserPlatOpenId();

        NickName = userInfoBundle.getUserName();

        Url = userInfoBundle.getUserIcon();

        // Stored in seconds rather than milliseconds, so 12,345,678 ms becomes 12,345.
        CurTime = System.currentTimeMillis()/1000;

        // Any gender other than MALE gives 2, including an unset one, so the default 6 is always
        // overwritten.
        if(userInfoBundle.getUserGender() == UserInfoBundle.Gender.MALE){
            Sex = 1;
        }else {
            Sex = 2;
        }

        ClientSysType = 2;

        calSign();
    }

    private void calSign() {
        try {
            StringBuffer sb = new StringBuffer();
            // Joins QuDaoId, BusinessId, Uuid, NickName, Url, Sex and CurTime with commas in this
            // order, so a null field appears as the text null. ClientSysType is not part of the
            // signed text.
            sb.append(QuDaoId).append(",").append(BusinessId).append(",")
                    .append(Uuid).append(",")
                    .append(NickName).append(",")
                    .append(Url).append(",")
                    .append(Sex).append(",")
                    .append(CurTime);

            byte[] sha1 = AuthUtils.HmacSHA1Encrypt("SIGN_KEY_PLACEHOLDER",sb.toString());
            Sign =  AuthUtils.base64(sha1);

        }catch(Exception e){
            // On any failure the exception is printed and Sign keeps its previous value, which is
            // null when called from the constructor.
            e.printStackTrace();
        }
    }


    public int getQuDaoId() {
        return QuDaoId;
    }

    public void setQuDaoId(int quDaoId) {
        QuDaoId = quDaoId;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public String getUuid() {
        return Uuid;
    }

    public void setUuid(String uuid) {
        Uuid = uuid;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public long getCurTime() {
        return CurTime;
    }

    public void setCurTime(long curTime) {
        CurTime = curTime;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public int getClientSysType() {
        return ClientSysType;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }
}
