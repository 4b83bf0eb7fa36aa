package com.altavel.consumer.model;

import java.io.Serializable;

/**
 * One row of the shop menu's sidebar: a goods type with its cart count and discount flag.
 */
public class FoodType implements Serializable {

    private String TypeName;
    private int count;
    private boolean DiscountType;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(boolean discountType) {
        DiscountType = discountType;
    }
}
