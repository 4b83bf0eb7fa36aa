/*
 * Models one page of company entries: IsLastPage marks the final page and CompanyList holds the
 * entries, each a CompanyListBean with id, name, picture path, open flag, distance,
 * threshold-discount numbers and a promotion id. The nested class is static, so entries can be
 * created and passed on without any enclosing RedListBean. Field names match the capitalized keys
 * of the sample payload, so renaming a field breaks its match with that key.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

//开桌获取红包水电返利
public class RedListBean implements Serializable {

    /**
     * IsLastPage : true
     * TotalCount : 3
     * CompanyList : [{"CompanyId":10,"CPicUrl":"/UploadFiles/images/ConsumerCompanyImage/638133257034585235.png","IsDoBusiness":false,
     *                "Distance":30.78,"FullMoney":300,"Minus":30,"Discount":0,"IsDiscount":false},{"CompanyId":19,
     *                "CPicUrl":"/UploadFiles/images/ConsumerCompanyImage/637920000935665781.png","IsDoBusiness":false,
     *                "Distance":3328.88,"FullMoney":50,"Minus":100,"Discount":0,"IsDiscount":false},{"CompanyId":31,
     *                "CPicUrl":"/UploadFiles/images/ConsumerCompanyImage/638116609486267292.png","IsDoBusiness":true,
     *                "Distance":45880.65,"FullMoney":1,"Minus":1,"Discount":-1,"IsDiscount":true}]
     */

    private boolean IsLastPage;
    /**
     * Null until set; an empty page and an unset list are different states for callers to tell
     * apart.
     */
    private List<CompanyListBean> CompanyList;

    /**
     * Accessor names repeat the Is prefix (isIsLastPage, setIsLastPage) to mirror the field name.
     */
    public boolean isIsLastPage() {
        return IsLastPage;
    }

    public void setIsLastPage(boolean IsLastPage) {
        this.IsLastPage = IsLastPage;
    }

    public List<CompanyListBean> getCompanyList() {
        return CompanyList;
    }

    public void setCompanyList(List<CompanyListBean> CompanyList) {
        this.CompanyList = CompanyList;
    }

    public static class CompanyListBean implements Serializable {
        /**
         * CompanyId : 10
         * CPicUrl : /UploadFiles/images/ConsumerCompanyImage/638133257034585235.png
         * IsDoBusiness : false
         * Distance : 30.78
         * FullMoney : 300.0
         * Minus : 30.0
         * Discount : 0.0
         * IsDiscount : false
         */

        private int CompanyId;
        /**
         * CompanyName does not appear in the sample entries, so it can stay null while the other
         * fields are filled.
         */
        private String CompanyName;
        private String CPicUrl;
        private boolean IsDoBusiness;
        /**
         * Distance is a double; the sample spans from 30.78 to 45880.65, and no unit or rounding
         * is applied in this class.
         */
        private double Distance;
        /**
         * FullMoney, Minus, Discount and IsDiscount are stored independently with no check between
         * them: the sample has Minus 100 against FullMoney 50, and Discount -1 alongside
         * IsDiscount true, so readers must handle such combinations themselves.
         */
        private double FullMoney;
        private double Minus;
        private double Discount;
        private boolean IsDiscount;

        /**
         * The initializer equals the int default, so an entry whose PromotionId is never set reads
         * as 0.
         */
        private int PromotionId = 0;

        public int getPromotionId() {
            return PromotionId;
        }

        public void setPromotionId(int PromotionId) {
            this.PromotionId = PromotionId;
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

        public String getCPicUrl() {
            return CPicUrl;
        }

        public void setCPicUrl(String CPicUrl) {
            this.CPicUrl = CPicUrl;
        }

        public boolean isIsDoBusiness() {
            return IsDoBusiness;
        }

        public void setIsDoBusiness(boolean IsDoBusiness) {
            this.IsDoBusiness = IsDoBusiness;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double Distance) {
            this.Distance = Distance;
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

        public double getDiscount() {
            return Discount;
        }

        public void setDiscount(double Discount) {
            this.Discount = Discount;
        }

        public boolean isIsDiscount() {
            return IsDiscount;
        }

        public void setIsDiscount(boolean IsDiscount) {
            this.IsDiscount = IsDiscount;
        }
    }
}
