/*
 * Models one page of a shop list: IsLastPage, TotalCount and a list of CompanyListBean entries.
 * Each entry bundles a shop's identity, picture path, class text, distance, waiting time, cart and
 * takeout numbers, delivery money, open flag, coordinates, delivery-type code, new-shop flag and a
 * list of text discounts. CompanyListBean is static, but its DiscountBean is an inner class, so
 * every DiscountBean belongs to an enclosing entry. Nothing is computed; each value passes through
 * its getter and setter unchanged.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class ShopListBean implements Serializable{

    /**
     * IsLastPage : false
     * TotalCount : 164
     * CompanyList : [{"CompanyId":462,"CPicUrl":"/UploadFiles/Images/CompanyPicImage/20170623104453_1.jpg",
     *                  "CompanyClassInfo":"8@川湘口味@5@港台\/日韩","Distance":66.97,"ShippingFeeName":"免配","WaitingTime":"20",
     *                  "PromotionId":58,"ConsumerShoppingCarID":null,"ConsumerTakeoutNumber":null,"TNumber":0,"TMoney":0,
     *                  "ShippingFee":0,"QisongMoney":20,"IsDoBusiness":true,
     *                  "TakeOutDeliveryTypeIdByD":6}
     */

    private boolean IsLastPage;
    /**
     * TotalCount is independent of CompanyList's size: the sample gives 164 for a page showing one
     * entry, so paging code must not derive one from the other.
     */
    private int TotalCount;
    private List<CompanyListBean> CompanyList;

    /**
     * isLastPage and setLastPage drop the Is prefix, unlike RedListBean's isIsLastPage for a field
     * of the same name.
     */
    public boolean isLastPage() {
        return IsLastPage;
    }

    public void setLastPage(boolean lastPage) {
        IsLastPage = lastPage;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<CompanyListBean> getCompanyList() {
        return CompanyList;
    }

    public void setCompanyList(List<CompanyListBean> companyList) {
        CompanyList = companyList;
    }

    /**
     * Static, so entries can be made without a ShopListBean.
     */
    public static class CompanyListBean implements Serializable {
        /**
         * CompanyId : 462
         * CPicUrl : /UploadFiles/Images/CompanyPicImage/20170623104453_1.jpg
         * CompanyClassInfo : 8@川湘口味@5@港台/日韩
         * Distance : 66.97
         * ShippingFeeName : 免配
         * WaitingTime : 20
         * PromotionId : 58
         * ConsumerShoppingCarID : null
         * ConsumerTakeoutNumber : null
         * TNumber : 0
         * TMoney : 0.0
         * ShippingFee : 0.0
         * QisongMoney : 20.0
         * IsDoBusiness : true
         * TakeOutDeliveryTypeIdByD : 6
         */

        private int CompanyId;
        private String CompanyName;
        /**
         * ConsumerShoppingCarID is an int, so the sample's null cannot be held and reads as 0; a
         * missing cart and an id of 0 look the same here.
         */
        private int ConsumerShoppingCarID;
        private String CPicUrl;
        /**
         * CompanyClassInfo is kept as the whole '@'-joined String seen in the sample; splitting it
         * is left to callers.
         */
        private String CompanyClassInfo;
        /**
         * Distance is a String here although the sample value 66.97 is a number, and RedListBean
         * keeps its Distance as a double; sorting by this text puts 100.5 before 66.97.
         */
        private String Distance;
        private String ShippingFeeName;
        private String WaitingTime;
        private int PromotionId;
        /**
         * ConsumerTakeoutNumber is a String, so unlike ConsumerShoppingCarID it can keep the
         * sample's null.
         */
        private String ConsumerTakeoutNumber;
        private int TNumber;
        /**
         * TMoney, ShippingFee and QisongMoney are doubles, whereas SearchFoodList keeps fields of
         * those names as Strings.
         */
        private double TMoney;
        private double ShippingFee;
        private double QisongMoney;
        private boolean IsDoBusiness;
        /**
         * Latitude and Longitude are not in the sample; they read 0.0 until set.
         */
        private double Latitude;
        private double Longitude;
        private int TakeOutDeliveryTypeIdByD;       //外卖方式的id，0—第三方配送，1-外卖配置，2-免配配置，3-第三方配送和外卖配置，5-自己配送，6-第三方配送和免配配置, 7-所有配置。
        private boolean NewShop;                    //是否是新店

        private List<DiscountBean> DiscountInfo;    //商家活动


        /**
         * NewShop is absent from the sample and reads false until set.
         */
        public boolean isNewShop() {
            return NewShop;
        }

        public void setNewShop(boolean newShop) {
            NewShop = newShop;
        }

        public List<DiscountBean> getDiscountInfo() {
            return DiscountInfo;
        }

        /**
         * Stores the caller's list itself, not a copy.
         */
        public void setDiscountInfo(List<DiscountBean> discountInfo) {
            DiscountInfo = discountInfo;
        }

        public String getConsumerTakeoutNumber() {
            return ConsumerTakeoutNumber;
        }

        public void setConsumerTakeoutNumber(String consumerTakeoutNumber) {
            ConsumerTakeoutNumber = consumerTakeoutNumber;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int CompanyId) {
            this.CompanyId = CompanyId;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public int getConsumerShoppingCarID() {
            return ConsumerShoppingCarID;
        }

        public void setConsumerShoppingCarID(int consumerShoppingCarID) {
            ConsumerShoppingCarID = consumerShoppingCarID;
        }

        public String getCPicUrl() {
            return CPicUrl;
        }

        public void setCPicUrl(String CPicUrl) {
            this.CPicUrl = CPicUrl;
        }

        public String getCompanyClassInfo() {
            return CompanyClassInfo;
        }

        public void setCompanyClassInfo(String CompanyClassInfo) {
            this.CompanyClassInfo = CompanyClassInfo;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String Distance) {
            this.Distance = Distance;
        }

        public String getShippingFeeName() {
            return ShippingFeeName;
        }

        public void setShippingFeeName(String ShippingFeeName) {
            this.ShippingFeeName = ShippingFeeName;
        }

        public String getWaitingTime() {
            return WaitingTime;
        }

        public void setWaitingTime(String WaitingTime) {
            this.WaitingTime = WaitingTime;
        }

        public double getShippingFee() {
            return ShippingFee;
        }

        public void setShippingFee(double ShippingFee) {
            this.ShippingFee = ShippingFee;
        }

        public double getQisongMoney() {
            return QisongMoney;
        }

        public void setQisongMoney(double QisongMoney) {
            this.QisongMoney = QisongMoney;
        }

        public boolean isIsDoBusiness() {
            return IsDoBusiness;
        }

        public void setIsDoBusiness(boolean IsDoBusiness) {
            this.IsDoBusiness = IsDoBusiness;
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

        public int getPromotionId() {
            return PromotionId;
        }

        public void setPromotionId(int PromotionId) {
            this.PromotionId = PromotionId;
        }

        /**
         * Returns the stored int unchecked; any value set is kept, whether or not it is one of the
         * codes listed at the field.
         */
        public int getTakeOutDeliveryTypeIdByD() {
            return TakeOutDeliveryTypeIdByD;
        }

        public void setTakeOutDeliveryTypeIdByD(int takeOutDeliveryTypeIdByD) {
            TakeOutDeliveryTypeIdByD = takeOutDeliveryTypeIdByD;
        }

        public int getTNumber() {
            return TNumber;
        }

        public void setTNumber(int TNumber) {
            this.TNumber = TNumber;
        }

        public double getTMoney() {
            return TMoney;
        }

        public void setTMoney(double TMoney) {
            this.TMoney = TMoney;
        }


        /**
         * Inner, not static: a DiscountBean needs an enclosing CompanyListBean to be created, and
         * serializing it also writes that entry. Discount holds preformatted text as in the
         * sample, unlike the numeric FullMoney and Minus in RedListBean.
         */
        public class DiscountBean implements Serializable {
            /**
             * Discount : 满1.00减1.00
             */

            private String Discount;

            public String getDiscount() {
                return Discount;
            }

            public void setDiscount(String Discount) {
                this.Discount = Discount;
            }
        }
    }
}
