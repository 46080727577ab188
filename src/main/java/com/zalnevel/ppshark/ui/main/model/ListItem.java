package com.zalnevel.ppshark.ui.main.model;

import java.util.List;

/**
 * One entry of the home menu: its title, the frames of its animated picture, the icon under the
 * picture and the type that tells which screen it opens (1 theatre, 2 music, 3 library).
 */
public class ListItem {
    public String title;
    public List<Integer> imageResIds;
    public int bottomIconRes;
    public int type;

    public ListItem(String title, List<Integer> imageResIds, int bottomIconRes, int type) {
        this.title = title;
        this.imageResIds = imageResIds;
        this.bottomIconRes = bottomIconRes;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public List<Integer> getImageResIds() {
        return imageResIds;
    }

    public int getBottomIconRes() {
        return bottomIconRes;
    }

    public int getType() {
        return type;
    }
}
