/*
 * Holds the data for one icon with a red-dot badge: a selection flag, a BadgeBean, and paired
 * normal and pressed image resource ids and font colors. It only stores and returns these values;
 * nothing here chooses between the normal and pressed pair based on the selection flag.
 */
package com.melbenia.apputil.widget.bean;

/**
 * @Description: iCon 传递的参数
 */
public class IConRedDotBean {
    public boolean selectState;//点击状态
    /**
     * Created eagerly so getBadgeBean returns an object without any setup. setBadgeBean replaces
     * it, and passing null makes the getter return null.
     */
    public BadgeBean badgeBean = new BadgeBean();//角标bean
    public int normalImageResources;//默认状态下的图片
    public int pressedImageResources;//选中状态下的图片
    public int normalFont;//默认状态下的字体颜色
    public int pressedFont;//选中状态下的字体颜色

    public IConRedDotBean() {
    }

    public BadgeBean getBadgeBean() {
        return badgeBean;
    }

    public int getNormalFont() {
        return normalFont;
    }

    public int getNormalImageResources() {
        return normalImageResources;
    }

    public int getPressedFont() {
        return pressedFont;
    }

    public int getPressedImageResources() {
        return pressedImageResources;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setBadgeBean(BadgeBean badgeBean) {
        this.badgeBean = badgeBean;
    }

    public void setNormalFont(int normalFont) {
        this.normalFont = normalFont;
    }

    public void setNormalImageResources(int normalImageResources) {
        this.normalImageResources = normalImageResources;
    }

    public void setPressedFont(int pressedFont) {
        this.pressedFont = pressedFont;
    }

    public void setPressedImageResources(int pressedImageResources) {
        this.pressedImageResources = pressedImageResources;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }
}
