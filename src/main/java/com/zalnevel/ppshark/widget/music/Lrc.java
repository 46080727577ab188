/*
 * Mutable lyric line that LrcHelper.parseLine fills through the setters. time stays 0 and text
 * null until they are set.
 */
package com.zalnevel.ppshark.widget.music;

/**
 * 一行歌词：开始时间（毫秒）和文字。
 */
public class Lrc {

    private long time;
    private String text;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
