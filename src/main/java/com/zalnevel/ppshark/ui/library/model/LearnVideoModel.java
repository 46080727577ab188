/*
 * Holds a list of video items with a separate total count. Each item is a plain bean of cover
 * URLs, names, int flags and an id, and all fields are public with direct getters and setters.
 */
package com.zalnevel.ppshark.ui.library.model;

import java.util.List;

public class LearnVideoModel {

    public List<VideoItemModel> list;

    /**
     * Kept apart from list, so it can differ from list.size(); nothing here links the two, and it
     * is 0 when unset.
     */
    public int total;
    public List<VideoItemModel> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<VideoItemModel> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One video entry; bigCoverUrl and coverUrl are two separate URL strings with no fallback
     * between them.
     */
    public static class  VideoItemModel{

        public String bigCoverUrl;
        public String chinaName;
        public String coverUrl;
        public String englishName;

        /**
         * isVip, ifFinish and isReady are ints rather than booleans, each 0 until set, and the
         * code here gives no meaning to their values.
         */
        public int isVip;
        public int ifFinish;
        public int isReady;

        public String id;

        public String getBigCoverUrl() {
            return bigCoverUrl;
        }

        public String getChinaName() {
            return chinaName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getId() {
            return id;
        }

        public int getIfFinish() {
            return ifFinish;
        }

        public int getIsReady() {
            return isReady;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setBigCoverUrl(String bigCoverUrl) {
            this.bigCoverUrl = bigCoverUrl;
        }

        public void setChinaName(String chinaName) {
            this.chinaName = chinaName;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIfFinish(int ifFinish) {
            this.ifFinish = ifFinish;
        }

        public void setIsReady(int isReady) {
            this.isReady = isReady;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }
    }
}
