/*
 * Binds movie cards for a theatre screen from a list of albums. The constructor keeps the album
 * list and prepares the cover size and a corner-and-border transform. Margins stay 0 until
 * computeSpaceBetween runs with the list width, and refreshMovies copies album data into movies
 * and notifies. Binding loads each cover through Glide, applies the movie's background color, and
 * shows the lock and shadow by comparing the movie's and the user's VIP flags. Clicks report a
 * position in movies, and the two position helpers convert it, keeping their working values in the
 * last three public fields.
 */
package com.zalnevel.ppshark.ui.lanmevan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.ui.lanmevan.model.MovieItemModel;
import com.zalnevel.ppshark.ui.main.model.UserModel;
import com.zalnevel.ppshark.widget.glide.CornerTransform;
import com.zalnevel.ppshark.widget.glide.GlideImageConfig;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.widget.ShapeTextView;

import common.view.layout.inflate.LayoutInflaterUtils;

import java.util.ArrayList;
import java.util.List;

import static app.util.AppUtils.orEmpty;
import static com.melbenia.apputil.utils.Utils.isCollectionEmpty;

/**
 * Shows the movies of all albums as one flat list, in album order. getItemCountThrough and
 * findAlbumIndex map between that list and album indexes.
 */
public class TheatreMovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference; changes to it reach movies only after refreshMovies.
     */
    public List<AlbumModel> albums;
    public List<MovieItemModel> movies;
    /**
     * Margin in pixels, set by computeSpaceBetween and 0 until then.
     */
    public int spaceBetween;
    public OnItemClickListener itemClickListener;
    /**
     * Cover size in pixels (190 x 107 dp), passed to Glide's override so images are decoded at
     * card size.
     */
    public int coverWidth;
    public int coverHeight;
    public CornerTransform cornerTransform;
    public Context context;
    public UserModel user;
    /**
     * Working values of getItemCountThrough and findAlbumIndex. They are reset on each call and
     * afterwards hold the last result.
     */
    public int itemCountThrough = 0;
    public int albumIndex = -1;
    public int cumulativeCount = 0;

    public TheatreMovieAdapter(Context context, UserModel user, List<AlbumModel> albums) {
        this.context = context;
        this.user = user;
        this.albums = albums;
        this.movies = new ArrayList<>();
        coverWidth = ScreenUtils.dpToPx(context.getResources(), 190);
        coverHeight = ScreenUtils.dpToPx(context.getResources(), 107);
        // Draws a 3 dp border over the image and rounds all four corners with a 9 dp radius. One
        // instance is shared by all binds.
        cornerTransform = new CornerTransform(new GlideImageConfig.Builder()
                .setBorderColor(Color.parseColor("#DBEDFC"))
                .setBorderWidth(ScreenUtils.dpToPx(context.getResources(), 3))
                .setBorderOverlay(true)
                .setOverlayRadius(ScreenUtils.dpToPx(context.getResources(), 9))
                .setOverlayLeftTop(true)
                .setOverlayLeftBottom(true)
                .setOverlayRightTop(true)
                .setOverlayRightBottom(true)
                .build());
    }

    public List<MovieItemModel> getMovies() {
        return movies;
    }

    public void computeSpaceBetween(int width) {
        // Worked example: if 205 dp is 410 px and width is 1920 px, spaceBetween is (1920 - 820) /
        // 4 = 275. Integer division drops any remainder.
        int firstAndLastSpace = ScreenUtils.dpToPx(context.getResources(), 190 + 15);
        spaceBetween = (width - firstAndLastSpace * 2) / 4;
        LogUtil.e("spaceBetween:" + spaceBetween);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MovieItemModel movieItemModel = movies.get(position);
        viewHolder.tvTitle.setText(orEmpty(movieItemModel.getChinaName()));
        // getBgResource must be a color string that Color.parseColor accepts, such as #RRGGBB;
        // otherwise it throws IllegalArgumentException.
        viewHolder.shapeBackgroundView.setBgColor(Color.parseColor(movieItemModel.getBgResource()));
        // The cover is cached on disk in full and encoded as WEBP. It fades in over 500 ms behind
        // a transparent placeholder and is scaled to the cover size before the corner transform.
        Glide.with(viewHolder.ivMovieImage.getContext())
                .load(movieItemModel.getCoverUrl())
                .fitCenter()
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(new RequestOptions().placeholder(R.color.transparent).override(coverWidth, coverHeight))
                .transform(cornerTransform)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .into(viewHolder.ivMovieImage);

        // Lock and shadow show only when the movie is VIP (1) and the user is not; any other value
        // of either flag counts as not VIP.
        if (movieItemModel.getIsVip() == 1) {
            if (user.getIsVip() == 1) {
                viewHolder.ivVideoShadow.setVisibility(View.GONE);
                viewHolder.ivLock.setVisibility(View.GONE);
            } else {
                // 非会员，显示lock和阴影
                viewHolder.ivVideoShadow.setVisibility(View.VISIBLE);
                viewHolder.ivLock.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.ivLock.setVisibility(View.GONE);
            viewHolder.ivVideoShadow.setVisibility(View.GONE);
        }

        // Every item gets left, top and right margins; only the last two also get a bottom one.
        // Example: with 5 movies, positions 3 and 4 get it.
        if (position < movies.size() - 2) {
            setMargins(viewHolder.itemView, spaceBetween,
                    spaceBetween, spaceBetween, 0);
        } else {
            setMargins(viewHolder.itemView, spaceBetween,
                    spaceBetween, spaceBetween, spaceBetween);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterUtils.inflate(context, R.layout.item_theatre_movie, parent, false);
        return new ViewHolder(view);
    }

    public void setMargins(View v, int l, int t, int r, int b) {
        // Other layout param types are left unchanged. setLayoutParams re-applies the edited
        // params so the view lays out again.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.setLayoutParams(p);
        }
    }

    /**
     * Rebuilds the flat list from albums and skips albums with no data. The indexes used by
     * getItemCountThrough and findAlbumIndex depend on this order.
     */
    public void refreshMovies() {
        movies.clear();
        for (AlbumModel albumModel : albums) {
            if (!isCollectionEmpty(albumModel.getData())) {
                List<MovieItemModel> movieItemModels = albumModel.getData();
                LogUtil.e("movieItemModel:" + movieItemModels.size());
                movies.addAll(movieItemModels);
            }
        }
        // The whole list may change, so every row is rebound.
        notifyDataSetChanged();
    }

    // 统计到某个album位置(含)为止总共有多少个movie
    public int getItemCountThrough(int position) {
        // Example: with album sizes [3, 0, 2], position 0 gives 3, 1 gives 3, and 2 gives 5. This
        // returns 0 if movies is null.
        itemCountThrough = 0;
        if (movies == null) {
            return itemCountThrough;
        }
        // Every album is visited, but only those at index position or below add to the sum. A
        // negative position gives 0, and a position at or past the last album gives the total.
        for (int i = 0, size = albums.size(); i < size; i++) {
            if (i <= position && !isCollectionEmpty(albums.get(i).getData())) {
                itemCountThrough += albums.get(i).getData().size();
            }
        }
        return itemCountThrough;
    }

    public void clearMovies() {
        // No change notification is sent, so the caller must notify or call refreshMovies before
        // the list is shown again.
        if (!isCollectionEmpty(movies)) {
            movies.clear();
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_movie_image)
        public ImageView ivMovieImage;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.iv_lock)
        public ImageView ivLock;
        @BindView(R.id.iv_video_shadow)
        public ImageView ivVideoShadow;
        @BindView(R.id.shape_text_view)
        public ShapeTextView shapeBackgroundView;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A tap while an update leaves the position at NO_POSITION (-1) does nothing.
            itemView.setOnClickListener((View view) -> {
                if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Receives the index in movies, which findAlbumIndex maps back to an album.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 查找对应的movie所属的album (主要是为了查找所属的album的position/sort)
     */

    public int findAlbumIndex(int position) {
        // The check runs before each album's size is added, so it returns the index of the album
        // whose range holds position. Example with sizes [3, 0, 2]: 2 returns 0, 3 passes the
        // empty album and returns 2, and any position past the last range also returns 2. Negative
        // input or no albums gives -1.
        albumIndex = -1;
        cumulativeCount = 0;
        if (!isCollectionEmpty(albums)) {
            for (int i = 0; i < albums.size(); i++) {
                if (position < cumulativeCount) {
                    return albumIndex;
                } else {
                    ++albumIndex;
                    if (!isCollectionEmpty(albums.get(i).getData())) {
                        List<MovieItemModel> movieItemModelList = albums.get(i).getData();
                        cumulativeCount += movieItemModelList.size();
                    }
                }
            }
        }
        LogUtil.e("sort:" + albumIndex);
        return albumIndex;
    }
}
