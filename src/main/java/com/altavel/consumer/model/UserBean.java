/*
 * Serializable user record holding an ID, a nickname, a Headimgurl string, a boolean flag and a
 * text amount, each kept unchanged by plain accessors.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * ConsumerId is a String here, while ShopcarBean lines keep ConsumerID as an int, so matching
     * the two needs a conversion.
     */
    private String ConsumerId;
    private String ConsumerNickName;

    private String Headimgurl;
    /**
     * The accessors are isUseMealTicket and setUseMealTicket, so introspection calls this property
     * useMealTicket; it reads false until it is set.
     */
    private boolean IsUseMealTicket;
    private String MealTicket;

    public String getConsumerId() {
        return ConsumerId;
    }

    public void setConsumerId(String consumerId) {
        ConsumerId = consumerId;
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

    public void setHeadimgurl(String Headimgurl) {
        this.Headimgurl = Headimgurl;
    }

    public boolean isUseMealTicket() {
        return IsUseMealTicket;
    }

    public void setUseMealTicket(boolean IsUseMealTicket) {
        this.IsUseMealTicket = IsUseMealTicket;
    }

    public String getMealTicket() {
        return MealTicket;
    }

    public void setMealTicket(String MealTicket) {
        this.MealTicket = MealTicket;
    }
}
