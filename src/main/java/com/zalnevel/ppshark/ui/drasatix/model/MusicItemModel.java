package com.zalnevel.ppshark.ui.drasatix.model;

/**
 * One track of a music album, as getMusicList returns it. play is UI state: the track that is
 * playing now.
 */
public class MusicItemModel {
    public String id;
    public String englishName;
    public String icoUrl;
    public String voiceUrl;
    /**
     * Address of the track's .lrc file.
     */
    public String lyric;
    public boolean play;

    public String getId() {
        return id;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getLyric() {
        return lyric;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
