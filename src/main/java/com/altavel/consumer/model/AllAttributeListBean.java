/*
 * Describes one attribute together with its selectable values, each held in a nested
 * GroupListBean, plus selection flags and a count. Both levels are plain mutable state that only
 * stores what callers set. Any rule linking the flags, such as keeping a single checked value when
 * IsMultiSelect is false, must be enforced outside these classes. Number starts at 1 and every
 * flag starts false.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class AllAttributeListBean implements Serializable {

    /**
     * These flags have package access, so code in this package can read or change them directly
     * without going through the accessors.
     */
    boolean IsChecked = false;
    boolean IsMultiSelect = false;
    boolean IsHasShopCart = false;
    boolean IsHasGoods = false;
    private int Number = 1;
    boolean IsRequired = false;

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

    public boolean isHasGoods() {
        return IsHasGoods;
    }

    public void setHasGoods(boolean hasGoods) {
        IsHasGoods = hasGoods;
    }

    /**
     * isCheck and setCheck are the accessors for IsChecked. Because the names differ, searching
     * for the field name alone misses these calls.
     */
    public boolean isCheck() {
        return IsChecked;
    }

    public boolean isHasShopCart() {
        return IsHasShopCart;
    }

    public void setHasShopCart(boolean hasShopCart) {
        IsHasShopCart = hasShopCart;
    }

    public boolean isMultiSelect() {
        return IsMultiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        IsMultiSelect = multiSelect;
    }

    public void setCheck(boolean check) {
        IsChecked = check;
    }

    private int PropertyID;
    private int Level;
    private String PropertyName;
    private List<GroupListBean> GroupList;

    public int getPropertyID() {
        return PropertyID;
    }

    public void setPropertyID(int PropertyID) {
        this.PropertyID = PropertyID;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public String getPropertyName() {
        return PropertyName;
    }

    public void setPropertyName(String PropertyName) {
        this.PropertyName = PropertyName;
    }

    public List<GroupListBean> getGroupList() {
        return GroupList;
    }

    public void setGroupList(List<GroupListBean> GroupList) {
        this.GroupList = GroupList;
    }

    /**
     * One selectable value of the attribute. It keeps its own check and delete flags, both false
     * at first and separate from those of the outer object.
     */
    public static class GroupListBean implements Serializable {

        boolean IsChecked = false;
        boolean isDelect = false;

        public boolean isDelect() {
            return isDelect;
        }

        public void setDelect(boolean delect) {
            isDelect = delect;
        }

        public boolean isCheck() {
            return IsChecked;
        }

        public void setCheck(boolean check) {
            IsChecked = check;
        }

        private int ID;
        /**
         * The markup stays as text with no parsing, so callers must convert it before doing
         * arithmetic.
         */
        private String PriceMarkup;
        private String ValueName;
        private int Level;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getPriceMarkup() {
            return PriceMarkup;
        }

        public void setPriceMarkup(String PriceMarkup) {
            this.PriceMarkup = PriceMarkup;
        }

        public String getValueName() {
            return ValueName;
        }

        public void setValueName(String ValueName) {
            this.ValueName = ValueName;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }
    }
}
