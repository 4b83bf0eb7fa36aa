/*
 * Holds a state code, a position and three flags (isComment, isGiveGiftslog, isShow), all set by
 * the constructor; afterwards only isGiveGiftslog can change.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

//自定义实体，保存订单操作，位置，是否评价
public class OrderUpdateBean implements Serializable {
    private int state;
    private int position;
    private boolean isComment;
    private boolean isGiveGiftslog;
    private boolean isShow;

    public boolean isGiveGiftslog() {
        return isGiveGiftslog;
    }

    public void setGiveGiftslog(boolean giveGiftslog) {
        isGiveGiftslog = giveGiftslog;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Arguments are positional and the three booleans sit side by side, so swapping isComment,
     * isGiveGiftslog or isShow at a call site still compiles.
     */
    public OrderUpdateBean(int state, int position, boolean isComment, boolean isGiveGiftslog, boolean isShow) {
        this.state = state;
        this.position = position;
        this.isComment = isComment;
        this.isGiveGiftslog = isGiveGiftslog;
        this.isShow = isShow;
    }

    public int getState() {
        return state;
    }

    public int getPosition() {
        return position;
    }

    public boolean isComment() {
        return isComment;
    }

}
