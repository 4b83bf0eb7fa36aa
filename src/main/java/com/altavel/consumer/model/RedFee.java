/*
 * Describes one red packet with its id, name, money, two time strings and two availability flags,
 * plus an isSelect flag that is not among the sample keys and changes only through setSelect.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class RedFee implements Serializable {

    /**
     * ID : 1                      //红包ID
     * RedPacketName : dad                 //红包名称
     * RedPacketMoney : 5.00       //红包金额
     * GetInTime : 2018/4/20 15:07:08  //获得时间
     * ExpirationTime : 2018年4月20日 15:07:08 //过期时间
     * IsSendBack : false          //是否外送可用
     * IsForver : false            //是否永久有效
     */
    private boolean isSelect;
    /**
     * ID and RedPacketMoney are Strings even though the sample values are numeric, so sorting or
     * summing needs parsing; plain string ordering would put 10.00 before 5.00.
     */
    private String ID;
    private String RedPacketName;
    private String RedPacketMoney;
    private String GetInTime;
    /**
     * Both time fields stay raw text, and the sample shows them in different layouts, so each
     * needs its own parsing before any expiry check.
     */
    private String ExpirationTime;
    private boolean IsSendBack;
    private boolean IsForver;

    public boolean isForver() {
        return IsForver;
    }

    public void setForver(boolean forver) {
        IsForver = forver;
    }

    public String getExpirationTime() {
        return ExpirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        ExpirationTime = expirationTime;
    }

    /**
     * Reads false for every new instance until setSelect(true) is called.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRedPacketName() {
        return RedPacketName;
    }

    public void setRedPacketName(String redPacketName) {
        RedPacketName = redPacketName;
    }

    public String getRedPacketMoney() {
        return RedPacketMoney;
    }

    public void setRedPacketMoney(String redPacketMoney) {
        RedPacketMoney = redPacketMoney;
    }

    public String getGetInTime() {
        return GetInTime;
    }

    public void setGetInTime(String getInTime) {
        GetInTime = getInTime;
    }

    public boolean isSendBack() {
        return IsSendBack;
    }

    public void setSendBack(boolean sendBack) {
        IsSendBack = sendBack;
    }
}
