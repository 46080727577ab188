/*
 * View contract for the music screen: it receives albums, items and lyric state, and hands back
 * the shown albums and the LrcView. The three playback hooks are no-ops by default, so
 * implementers override only the ones they need.
 */
package app.drasatix.view;

import com.zalnevel.ppshark.ui.drasatix.model.MusicItemModel;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.widget.music.LrcView;

import core.shark.app.mvp.BaseStateView;
import core.shark.app.mvp.BaseView;

import java.util.List;

public interface MusicView extends BaseView,BaseStateView {
    void showAlbums(List<AlbumModel> data);

    void showMusicItems(List<MusicItemModel> data, int position);

    LrcView getLrcView();
    
    void showLyrics();

    List<AlbumModel> getAlbums();

    /**
     * A lyric file is on disk at path: show it in the LrcView.
     */
    void onDownloadSuccess(String path);

    default void onPlayStart() {
    }

    default void onPlayPause() {
    }

    default void onPlayComplete() {
    }

    void showMessage(String message);
}
