/*
 * Carries a comment text and a picture string with two int identifiers, IsZanIdByD and GoodsId;
 * the ints read 0 and the strings null until their setters run.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class DetailsCommentBean implements Serializable{

    private String DetailsComment;
    private String PicStr;
    private int IsZanIdByD;
    private int GoodsId;

    public int getIsZanIdByD() {
        return IsZanIdByD;
    }

    public void setIsZanIdByD(int isZanIdByD) {
        IsZanIdByD = isZanIdByD;
    }

    public int getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(int goodsId) {
        GoodsId = goodsId;
    }

    public String getDetailsComment() {
        return DetailsComment;
    }

    public void setDetailsComment(String DetailsComment) {
        this.DetailsComment = DetailsComment;
    }

    public String getPicStr() {
        return PicStr;
    }

    public void setPicStr(String PicStr) {
        this.PicStr = PicStr;
    }
}
