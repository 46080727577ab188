/*
 * Carries the details of a single video as public fields with plain getters and setters and no
 * logic. It implements Serializable with no declared serialVersionUID, so Java serialization
 * derives one from the class shape. Adding, removing or retyping a field or method therefore
 * changes that id and makes copies written before the change unreadable.
 */
package com.zalnevel.ppshark.ui.lanmevan.model;

import java.io.Serializable;
import java.util.List;

public class VideoInfoModel implements Serializable {
    /**
     * Because this field is typed Object, like clicks, any value set here must itself be
     * serializable. Otherwise writing the whole object throws NotSerializableException.
     */
    public Object lastZanDate;
    public String albumId;
    public int    kooks;
    public String videoUrl;
    public String hdVideoUrl;
    public int    zan;
    public String performUrl;
    public String des;
    public int    isVip;
    public int    isCollenct;
    public int    discuss;
    public   String        englishName;
    public   String        chinaName;
    public   String        id;
    public   Object        clicks;
    /**
     * The same rule holds for every element of funs, whose element type List<?> leaves open.
     */
    public   List<?>       funs;
    public   String        coverUrl;
    public   String        bigCoverUrl;

    /**
     * A plain int that stays 0 until setPosition is called. No other member reads or writes it.
     */
    public int     position;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getKooks() {
        return kooks;
    }

    public void setKooks(int kooks) {
        this.kooks = kooks;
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

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public String getPerformUrl() {
        return performUrl;
    }

    public void setPerformUrl(String performUrl) {
        this.performUrl = performUrl;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsCollenct() {
        return isCollenct;
    }

    public void setIsCollenct(int isCollenct) {
        this.isCollenct = isCollenct;
    }

    public int getDiscuss() {
        return discuss;
    }

    public void setDiscuss(int discuss) {
        this.discuss = discuss;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getClicks() {
        return clicks;
    }

    public void setClicks(Object clicks) {
        this.clicks = clicks;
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

    public List<?> getFuns() {
        return funs;
    }

    public void setFuns(List<?> funs) {
        this.funs = funs;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getLastZanDate() {
        return lastZanDate;
    }

    public void setLastZanDate(Object lastZanDate) {
        this.lastZanDate = lastZanDate;
    }
}
