/*
 * Holds Number, Price, ShopCartDetailsId and GoodsSalesPrice, all as Strings, whereas
 * OpenDeskAttributeCheck keeps Number and ShopCartDetailsId as ints, so moving values across needs
 * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class OpenDeskHasCarShopAtrribute implements Serializable {

    private String Number;
    private String Price;
    private String ShopCartDetailsId;                  //购物车id
    private String GoodsSalesPrice;                    //商品单价

    public String getShopCartDetailsId() {
        return ShopCartDetailsId;
    }

    public String getGoodsSalesPrice() {
        return GoodsSalesPrice;
    }

    public void setGoodsSalesPrice(String goodsSalesPrice) {
        GoodsSalesPrice = goodsSalesPrice;
    }

    public void setShopCartDetailsId(String shopCartDetailsId) {
        ShopCartDetailsId = shopCartDetailsId;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }
}
