/*
 * A full-screen popup with a dimmed backdrop and a right-hand panel that slides in from the right,
 * showing either a list of album categories or one album's music items. The boolean tag on
 * topLayout records which of the two the panel shows: picking a category sets it true and reports
 * to the MusicSelectListener, and tapping the header sets it false and returns to the category
 * list. showAtLocation plays the enter animation, which applies that tag. The backdrop tap and the
 * touch handler both close through dismissWithAnimation, which slides the panel out and only then
 * calls dismiss.
 */
package app.drasatix.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.drasatix.adapter.MusicCategoryAdapter;
import com.zalnevel.ppshark.ui.drasatix.adapter.MusicItemListAdapter;
import com.zalnevel.ppshark.ui.drasatix.model.MusicItemModel;
import com.zalnevel.ppshark.ui.lanmevan.model.AlbumModel;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.utils.Utils;

import common.view.layout.inflate.LayoutInflaterUtils;

import java.util.List;

public class MusicPopupWindow extends PopupWindow implements View.OnClickListener {
    public View contentView;
    public LinearLayout topLayout;
    public LinearLayout rightLayout;
    public RecyclerView listView;
    public RecyclerView recyclerView;
    public Context context;
    public MusicItemListAdapter musicAdapter;
    public MusicCategoryAdapter categoryAdapter;
    /**
     * Position of the last category tapped, 0 until then; it is sent with item clicks and checked
     * by refreshMusicItem.
     */
    public int selectedCategory = 0;
    public MusicSelectListener listener;
    public ImageView iconImage;
    public TextView titleText;
    public ImageView backgroundImage;
    /**
     * Panel travel distance in pixels for the enter and exit slides, taken from 257 dp.
     */
    public int slideWidth;

    public MusicPopupWindow(Context context) {
        super(context);
        this.context = context;
        // getContext() returns the field set on the line above, so it is already usable here.
        slideWidth = ScreenUtils.dpToPx(getContext().getResources(),257);
        //容器view
        contentView = LayoutInflaterUtils.inflate(context, R.layout.popup_right_side, null);
        topLayout = contentView.findViewById(R.id.linear_top);
        rightLayout = contentView.findViewById(R.id.linear_right);
        listView = contentView.findViewById(R.id.recyclerListView);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        iconImage = contentView.findViewById(R.id.iv_image_icon);
        backgroundImage = contentView.findViewById(R.id.iv_background);
        titleText = contentView.findViewById(R.id.tv_title);

        listView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        musicAdapter = new MusicItemListAdapter(recyclerView);
        recyclerView.setAdapter(musicAdapter);
        categoryAdapter = new MusicCategoryAdapter(context);
        listView.setAdapter(categoryAdapter);
        // Marks the album view as current before notifying, so the next enter animation opens on
        // the item list. Precondition: setListener has been called before any category is tapped,
        // because this callback calls listener directly.
        categoryAdapter.setOnClickItemListener(((v, position) -> {
            selectedCategory = position;
            topLayout.setTag(true);
            AlbumModel album = categoryAdapter.getDataList().get(position);
            listener.onCategorySelected(position,album);
        }));
        // Item clicks carry selectedCategory, so the listener gets the category position together
        // with the item's position in the list.
        musicAdapter.setOnClickItemListener(((v, position) -> {
            MusicItemModel musicItemModel = musicAdapter.getDataList().get(position);
            if (listener!=null){
                listener.onItemSelected(selectedCategory,position,musicItemModel);
            }
        }));
        topLayout.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        // Starts in category mode; the tag must hold a Boolean before startEnterAnimation casts
        // it.
        topLayout.setTag(false);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗可获得焦点
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x7f000000));
        this.setOutsideTouchable(true);
        // A touch release above the top edge of the pop_layout view, in contentView coordinates,
        // closes the panel with the slide-out. For example, with that top at 300 px a release at
        // y=120 dismisses and one at y=450 does nothing. Returning true consumes every event,
        // including those not acted on.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int bottom = contentView.findViewById(com.melbenia.apputil.R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < bottom) {
                        dismissWithAnimation();
                    }
                }
                return true;
            }
        });

        this.setContentView(contentView);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Slides rightLayout from slideWidth pixels right of its place back to 0 over 500 ms. At the
     * start it applies the topLayout tag: true shows the header and the item list, false shows
     * only the category list.
     */
    public void startEnterAnimation() {
        Animation animation = new TranslateAnimation(slideWidth, 0,0,0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (((boolean)topLayout.getTag())){
                    topLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    topLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightLayout.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_background:
                dismissWithAnimation();
                break;
            case R.id.linear_top:
                topLayout.setTag(false);
                topLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        // The window is shown first, and only then does the panel animation start.
        super.showAtLocation(anchor, gravity, x, y);
        startEnterAnimation();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Empties both lists and stops any slide still running on the panel.
     */
    public void clearAdapters() {
        musicAdapter.removeDataListResource();
        categoryAdapter.removeDataListResource();
        if (rightLayout.getAnimation()!=null) {
            rightLayout.getAnimation().cancel();
        }
    }

    /**
     * Reverse of the enter slide, 0 to slideWidth over 500 ms. The window is dismissed only once
     * the slide ends, so the panel is seen leaving.
     */
    public final void startExitAnimation(){
        Animation animation = new TranslateAnimation(0, slideWidth,0,0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MusicPopupWindow.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightLayout.startAnimation(animation);
    }

    public void setListener(MusicSelectListener listener) {
        this.listener = listener;
    }

    public void dismissWithAnimation(){
        startExitAnimation();
    }

    public void showCategories(List<AlbumModel> categories) {
        categoryAdapter.bindDataList(categories);
    }

    /**
     * Moves the playing marker only when the update belongs to the category on display. For
     * example, with selectedCategory 2, refreshMusicItem(1, 5) leaves the list as it is.
     */
    public void refreshMusicItem(int categoryPosition,int itemPosition) {
        if (selectedCategory ==categoryPosition){
            musicAdapter.setPlayPosition(itemPosition);
        }
    }

    /**
     * Switches the panel to the album header and item list at once and draws the icon as a circle
     * with a border of width 2. Items are bound only when the album has any, so an empty album
     * leaves the previously bound items in the list.
     */
    public void showAlbum(AlbumModel model) {
        topLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        GlideImageUtils.getInstance().displayCircleImage(model.getIcoUrl(),iconImage,2,Color.parseColor("#FFC3E3FF"));
        titleText.setText(model.getName());
        if (!Utils.isCollectionEmpty(model.getData())){
            musicAdapter.bindDataList(model.getData());
        }
    }


    /**
     * Callbacks for the two taps: a category with its position and model, and a music item with
     * the current category position, its own position and its model.
     */
    public interface MusicSelectListener{
        void onCategorySelected(int position, AlbumModel album);
        void onItemSelected(int categoryPosition, int itemPosition, MusicItemModel item);
    }
}
