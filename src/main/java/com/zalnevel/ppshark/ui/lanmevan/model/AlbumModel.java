package com.zalnevel.ppshark.ui.lanmevan.model;

import java.util.List;

/**
 * An album as getAlbumList returns it, plus the paging and UI state the screens keep on it. The
 * theatre keeps its movies (MovieItemModel) in data, the music box its tracks (MusicItemModel);
 * getData hands the list back as the element type the caller names.
 */
public class AlbumModel {
    public String id;
    public String name;
    public String icoUrl;
    /**
     * Sort key of the album strip, ascending.
     */
    public int order;
    public boolean select;
    /**
     * Set once every page of the album is loaded.
     */
    public boolean loadEnd;
    public int pageSize = 20;
    /**
     * The next page to load; paging starts at 1.
     */
    public int pageNum = 1;
    public int total;
    public String bgResource;
    public List<?> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public int getOrder() {
        return order;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isLoadEnd() {
        return loadEnd;
    }

    public void setLoadEnd(boolean loadEnd) {
        this.loadEnd = loadEnd;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getBgResource() {
        return bgResource;
    }

    public void setBgResource(String bgResource) {
        this.bgResource = bgResource;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getData() {
        return (List<T>) data;
    }

    public void setData(List<?> data) {
        this.data = data;
    }
}
