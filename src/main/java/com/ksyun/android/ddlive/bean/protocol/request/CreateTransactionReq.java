/*
 * Builds a transaction request from one recharge price-list item. The constructor copies the
 * item's diamond price, diamond amount and goods name, and takes the transaction type and trade
 * way from the caller.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;

/**
 * 创建交易请求
 **/
public class CreateTransactionReq {
    /**
     * The initial values 1, 3, 4 and 5 never survive construction, because the only constructor
     * overwrites all four fields.
     */
    public int FeeAmount = 1;//交易金额
    public int TransactionType = 3;//业务类型
    public int TradeWay = 4;//交易方式
    public int VirtualAmount = 5; //充值虚拟币 对于钻石充值说，单位是钻石

    public String ExtraInfo;//透传数据，比如单位，商品名称什么的
    /**
     * itemInfo must not be null, since its getters are called directly. For example, an item
     * priced 6 with 60 diamonds gives FeeAmount 6 and VirtualAmount 60.
     */
    public CreateTransactionReq(GetRechargeInfoResponse.PriceListBean itemInfo, int transactionType, int tradeWay) {
        this.FeeAmount =itemInfo.getDiamondPrice();
        this.VirtualAmount =itemInfo.getDiamondAmount();
        TransactionType=transactionType;
        TradeWay = tradeWay;
        this.ExtraInfo = itemInfo.getGoodsName();
    }

    public int getFeeAmount() {
        return FeeAmount;
    }

    public void setFeeAmount(int feeAmount) {
        FeeAmount = feeAmount;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    public int getTradeWay() {
        return TradeWay;
    }

    public void setTradeWay(int tradeWay) {
        TradeWay = tradeWay;
    }

    public int getVirtualAmount() {
        return VirtualAmount;
    }

    public void setVirtualAmount(int virtualAmount) {
        VirtualAmount = virtualAmount;
    }



    public String getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        ExtraInfo = extraInfo;
    }
}
