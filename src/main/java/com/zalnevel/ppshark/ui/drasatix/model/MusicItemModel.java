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

    public void setId(String id) {
        this.id = id;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
