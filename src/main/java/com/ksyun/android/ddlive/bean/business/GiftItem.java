/*
 * Holds the values that describe one gift, with a getter and setter for each field. Its three
 * constructors fill no fields, only the id, or every field. No method derives or checks anything,
 * so every value stays exactly as it was set.
 */
package com.ksyun.android.ddlive.bean.business;

/**
 * Plain data holder for one gift.
 */
public class GiftItem {

    private long GiftId;
    
    /**
     * Only GiftName starts as an empty string. The other String fields start null, and the int
     * fields start at 0.
     */
    private String GiftName = "";
    
    private String GiftUrl;
    
    private int IsContinueSend;
    
    private int GiftAnimationType;
    
    private int ExpValue;
    
    private int Version;
    
    private String GiftAnimationUrl;
    
    /**
     * GiftAnimationTime and SortIndex are boxed, so unlike the int fields they can be null.
     * Unboxing a null from their getters into an int throws NullPointerException.
     */
    private Integer GiftAnimationTime;
    
    private int GiftFictitiousPrice;
    
    private Integer SortIndex;
    
    /**
     * Sets only the id; every other field keeps its default.
     */
    public GiftItem(long giftId) {
        super();
        GiftId = giftId;
    }
    
    private String LocalUri;
    private String LocalSetUri;
    
    
    
    public GiftItem(){
        
    }

    /**
     * Assigns all thirteen fields from the arguments in order, so passing a null GiftName here
     * replaces the empty-string default.
     */
    public GiftItem(long GiftId, String GiftName, String GiftUrl, int IsContinueSend, int GiftAnimationType,
                    int ExpValue, int Version, String GiftAnimationUrl, Integer GiftAnimationTime, int GiftFictitiousPrice, Integer SortIndex, String LocalUri, String LocalSetUri) {
        this.GiftId = GiftId;
        this.GiftName = GiftName;
        this.GiftUrl = GiftUrl;
        this.IsContinueSend = IsContinueSend;
        this.GiftAnimationType = GiftAnimationType;
        this.ExpValue = ExpValue;
        this.Version = Version;
        this.GiftAnimationUrl = GiftAnimationUrl;
        this.GiftAnimationTime = GiftAnimationTime;
        this.GiftFictitiousPrice = GiftFictitiousPrice;
        this.SortIndex = SortIndex;
        this.LocalUri = LocalUri;
        this.LocalSetUri = LocalSetUri;
    }



    public long getGiftId() {
        return GiftId;
    }

    public void setGiftId(long giftId) {
        GiftId = giftId;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public String getGiftUrl() {
        return GiftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        GiftUrl = giftUrl;
    }

    public int getIsContinueSend() {
        return IsContinueSend;
    }

    public void setIsContinueSend(int isContinueSend) {
        IsContinueSend = isContinueSend;
    }

    public int getGiftAnimationType() {
        return GiftAnimationType;
    }

    public void setGiftAnimationType(int giftAnimationType) {
        this.GiftAnimationType = giftAnimationType;
    }

    public int getExpValue() {
        return ExpValue;
    }

    public void setExpValue(int expValue) {
        ExpValue = expValue;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getGiftAnimationUrl() {
        return GiftAnimationUrl;
    }

    public void setGiftAnimationUrl(String giftAnimationUrl) {
        GiftAnimationUrl = giftAnimationUrl;
    }

    /**
     * Returns null unless a value was given through the full constructor or the setter.
     */
    public Integer getGiftAnimationTime() {
        return GiftAnimationTime;
    }

    public void setGiftAnimationTime(Integer giftAnimationTime) {
        GiftAnimationTime = giftAnimationTime;
    }

    public int getGiftFictitiousPrice() {
        return GiftFictitiousPrice;
    }

    public void setGiftFictitiousPrice(int giftFictitiousPrice) {
        GiftFictitiousPrice = giftFictitiousPrice;
    }

    public Integer getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        SortIndex = sortIndex;
    }

    public String getLocalUri() {
        return LocalUri;
    }

    public void setLocalUri(String localUri) {
        LocalUri = localUri;
    }

    /**
     * LocalSetUri is written only by this setter or the full constructor.
     */
    public void setLocalSetUri(String LocalSetUri) {
        this.LocalSetUri = LocalSetUri;
    }

    public String getLocalSetUri() {
        return LocalSetUri;
    }



    /**
     * Prints only the gift name, so a gift named Rose gives {, GiftName='Rose'} and two gifts with
     * the same name print the same. A null name prints as null.
     */
    @Override
    public String toString() {
        return "{" +
                ", GiftName='" + GiftName + '\'' +
                '}';
    }
}
