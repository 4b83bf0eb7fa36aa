package com.altavel.consumer.model;

import java.io.Serializable;

/**
 * One choice of the people-number popup: its label ("1人", "不需要"...) and whether it is the one
 * shown.
 */
public class PeopleNumber implements Serializable {
    private String num;
    private boolean isSelect;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
