package com.ksyun.android.ddlive.bean.business;

/**
 * Plain data holder for one gift. Setters store whatever they are given, with no checks.
 */
public class GiftItem {

    private long GiftId;
    
    /**
     * Defaults to "", so an item from the no-arg or id-only constructor has a non-null name. The
     * full constructor and setGiftName can still store null.
     */
    private String GiftName = "";
    
    private String GiftUrl;
    
    private int IsContinueSend;
    
    private int GiftAnimationType;
    
    private int ExpValue;
    
    private int Version;
    
    private String GiftAnimationUrl;
    
    /**
     * Boxed unlike the other numbers, so it may be null. Assigning the getter's result to an int
     * throws NullPointerException in that case.
     */
    private Integer GiftAnimationTime;
    
    private int GiftFictitiousPrice;
    
    /**
     * Boxed, so it may be null. Unboxing the getter's result throws NullPointerException in that
     * case.
     */
    private Integer SortIndex;
    
    /**
     * Only the id is set here. The numeric fields stay 0, the other strings null, and GiftName
     * stays "".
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
     * Copies every argument as given, nulls included, so a null name replaces the "" default.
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

    public void setLocalSetUri(String LocalSetUri) {
        this.LocalSetUri = LocalSetUri;
    }

    public String getLocalSetUri() {
        return LocalSetUri;
    }



    @Override
    public String toString() {
        // Only GiftName is printed. The id and all other fields are left out.
        return "{" +
                ", GiftName='" + GiftName + '\'' +
                '}';
    }
}
