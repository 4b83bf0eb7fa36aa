/*
 * Holds one address record as plain mutable fields behind getters and setters, with no validation
 * or derived values. Every text field starts as null, including the latitude and longitude, and
 * both flags start false. Callers must therefore handle unset values and parse the coordinates
 * themselves. Being Serializable, an instance can be written out whole with standard Java
 * serialization.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    private String AddressOfMeal;
    private String Gender;
    private String HouseNumber;
    private String ID;
    private String Linkman;
    private String PhoneNumber;
    /**
     * The coordinates stay as raw text. Nothing here checks that they parse as numbers or lie in
     * range.
     */
    private String AddressOfMealLatitude;
    private String AddressOfMealLong;

    private boolean IsDefault;
    private boolean SpecialAddress;
    public boolean isSpecialAddress() {
        return SpecialAddress;
    }

    public void setSpecialAddress(boolean specialAddress) {
        SpecialAddress = specialAddress;
    }

    /**
     * The accessor names drop the Is prefix of the field, so isDefault and setDefault read and
     * write IsDefault.
     */
    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }



    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLinkman() {
        return Linkman;
    }

    public void setLinkman(String linkman) {
        Linkman = linkman;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getAddressOfMeal() {
        return AddressOfMeal;
    }

    public void setAddressOfMeal(String addressOfMeal) {
        AddressOfMeal = addressOfMeal;
    }

    public String getHouseNumber() {
        return HouseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        HouseNumber = houseNumber;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAddressOfMealLatitude() {
        return AddressOfMealLatitude;
    }

    public void setAddressOfMealLatitude(String addressOfMealLatitude) {
        this.AddressOfMealLatitude = addressOfMealLatitude;
    }

    public String getAddressOfMealLong() {
        return AddressOfMealLong;
    }

    public void setAddressOfMealLong(String addressOfMealLong) {
        this.AddressOfMealLong = addressOfMealLong;
    }
}
