package com.zalnevel.ppshark.ui.personal.model;

/**
 * One row of the personal center menu. id names the page the row shows (1 会员中心, 2 用户信息,
 * 3 关于我们, 4 账户设置); select marks the highlighted row.
 */
public class PersonalItemModel {
    public String title;
    public int id;
    public boolean select;

    public PersonalItemModel(String title, int id, boolean select) {
        this.title = title;
        this.id = id;
        this.select = select;
    }

    public PersonalItemModel(String title, int id) {
        this(title, id, false);
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
