/*
 * Immutable subtitle line with its values fixed in the constructor. AssSubtitleFileReader builds
 * one per valid Dialogue line and sorts them by getStartTime.
 */
package com.zalnevel.ppshark.widget.ass;

/**
 * 一行字幕：开始、结束时间（毫秒）和文字（换行为 "\n"）。
 */
public class SubtitleLineInfo {

    private final int startTime;
    private final int endTime;
    private final String subtitleText;

    public SubtitleLineInfo(int startTime, int endTime, String subtitleText) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.subtitleText = subtitleText;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getSubtitleText() {
        return subtitleText;
    }
}
