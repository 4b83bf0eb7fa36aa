/*
 * Carries a code, a message and a list of strings as one Serializable result object with no logic
 * of its own.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class AgainBean implements Serializable {

    private String Code;
    private String Message;
    private List<String> DataObj;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<String> getDataObj() {
        return DataObj;
    }

    public void setDataObj(List<String> DataObj) {
        this.DataObj = DataObj;
    }
}
