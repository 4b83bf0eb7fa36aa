/*
 * Holds one cart group as a serializable data object: header values such as CompanyId, several
 * amounts and flags, plus a list of ShopcartDetailListBean lines, each a plain holder of one goods
 * entry. Every member is a field with a getter and setter that stores or returns it unchanged.
 * Nothing here computes totals, validates ranges or links the header values to the lines, so
 * whoever fills the object must keep them consistent. Lists and nested beans are held by
 * reference, so changes made through a returned object show up here.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks every non-transient field, so the DiscountInfo elements, FullInfo and
 * each ShopcartDetailList element must also be serializable, or writing a filled object throws
 * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from the
 * class shape; adding or renaming a field makes previously serialized copies unreadable.
 */
public class ShopcarBean implements Serializable{
    /**
     * Until a setter runs, primitives read 0 or false and references read null, so a fresh object
     * reports CompanyId 0, a null CompanyName and null lists.
     */
    private int CompanyId;
    private String CompanyName;
    private String CPicUrl;
    private int PromotionId;
    private int ConsumerShoppingCarID;
    private boolean IsDoBusiness;
    /**
     * These amounts are kept exactly as set: no setter rejects negatives or rounds, and none of
     * them is folded into TMoney or DiscountsTotalPrices by this class.
     */
    private double PackingCharges;
    private double PeisongMoney;
    private double RedPacketMoney;
    //折扣
    private List<ShopListBean.CompanyListBean.DiscountBean>  DiscountInfo;
    //满减
    private OpenDeskGoods.FullInfoBean FullInfo;
    /**
     * Held as text while the other amounts here are double, so comparing or adding it to them
     * needs parsing, and the caller must handle null or non-numeric values.
     */
    private String QisongMoney;
    private double MealTicket;
    private double DiscountsTotalPrices;
    /**
     * TNumber and TMoney are only stored; nothing here sums the detail lines into them, so they
     * match the lines only if the code that sets them does that summing.
     */
    private int TNumber;
    private double TMoney;
    /**
     * The field itself is named isAllSelect, giving the accessors isAllSelect and setAllSelect;
     * nothing here derives it from the lines' isSelect flags or pushes it down to them.
     */
    private boolean isAllSelect;
    /**
     * The accessors drop the leading Is and are named isSetFull and setSetFull, so JavaBeans
     * introspection reports this property as setFull.
     */
    private boolean IsSetFull;
    /**
     * Stays null until setShopcartDetailList is called, so code that iterates the lines must check
     * for null first.
     */
    private List<ShopcartDetailListBean> ShopcartDetailList;

    public boolean isSetFull() {
        return IsSetFull;
    }

    public void setSetFull(boolean setFull) {
        IsSetFull = setFull;
    }

    public double getDiscountsTotalPrices() {
        return DiscountsTotalPrices;
    }

    public void setDiscountsTotalPrices(double discountsTotalPrices) {
        DiscountsTotalPrices = discountsTotalPrices;
    }

    public OpenDeskGoods.FullInfoBean getFullInfo() {
        return FullInfo;
    }

    public void setFullInfo(OpenDeskGoods.FullInfoBean fullInfo) {
        FullInfo = fullInfo;
    }

    public List<ShopListBean.CompanyListBean.DiscountBean> getDiscountInfo() {
        return DiscountInfo;
    }

    public void setDiscountInfo(List<ShopListBean.CompanyListBean.DiscountBean> discountInfo) {
        DiscountInfo = discountInfo;
    }

    public String getQisongMoney() {
        return QisongMoney;
    }

    public void setQisongMoney(String qisongMoney) {
        QisongMoney = qisongMoney;
    }

    public boolean isAllSelect() {
        return isAllSelect;
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCPicUrl() {
        return CPicUrl;
    }

    public void setCPicUrl(String CPicUrl) {
        this.CPicUrl = CPicUrl;
    }

    public int getPromotionId() {
        return PromotionId;
    }

    public void setPromotionId(int promotionId) {
        PromotionId = promotionId;
    }

    public int getConsumerShoppingCarID() {
        return ConsumerShoppingCarID;
    }

    public void setConsumerShoppingCarID(int consumerShoppingCarID) {
        ConsumerShoppingCarID = consumerShoppingCarID;
    }

    /**
     * Because the getter is isIsDoBusiness, JavaBeans introspection names this property
     * isDoBusiness rather than doBusiness.
     */
    public boolean isIsDoBusiness() {
        return IsDoBusiness;
    }

    public void setIsDoBusiness(boolean isDoBusiness) {
        IsDoBusiness = isDoBusiness;
    }

    public double getPackingCharges() {
        return PackingCharges;
    }

    public void setPackingCharges(double packingCharges) {
        PackingCharges = packingCharges;
    }

    public double getPeisongMoney() {
        return PeisongMoney;
    }

    public void setPeisongMoney(double peisongMoney) {
        PeisongMoney = peisongMoney;
    }

    public double getRedPacketMoney() {
        return RedPacketMoney;
    }

    public void setRedPacketMoney(double redPacketMoney) {
        RedPacketMoney = redPacketMoney;
    }

    public double getMealTicket() {
        return MealTicket;
    }

    public void setMealTicket(double mealTicket) {
        MealTicket = mealTicket;
    }

    public int getTNumber() {
        return TNumber;
    }

    public void setTNumber(int tNumber) {
        TNumber = tNumber;
    }

    public double getTMoney() {
        return TMoney;
    }

    public void setTMoney(double tMoney) {
        TMoney = tMoney;
    }

    /**
     * Returns the stored list itself, so adding or removing lines through it changes this cart
     * group directly.
     */
    public List<ShopcartDetailListBean> getShopcartDetailList() {
        return ShopcartDetailList;
    }

    public void setShopcartDetailList(List<ShopcartDetailListBean> shopcartDetailList) {
        ShopcartDetailList = shopcartDetailList;
    }

    /**
     * One goods line inside a cart group. Like the outer class it only stores values, and because
     * it is static it keeps no reference to a ShopcarBean, so a line can be serialized or passed
     * around on its own.
     */
    public static class ShopcartDetailListBean implements Serializable{

        private int DetailsID;
        private int GoodsID;
        private String PicThum;
        private String GoodsName;
        private String GoodsNo;
        private int TConsumer;
        /**
         * GoodsSalesPrice, Price and DiscountsPrices are independent stored numbers; no method
         * derives one from another or from Number or Weigh.
         */
        private double GoodsSalesPrice;
        private double Price;
        private String GoodsCountedBy;
        private String Need;
        private int Zan;
        private boolean IsZan;
        /**
         * Number, Weigh and IsWeigh are not checked against each other, so a line can carry a
         * count and a weight at the same time.
         */
        private int Number;
        private double Weigh;
        private boolean IsWeigh;
        private boolean IsRequired; //是否是必买 默认false为不是必买
        /**
         * isSelect is the only field here that starts lower-case; its accessors are isSelect and
         * setSelect, which differs from the isIs pattern used for the other flags.
         */
        private boolean isSelect;
        private boolean IsOwn;
        private String Tag;
        private boolean IsGoodsEffective;
        private double DiscountsPrices;

        private int PriceTypeIdByD;

        private boolean IsOpenProperty;

        private boolean IsPeopleRelevance;

        /**
         * ConsumerID and the two user fields below read 0 and null when they are never set, so
         * display code has to allow for missing values.
         */
        private int ConsumerID;

        //用户昵称
        private String ConsumerNickName;
        //用户头像地址
        private String Headimgurl;

        private String GoodsPropertyValue;




        public boolean isGoodsEffective() {
            return IsGoodsEffective;
        }

        public void setGoodsEffective(boolean goodsEffective) {
            IsGoodsEffective = goodsEffective;
        }

        public double getDiscountsPrices() {
            return DiscountsPrices;
        }

        public int getPriceTypeIdByD() {
            return PriceTypeIdByD;
        }

        public void setPriceTypeIdByD(int priceTypeIdByD) {
            PriceTypeIdByD = priceTypeIdByD;
        }

        public void setDiscountsPrices(double discountsPrices) {
            DiscountsPrices = discountsPrices;
        }

        public String getTag() {
            return Tag;
        }

        public void setTag(String tag) {
            Tag = tag;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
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

        public int getTConsumer() {
            return TConsumer;
        }

        public void setTConsumer(int TConsumer) {
            this.TConsumer = TConsumer;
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

        public int getZan() {
            return Zan;
        }

        public void setZan(int zan) {
            Zan = zan;
        }

        /**
         * The getter name isIsRequired gives a property named isRequired under JavaBeans
         * introspection, the same pattern as isIsZan, isIsWeigh and isIsOwn.
         */
        public boolean isIsRequired() {
            return IsRequired;
        }

        public void setIsRequired(boolean required) {
            IsRequired = required;
        }

        public int getDetailsID() {
            return DetailsID;
        }

        public void setDetailsID(int detailsID) {
            DetailsID = detailsID;
        }

        public boolean isIsZan() {
            return IsZan;
        }

        public void setIsZan(boolean isZan) {
            IsZan = isZan;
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

        public boolean isIsWeigh() {
            return IsWeigh;
        }

        public void setIsWeigh(boolean isWeigh) {
            IsWeigh = isWeigh;
        }

        public boolean isIsOwn() {
            return IsOwn;
        }

        public void setIsOwn(boolean isOwn) {
            IsOwn = isOwn;
        }

        public String getConsumerNickName() {
            return ConsumerNickName;
        }

        public void setConsumerNickName(String consumerNickName) {
            ConsumerNickName = consumerNickName;
        }

        public String getHeadimgurl() {
            return Headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            Headimgurl = headimgurl;
        }

        public int getConsumerID() {
            return ConsumerID;
        }

        public void setConsumerID(int consumerID) {
            ConsumerID = consumerID;
        }

        public boolean isIsPeopleRelevance() {
            return IsPeopleRelevance;
        }

        public void setIsPeopleRelevance(boolean isPeopleRelevance) {
            IsPeopleRelevance = isPeopleRelevance;
        }

        public String getGoodsPropertyValue() {
            return GoodsPropertyValue;
        }

        public void setGoodsPropertyValue(String goodsPropertyValue) {
            GoodsPropertyValue = goodsPropertyValue;
        }

        public boolean isIsOpenProperty() {
            return IsOpenProperty;
        }

        public void setIsOpenProperty(boolean isOpenProperty) {
            IsOpenProperty = isOpenProperty;
        }
    }
}
