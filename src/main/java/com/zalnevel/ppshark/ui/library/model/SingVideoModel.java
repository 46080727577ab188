/*
 * Holds a video record as public fields: an id, two names, several URL strings and an int finish
 * value. Each has a get/set pair that reads or writes the field directly, with no checks.
 */
package com.zalnevel.ppshark.ui.library.model;

public class SingVideoModel {

    /**
     * The fields are public, so callers can bypass the accessors; both routes use the same
     * storage, and the strings stay null until set.
     */
    public String id;
    public String englishName;
    public String chinaName;
    public String videoUrl;
    public String accompanimentUrl;
    public String coverUrl;
    public String subtitlesUrl;
    public String bigCoverUrl;
    public String hdVideoUrl;
    /**
     * This is an int, not a boolean. It starts at 0, and the class puts no limit on the values it
     * takes.
     */
    public int finish;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAccompanimentUrl() {
        return accompanimentUrl;
    }

    public void setAccompanimentUrl(String accompanimentUrl) {
        this.accompanimentUrl = accompanimentUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSubtitlesUrl() {
        return subtitlesUrl;
    }

    public void setSubtitlesUrl(String subtitlesUrl) {
        this.subtitlesUrl = subtitlesUrl;
    }

    public String getBigCoverUrl() {
        return bigCoverUrl;
    }

    public void setBigCoverUrl(String bigCoverUrl) {
        this.bigCoverUrl = bigCoverUrl;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public String getHdVideoUrl() {
        return hdVideoUrl;
    }

    public void setHdVideoUrl(String hdVideoUrl) {
        this.hdVideoUrl = hdVideoUrl;
    }
}
