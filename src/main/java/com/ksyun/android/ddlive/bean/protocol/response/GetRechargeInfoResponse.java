/*
 * Response body with cash, diamond and charm prices and a list of priced goods. Both
 * getPriceInYuan methods turn an integer price into a decimal string by dividing it by 100.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class GetRechargeInfoResponse {

    private int CashPrice;
    private int DiamondPrice;
    private int CharmPrice;
    private List<PriceListBean> PriceList;

    public String getPriceInYuan(){
        // The int product goes through Math.round(float) and is then divided by 10000f. So 1999
        // gives "19.99", and 600 gives "6.0" because float concatenation always shows a decimal
        // part.
        return Math.round(CashPrice * 100) / 10000f +"";
    }

    public int getCashPrice() {
        return CashPrice;
    }

    public void setCashPrice(int CashPrice) {
        this.CashPrice = CashPrice;
    }

    public int getDiamondPrice() {
        return DiamondPrice;
    }

    public void setDiamondPrice(int DiamondPrice) {
        this.DiamondPrice = DiamondPrice;
    }

    public int getCharmPrice() {
        return CharmPrice;
    }

    public void setCharmPrice(int CharmPrice) {
        this.CharmPrice = CharmPrice;
    }

    public List<PriceListBean> getPriceList() {
        return PriceList;
    }

    public void setPriceList(List<PriceListBean> PriceList) {
        this.PriceList = PriceList;
    }

    public static class PriceListBean {

        private int DiamondAmount;
        private int DiamondPrice;
        private String GoodsName;//商品名称

        public int getDiamondAmount() {
            return DiamondAmount;
        }

        public void setDiamondAmount(int DiamondAmount) {
            this.DiamondAmount = DiamondAmount;
        }

        public int getDiamondPrice() {
            return DiamondPrice;
        }

        public String getPriceInYuan(){
            // Applies the same conversion to this entry's DiamondPrice, so 50 gives "0.5".
            return Math.round(DiamondPrice * 100) / 10000f +"";
        }

        public void setDiamondPrice(int DiamondPrice) {
            this.DiamondPrice = DiamondPrice;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }
    }
}
