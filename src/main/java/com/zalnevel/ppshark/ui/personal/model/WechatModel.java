/*
 * Carries the string fields of a WeChat payment request: nonce, package, signature, sign type,
 * timestamp and a trade number, through plain getters and setters.
 */
package com.zalnevel.ppshark.ui.personal.model;

public class WechatModel {
    public String nonceStr;
    /**
     * Named packageX because package is a reserved word in Java and cannot be a field name.
     */
    public String packageX;
    public String paySign;
    public String signType;
    public String timeStamp;
    public String tradeNo;

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getSignType() {
        return signType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
