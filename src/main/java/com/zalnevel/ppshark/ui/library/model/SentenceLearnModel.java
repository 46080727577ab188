/*
 * Plain mutable bean for one sentence-learning entry. It holds URL strings for icons and for
 * follow, sentence and voice media, names in English and Chinese, a description, and fields for
 * alive, order, type and create and update records. Each field is public and has a getter and
 * setter that read or write it directly.
 */
package com.zalnevel.ppshark.ui.library.model;

public class SentenceLearnModel {
    public String id;
    /**
     * name sits beside englishName and chineseName, and nothing here derives one from the others.
     */
    public String name;
    public String icoUrl;
    public String bigIcoUrl;
    public String followUrl;
    public String sentenceUrl;
    public String des;
    public  String englishName;
    public  String chineseName;

    /**
     * alive, order and type are ints, 0 until set, and no values are interpreted here.
     */
    public int alive;
    public String createBy;
    /**
     * createTime and updateTime stay raw strings and are never parsed here.
     */
    public String createTime;
    public int order;
    public int type;
    /**
     * Declared Object, unlike the String createBy, so any value a deserializer puts here keeps its
     * own type, and callers must check or cast before use.
     */
    public Object updateBy;
    public String updateTime;
    /**
     * voiceUrl is separate from followUrl and sentenceUrl; each has its own accessors, and none
     * falls back to another.
     */
    public String voiceUrl;
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getBigIcoUrl() {
        return bigIcoUrl;
    }

    public String getFollowUrl() {
        return followUrl;
    }

    public String getSentenceUrl() {
        return sentenceUrl;
    }

    public String getDes() {
        return des;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }


    public int getAlive() {
        return alive;
    }

    public int getOrder() {
        return order;
    }

    public int getType() {
        return type;
    }

    public Object getUpdateBy() {
        return updateBy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public void setBigIcoUrl(String bigIcoUrl) {
        this.bigIcoUrl = bigIcoUrl;
    }

    public void setFollowUrl(String followUrl) {
        this.followUrl = followUrl;
    }

    public void setSentenceUrl(String sentenceUrl) {
        this.sentenceUrl = sentenceUrl;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }


    public void setAlive(int alive) {
        this.alive = alive;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateBy(Object updateBy) {
        this.updateBy = updateBy;
    }
}
