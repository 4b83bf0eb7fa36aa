/*
 * Pairs a CompanyID with a TNumber count, both ints that read 0 until set, through direct field
 * accessors.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class FlushBean implements Serializable{

    private int CompanyID;
    private int TNumber;

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int CompanyID) {
        this.CompanyID = CompanyID;
    }

    public int getTNumber() {
        return TNumber;
    }

    public void setTNumber(int TNumber) {
        this.TNumber = TNumber;
    }
}
