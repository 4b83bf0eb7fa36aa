/*
 * Holds a cart summary together with a two-level item list: the top-level object keeps counts,
 * money values and a FullInfoBean, and GoodsInfoList holds GoodsInfoListBean groups, each with its
 * own list of GoodsInfoBean items. Data moves only through getters and setters that read or write
 * one field; nothing here computes totals from the items, so TNumber, ShopcartTotalMoney and each
 * group's ShopcartCount stay whatever was last stored. Money types are mixed: ShopcartTotalMoney
 * and LessPrice are doubles, while PackingCharges, QisongMoney, ShippingFee and TMoney are
 * Strings. FullInfoBean is a non-static inner class, so each instance is created through an
 * OpenDeskGoods and keeps a hidden reference to it.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class OpenDeskGoods implements Serializable {

    private int TNumber;   // 购物车数量
    private double ShopcartTotalMoney;  //购物车商品总钱数
    /**
     * Exposed as isSetFull() and setSetFull(), so bean introspection names the property setFull;
     * it is stored apart from FullInfo, which may be null whatever the flag says.
     */
    private boolean IsSetFull;
    private FullInfoBean FullInfo;  //FullInfo参数：消费满额FullMoney 、优惠金额Minus。
    /**
     * Stored on its own; nothing in this class derives it from ShopcartTotalMoney or FullInfo.
     */
    private double LessPrice;
    /**
     * These four amounts are Strings here but doubles in DetailsBean, so moving them across needs
     * Double.parseDouble, which throws NumberFormatException on text such as "abc" and
     * NullPointerException on null.
     */
    private String PackingCharges;
    private String QisongMoney;    //起送费
    private String ShippingFee;
    private String TMoney;

    /**
     * Reaching an item means iterating two levels, GoodsInfoList and then each group's GoodsInfo,
     * and either list may be null until set.
     */
    private List<GoodsInfoListBean> GoodsInfoList;

    public double getShopcartTotalMoney() {
        return ShopcartTotalMoney;
    }

    public void setShopcartTotalMoney(double shopcartTotalMoney) {
        ShopcartTotalMoney = shopcartTotalMoney;
    }

    public boolean isSetFull() {
        return IsSetFull;
    }

    public void setSetFull(boolean setFull) {
        IsSetFull = setFull;
    }

    public FullInfoBean getFullInfo() {
        return FullInfo;
    }

    public void setFullInfo(FullInfoBean fullInfo) {
        FullInfo = fullInfo;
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

    public List<GoodsInfoListBean> getGoodsInfoList() {
        return GoodsInfoList;
    }

    public void setGoodsInfoList(List<GoodsInfoListBean> GoodsInfoList) {
        this.GoodsInfoList = GoodsInfoList;
    }

    /**
     * One item group with a name, a short name, a discount-type flag and a ShopcartCount that is
     * stored, not counted from GoodsInfo, so it can drift from the items' Number values when those
     * change.
     */
    public static class GoodsInfoListBean implements Serializable {

        private String GoodsTypeName;
        /**
         * The accessors isDiscountType() and setDiscountType() give this the bean property name
         * discountType.
         */
        private boolean IsDiscountType;
        private String TypeShortName;
        private int ShopcartCount;
        /**
         * Stored and returned by reference, so items edited through getGoodsInfo() change this
         * group directly.
         */
        private List<GoodsInfoBean> GoodsInfo;

        public boolean isDiscountType() {
            return IsDiscountType;
        }

        public void setDiscountType(boolean discountType) {
            IsDiscountType = discountType;
        }

        public int getShopcartCount() {
            return ShopcartCount;
        }

        public void setShopcartCount(int shopcartCount) {
            ShopcartCount = shopcartCount;
        }

        public String getGoodsTypeName() {
            return GoodsTypeName;
        }

        public void setGoodsTypeName(String GoodsTypeName) {
            this.GoodsTypeName = GoodsTypeName;
        }

        public String getTypeShortName() {
            return TypeShortName;
        }

        public void setTypeShortName(String TypeShortName) {
            this.TypeShortName = TypeShortName;
        }

        public List<GoodsInfoBean> getGoodsInfo() {
            return GoodsInfo;
        }

        public void setGoodsInfo(List<GoodsInfoBean> GoodsInfo) {
            this.GoodsInfo = GoodsInfo;
        }

        /**
         * Item record close to DetailsBean's CurrentModelBean, but GoodsSalesPrice is a String
         * here and there are no PicUrl, CPicUrl, PicHeight, PicWidth, RowRank or GoodReview
         * fields, so converting between them copies the matching fields and parses the price.
         */
        public static class GoodsInfoBean implements Serializable {
            private int ID;
            private String GoodsName;
            private String PicThum;
            /**
             * Text, while DiscountPrice, Discount and PackingCharges below are doubles, so
             * comparing the sale price with DiscountPrice needs parsing first, e.g. "18.00" parses
             * to 18.0.
             */
            private String GoodsSalesPrice;
            /**
             * Defaults to 0, and no accessor clamps it to StartBuyNumber or LimitBuyNumber.
             */
            private int Number;
            private String GoodsCountedBy;
            private int GoodsSalesFlag;
            private boolean IsZan;
            private boolean IsRequired;
            private boolean IsOpenProperty;
            private boolean IsWeigh;
            private int LimitBuyNumber;
            private int StartBuyNumber;
            private int PriceTypeIdByD;
            private double DiscountPrice;
            private double Discount;
            private double PackingCharges;
            private int Zan;
            private int SaleCount;
            private String GoodsDescription;
            /**
             * Lower-case name gives isClick() and setClick(), so bean introspection calls this
             * property click.
             */
            private boolean isClick;
            private String GoodsTypeName;

            public double getDiscountPrice() {
                return DiscountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                DiscountPrice = discountPrice;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double discount) {
                Discount = discount;
            }

            public int getLimitBuyNumber() {
                return LimitBuyNumber;
            }

            public void setLimitBuyNumber(int limitBuyNumber) {
                LimitBuyNumber = limitBuyNumber;
            }

            public int getStartBuyNumber() {
                return StartBuyNumber;
            }

            public void setStartBuyNumber(int startBuyNumber) {
                StartBuyNumber = startBuyNumber;
            }

            public int getPriceTypeIdByD() {
                return PriceTypeIdByD;
            }

            public void setPriceTypeIdByD(int priceTypeIdByD) {
                PriceTypeIdByD = priceTypeIdByD;
            }

            public double getPackingCharges() {
                return PackingCharges;
            }

            public void setPackingCharges(double packingCharges) {
                PackingCharges = packingCharges;
            }

            public String getGoodsTypeName() {
                return GoodsTypeName;
            }

            public void setGoodsTypeName(String goodsTypeName) {
                GoodsTypeName = goodsTypeName;
            }

            public boolean isClick() {
                return isClick;
            }

            public void setClick(boolean click) {
                isClick = click;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String GoodsName) {
                this.GoodsName = GoodsName;
            }

            public String getPicThum() {
                return PicThum;
            }

            public void setPicThum(String PicThum) {
                this.PicThum = PicThum;
            }

            public String getGoodsNo() {
                return GoodsNo;
            }

            public void setGoodsNo(String goodsNo) {
                GoodsNo = goodsNo;
            }

            /**
             * Declared after its accessors; Java resolves field names across the whole class body,
             * so placement has no effect, and like the other String fields it is null until set.
             */
            private String GoodsNo;

            public String getGoodsSalesPrice() {
                return GoodsSalesPrice;
            }

            public void setGoodsSalesPrice(String GoodsSalesPrice) {
                this.GoodsSalesPrice = GoodsSalesPrice;
            }

            public String getGoodsCountedBy() {
                return GoodsCountedBy;
            }

            public void setGoodsCountedBy(String GoodsCountedBy) {
                this.GoodsCountedBy = GoodsCountedBy;
            }

            public int getGoodsSalesFlag() {
                return GoodsSalesFlag;
            }

            public void setGoodsSalesFlag(int GoodsSalesFlag) {
                this.GoodsSalesFlag = GoodsSalesFlag;
            }

            public int getZan() {
                return Zan;
            }

            public void setZan(int Zan) {
                this.Zan = Zan;
            }

            public int getNumber() {
                return Number;
            }

            public void setNumber(int Number) {
                this.Number = Number;
            }

            public boolean isIsZan() {
                return IsZan;
            }

            public void setIsZan(boolean IsZan) {
                this.IsZan = IsZan;
            }

            public boolean isIsRequired() {
                return IsRequired;
            }

            public void setIsRequired(boolean IsRequired) {
                this.IsRequired = IsRequired;
            }

            public int getSaleCount() {
                return SaleCount;
            }

            public void setSaleCount(int SaleCount) {
                this.SaleCount = SaleCount;
            }

            public boolean isIsOpenProperty() {
                return IsOpenProperty;
            }

            public void setIsOpenProperty(boolean IsOpenProperty) {
                this.IsOpenProperty = IsOpenProperty;
            }

            public boolean isIsWeigh() {
                return IsWeigh;
            }

            public void setIsWeigh(boolean IsWeigh) {
                this.IsWeigh = IsWeigh;
            }

            public String getGoodsDescription() {
                return GoodsDescription;
            }

            public void setGoodsDescription(String GoodsDescription) {
                this.GoodsDescription = GoodsDescription;
            }
        }
    }

    /**
     * Declared without static, so each instance is bound to an enclosing OpenDeskGoods: outside
     * this class it is created with outer.new FullInfoBean(), its implicit constructor takes that
     * enclosing instance as a hidden parameter, and Java serialization writes the enclosing object
     * along with it.
     */
    public class FullInfoBean implements Serializable {
        /**
         * FullMoney and Minus are ints, so an amount such as 99.9 can only be stored through a
         * cast that truncates it to 99.
         */
        private int FullMoney;
        private int Minus;

        public int getFullMoney() {
            return FullMoney;
        }

        public void setFullMoney(int fullMoney) {
            FullMoney = fullMoney;
        }

        public int getMinus() {
            return Minus;
        }

        public void setMinus(int minus) {
            Minus = minus;
        }
    }
}
