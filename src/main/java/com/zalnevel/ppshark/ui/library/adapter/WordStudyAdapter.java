/*
 * Shows word cards in a RecyclerView, each with an icon image, a bottom button and a hidden video
 * view. Tapping the button hides the image and plays the word's follow video through the app's
 * video cache. On completion the image and button come back, and VideoStateListener hears when
 * playback is prepared and when it ends. Selection is kept both as selectedIndex and as each
 * WordModel's select flag, and binds read only the flag.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.base.BaseApplication;
import com.zalnevel.ppshark.ui.library.model.WordModel;
import com.zalnevel.ppshark.widget.DiyVideoView;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.LogUtil;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.utils.Utils;
import com.melbenia.apputil.widget.ShapeTextView;

import common.view.layout.inflate.LayoutInflaterUtils;

import java.util.ArrayList;
import java.util.List;

public class WordStudyAdapter  extends RecyclerView.Adapter<WordStudyAdapter.ViewHolder>{
    public Context context;

     public List<WordModel> dataList = new ArrayList<>();
     /**
      * setSelectedIndex clears the flag at this index, so it must point at a valid entry whenever
      * that method runs.
      */
     public int selectedIndex = 0;
     public VideoStateListener listener;
    public WordStudyAdapter(Context context) {
        this.context=context;
    }

    public List<WordModel> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void releaseData(){
        if(!Utils.isCollectionEmpty(dataList)){
            dataList.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           View view= LayoutInflaterUtils.inflate(parent.getContext(), R.layout.word_image_item,parent,false);
           LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm =context.getResources().getDisplayMetrics();
           // Integer division gives each cell a third of the screen width, for example 360 px on a
           // 1080 px screen, while the height is fixed at 180 dp converted to pixels.
           params.width=dm.widthPixels/3;
        params.height= ScreenUtils.dpToPx(context.getResources(),180);
           view.setLayoutParams(params);
         return new ViewHolder(view);
    }

    public void setListener(VideoStateListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents in place, so the list object stays the same for anyone holding
     * getDataList(), then redraws every cell. words must not be null, because addAll rejects null.
     */
    public  void setData(List<WordModel> words ,int  position){
        // Only the index is stored; the models' select flags stay as they arrive in words.
        this.selectedIndex=position;
        this.dataList.clear();
        this.dataList.addAll(words);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WordModel model = dataList.get(position);
        GlideImageUtils.getInstance().displayImage(model.getIcoUrl(),holder.ivBackgroundItem);
        // INVISIBLE rather than GONE keeps the button's space in the layout when the item is not
        // selected.
        holder.shapeBottomView.setVisibility(model.isSelect()?View.VISIBLE:View.INVISIBLE);

    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Non-empty payloads refresh only the selection marker, leaving the loaded image and any
        // running video alone.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            LogUtil.e("payloads。。。。");
            WordModel model = dataList.get(position);
            holder.shapeBottomView.setVisibility(model.isSelect()?View.VISIBLE:View.INVISIBLE);
        }


    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_background_item)
        public ImageView ivBackgroundItem;
        @BindView(R.id.shape_bottom_view)
        public ShapeTextView shapeBottomView;
        @BindView(R.id.customVideoView)
        public DiyVideoView videoPlayer;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            videoPlayer.setOnPreparedListener((mp) -> {
                LogUtil.e("视频准备播放....");
                // With looping off, playback ends once, which fires the completion listener below.
                mp.setLooping(false);
                 mp.setOnVideoSizeChangedListener((player, width, height) -> {
                       int videoWidth = player.getVideoWidth();
                       int videoHeight = player.getVideoHeight();
                       // A zero height yields infinity or NaN from the float division instead of
                       // an exception, and the guard keeps that value from being used.
                       float videoProportion = (float) videoWidth / videoHeight;

                       if (videoHeight > 0 && videoWidth > 0) {
                           // 以回调的高度为准，按视频宽高比计算宽度
                           int newWidth = (int) (height * videoProportion);
                           // The surface buffer and the view's measure both get the computed size
                           // before a new layout pass is requested; for example, a 4:3 video with
                           // callback height 480 gets width 640.
                           videoPlayer.getHolder().setFixedSize(newWidth, height);
                           videoPlayer.setMeasure(newWidth, height);
                           videoPlayer.requestLayout();
                       }
                   });
                mp.start();
                if(listener!=null){
                    listener.onVideoPrepared();
                }
            });
            videoPlayer.setOnCompletionListener(mp -> {
                // Returns the cell to its resting state: image shown, video removed from the
                // layout and button visible again.
                videoPlayer.seekTo(0);
                ivBackgroundItem.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                shapeBottomView.setVisibility(View.VISIBLE);
                if(listener!=null){
                    listener.onVideoCompleted();
                }
            });

            shapeBottomView.setOnClickListener(v -> {
                // NO_POSITION (-1) while an update that removes the item is pending.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                ivBackgroundItem.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                shapeBottomView.setVisibility(View.INVISIBLE);
                // The check above keeps this position valid, and it indexes dataList directly.
                WordModel model = getDataList().get(getAdapterPosition());
                // The follow URL is handed to the cache from BaseApplication, and the proxy URL it
                // returns is what the video view plays.
                String path = BaseApplication.getVideoCache(context)
                                            .getProxyUrl(model.getFollowUrl());

                videoPlayer.setVideoPath(path);
                videoPlayer.requestFocus();
                videoPlayer.start();

            });

        }
    }

    /**
     * Receives each cell's video events: onVideoPrepared right after playback starts, and
     * onVideoCompleted after the cell has been reset.
     */
    public interface  VideoStateListener{

        void  onVideoPrepared();
        void  onVideoCompleted();
    }

    /**
     * Moves the select flag without notifying the RecyclerView; going from 0 to 2 clears item 0's
     * flag and sets item 2's. An empty list, an index at or past the size, or the current index
     * changes nothing. Only the upper bound is checked, so the index must be non-negative.
     */
    public void setSelectedIndex(int selectedIndex) {
        List<WordModel> dataList = getDataList();
        if (!Utils.isCollectionEmpty(dataList) && selectedIndex < dataList.size()) {
            if (selectedIndex != this.selectedIndex) {
                dataList.get(this.selectedIndex).setSelect(false);
                this.selectedIndex = selectedIndex;
                dataList.get(this.selectedIndex).setSelect(true);
            }

        }
    }
}
