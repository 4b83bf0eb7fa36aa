package com.altavel.consumer.model;

import java.io.Serializable;

/**
 * One refund reason of the refund popup; select marks the one chosen.
 */
public class RefundReason implements Serializable {
    private String reason;
    private boolean select;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
