/*
 * Holds one word entry as public fields: text fields, several URL strings, an int alive value,
 * audit fields and a boolean selection flag. The accessors read or write these directly and check
 * nothing.
 */
package com.zalnevel.ppshark.ui.library.model;

public class WordModel {
    /**
     * id : 字母id
     * name : 字母
     * translate : 单词
     * voiceUrl : 单词对应语音地址
     * icoUrl : 字母背景图
     * bigIcoUrl : 单词图片
     * followUrl : 跟读地址
     * des : 跟读文本
     * alive : 是否显示
     * createTime : 创建日期
     * updateTime : 修改时间
     * createBy : 创建人
     * updateBy : 修改人
     */
    public String id;
    public String name;
    public String translate;
    public String voiceUrl;
    public String icoUrl;
    public String bigIcoUrl;
    public String followUrl;
    public String des;
    /**
     * alive is an int that starts at 0; the class does not limit it to any set of values.
     */
    public int alive;
    /**
     * Both times stay as the strings given; nothing here parses or orders them.
     */
    public String createTime;
    public String updateTime;
    /**
     * createBy and updateBy are typed Object, so any value or null is accepted, and callers must
     * check the type before use.
     */
    public Object createBy;
    public Object updateBy;
    /**
     * isSelect starts false and changes only through setSelect or a direct field write. Because
     * the object is mutable, every holder of the same instance sees the change.
     */
    public boolean isSelect;

    /**
     * The getter shares the field's name, which Java allows because methods and fields use
     * separate namespaces.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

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

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getBigIcoUrl() {
        return bigIcoUrl;
    }

    public void setBigIcoUrl(String bigIcoUrl) {
        this.bigIcoUrl = bigIcoUrl;
    }

    public String getFollowUrl() {
        return followUrl;
    }

    public void setFollowUrl(String followUrl) {
        this.followUrl = followUrl;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getAlive() {
        return alive;
    }

    public void setAlive(int alive) {
        this.alive = alive;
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
}
