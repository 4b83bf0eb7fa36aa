/*
 * Holds one item-detail payload as plain mutable state: a GoodInfoModelBean with three
 * CurrentModelBean slots (CurrentModel, PreModel, NextModel), cart counts and fees as doubles, a
 * full-amount promotion typed as OpenDeskGoods.FullInfoBean, and a list of DiscountInfoBean rows.
 * Every accessor in the file reads or writes one field directly, with no validation, conversion or
 * copying, so callers share the exact objects stored. Object fields and the list stay null, and
 * numbers and flags stay 0 or false, until a setter runs. All types implement Serializable, so the
 * whole graph can go through Java serialization when every referenced object, including the list
 * implementation, is serializable too.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class DetailsBean implements Serializable{

    /**
     * Null until setGoodInfoModel runs, so reaching an item such as
     * getGoodInfoModel().getCurrentModel() needs a null check at both levels.
     */
    private GoodInfoModelBean GoodInfoModel;
    /**
     * Held as a double here, while OpenDeskGoods keeps the same-named value as a String.
     */
    private double QisongMoney;                              //起送费
    /**
     * These amounts are doubles with no rounding applied in this class, so a sum such as 0.1 + 0.2
     * comes out as 0.30000000000000004 and needs rounding before display or exact comparison.
     */
    private double ShippingFee;
    /**
     * The int TNumber also appears, with the same type, in OpenDeskGoods and FlushBean.
     */
    private int TNumber;
    private double PackingCharges;
    private double TMoney;
    private double ShopcartTotalMoney;
    /**
     * OpenDeskGoods.FullInfoBean is a non-static inner class, so an instance can only be built
     * through an enclosing OpenDeskGoods (outer.new FullInfoBean()), and Java serialization of
     * this bean also writes that enclosing OpenDeskGoods with its GoodsInfoList.
     */
    private OpenDeskGoods.FullInfoBean FullInfo;
    /**
     * Read through isIsSetFull(), so bean introspection reports the property as isSetFull; nothing
     * here ties this flag to whether FullInfo is null.
     */
    private boolean IsSetFull;
    /**
     * Kept by reference in both directions: the setter stores the caller's list without copying
     * and the getter hands back that same list, so additions or removals on either side show up
     * here; null until set.
     */
    private List<DiscountInfoBean> DiscountInfo;

    public GoodInfoModelBean getGoodInfoModel() {
        return GoodInfoModel;
    }

    public void setGoodInfoModel(GoodInfoModelBean GoodInfoModel) {
        this.GoodInfoModel = GoodInfoModel;
    }


    public double getQisongMoney() {
        return QisongMoney;
    }

    public void setQisongMoney(double QisongMoney) {
        this.QisongMoney = QisongMoney;
    }

    public double getShippingFee() {
        return ShippingFee;
    }

    public void setShippingFee(double ShippingFee) {
        this.ShippingFee = ShippingFee;
    }

    public int getTNumber() {
        return TNumber;
    }

    public void setTNumber(int TNumber) {
        this.TNumber = TNumber;
    }

    public double getPackingCharges() {
        return PackingCharges;
    }

    public void setPackingCharges(double PackingCharges) {
        this.PackingCharges = PackingCharges;
    }

    public double getTMoney() {
        return TMoney;
    }

    public void setTMoney(double TMoney) {
        this.TMoney = TMoney;
    }

    public double getShopcartTotalMoney() {
        return ShopcartTotalMoney;
    }

    public void setShopcartTotalMoney(double ShopcartTotalMoney) {
        this.ShopcartTotalMoney = ShopcartTotalMoney;
    }

    public OpenDeskGoods.FullInfoBean getFullInfo() {
        return FullInfo;
    }

    public void setFullInfo(OpenDeskGoods.FullInfoBean FullInfo) {
        this.FullInfo = FullInfo;
    }

    public boolean isIsSetFull() {
        return IsSetFull;
    }

    public void setIsSetFull(boolean IsSetFull) {
        this.IsSetFull = IsSetFull;
    }

    public List<DiscountInfoBean> getDiscountInfo() {
        return DiscountInfo;
    }

    public void setDiscountInfo(List<DiscountInfoBean> DiscountInfo) {
        this.DiscountInfo = DiscountInfo;
    }

    /**
     * Groups three references of the same CurrentModelBean type; each can be null on its own,
     * since nothing fills them by default and the setters accept any value.
     */
    public static class GoodInfoModelBean implements Serializable{

        private CurrentModelBean CurrentModel;
        /**
         * PreModel and NextModel reuse CurrentModelBean, so every field and accessor of that class
         * applies to all three slots.
         */
        private CurrentModelBean PreModel;
        private CurrentModelBean NextModel;

        public CurrentModelBean getCurrentModel() {
            return CurrentModel;
        }

        public void setCurrentModel(CurrentModelBean CurrentModel) {
            this.CurrentModel = CurrentModel;
        }

        public CurrentModelBean getPreModel() {
            return PreModel;
        }

        public void setPreModel(CurrentModelBean PreModel) {
            this.PreModel = PreModel;
        }

        public CurrentModelBean getNextModel() {
            return NextModel;
        }

        public void setNextModel(CurrentModelBean NextModel) {
            this.NextModel = NextModel;
        }

        /**
         * Flat item record whose accessors only read and write fields; no method checks that
         * prices are non-negative or that quantities fit StartBuyNumber and LimitBuyNumber.
         */
        public static class CurrentModelBean implements Serializable{

            private int ID;
            private String GoodsName;
            private String GoodsTypeName;
            private String PicUrl;
            private String CPicUrl;
            /**
             * Picture sizes are ints defaulting to 0, so a ratio taken before both are set divides
             * by zero, and int division such as 300 / 400 yields 0 unless one side is cast to
             * double.
             */
            private int PicHeight;
            private int PicWidth;
            private String PicThum;
            private String GoodsNo;
            /**
             * A double here but a String in OpenDeskGoods.GoodsInfoBean and OneFoodShopCarBean, so
             * copying across needs parsing, e.g. Double.parseDouble("12.50") gives 12.5.
             */
            private double GoodsSalesPrice;
            private String GoodsCountedBy;
            private int GoodsSalesFlag;
            private int Zan;
            private int Number;
            private boolean IsZan;
            private int SaleCount;
            private boolean IsRequired;
            private boolean IsOpenProperty;
            private boolean IsWeigh;
            private String GoodsDescription;
            /**
             * Item-level charge, separate from DetailsBean's own PackingCharges; nothing in this
             * file links the two.
             */
            private double PackingCharges;
            /**
             * DiscountPrice and Discount are stored independently; no code here derives either
             * from GoodsSalesPrice.
             */
            private double DiscountPrice;
            private double Discount;
            private int LimitBuyNumber;
            private int StartBuyNumber;
            private int PriceTypeIdByD;
            /**
             * The lower-case field name gives the accessors isClick() and setClick(), so bean
             * introspection calls this property click, while IsZan-style fields keep the is
             * prefix, e.g. isIsZan() maps to isZan.
             */
            private boolean isClick;
            private int RowRank;
            private String GoodReview;

            public String getGoodReview() {
                return GoodReview;
            }

            public void setGoodReview(String goodReview) {
                // The parameter differs from the field only by case, so this bare name is the
                // field; renaming the parameter to GoodReview would shadow the field and turn the
                // assignment into a self-assignment.
                GoodReview = goodReview;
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

            public String getGoodsTypeName() {
                return GoodsTypeName;
            }

            public void setGoodsTypeName(String GoodsTypeName) {
                this.GoodsTypeName = GoodsTypeName;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }

            public String getCPicUrl() {
                return CPicUrl;
            }

            public void setCPicUrl(String CPicUrl) {
                this.CPicUrl = CPicUrl;
            }

            public int getPicHeight() {
                return PicHeight;
            }

            public void setPicHeight(int PicHeight) {
                this.PicHeight = PicHeight;
            }

            public int getPicWidth() {
                return PicWidth;
            }

            public void setPicWidth(int PicWidth) {
                this.PicWidth = PicWidth;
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

            public void setGoodsNo(String GoodsNo) {
                this.GoodsNo = GoodsNo;
            }

            public double getGoodsSalesPrice() {
                return GoodsSalesPrice;
            }

            public void setGoodsSalesPrice(double GoodsSalesPrice) {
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

            public double getPackingCharges() {
                return PackingCharges;
            }

            public void setPackingCharges(double PackingCharges) {
                this.PackingCharges = PackingCharges;
            }

            public double getDiscountPrice() {
                return DiscountPrice;
            }

            public void setDiscountPrice(double DiscountPrice) {
                this.DiscountPrice = DiscountPrice;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double Discount) {
                this.Discount = Discount;
            }

            public int getLimitBuyNumber() {
                return LimitBuyNumber;
            }

            public void setLimitBuyNumber(int LimitBuyNumber) {
                this.LimitBuyNumber = LimitBuyNumber;
            }

            public int getStartBuyNumber() {
                return StartBuyNumber;
            }

            public void setStartBuyNumber(int StartBuyNumber) {
                this.StartBuyNumber = StartBuyNumber;
            }

            public int getPriceTypeIdByD() {
                return PriceTypeIdByD;
            }

            public void setPriceTypeIdByD(int PriceTypeIdByD) {
                this.PriceTypeIdByD = PriceTypeIdByD;
            }

            public int getRowRank() {
                return RowRank;
            }

            public void setRowRank(int RowRank) {
                this.RowRank = RowRank;
            }
        }
    }

    /**
     * One discount row whose FullMoney and Minus are doubles, while OpenDeskGoods.FullInfoBean
     * holds the same names as ints, so copying 12.5 into it needs a cast that truncates to 12.
     */
    public static class DiscountInfoBean implements Serializable{

        /**
         * Stored apart from Discount; a row can hold a non-zero Discount with IsDiscount false,
         * and nothing here reconciles the two.
         */
        private boolean IsDiscount;
        private double Discount;
        private double FullMoney;
        private double Minus;

        public boolean isIsDiscount() {
            return IsDiscount;
        }

        public void setIsDiscount(boolean IsDiscount) {
            this.IsDiscount = IsDiscount;
        }

        public double getDiscount() {
            return Discount;
        }

        public void setDiscount(double Discount) {
            this.Discount = Discount;
        }

        public double getFullMoney() {
            return FullMoney;
        }

        public void setFullMoney(double FullMoney) {
            this.FullMoney = FullMoney;
        }

        public double getMinus() {
            return Minus;
        }

        public void setMinus(double Minus) {
            this.Minus = Minus;
        }
    }
}
