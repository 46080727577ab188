/*
 * Holds one touch-game item: an int type, a voice URL, three image URLs and a correctness flag.
 * Each can be read or written directly or through its accessor.
 */
package com.zalnevel.ppshark.ui.library.model;

public class TouchGameModel {
    /**
     * itemType : 1 物体类型
     * voiceUrl : 音频地址
     * roleCorrectUrl : 正确图片地址
     * fileNormalUrl : 普通图片地址
     * roleCorrectWrong : 错误图片地址
     * isCorrect : true or false
     */
    public boolean isCorrect;
    public int itemType;
    public String voiceUrl;
    public String roleCorrectUrl;
    public String fileNormalUrl;
    public String roleCorrectWrong;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getRoleCorrectUrl() {
        return roleCorrectUrl;
    }

    public void setRoleCorrectUrl(String roleCorrectUrl) {
        this.roleCorrectUrl = roleCorrectUrl;
    }

    public String getFileNormalUrl() {
        return fileNormalUrl;
    }

    public void setFileNormalUrl(String fileNormalUrl) {
        this.fileNormalUrl = fileNormalUrl;
    }

    public String getRoleCorrectWrong() {
        return roleCorrectWrong;
    }

    public void setRoleCorrectWrong(String roleCorrectWrong) {
        this.roleCorrectWrong = roleCorrectWrong;
    }

    /**
     * The field and this getter share the name isCorrect, which Java allows because fields and
     * methods have separate namespaces; the flag starts false.
     */
    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        // No this. is needed here, because the parameter is named correct, so isCorrect refers to
        // the field.
        isCorrect = correct;
    }
}
