/*
 * Holds five display strings, among them InviteCount and Bounty, which stay text, so any
 * arithmetic on them needs parsing first, e.g. Integer.parseInt("3") gives 3, and that call throws
 * NumberFormatException on null or non-numeric text.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class Invite implements Serializable{

    private String InviteCount;
    private String Bounty;
    private String ShareUrl;
    private String PicUrl;
    private String SharedTitle;

    public String getSharedTitle() {
        return SharedTitle;
    }

    public void setSharedTitle(String sharedTitle) {
        SharedTitle = sharedTitle;
    }

    public String getInviteCount() {
        return InviteCount;
    }

    public void setInviteCount(String InviteCount) {
        this.InviteCount = InviteCount;
    }

    public String getBounty() {
        return Bounty;
    }

    public void setBounty(String Bounty) {
        this.Bounty = Bounty;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String ShareUrl) {
        this.ShareUrl = ShareUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }
}
