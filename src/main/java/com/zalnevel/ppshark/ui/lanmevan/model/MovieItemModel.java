/*
 * Holds one entry of the list drawn by TheatreVideoItemAdapter as public fields with plain getters
 * and setters that neither check nor change values.
 */
package com.zalnevel.ppshark.ui.lanmevan.model;

public class MovieItemModel {
    public String  bgResource;
    public String  englishName;
    /**
     * Shown as the card title after passing through StringUtil.orEmpty.
     */
    public String  chinaName;
    public String  album;
    public String  albumId;
    public String  lastZanDate;
    public int     zan;
    public int     looks;
    /**
     * indexOfId compares this with TextUtils.equals, so a null id matches a null search id.
     */
    public String  id;
    /**
     * Loaded into the card image with the adapter's rounded-corner config.
     */
    public String  coverUrl;
    public String  bigCoverUrl;
    public String  videoUrl;
    public String  hdVideoUrl;
    public String  tag;
    /**
     * The adapter treats 1 as locked behind VIP and only 0 as free in findFirstFreeId. Any other
     * value shows no lock, yet is never picked as free.
     */
    public int     isVip;
    /**
     * Holds view state, not content. It starts false, the adapter sets it through setSelect
     * whenever the selection moves, and it reads it to draw the border and title color.
     */
    public boolean isSelect;

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getLastZanDate() {
        return lastZanDate;
    }

    public void setLastZanDate(String lastZanDate) {
        this.lastZanDate = lastZanDate;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public int getLooks() {
        return looks;
    }

    public void setLooks(int looks) {
        this.looks = looks;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getHdVideoUrl() {
        return hdVideoUrl;
    }

    public void setHdVideoUrl(String hdVideoUrl) {
        this.hdVideoUrl = hdVideoUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBgResource() {
        return bgResource;
    }

    public void setBgResource(String bgResource) {
        this.bgResource = bgResource;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getChinaName() {
        return chinaName;
    }

    public void setChinaName(String chinaName) {
        this.chinaName = chinaName;
    }
}
