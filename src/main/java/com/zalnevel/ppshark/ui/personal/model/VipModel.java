/*
 * Holds one VIP offer with plain getters and setters and no logic. VipFragment reads only price,
 * appPrice and introduceUrl: the two prices are divided by 100 for display and the URL feeds the
 * introduction image. The other fields are only stored and returned here.
 */
package com.zalnevel.ppshark.ui.personal.model;

public class VipModel {
    public String id;
    public int type;
    public int timeLimit;
    /**
     * Shown by VipFragment as the struck-through original price after dividing by 100.
     */
    public double price;
    public String name;
    public String des;
    public int treeGroupBuy;
    public double twoGroupBuy;
    /**
     * Image address that VipFragment loads into the introduction ImageView.
     */
    public String introduceUrl;
    public double currentPrice;
    /**
     * Shown by VipFragment as the current price after dividing by 100.
     */
    public double appPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getTreeGroupBuy() {
        return treeGroupBuy;
    }

    public void setTreeGroupBuy(int treeGroupBuy) {
        this.treeGroupBuy = treeGroupBuy;
    }

    public double getTwoGroupBuy() {
        return twoGroupBuy;
    }

    public void setTwoGroupBuy(double twoGroupBuy) {
        this.twoGroupBuy = twoGroupBuy;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getAppPrice() {
        return appPrice;
    }

    public void setAppPrice(double appPrice) {
        this.appPrice = appPrice;
    }


}
