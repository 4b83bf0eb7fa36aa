/*
 * Models a list of orders: an IsLastPage flag next to a list of compact order summaries, each
 * holding its own short list of goods. There are three nested levels: this holder, OrderInfoBean
 * for each order and OrderDetailsBean for each item. Each level is a plain mutable holder whose
 * accessors only read or write a field, and all three implement Serializable. The summaries are
 * separate types from OrderDetail and OrderSure, so values move between them field by field.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {

    /**
     * OrderInfo : [{"ID":1,"Numbers":2,"FinalPaymentAmount":30,"PaymentMethodIdByD":1,"TransactionStatusIdByD":0,"OrderFormStatus":0,"CompanyId":0,"CompanyName":"string","CPicUrl":"string","PromotionId":0,"CompanyTheMainId":0,"CompanyTheMinorId":0,"DeliveryStatusIdByD":0,"IsComment":true,"OrderDetails":[{"GoodsID":1,"GoodsNo":"CP1","GoodsName":"排骨煲","PicThum":"string","Price":30,"Number":1}]}]
     * {
     * "OrderFormStatus": 0,
     * "ID": 4,
     * "Numbers": 3,
     * "FinalPaymentAmount": 0,
     * "CompanyName": "string",
     * "CPicUrl": "string",
     * "CompanyId": 1,
     * "IsComment": false,
     * "PromotionId": 0,
     * "OrderDetails": [
     * {
     * "GoodsID": 1,
     * "GoodsName": "string",
     * "Price": 10,
     * "PicThum": "string",
     * "Number": 1,
     * "GoodsNo": "CP1"
     * }
     */

    private boolean IsLastPage;
    /**
     * Null until set, and the getter returns this same list, so a caller iterating it has to allow
     * for null, and any change made through the returned list alters this object.
     */
    private List<OrderInfoBean> OrderInfo;

    /**
     * Exposes the bean property isLastPage, and IsLastPage reads false until it is set.
     */
    public boolean isIsLastPage() {
        return IsLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        IsLastPage = isLastPage;
    }

    public List<OrderInfoBean> getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(List<OrderInfoBean> orderInfo) {
        OrderInfo = orderInfo;
    }

    /**
     * One order as shown in the list. It shares many field names with OrderDetail but is an
     * unrelated class, so neither can stand in for the other.
     */
    public static class OrderInfoBean implements Serializable {
        /**
         * ID : 1
         * Numbers : 2
         * FinalPaymentAmount : 30
         * PaymentMethodIdByD : 1
         * TransactionStatusIdByD : 0
         * OrderFormStatus : 0
         * CompanyId : 0
         * CompanyName : string
         * CPicUrl : string
         * PromotionId : 0
         * CompanyTheMainId : 0
         * CompanyTheMinorId : 0
         * DeliveryStatusIdByD : 0
         * IsComment : true
         * OrderDetails : [{"GoodsID":1,"GoodsNo":"CP1","GoodsName":"排骨煲","PicThum":"string","Price":30,"Number":1}]
         */

        private int ID;
        private int Numbers;
        /**
         * Double, so the sample's integer 30 is held as 30.0.
         */
        private double FinalPaymentAmount;
        /**
         * OrderDetail and OrderSure have no such field; this class gives its int codes no meaning.
         */
        private int PaymentMethodIdByD;
        private int TransactionStatusIdByD;
        private int OrderFormStatus;
        private int CompanyId;
        private String CompanyName;
        private String CPicUrl;
        private int PromotionId;
        private int CompanyTheMainId;
        private int CompanyTheMinorId;
        private int DeliveryStatusIdByD;
        private boolean IsComment;
        private List<OrderDetailsBean> OrderDetails;

        /**
         * Both flags read false until set, and their accessors below expose the properties
         * canShared and giveGiftslog.
         */
        private boolean IsCanShared; //是否可分享
        private boolean IsGiveGiftslog; //是否送礼

        public boolean isGiveGiftslog() {
            return IsGiveGiftslog;
        }

        /**
         * Setters in this class assign without this. because each parameter starts lowercase and
         * so does not hide its field.
         */
        public void setGiveGiftslog(boolean giveGiftslog) {
            IsGiveGiftslog = giveGiftslog;
        }

        public boolean isCanShared() {
            return IsCanShared;
        }

        public void setCanShared(boolean canShared) {
            IsCanShared = canShared;
        }

        public int getCompanyTheMainId() {
            return CompanyTheMainId;
        }

        public void setCompanyTheMainId(int companyTheMainId) {
            CompanyTheMainId = companyTheMainId;
        }

        public int getCompanyTheMinorId() {
            return CompanyTheMinorId;
        }

        public void setCompanyTheMinorId(int companyTheMinorId) {
            CompanyTheMinorId = companyTheMinorId;
        }

        public int getDeliveryStatusIdByD() {
            return DeliveryStatusIdByD;
        }

        public void setDeliveryStatusIdByD(int deliveryStatusIdByD) {
            DeliveryStatusIdByD = deliveryStatusIdByD;
        }

        public int getPromotionId() {
            return PromotionId;
        }

        public void setPromotionId(int promotionId) {
            PromotionId = promotionId;
        }

        public int getOrderFormStatus() {
            return OrderFormStatus;
        }

        public void setOrderFormStatus(int orderFormStatus) {
            OrderFormStatus = orderFormStatus;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int companyId) {
            CompanyId = companyId;
        }

        public String getCPicUrl() {
            return CPicUrl;
        }

        /**
         * Here the parameter has exactly the field's name, so this. is needed; without it the
         * field would stay null.
         */
        public void setCPicUrl(String CPicUrl) {
            this.CPicUrl = CPicUrl;
        }

        public double getFinalPaymentAmount() {
            return FinalPaymentAmount;
        }

        public void setFinalPaymentAmount(double finalPaymentAmount) {
            FinalPaymentAmount = finalPaymentAmount;
        }

        public int getID() {
            return ID;
        }

        /**
         * The parameter iD differs from the field ID in case, so the plain assignment reaches the
         * field.
         */
        public void setID(int iD) {
            ID = iD;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public int getNumbers() {
            return Numbers;
        }

        public void setNumbers(int numbers) {
            Numbers = numbers;
        }

        public boolean isIsComment() {
            return IsComment;
        }

        public void setIsComment(boolean isComment) {
            IsComment = isComment;
        }

        public int getPaymentMethodIdByD() {
            return PaymentMethodIdByD;
        }

        public void setPaymentMethodIdByD(int paymentMethodIdByD) {
            PaymentMethodIdByD = paymentMethodIdByD;
        }

        public int getTransactionStatusIdByD() {
            return TransactionStatusIdByD;
        }

        public void setTransactionStatusIdByD(int transactionStatusIdByD) {
            TransactionStatusIdByD = transactionStatusIdByD;
        }

        public List<OrderDetailsBean> getOrderDetails() {
            return OrderDetails;
        }

        public void setOrderDetails(List<OrderDetailsBean> orderDetails) {
            OrderDetails = orderDetails;
        }

        /**
         * One ordered good inside a summary. Price is a double here, while
         * OrderSure.OrderInfoListBean keeps Price as a String, so moving a value between the two
         * needs a conversion.
         */
        public static class OrderDetailsBean implements Serializable {
            /**
             * GoodsID : 1
             * GoodsNo : CP1
             * GoodsName : 排骨煲
             * PicThum : string
             * Price : 30
             * Number : 1
             */

            private int GoodsID;
            private String GoodsNo;
            private String GoodsName;
            private String PicThum;
            private double Price;
            /**
             * No line total is stored or computed; multiplying the sample's Price 30.0 by Number 1
             * gives 30.0.
             */
            private int Number;

            public String getPicThum() {
                return PicThum;
            }

            public void setPicThum(String PicThum) {
                this.PicThum = PicThum;
            }

            public int getNumber() {
                return Number;
            }

            public void setNumber(int number) {
                Number = number;
            }

            public String getGoodsNo() {
                return GoodsNo;
            }

            public void setGoodsNo(String GoodsNo) {
                this.GoodsNo = GoodsNo;
            }

            public int getGoodsID() {
                return GoodsID;
            }

            public void setGoodsID(int GoodsID) {
                this.GoodsID = GoodsID;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String GoodsName) {
                this.GoodsName = GoodsName;
            }
        }
    }
}
