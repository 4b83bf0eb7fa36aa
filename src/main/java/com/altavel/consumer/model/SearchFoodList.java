/*
 * Holds a list of searched goods for one shop together with cart totals and the shop's delivery
 * and threshold-discount settings. Item entries reuse the goods type nested in OpenDeskGoods, and
 * FullInfo reuses its FullInfoBean, so this class defines no item structure of its own. Money
 * values are split between Strings (TMoney, QisongMoney, PackingCharges, ShippingFee) and doubles
 * (ShopcartTotalMoney, LessPrice); values are only stored and nothing is computed here.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class SearchFoodList implements Serializable {

    /**
     * TNumber : 0
     * TMoney : 0.00
     * ShippingFee : [57,10,1,5,false]  //判断外送费的配置，id; 外卖起步价，外卖起送价，外卖基础配送费，  是否阶梯费（true-是 false-否）
     * QisongMoney : 10.00              //外卖起送金额
     * PackingCharges : 0.00            //打包费
     * LessPrice : 0                    //全单满减
     * IsSetFull : true                 // 是否设置满减（true-是 false-否）
     * FullInfo : {"FullMoney":100,"Minus":10}   //商家满减金额 满：FullMoney 减：Minus
     * SearchGoodsInfoList : [{"GoodsTypeID":80,"GoodsTypeName":"生活用品","Sequence":1,"GoodsID":1586,"GoodsName":"牙刷",
     *      "IsClick":true,"IsGiveAway":false,"PicThum":"/UploadFiles/Images/CompanyGoodsImage/20180611152758_0.jpg",
     *      "PicType":1,"Discount":0,"GoodsSalesPrice":10,"GoodsNo":"","GoodsCountedBy":"个",
     *      "GoodsDetailsList":[{"ID":1645,"Need":"a","Price":10,"WeighPrice":20,
     *      "IsRequired":true,"MinNumber":2,"MaxNumber":3,"PriceTypeIdByD":0},
     *      {"ID":1647,"Need":"b","Price":800,"WeighPrice":10,"IsRequired":false,"MinNumber":3,"MaxNumber":10,"PriceTypeIdByD":0}],
     *      "CompanyGoodsTypePropInfoList":[{"CompanyTypeGoodsPropId":5.06,"CompanyTypeGoodsPropName":"用品1","GoodsPropRelation":1,
     *      "GoodsPropRelationName":"单选","IsRequired":false,"GoodsPropInfoList":[{"GoodsPropId":5,"GoodsPropName":"属性","BuyPrice":5.07,"IsClick":true}]}]}]
     * GoodsInfoList : [{"GoodsTypeID":78,"GoodsTypeName":"水果","Sequence":1,"GoodsID":1311,"GoodsName":"苹果","IsClick":true,
     *              "IsGiveAway":false,"PicThum":"/UploadFiles/Images/CompanyGoodsImage/20180611152152_0.jpg","PicType":1,
     *              "Discount":0,"GoodsSalesPrice":1,"GoodsNo":"","GoodsCountedBy":"斤","GoodsDetailsList":[],"ShopCarGoodsNum":1}
     */

    private int TNumber;
    private String TMoney;
    /**
     * ShopcartTotalMoney is not among the sample keys; it stays 0.0 until setShopcartTotalMoney is
     * called.
     */
    private double ShopcartTotalMoney;
    /**
     * The sample shows ShippingFee as a five-part array, but it is held as a single String, so
     * splitting it into the parts listed above happens outside this class.
     */
    private String ShippingFee;
    private String QisongMoney;
    private String PackingCharges;
    /**
     * LessPrice and IsSetFull sit beside FullInfo; with the sample FullInfo of FullMoney 100 and
     * Minus 10, any resulting reduction still has to be worked out by the caller.
     */
    private double LessPrice;
    private boolean IsSetFull;
    private OpenDeskGoods.FullInfoBean FullInfo;
    /**
     * The field name matches the SearchGoodsInfoList key, not the sample's separate GoodsInfoList
     * key.
     */
    private List<OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean> SearchGoodsInfoList;

    public double getShopcartTotalMoney() {
        return ShopcartTotalMoney;
    }

    public void setShopcartTotalMoney(double shopcartTotalMoney) {
        ShopcartTotalMoney = shopcartTotalMoney;
    }

    public OpenDeskGoods.FullInfoBean getFullInfo() {
        return FullInfo;
    }

    public void setFullInfo(OpenDeskGoods.FullInfoBean fullInfo) {
        FullInfo = fullInfo;
    }

    /**
     * isSetFull and setSetFull drop the Is prefix of the IsSetFull field.
     */
    public boolean isSetFull() {
        return IsSetFull;
    }

    public void setSetFull(boolean setFull) {
        IsSetFull = setFull;
    }

    public double getLessPrice() {
        return LessPrice;
    }

    public void setLessPrice(double lessPrice) {
        LessPrice = lessPrice;
    }

    public String getPackingCharges() {
        return PackingCharges;
    }

    public void setPackingCharges(String packingCharges) {
        PackingCharges = packingCharges;
    }

    public String getQisongMoney() {
        return QisongMoney;
    }

    public void setQisongMoney(String qisongMoney) {
        QisongMoney = qisongMoney;
    }

    public int getTNumber() {
        return TNumber;
    }

    public void setTNumber(int TNumber) {
        this.TNumber = TNumber;
    }

    public String getShippingFee() {
        return ShippingFee;
    }

    public void setShippingFee(String shippingFee) {
        ShippingFee = shippingFee;
    }

    public String getTMoney() {
        return TMoney;
    }

    public void setTMoney(String TMoney) {
        this.TMoney = TMoney;
    }

    /**
     * Named getGoodsInfoList but returns the SearchGoodsInfoList field; code that looks up a
     * property by accessor name sees GoodsInfoList.
     */
    public List<OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean> getGoodsInfoList() {
        return SearchGoodsInfoList;
    }

    public void setGoodsInfoList(List<OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean> SearchGoodsInfoList) {
        this.SearchGoodsInfoList = SearchGoodsInfoList;
    }
}
