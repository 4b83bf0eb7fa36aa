/*
 * Carries a promotion flag together with the invite count and bounty, the latter two kept as text
 * exactly as received.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class Promotion implements Serializable {

    /**
     * IsPromotion : false //是否开启推广 true-是 false-否
     * InviteCount : 2     //已邀请人数
     * Bounty : 12.00      //获取赏金
     */

    private boolean IsPromotion;
    /**
     * Numbers such as the sample 2 and 12.00 stay Strings here, so any arithmetic or comparison
     * must parse them first; each is null until set.
     */
    private String InviteCount;
    private String Bounty;

    public boolean isPromotion() {
        return IsPromotion;
    }

    public void setPromotion(boolean promotion) {
        IsPromotion = promotion;
    }

    public String getInviteCount() {
        return InviteCount;
    }

    public void setInviteCount(String inviteCount) {
        InviteCount = inviteCount;
    }

    public String getBounty() {
        return Bounty;
    }

    public void setBounty(String bounty) {
        Bounty = bounty;
    }
}
