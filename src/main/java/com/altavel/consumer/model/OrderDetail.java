/*
 * Holds the full record of one placed order as a mutable value object. It covers order identity
 * and status codes, the merchant, money amounts with their deductions and fees, time strings, map
 * coordinates, a delivery address and the ordered goods. Every getter returns the stored value and
 * every setter stores its argument unchanged, with no checks and no derived values. The goods use
 * OrderSure.OrderInfoListBean, the same item type as OrderSure's goods list, while the address has
 * its own nested ConsumerAddressOfMealBean.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the runtime derives one from the class's
 * members; adding, removing or retyping a field changes it, and instances serialized before the
 * change then fail to deserialize with InvalidClassException.
 */
public class OrderDetail implements Serializable{

    /**
     * ID : 0
     * Numbers : 0
     * NumericalOrder : 0
     * OrderNumber : string
     * CreateTime : string
     * FinalPaymentAmount : 0
     * Remarks : string
     * TransactionStatusIdByD : 0
     * NumberOfTableware : string
     * DeliveryStatusIdByD : 0
     * CompanyId : 0
     * CompanyName : string
     * CompanyPhone : string
     * CPicUrl : string
     * PromotionId : 0
     * RedPacketDeduction : 0
     * MealTicketDeduction : 0
     * ShippingFee : 0
     * PackingCharges : 0
     * CompanyTheMainId : 0
     * CompanyTheMinorId : 0
     * IsComeUp : true
     * IsComment : true
     * Latitude : 0
     * Longitude : 0
     * WaitingTime : string
     * ProceedsTime : string
     * OrderFormStatus : 0
     * DeliveryManPhone : string
     * ConsumerAddressOfMeal : {"AddressOfMeal":"string","Linkman":"string","PhoneNumber":"string"}
     * OrderDetails : [{"GoodsID":0,"GoodsName":"string","Price":0,"Number":0,"GoodsPropertyValue":"string","GoodsTypeName":"string","PriceTypeIdByD":0,"Weigh":"string"}]
     */

    private int ID;
    /**
     * Field names repeat the sample keys above exactly, capitals included. Until a setter runs,
     * primitives read as 0 or false and references as null, so an unset amount reads 0.0 and an
     * unset name reads null.
     */
    private int Numbers;
    private int NumericalOrder;
    private String OrderNumber;
    private String CreateTime;
    /**
     * Amounts here and below are double, so arithmetic on them carries binary rounding: 0.1 + 0.2
     * evaluates to 0.30000000000000004, not 0.3.
     */
    private double FinalPaymentAmount;
    private String Remarks;
    /**
     * The status fields here and OrderFormStatus are raw int codes; this class gives no value a
     * meaning and its setters accept any int.
     */
    private int TransactionStatusIdByD;
    /**
     * Kept as text, as in the sample, unlike the int count fields beside it.
     */
    private String NumberOfTableware;
    private int DeliveryStatusIdByD;
    private int CompanyId;
    private String CompanyName;
    private String CompanyPhone;
    private String CPicUrl;
    private int PromotionId;
    /**
     * The deductions and fees are stored side by side and never combined; nothing here recomputes
     * FinalPaymentAmount from them, so changing one leaves the total as it was.
     */
    private double RedPacketDeduction;
    private double MealTicketDeduction;
    private double ShippingFee;
    private double PackingCharges;
    private int CompanyTheMainId;
    private int CompanyTheMinorId;
    private boolean IsComeUp;
    private boolean IsComment;
    /**
     * An unset coordinate reads 0.0, the same value as a real position on the equator or the prime
     * meridian.
     */
    private double Latitude;
    private double Longitude;
    /**
     * Time values are stored as strings with no parsing, so their format is whatever the setter
     * was given.
     */
    private String WaitingTime;
    private String ProceedsTime;
    private int OrderFormStatus;
    private String DeliveryManPhone;
    /**
     * Typed by the nested class below, not by OrderSure.ConsumerAddressOfMealBean; the two are
     * unrelated classes with different coordinate field names, so one cannot be assigned to the
     * other.
     */
    private ConsumerAddressOfMealBean ConsumerAddressOfMeal;
    /**
     * Reuses OrderSure's item class, so a field added there also appears on every item of this
     * list.
     */
    private List<OrderSure.OrderInfoListBean> OrderDetails;

    /**
     * IsCanShared and ShareUrl are stored independently; no setter ties one to the other.
     */
    private boolean IsCanShared; //是否可分享
    private String ShareUrl; //若可分享，传分享路径
    private double RefundMoney; //退款金额
    private String RefundInfo;

    /**
     * LessPrice and IsFreightFree are likewise independent and may be set in any combination.
     */
    private double LessPrice; //减配送费
    private boolean IsFreightFree; //免配送费

    private double Preferenti; //优惠金额

    private OpenDeskGoods.FullInfoBean FullInfo; //满减信息
    /**
     * MoneyOff is text while MoneyOffPrices is a double; the class never converts one into the
     * other.
     */
    private String MoneyOff;
    private double MoneyOffPrices;

    private boolean IsSetFull;
    private String ServicePhone;
    private boolean IsGiveGiftslog;

    /**
     * Under JavaBeans naming this pair exposes a property named giveGiftslog, with the Is prefix
     * dropped, whereas isIsComeUp and isIsComment below keep it and expose isComeUp and isComment.
     */
    public boolean isGiveGiftslog() {
        return IsGiveGiftslog;
    }

    public void setGiveGiftslog(boolean giveGiftslog) {
        IsGiveGiftslog = giveGiftslog;
    }

    /**
     * This pair exposes the property setFull for the field IsSetFull.
     */
    public boolean isSetFull() {
        return IsSetFull;
    }

    public void setSetFull(boolean setFull) {
        IsSetFull = setFull;
    }

    public double getMoneyOffPrices() {
        return MoneyOffPrices;
    }

    public void setMoneyOffPrices(double moneyOffPrices) {
        MoneyOffPrices = moneyOffPrices;
    }

    public String getMoneyOff() {
        return MoneyOff;
    }

    public void setMoneyOff(String moneyOff) {
        MoneyOff = moneyOff;
    }

    public OpenDeskGoods.FullInfoBean getFullInfo() {
        return FullInfo;
    }

    public void setFullInfo(OpenDeskGoods.FullInfoBean fullInfo) {
        FullInfo = fullInfo;
    }

    public double getPreferenti() {
        return Preferenti;
    }

    public void setPreferenti(double preferenti) {
        Preferenti = preferenti;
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

    public double getRefundMoney() {
        return RefundMoney;
    }

    public void setRefundMoney(double refundMoney) {
        RefundMoney = refundMoney;
    }

    public String getRefundInfo() {
        return RefundInfo;
    }

    public void setRefundInfo(String refundInfo) {
        RefundInfo = refundInfo;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public boolean isCanShared() {
        return IsCanShared;
    }

    public void setCanShared(boolean canShared) {
        IsCanShared = canShared;
    }

    public int getID() {
        return ID;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the parameter
     * would be assigned to itself and the field would stay 0.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getNumericalOrder() {
        return NumericalOrder;
    }

    public void setNumericalOrder(int NumericalOrder) {
        this.NumericalOrder = NumericalOrder;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getProceedsTime() {
        return ProceedsTime;
    }

    public void setProceedsTime(String ProceedsTime) {
        this.ProceedsTime = ProceedsTime;
    }

    public int getOrderFormStatus() {
        return OrderFormStatus;
    }

    public void setOrderFormStatus(int OrderFormStatus) {
        this.OrderFormStatus = OrderFormStatus;
    }

    public String getServicePhone() {
        return ServicePhone;
    }

    public void setServicePhone(String servicePhone) {
        ServicePhone = servicePhone;
    }

    public String getCompanyPhone() {
        return CompanyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        CompanyPhone = companyPhone;
    }

    public int getNumbers() {
        return Numbers;
    }

    public void setNumbers(int Numbers) {
        this.Numbers = Numbers;
    }

    public double getFinalPaymentAmount() {
        return FinalPaymentAmount;
    }

    public void setFinalPaymentAmount(double FinalPaymentAmount) {
        this.FinalPaymentAmount = FinalPaymentAmount;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public int getTransactionStatusIdByD() {
        return TransactionStatusIdByD;
    }

    public void setTransactionStatusIdByD(int TransactionStatusIdByD) {
        this.TransactionStatusIdByD = TransactionStatusIdByD;
    }

    public String getNumberOfTableware() {
        return NumberOfTableware;
    }

    public void setNumberOfTableware(String NumberOfTableware) {
        this.NumberOfTableware = NumberOfTableware;
    }

    public int getDeliveryStatusIdByD() {
        return DeliveryStatusIdByD;
    }

    public void setDeliveryStatusIdByD(int DeliveryStatusIdByD) {
        this.DeliveryStatusIdByD = DeliveryStatusIdByD;
    }

    public String getDeliveryManPhone() {
        return DeliveryManPhone;
    }

    public void setDeliveryManPhone(String DeliveryManPhone) {
        this.DeliveryManPhone = DeliveryManPhone;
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

    public int getPromotionId() {
        return PromotionId;
    }

    public void setPromotionId(int PromotionId) {
        this.PromotionId = PromotionId;
    }

    public double getRedPacketDeduction() {
        return RedPacketDeduction;
    }

    public void setRedPacketDeduction(double RedPacketDeduction) {
        this.RedPacketDeduction = RedPacketDeduction;
    }

    public double getMealTicketDeduction() {
        return MealTicketDeduction;
    }

    public void setMealTicketDeduction(double MealTicketDeduction) {
        this.MealTicketDeduction = MealTicketDeduction;
    }

    public double getShippingFee() {
        return ShippingFee;
    }

    public void setShippingFee(double ShippingFee) {
        this.ShippingFee = ShippingFee;
    }

    public double getPackingCharges() {
        return PackingCharges;
    }

    public void setPackingCharges(double PackingCharges) {
        this.PackingCharges = PackingCharges;
    }

    public int getCompanyTheMainId() {
        return CompanyTheMainId;
    }

    public void setCompanyTheMainId(int CompanyTheMainId) {
        this.CompanyTheMainId = CompanyTheMainId;
    }

    public int getCompanyTheMinorId() {
        return CompanyTheMinorId;
    }

    public void setCompanyTheMinorId(int CompanyTheMinorId) {
        this.CompanyTheMinorId = CompanyTheMinorId;
    }

    public boolean isIsComeUp() {
        return IsComeUp;
    }

    public void setIsComeUp(boolean IsComeUp) {
        this.IsComeUp = IsComeUp;
    }

    public boolean isIsComment() {
        return IsComment;
    }

    public void setIsComment(boolean IsComment) {
        this.IsComment = IsComment;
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

    public String getWaitingTime() {
        return WaitingTime;
    }

    public void setWaitingTime(String WaitingTime) {
        this.WaitingTime = WaitingTime;
    }

    public ConsumerAddressOfMealBean getConsumerAddressOfMeal() {
        return ConsumerAddressOfMeal;
    }

    public void setConsumerAddressOfMeal(ConsumerAddressOfMealBean ConsumerAddressOfMeal) {
        this.ConsumerAddressOfMeal = ConsumerAddressOfMeal;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this order; it is null until setOrderDetails runs.
     */
    public List<OrderSure.OrderInfoListBean> getOrderDetails() {
        return OrderDetails;
    }

    /**
     * Stores the caller's list by reference, so the caller's later changes show through
     * getOrderDetails. Java serialization of this object also needs that list instance to be
     * serializable, as ArrayList is.
     */
    public void setOrderDetails(List<OrderSure.OrderInfoListBean> OrderDetails) {
        this.OrderDetails = OrderDetails;
    }

    /**
     * The order's delivery address: contact text plus the address's own longitude and latitude,
     * kept apart from the outer class's Latitude and Longitude.
     */
    public static class ConsumerAddressOfMealBean implements Serializable{
        /**
         * AddressOfMeal : string
         * Linkman : string
         * PhoneNumber : string
         */

        private String AddressOfMeal;
        /**
         * The sample above lists only three keys; the two coordinate fields below it read 0.0 when
         * never set.
         */
        private String Linkman;
        private String PhoneNumber;
        private double AddressOfLongitude;
        private double AddressOfLatitude;

        public String getAddressOfMeal() {
            return AddressOfMeal;
        }

        public void setAddressOfMeal(String AddressOfMeal) {
            this.AddressOfMeal = AddressOfMeal;
        }

        public String getLinkman() {
            return Linkman;
        }

        public void setLinkman(String Linkman) {
            this.Linkman = Linkman;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String PhoneNumber) {
            this.PhoneNumber = PhoneNumber;
        }

        public double getAddressOfLongitude() {
            return AddressOfLongitude;
        }

        /**
         * Assigns without this. because the lowercase parameter does not hide the capitalised
         * field.
         */
        public void setAddressOfLongitude(double addressOfLongitude) {
            AddressOfLongitude = addressOfLongitude;
        }

        public double getAddressOfLatitude() {
            return AddressOfLatitude;
        }

        public void setAddressOfLatitude(double addressOfLatitude) {
            AddressOfLatitude = addressOfLatitude;
        }
    }


}
