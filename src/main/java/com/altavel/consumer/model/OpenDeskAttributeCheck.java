/*
 * Holds a Number, a ShopCartDetailsId, price and weighing text, and a list of property groups,
 * each a GoodsPropertyListBean with its own GroupListBean options. Prices, weights and LowestWeigh
 * are Strings, while Number, ShopCartDetailsId and StartBuyNumber are ints. Every accessor reads
 * or writes one field; no method computes Price from GoodsSalesPrice, PriceMarkup or Number, so
 * callers keep those in step.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class OpenDeskAttributeCheck implements Serializable {

    private int Number;
    /**
     * Price and GoodsSalesPrice are separate Strings; the bean never derives one from the other.
     */
    private String Price;
    private int ShopCartDetailsId;
    private String GoodsName;
    private String GoodsSalesPrice;
    /**
     * IsWeigh and Weigh share the overloaded setter name setWeigh, which the argument's static
     * type resolves: setWeigh(true) writes IsWeigh and setWeigh("0.5") writes Weigh.
     */
    private boolean IsWeigh;
    private String Weigh;
    /**
     * Null until set and kept by reference, so edits made through the returned list change this
     * object.
     */
    private List<GoodsPropertyListBean> GoodsPropertyList;
    private int StartBuyNumber;                    //起购数量
    private String GoodsCountedBy;
    /**
     * Text like Weigh, so comparing the two means parsing both first, and Double.parseDouble
     * throws NullPointerException when either is still null.
     */
    private String LowestWeigh;

    public int getStartBuyNumber() {
        return StartBuyNumber;
    }

    public void setStartBuyNumber(int startBuyNumber) {
        StartBuyNumber = startBuyNumber;
    }

    public String getGoodsCountedBy() {
        return GoodsCountedBy;
    }

    public void setGoodsCountedBy(String goodsCountedBy) {
        GoodsCountedBy = goodsCountedBy;
    }

    /**
     * Returns the boolean IsWeigh; the String Weigh is read by getWeigh().
     */
    public boolean isWeigh() {
        return IsWeigh;
    }

    public String getLowestWeigh() {
        return LowestWeigh;
    }

    public void setLowestWeigh(String lowestWeigh) {
        LowestWeigh = lowestWeigh;
    }

    public void setWeigh(boolean weigh) {
        IsWeigh = weigh;
    }

    public String getWeigh() {
        return Weigh;
    }

    public void setWeigh(String weigh) {
        Weigh = weigh;
    }

    public String getGoodsSalesPrice() {
        return GoodsSalesPrice;
    }

    public void setGoodsSalesPrice(String goodsSalesPrice) {
        GoodsSalesPrice = goodsSalesPrice;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public int getShopCartDetailsId() {
        return ShopCartDetailsId;
    }

    public void setShopCartDetailsId(int ShopCartDetailsId) {
        this.ShopCartDetailsId = ShopCartDetailsId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public List<GoodsPropertyListBean> getGoodsPropertyList() {
        return GoodsPropertyList;
    }

    public void setGoodsPropertyList(List<GoodsPropertyListBean> GoodsPropertyList) {
        this.GoodsPropertyList = GoodsPropertyList;
    }


    /**
     * One property group whose options live in GroupList; IsRequired and IsMultiSelect are only
     * stored here, and nothing in this class counts checked options against them.
     */
    public static class GoodsPropertyListBean implements Serializable {

        /**
         * Unlike the other ints in this file, this starts at 1 when the object is created with
         * new; setNumber still accepts 0 or negative values.
         */
        private int Number = 1;           //属性的item长度
        private boolean IsRequired;
        private boolean IsMultiSelect;
        private String PropertyName;
        private List<GroupListBean> GroupList;

        public int getNumber() {
            return Number;
        }

        public void setNumber(int number) {
            Number = number;
        }

        public boolean isRequired() {
            return IsRequired;
        }

        public void setRequired(boolean required) {
            IsRequired = required;
        }

        public boolean isIsMultiSelect() {
            return IsMultiSelect;
        }

        public void setIsMultiSelect(boolean IsMultiSelect) {
            this.IsMultiSelect = IsMultiSelect;
        }

        public String getPropertyName() {
            return PropertyName;
        }

        public void setPropertyName(String propertyName) {
            PropertyName = propertyName;
        }

        public List<GroupListBean> getGroupList() {
            return GroupList;
        }

        public void setGroupList(List<GroupListBean> GroupList) {
            this.GroupList = GroupList;
        }

        /**
         * One selectable option; PriceMarkup is a String, so adding it to a price needs parsing,
         * e.g. "2" on a base of 10.0 gives 12.0.
         */
        public static class GroupListBean implements Serializable {

            private int ID;
            private String ValueName;
            /**
             * Starts false for each new option and is read through isIsChecked(), which bean
             * introspection reports as isChecked.
             */
            private boolean IsChecked;
            private String PriceMarkup;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getValueName() {
                return ValueName;
            }

            public void setValueName(String ValueName) {
                this.ValueName = ValueName;
            }

            public boolean isIsChecked() {
                return IsChecked;
            }

            public void setIsChecked(boolean IsChecked) {
                this.IsChecked = IsChecked;
            }

            public String getPriceMarkup() {
                return PriceMarkup;
            }

            public void setPriceMarkup(String PriceMarkup) {
                this.PriceMarkup = PriceMarkup;
            }
        }
    }
}
