package com.zalnevel.ppshark.widget.ass;

/**
 * Holds the subtitles of the song being sung.
 */
public class SubtitleReader {

    private SubtitleInfo subtitleInfo;

    public void setSubtitleInfo(SubtitleInfo subtitleInfo) {
        this.subtitleInfo = subtitleInfo;
    }
}
