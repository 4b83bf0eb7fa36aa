/*
 * Collects one shop's profile: contact details, location names and coordinates, morning and
 * afternoon opening and takeout time strings, delivery money settings, WiFi details, permit
 * picture paths and a list of discount entries. Every field is filled and read only through its
 * own getter and setter pair; no value is derived or validated here. Lists stay null until set,
 * and the nested DiscountInfoBean is an inner, non-static class, so each of its instances carries
 * a reference to an enclosing ShopHome.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class ShopHome implements Serializable {
    private String NoticeInfo;
    private String TelePhone;
    private String Phone;
    /**
     * All opening and takeout times (the TakeOut*Time fields, the Do*BuniessTime fields and
     * WaitingTime) are plain Strings; no format is imposed here, so comparing them against a clock
     * needs parsing.
     */
    private String TakeOutPMEndTime;
    /**
     * Read through isIsDoBusiness with the Is prefix kept, unlike isSetFull for IsSetFull.
     */
    private boolean IsDoBusiness;
    private int CompanyId;
    private String CityName;
    private String CompanyAddress;
    /**
     * CompanyClassInfo is one String; any structure inside it is left to the caller to split.
     */
    private String CompanyClassInfo;
    /**
     * QisongMoney and ShippingFee are doubles here, while SearchFoodList keeps its fields of the
     * same names as Strings, so moving values between the two needs a conversion.
     */
    private double QisongMoney;
    private String TakeOutPMStartTime;
    private String AreaName;
    /**
     * Latitude and Longitude default to 0.0, so an unset position cannot be told apart from the
     * coordinate pair 0,0.
     */
    private double Latitude;
    private String ProvinceName;
    private double ShippingFee;
    private int CommentCount;
    /**
     * CompanyTheMainId is a separate int from CompanyId; both read 0 until set, so 0 cannot be
     * told from an unset id.
     */
    private int CompanyTheMainId;
    private String WIFIPsd;
    private String TakeOutAMStartTime;
    private String DoAMBuniessTime;
    private String CPicUrl;
    private String WaitingTime;
    private String WIFIName;
    private String CompanyName;
    private String StandByEmail;
    /**
     * Name and StandByEmail are kept apart from CompanyName; all three are free text with no
     * format check.
     */
    private String Name;
    private double Longitude;
    private String DoPMBuniessTime;
    private String TakeOutAMEndTime;
    /**
     * LessPrice is stored next to IsSetFull and DiscountInfo, but this class does not relate them,
     * so a nonzero LessPrice with IsSetFull false is kept as is.
     */
    private double LessPrice;
    private boolean IsSetFull;
    private List<DiscountInfoBean> DiscountInfo;
    /**
     * Holds picture path Strings in the order of whatever list was set.
     */
    private List<String> PermitPic;

    public boolean isSetFull() {
        return IsSetFull;
    }

    public void setSetFull(boolean setFull) {
        IsSetFull = setFull;
    }

    public List<DiscountInfoBean> getDiscountInfo() {
        return DiscountInfo;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getDiscountInfo.
     */
    public void setDiscountInfo(List<DiscountInfoBean> discountInfo) {
        DiscountInfo = discountInfo;
    }

    public double getLessPrice() {
        return LessPrice;
    }

    public void setLessPrice(double lessPrice) {
        LessPrice = lessPrice;
    }

    public String getNoticeInfo() {
        return NoticeInfo;
    }

    public void setNoticeInfo(String noticeInfo) {
        NoticeInfo = noticeInfo;
    }

    public String getTelePhone() {
        return TelePhone;
    }

    public void setTelePhone(String telePhone) {
        TelePhone = telePhone;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getTakeOutPMEndTime() {
        return TakeOutPMEndTime;
    }

    public void setTakeOutPMEndTime(String takeOutPMEndTime) {
        TakeOutPMEndTime = takeOutPMEndTime;
    }

    public boolean isIsDoBusiness() {
        return IsDoBusiness;
    }

    public void setIsDoBusiness(boolean isDoBusiness) {
        IsDoBusiness = isDoBusiness;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public String getCompanyClassInfo() {
        return CompanyClassInfo;
    }

    public void setCompanyClassInfo(String companyClassInfo) {
        CompanyClassInfo = companyClassInfo;
    }

    public double getQisongMoney() {
        return QisongMoney;
    }

    public void setQisongMoney(double qisongMoney) {
        QisongMoney = qisongMoney;
    }

    public String getTakeOutPMStartTime() {
        return TakeOutPMStartTime;
    }

    public void setTakeOutPMStartTime(String takeOutPMStartTime) {
        TakeOutPMStartTime = takeOutPMStartTime;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public double getShippingFee() {
        return ShippingFee;
    }

    public void setShippingFee(double shippingFee) {
        ShippingFee = shippingFee;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getCompanyTheMainId() {
        return CompanyTheMainId;
    }

    public void setCompanyTheMainId(int companyTheMainId) {
        CompanyTheMainId = companyTheMainId;
    }

    public String getWIFIPsd() {
        return WIFIPsd;
    }

    public void setWIFIPsd(String WIFIPsd) {
        this.WIFIPsd = WIFIPsd;
    }

    public String getTakeOutAMStartTime() {
        return TakeOutAMStartTime;
    }

    public void setTakeOutAMStartTime(String takeOutAMStartTime) {
        TakeOutAMStartTime = takeOutAMStartTime;
    }

    public String getDoAMBuniessTime() {
        return DoAMBuniessTime;
    }

    public void setDoAMBuniessTime(String doAMBuniessTime) {
        DoAMBuniessTime = doAMBuniessTime;
    }

    public String getCPicUrl() {
        return CPicUrl;
    }

    public void setCPicUrl(String CPicUrl) {
        this.CPicUrl = CPicUrl;
    }

    public String getWaitingTime() {
        return WaitingTime;
    }

    public void setWaitingTime(String waitingTime) {
        WaitingTime = waitingTime;
    }

    public String getWIFIName() {
        return WIFIName;
    }

    public void setWIFIName(String WIFIName) {
        this.WIFIName = WIFIName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getStandByEmail() {
        return StandByEmail;
    }

    public void setStandByEmail(String standByEmail) {
        StandByEmail = standByEmail;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getDoPMBuniessTime() {
        return DoPMBuniessTime;
    }

    public void setDoPMBuniessTime(String doPMBuniessTime) {
        DoPMBuniessTime = doPMBuniessTime;
    }

    public String getTakeOutAMEndTime() {
        return TakeOutAMEndTime;
    }

    public void setTakeOutAMEndTime(String takeOutAMEndTime) {
        TakeOutAMEndTime = takeOutAMEndTime;
    }

    public List<String> getPermitPic() {
        return PermitPic;
    }

    public void setPermitPic(List<String> permitPic) {
        PermitPic = permitPic;
    }


    /**
     * Inner, not static: creating one needs an enclosing ShopHome (outer.new DiscountInfoBean()),
     * and serializing one also writes that enclosing ShopHome.
     */
    public class DiscountInfoBean implements Serializable {
        /**
         * "FullMoney": 0,
         * "Minus": 0,
         * "Discount": 0,
         * "IsDiscount": false
         */

        private double FullMoney;
        /**
         * FullMoney, Minus, Discount and IsDiscount are independent values; nothing here checks
         * how they relate, for example Minus against FullMoney.
         */
        private double Minus;
        private double Discount;
        private boolean IsDiscount;

        /**
         * isIsDiscount keeps the doubled prefix, matching the entry accessors in RedListBean.
         */
        public boolean isIsDiscount() {
            return IsDiscount;
        }

        public void setIsDiscount(boolean isDiscount) {
            IsDiscount = isDiscount;
        }

        public double getDiscount() {
            return Discount;
        }

        public void setDiscount(double discount) {
            Discount = discount;
        }

        public double getFullMoney() {
            return FullMoney;
        }

        public void setFullMoney(double fullMoney) {
            FullMoney = fullMoney;
        }

        public double getMinus() {
            return Minus;
        }

        public void setMinus(double minus) {
            Minus = minus;
        }
    }

}
