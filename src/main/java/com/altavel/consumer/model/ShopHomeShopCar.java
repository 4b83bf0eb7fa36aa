/*
 * Represents one goods line: goods identity, a chosen detail (DetailsID, Need, Price, Weigh), a
 * quantity in Number, property text, and per-line packing and discount amounts. Values are only
 * stored; totals such as Number times a price are not computed here.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class ShopHomeShopCar implements Serializable {
    /**
     * The initializer makes each new entry start with isClick true, while every other boolean
     * starts false; setClick(false) is needed for the opposite.
     */
    private boolean isClick = true;
    private int GoodsID;
    /**
     * DetailsID, Need, Price and IsRequired mirror the keys of a GoodsDetailsList entry in the
     * SearchFoodList sample, where ID is an int and Price a number.
     */
    private int DetailsID;
    private int Number;
    private int PriceTypeIdByD;     //小单独价-2,折后小单独价-3，原配置小单独价-1，非小单独价0
    private String GoodsTypeName;
    private String PicThum;
    private String GoodsName;
    private String GoodsNo;
    /**
     * GoodsSalesPrice and Price are separate doubles; which one applies to a line is decided by
     * callers.
     */
    private double GoodsSalesPrice;
    private String GoodsCountedBy;
    private String Need;
    private boolean IsRequired;
    private double Price;
    /**
     * Weigh and GoodsCountedBy are stored side by side with no unit conversion.
     */
    private double Weigh;
    private String GoodsPropertyValue;
    private boolean IsOpenProperty;
    /**
     * PackingCharges and DiscountsPrices read 0.0 until set and are not combined with Price here.
     */
    private double PackingCharges;
    private double DiscountsPrices; //商品折扣的钱


    /**
     * Returns the stored code unchecked; any int that was set is kept, not only the four listed at
     * the field.
     */
    public int getPriceTypeIdByD() {
        return PriceTypeIdByD;
    }

    public void setPriceTypeIdByD(int priceTypeIdByD) {
        PriceTypeIdByD = priceTypeIdByD;
    }

    public double getDiscountsPrices() {
        return DiscountsPrices;
    }

    public void setDiscountsPrices(double discountsPrices) {
        DiscountsPrices = discountsPrices;
    }

    public double getPackingCharges() {
        return PackingCharges;
    }

    public void setPackingCharges(double packingCharges) {
        PackingCharges = packingCharges;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getGoodsTypeName() {
        return GoodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        GoodsTypeName = goodsTypeName;
    }

    public int getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(int goodsID) {
        GoodsID = goodsID;
    }

    public String getPicThum() {
        return PicThum;
    }

    public void setPicThum(String picThum) {
        PicThum = picThum;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsNo() {
        return GoodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        GoodsNo = goodsNo;
    }

    public double getGoodsSalesPrice() {
        return GoodsSalesPrice;
    }

    public void setGoodsSalesPrice(double goodsSalesPrice) {
        GoodsSalesPrice = goodsSalesPrice;
    }

    public String getGoodsCountedBy() {
        return GoodsCountedBy;
    }

    public void setGoodsCountedBy(String goodsCountedBy) {
        GoodsCountedBy = goodsCountedBy;
    }

    public String getNeed() {
        return Need;
    }

    public void setNeed(String need) {
        Need = need;
    }

    public boolean isIsRequired() {
        return IsRequired;
    }

    public void setIsRequired(boolean isRequired) {
        IsRequired = isRequired;
    }

    public int getDetailsID() {
        return DetailsID;
    }

    public void setDetailsID(int detailsID) {
        DetailsID = detailsID;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getWeigh() {
        return Weigh;
    }

    public void setWeigh(double weigh) {
        Weigh = weigh;
    }

    /**
     * Compact accessors for property text and the IsOpenProperty flag; the flag is not tied to
     * whether GoodsPropertyValue is null or empty.
     */
    public String getGoodsPropertyValue() { return GoodsPropertyValue; }

    public void setGoodsPropertyValue(String goodsPropertyValue) { GoodsPropertyValue = goodsPropertyValue; }

    public boolean isIsOpenProperty() { return IsOpenProperty; }

    public void setIsOpenProperty(boolean isOpenProperty) { IsOpenProperty = isOpenProperty; }
}
