/*
 * Mutable holder for a user's profile: nickname, headimgurl, VIP flag and limit time, birthday,
 * phone and sex. Each private field has a public getter and setter pair, the shape a bean-style
 * JSON parser fills. The setters do no checking, so a field missing from the input keeps its Java
 * default: null for the strings and 0 for the numbers.
 */
package com.zalnevel.ppshark.ui.main.model;

/**
 * The user of getUserInfo (parsed with fastjson).
 */
public class UserModel {
    private String nickname;
    private String headimgurl;
    private int isVip;
    private String birthday;
    private String phone;
    private int sex;
    private long vip_limit_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * The underscore in these accessor names keeps the bean property name the same as the field
     * vip_limit_time.
     */
    public long getVip_limit_time() {
        return vip_limit_time;
    }

    public void setVip_limit_time(long vip_limit_time) {
        this.vip_limit_time = vip_limit_time;
    }
}
