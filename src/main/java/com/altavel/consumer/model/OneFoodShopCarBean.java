/*
 * Holds an int FoodID, an int count and a GoodsSalesPrice kept as a String, so multiplying price
 * by count needs parsing first, e.g. Double.parseDouble("4.5") * 2 gives 9.0.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class OneFoodShopCarBean implements Serializable{

    private String GoodsSalesPrice;
    private int FoodID;
    private int count;

    public String getGoodsSalesPrice() {
        return GoodsSalesPrice;
    }

    public void setGoodsSalesPrice(String GoodsSalesPrice) {
        this.GoodsSalesPrice = GoodsSalesPrice;
    }

    public int getFoodID() {
        return FoodID;
    }

    public void setFoodID(int FoodID) {
        this.FoodID = FoodID;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
