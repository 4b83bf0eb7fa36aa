/*
 * Holds a Keyword string and an IsCompany flag; isCompany() and setCompany() expose the flag under
 * the bean property name company.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class HotSeacher implements Serializable {

    private boolean IsCompany;
    private String Keyword;

    public boolean isCompany() {
        return IsCompany;
    }

    public void setCompany(boolean company) {
        IsCompany = company;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }
}
