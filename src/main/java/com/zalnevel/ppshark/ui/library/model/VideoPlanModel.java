/*
 * Groups three parts into one object: a FunctionInfoBean with counts and a list of LearnPlanModel
 * entries, the top-level VideoBaseInfo, and a VideoInfoBean with course names and a finish value.
 * Every field is public and every accessor reads or writes it directly, so any part may be null
 * until set.
 */
package com.zalnevel.ppshark.ui.library.model;

import java.util.List;

public class VideoPlanModel {
    /**
     functionInfo (object):声音玩具功能相关信息 ,
     videoBaseInfo (object): 视频基本信息 ,
     videoInfo (object): 视频详细信息
     */
    public FunctionInfoBean functionInfo;
    public VideoBaseInfo videoBaseInfo;
    public VideoInfoBean videoInfo;

    public FunctionInfoBean getFunctionInfo() {
        return functionInfo;
    }

    public void setFunctionInfo(FunctionInfoBean functionInfo) {
        this.functionInfo = functionInfo;
    }

    public VideoBaseInfo getVideoBaseInfo() {
        return videoBaseInfo;
    }

    public void setVideoBaseInfo(VideoBaseInfo videoBaseInfo) {
        this.videoBaseInfo = videoBaseInfo;
    }

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Declared static nested, so it can be created without an enclosing VideoPlanModel instance.
     */
    public static class FunctionInfoBean {
        /**
         isReadyVideoFunctionCNT (integer): 已经开始学习的视频数目 ,
         total (integer): 总共的视频数目，
         */
        public int isReadyVideoFunctionCNT;
        /**
         * total and isReadyVideoFunctionCNT are stored as given; nothing here keeps them
         * consistent with each other or with list.size().
         */
        public int total;
        /**
         * LearnPlanModel resolves from this same package, since only java.util.List is imported.
         * The list reference is stored and returned as is, so changes made through it are seen by
         * every holder.
         */
        public List<LearnPlanModel> list;

        public int getIsReadyVideoFunctionCNT() {
            return isReadyVideoFunctionCNT;
        }

        public void setIsReadyVideoFunctionCNT(int isReadyVideoFunctionCNT) {
            this.isReadyVideoFunctionCNT = isReadyVideoFunctionCNT;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<LearnPlanModel> getList() {
            return list;
        }

        public void setList(List<LearnPlanModel> list) {
            this.list = list;
        }

    }

    /**
     * Also static nested. Its courseName is a separate field from VideoBaseInfo.courseName, and
     * nothing copies one into the other.
     */
    public static class VideoInfoBean {
        /**
         courseId (string): id ,
         courseName (string): course_name ,
         englishName (string): 英文名 ,
         isFinish (integer): 是否学习完成
         */
        public String courseId;
        public String courseName;
        public String englishName;
        /**
         * An int that starts at 0; no particular values are enforced.
         */
        public int isFinish;
        public String chinaName;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public void setIsFinish(int isFinish) {
            this.isFinish = isFinish;
        }

        public String getChinaName() {
            return chinaName;
        }

        public void setChinaName(String chinaName) {
            this.chinaName = chinaName;
        }
    }
}
