/*
 * Contract for a theatre screen that shows albums, returns the albums it holds, and shows the
 * movies of the album at a given index.
 */
package app.ui.theatre.view;

import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.ui.lanmevan.model.MovieItemModel;

import core.shark.app.mvp.BaseView;
import core.shark.app.mvp.CommonView;

import java.util.List;

public interface TheatreView extends BaseView, CommonView {
    void showAlbums(List<AlbumModel> albumList);
    List<AlbumModel> getAlbums();
    void showMovies(List<MovieItemModel> movies, int albumIndex);
}
