package app.ui.theatre.view;

import android.widget.LinearLayout;

import app.course.mvp.VideoInfoView;

import com.zalnevel.ppshark.ui.lanmevan.model.MovieItemModel;

import core.shark.app.mvp.CommonView;

import java.util.List;

/**
 * Movie item view that also takes video info and exposes the bottom and top LinearLayout bars.
 */
public interface MovieItemView extends VideoInfoView, CommonView {
    void showMovieItems(List<MovieItemModel> videoList);
    LinearLayout getBottomLayout();
    LinearLayout getTopLayout();

}
