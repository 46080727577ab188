/*
 * Holds a story record as public fields: id, name, image URLs, two int display values, audit
 * fields and two prices. Each has a pass-through get/set pair that validates nothing.
 */
package com.zalnevel.ppshark.ui.library.model;

public class StoryModel {

    public String id;
    public String name;
    public String detailImg;
    public String coverUrl;
    public String bigCoverUrl;
    /**
     * alive and order are plain ints that start at 0; the class gives no range or meaning to
     * either.
     */
    public int alive;
    public int order;
    public String backImg;
    /**
     * Both times are kept exactly as the strings that were set; nothing here parses or compares
     * them.
     */
    public String createTime;
    public String updateTime;
    /**
     * createBy and updateBy are typed Object, so any value, null included, is accepted, and
     * callers must check the type before using it.
     */
    public Object createBy;
    public Object updateBy;
    /**
     * Both prices are doubles, so a value such as 0.1 is not stored exactly. price and
     * currentPrice are independent, and neither is derived from the other.
     */
    public double price;
    public double currentPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBigCoverUrl() {
        return bigCoverUrl;
    }

    public void setBigCoverUrl(String bigCoverUrl) {
        this.bigCoverUrl = bigCoverUrl;
    }

    public int getAlive() {
        return alive;
    }

    public void setAlive(int alive) {
        this.alive = alive;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Object getCreateBy() {
        return createBy;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }
}
