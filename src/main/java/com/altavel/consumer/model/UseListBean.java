/*
 * Stores one usage record as four strings with plain getters and setters, with no parsing or
 * checking.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

/**
 * 用餐券使用记录bean
 */
public class UseListBean implements Serializable {
    /**
     * The date, both amounts and the status are all kept as text exactly as set, so any
     * arithmetic, ordering or status comparison needs the caller to parse them and handle null.
     */
    private String UseDate;
    private String MealTicket;
    private String UseMealTicket;
    private String MealTicketUseStatusIdByD;

    public String getUseMealTicket() {
        return UseMealTicket;
    }

    public String getMealTicketUseStatusIdByD() {
        return MealTicketUseStatusIdByD;
    }

    public void setMealTicketUseStatusIdByD(String mealTicketUseStatusIdByD) {
        MealTicketUseStatusIdByD = mealTicketUseStatusIdByD;
    }

    public void setUseMealTicket(String useMealTicket) {
        UseMealTicket = useMealTicket;
    }

    public String getUseDate() {
        return UseDate;
    }

    public void setUseDate(String useDate) {
        UseDate = useDate;
    }

    public String getMealTicket() {
        return MealTicket;
    }

    public void setMealTicket(String mealTicket) {
        MealTicket = mealTicket;
    }
}
