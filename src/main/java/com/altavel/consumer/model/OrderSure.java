/*
 * Holds pricing and delivery data for a set of cart goods. It covers totals, fees, deductions and
 * discounts, time strings, coordinates, the merchant's name and image, an address and the goods
 * list. Every accessor only reads or stores a field; no method computes a total or checks a range.
 * OrderInfoListBean is also the item type of OrderDetail's goods list, so a change to it affects
 * both models. The nested address type is a fuller record than OrderDetail's and is unrelated to
 * it.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as both nested types do; OrderInfoListBean being Serializable lets
 * OrderDetail's lists of it be serialized as well.
 */
public class OrderSure implements Serializable{
    /**
     * "TMoney": 0,
     * "Latitude": 0,
     * "Longitude": 0,
     * "TNumber": 0,
     * "CurrentTime": "string",
     * "MaxTime": "string",
     * "MinTime": "string",
     * "MealTicket": 0,
     * "ShippingFee": 0,
     * "RedPacketMoney": 0,
     * "WaitingTime": "string",
     * "RedPacketID": 0,
     * "AddPrice": 0,
     * "DefaultShippingFee": 0,
     * "CompanyName": "string",
     * "CPicUrl": "string",
     * "PackingCharges": 0,
     * "IsUseMealTicket": true,
     * "IsComeUp": true,
     * "ConsumerAddressOfMeal": {
     * "ID": 0,
     * "Linkman": "string",
     * "Gender": "string",
     * "PhoneNumber": "string",
     * "AddressOfMeal": "string",
     * "AddressOfMealLong": 0,
     * "AddressOfMealLatitude": 0,
     * "HouseNumber": "string",
     * "ConsumerID": 0,
     * "Status": true,
     * "IsDefault": true
     * },
     * "OrderInfoList": [
     * {
     * "GoodsName": "排骨煲",
     * "PicThum": "string",
     * "GoodsPropertyValue": "大碗,无辣",
     * "Number": 2,
     * "GoodsNo": "CP1",
     * "GoodsID": 1,
     * "Price": "10.0",
     * "DetailsID": 2,
     * "GoodsSalesPrice": "9.8",
     * "GoodsTypeName": "mm",
     * "GoodsCountedBy":"",
     * "IsOpenProperty": true
     * }
     * ]
     * }
     */

    private double TMoney;
    /**
     * Coordinates read 0.0 when never set, the same as a real zero coordinate.
     */
    private double Latitude;
    private double Longitude;
    /**
     * TNumber and TMoney are stored as given and never derived from OrderInfoList, so they can
     * disagree with the items if only one side is changed.
     */
    private int TNumber;
    /**
     * The three time values are plain strings; nothing parses them or checks that MinTime comes
     * before MaxTime.
     */
    private String CurrentTime;
    private String MaxTime;
    private String MinTime;
    /**
     * MealTicket is kept even when IsUseMealTicket is false; the flag and the amount are stored
     * independently.
     */
    private double MealTicket;
    private double ShippingFee;
    private double RedPacketMoney;
    private String WaitingTime;
    /**
     * Reads 0 when no id has been set; RedPacketMoney is stored separately and not looked up from
     * it.
     */
    private int RedPacketID;
    /**
     * AddPrice, DefaultShippingFee and ShippingFee are three separate values; none is derived from
     * another here.
     */
    private double AddPrice;
    private double DefaultShippingFee;
    private String CompanyName;
    private String CPicUrl;
    private double PackingCharges;
    private boolean IsUseMealTicket;
    private boolean IsComeUp;
    private ConsumerAddressOfMealBean ConsumerAddressOfMeal;
    private double LessPrice; //减配送费
    private boolean IsFreightFree; //免配送费
    private OpenDeskGoods.FullInfoBean FullInfo; //满减信息
    /**
     * Both totals hold whatever value was last set; neither is summed from the items or the other
     * discount fields.
     */
    private double DiscountsTotalPrices; //总优惠金额
    private double ShopcartTotalMoney; //商品总价
    private boolean IsSetFull;
    /**
     * Null until set, and the getter returns this same list, so changes made through it alter this
     * object.
     */
    private List<OrderInfoListBean> OrderInfoList;

    /**
     * This pair exposes the property setFull for the field IsSetFull.
     */
    public boolean isSetFull() {
        return IsSetFull;
    }

    public void setSetFull(boolean setFull) {
        IsSetFull = setFull;
    }

    public double getShopcartTotalMoney() {
        return ShopcartTotalMoney;
    }

    public void setShopcartTotalMoney(double shopcartTotalMoney) {
        ShopcartTotalMoney = shopcartTotalMoney;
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

    public boolean isFreightFree() {
        return IsFreightFree;
    }

    public void setFreightFree(boolean freightFree) {
        IsFreightFree = freightFree;
    }

    public double getLessPrice() {
        return LessPrice;
    }

    public void setLessPrice(double lessPrice) {
        LessPrice = lessPrice;
    }

    public double getAddPrice() {
        return AddPrice;
    }

    public void setAddPrice(double addPrice) {
        AddPrice = addPrice;
    }

    public String getMinTime() {
        return MinTime;
    }

    public void setMinTime(String minTime) {
        MinTime = minTime;
    }

    public String getMaxTime() {
        return MaxTime;
    }

    public void setMaxTime(String maxTime) {
        MaxTime = maxTime;
    }


    public String getCurrentTime() {
       return CurrentTime;
    }

    public void setCurrentTime(String currentTime) {
        CurrentTime = currentTime;
    }

    public double getDefaultShippingFee() {
        return DefaultShippingFee;
    }

    public void setDefaultShippingFee(double defaultShippingFee) {
        DefaultShippingFee = defaultShippingFee;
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

    public ConsumerAddressOfMealBean getConsumerAddressOfMeal() {
        return ConsumerAddressOfMeal;
    }

    public void setConsumerAddressOfMeal(ConsumerAddressOfMealBean ConsumerAddressOfMeal) {
        this.ConsumerAddressOfMeal = ConsumerAddressOfMeal;
    }

    public boolean isUseMealTicket() {
        return IsUseMealTicket;
    }

    public void setUseMealTicket(boolean useMealTicket) {
        IsUseMealTicket = useMealTicket;
    }

    public String getWaitingTime() {
        return WaitingTime;
    }

    public void setWaitingTime(String waitingTime) {
        WaitingTime = waitingTime;
    }

    /**
     * This pair exposes the property comeUp, while OrderDetail's isIsComeUp exposes isComeUp, so
     * the same flag has differently named bean properties in the two classes.
     */
    public boolean isComeUp() {
        return IsComeUp;
    }

    public void setComeUp(boolean comeUp) {
        IsComeUp = comeUp;
    }

    public double getTMoney() {
        return TMoney;
    }

    public void setTMoney(double TMoney) {
        this.TMoney = TMoney;
    }

    public int getRedPacketID() {
        return RedPacketID;
    }

    public void setRedPacketID(int redPacketID) {
        RedPacketID = redPacketID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public double getPackingCharges() {
        return PackingCharges;
    }

    public void setPackingCharges(double PackingCharges) {
        this.PackingCharges = PackingCharges;
    }

    public int getTNumber() {
        return TNumber;
    }

    public void setTNumber(int TNumber) {
        this.TNumber = TNumber;
    }

    public double getMealTicket() {
        return MealTicket;
    }

    public void setMealTicket(double MealTicket) {
        this.MealTicket = MealTicket;
    }

    public double getShippingFee() {
        return ShippingFee;
    }

    public void setShippingFee(double ShippingFee) {
        this.ShippingFee = ShippingFee;
    }

    public double getRedPacketMoney() {
        return RedPacketMoney;
    }

    public void setRedPacketMoney(double RedPacketMoney) {
        this.RedPacketMoney = RedPacketMoney;
    }

    public List<OrderInfoListBean> getOrderInfoList() {
        return OrderInfoList;
    }

    public void setOrderInfoList(List<OrderInfoListBean> OrderInfoList) {
        this.OrderInfoList = OrderInfoList;
    }

    /**
     * A fuller address record with its own id, owner id, gender, house number and flags. Its
     * coordinates are named AddressOfMealLong and AddressOfMealLatitude, not AddressOfLongitude
     * and AddressOfLatitude as in OrderDetail's address type, so copying between the two needs an
     * explicit mapping.
     */
    public static class ConsumerAddressOfMealBean implements Serializable{
        /**
         * ID : 0
         * Linkman : string
         * Gender : string
         * PhoneNumber : string
         * AddressOfMeal : string
         * AddressOfMealLong : 0
         * AddressOfMealLatitude : 0
         * HouseNumber : string
         * ConsumerID : 0
         * Status : true
         * IsDefault : true
         */

        private int ID;
        /**
         * ID and ConsumerID read 0 when unset.
         */
        private String Linkman;
        private String Gender;
        private String PhoneNumber;
        private String AddressOfMeal;
        private double AddressOfMealLong;
        private double AddressOfMealLatitude;
        private String HouseNumber;
        private int ConsumerID;
        /**
         * isStatus exposes the property status, while isIsDefault keeps the prefix and exposes
         * isDefault.
         */
        private boolean Status;
        private boolean IsDefault;
        /**
         * No sample entry above matches this field; it reads false until set, and its accessors
         * expose the property specialAddress.
         */
        private boolean SpecialAddress;

        public boolean isSpecialAddress() {
            return SpecialAddress;
        }

        public void setSpecialAddress(boolean specialAddress) {
            SpecialAddress = specialAddress;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getLinkman() {
            return Linkman;
        }

        public void setLinkman(String Linkman) {
            this.Linkman = Linkman;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String Gender) {
            this.Gender = Gender;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String PhoneNumber) {
            this.PhoneNumber = PhoneNumber;
        }

        public String getAddressOfMeal() {
            return AddressOfMeal;
        }

        public void setAddressOfMeal(String AddressOfMeal) {
            this.AddressOfMeal = AddressOfMeal;
        }

        public double getAddressOfMealLong() {
            return AddressOfMealLong;
        }

        public void setAddressOfMealLong(double AddressOfMealLong) {
            this.AddressOfMealLong = AddressOfMealLong;
        }

        public double getAddressOfMealLatitude() {
            return AddressOfMealLatitude;
        }

        public void setAddressOfMealLatitude(double AddressOfMealLatitude) {
            this.AddressOfMealLatitude = AddressOfMealLatitude;
        }

        public String getHouseNumber() {
            return HouseNumber;
        }

        public void setHouseNumber(String HouseNumber) {
            this.HouseNumber = HouseNumber;
        }

        public int getConsumerID() {
            return ConsumerID;
        }

        public void setConsumerID(int ConsumerID) {
            this.ConsumerID = ConsumerID;
        }

        public boolean isStatus() {
            return Status;
        }

        public void setStatus(boolean Status) {
            this.Status = Status;
        }

        public boolean isIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(boolean IsDefault) {
            this.IsDefault = IsDefault;
        }
    }

    /**
     * One cart good, shared as the item type of OrderDetail. Prices arrive as text, while the
     * other amounts and flags are primitives that read 0 or false until set.
     */
    public static class OrderInfoListBean implements Serializable{
        /**
         * GoodsName : 排骨煲
         * PicThum : string
         * GoodsPropertyValue : 大碗,无辣
         * Number : 2
         * GoodsNo : CP1
         * GoodsID : 1
         * Price : 10.0
         * DetailsID : 2
         * GoodsSalesPrice : 9.8
         * GoodsTypeName : mm
         * GoodsCountedBy: ""
         * IsOpenProperty : true
         */

        private String GoodsName;
        private String PicThum;
        private String GoodsPropertyValue;

        private int Number;
        private String GoodsNo;
        private int GoodsID;
        /**
         * Price and GoodsSalesPrice are strings such as "10.0" and "9.8", so numeric use needs
         * Double.parseDouble, which throws NullPointerException on null and NumberFormatException
         * on non-numeric text.
         */
        private String Price;
        /**
         * DetailsID is a separate int from GoodsID; neither is derived from the other.
         */
        private int DetailsID;
        private String GoodsSalesPrice;
        private String GoodsTypeName;
        private boolean IsOpenProperty;
        /**
         * Need holds its code as a String, so a comparison with an int never matches and it has to
         * be compared as text.
         */
        private String Need; //1.必要原料，2.辅料;
        private String Weigh; //重量;
        /**
         * No range check, so any int is stored, including values outside the codes listed.
         */
        private int PriceTypeIdByD; //0大，1中，2小;
        /**
         * A double, while Price is a String, so comparing the two needs a conversion.
         */
        private double FswmPrice; //非售卖时段价格;
        private String GoodsCountedBy;
        private boolean IsRefund;
        /**
         * Accessed through getDiscountPrices and setDiscountPrices, so its bean property is named
         * discountPrices, not the field's spelling.
         */
        private double DiscountsPrices;
        /**
         * The accessors for IsChange and IsRefund drop the prefix and expose the properties change
         * and refund.
         */
        private boolean IsChange;

        public int getPriceTypeIdByD() {
            return PriceTypeIdByD;
        }

        public void setPriceTypeIdByD(int priceTypeIdByD) {
            PriceTypeIdByD = priceTypeIdByD;
        }

        public double getDiscountPrices() {
            return DiscountsPrices;
        }

        public void setDiscountPrices(double discountPrices) {
            DiscountsPrices = discountPrices;
        }

        public boolean isChange() {
            return IsChange;
        }

        public void setChange(boolean change) {
            IsChange = change;
        }

        public double getFswmPrice() {
            return FswmPrice;
        }

        public void setFswmPrice(double fswmPrice) {
            FswmPrice = fswmPrice;
        }

        public boolean isRefund() {
            return IsRefund;
        }

        public void setRefund(boolean refund) {
            IsRefund = refund;
        }

        /**
         * Declared among the methods; where a field sits has no effect. Its accessors keep the
         * prefix and expose the property isRequired, unlike isRefund above.
         */
        private boolean IsRequired;

        public boolean isIsRequired() {
            return IsRequired;
        }

        public void setIsRequired(boolean isRequired) {
            IsRequired = isRequired;
        }

        public String getGoodsCountedBy() {
            return GoodsCountedBy;
        }

        public void setGoodsCountedBy(String goodsCountedBy) {
            GoodsCountedBy = goodsCountedBy;
        }

        public String getPicThum() {
            return PicThum;
        }

        public void setPicThum(String PicThum) {
            this.PicThum = PicThum;
        }

        public int getNumber() {
            return Number;
        }

        public void setNumber(int Number) {
            this.Number = Number;
        }

        public String getGoodsNo() {
            return GoodsNo;
        }

        public void setGoodsNo(String GoodsNo) {
            this.GoodsNo = GoodsNo;
        }

        public String getWeigh() {
            return Weigh;
        }

        public void setWeigh(String weigh) {
            Weigh = weigh;
        }

        public String getNeed() {
            return Need;
        }

        public void setNeed(String need) {
            Need = need;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public String getGoodsPropertyValue() {
            return GoodsPropertyValue;
        }

        public void setGoodsPropertyValue(String GoodsPropertyValue) {
            this.GoodsPropertyValue = GoodsPropertyValue;
        }

        /**
         * Exposes the property isOpenProperty, with the prefix kept.
         */
        public boolean isIsOpenProperty() {
            return IsOpenProperty;
        }

        public void setIsOpenProperty(boolean IsOpenProperty) {
            this.IsOpenProperty = IsOpenProperty;
        }

        public int getGoodsID() {
            return GoodsID;
        }

        public void setGoodsID(int GoodsID) {
            this.GoodsID = GoodsID;
        }

        public String getPrice() {
            return Price;
        }

        /**
         * Stores the text as given; nothing checks that it is numeric.
         */
        public void setPrice(String Price) {
            this.Price = Price;
        }

        public int getDetailsID() {
            return DetailsID;
        }

        public void setDetailsID(int DetailsID) {
            this.DetailsID = DetailsID;
        }

        public String getGoodsSalesPrice() {
            return GoodsSalesPrice;
        }

        public void setGoodsSalesPrice(String GoodsSalesPrice) {
            this.GoodsSalesPrice = GoodsSalesPrice;
        }

        public String getGoodsTypeName() {
            return GoodsTypeName;
        }

        public void setGoodsTypeName(String GoodsTypeName) {
            this.GoodsTypeName = GoodsTypeName;
        }
    }
}
