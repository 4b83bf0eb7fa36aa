/*
 * Serializable tag record with a text ID, a TagName and an isEdit flag, each stored and returned
 * unchanged by plain accessors; isEdit starts false and both strings start null.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class TagBean implements Serializable {
    private String ID;
    private String TagName;
    private boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

}
