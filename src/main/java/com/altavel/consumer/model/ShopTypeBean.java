package com.altavel.consumer.model;

import java.io.Serializable;

/**
 * One shop type of the home tab (ID 0 stands for all types), or one ranking choice. select marks
 * the one chosen; it is not sent by the server.
 */
public class ShopTypeBean implements Serializable {
    private int ID;
    private String MainName;
    private String IcoURL;
    private boolean select;

    public ShopTypeBean() {
    }

    public ShopTypeBean(int ID, String mainName) {
        this.ID = ID;
        MainName = mainName;
    }

    public int getID() {
        return ID;
    }

    public String getMainName() {
        return MainName;
    }

    public String getIcoURL() {
        return IcoURL;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
