package com.zalnevel.ppshark.widget.ass;

import java.util.List;

/**
 * The lines of one subtitle file, in order of start time.
 */
public class SubtitleInfo {

    private final List<SubtitleLineInfo> subtitleLineInfos;

    public SubtitleInfo(List<SubtitleLineInfo> subtitleLineInfos) {
        this.subtitleLineInfos = subtitleLineInfos;
    }

    public List<SubtitleLineInfo> getSubtitleLineInfos() {
        return subtitleLineInfos;
    }
}
