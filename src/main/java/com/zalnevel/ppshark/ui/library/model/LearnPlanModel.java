/*
 * Plain mutable bean for one learning-plan entry: functionId, name, icoRul and bigIcoUrl strings
 * plus an int isReady, each public with a direct getter and setter.
 */
package com.zalnevel.ppshark.ui.library.model;

public class LearnPlanModel {
    public String functionId;
    public String name;
    /**
     * The accessors keep the same spelling, getIcoRul and setIcoRul.
     */
    public String icoRul;
    public  String bigIcoUrl;
    /**
     * isReady is an int, not a boolean, and is 0 until set.
     */
    public int isReady;


    public String getBigIcoUrl() {
        return bigIcoUrl;
    }

    public String getFunctionId() {
        return functionId;
    }

    public String getIcoRul() {
        return icoRul;
    }

    public int getIsReady() {
        return isReady;
    }

    public String getName() {
        return name;
    }

    public void setBigIcoUrl(String bigIcoUrl) {
        this.bigIcoUrl = bigIcoUrl;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setIcoRul(String icoRul) {
        this.icoRul = icoRul;
    }

    public void setIsReady(int isReady) {
        this.isReady = isReady;
    }

    public void setName(String name) {
        this.name = name;
    }
}
