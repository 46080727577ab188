/*
 * Holds a video's id, course name and two int counts as public fields with plain get/set pairs;
 * VideoPlanModel embeds one as its videoBaseInfo field.
 */
package com.zalnevel.ppshark.ui.library.model;

public class VideoBaseInfo {
    /**
     id (string): 全球学带视频 ,
     courseName (string): 课本名 ,
     sentenceCNT (integer): 语句数目 ,
     keyCNT (integer): 重点数目
     */
    public String id;
    public String courseName;
    /**
     * Both counts are ints that start at 0. Nothing checks their sign or ties them to each other.
     */
    public int sentenceCNT;
    public int keyCNT;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getSentenceCNT() {
        return sentenceCNT;
    }

    public void setSentenceCNT(int sentenceCNT) {
        this.sentenceCNT = sentenceCNT;
    }

    public int getKeyCNT() {
        return keyCNT;
    }

    public void setKeyCNT(int keyCNT) {
        this.keyCNT = keyCNT;
    }
}
