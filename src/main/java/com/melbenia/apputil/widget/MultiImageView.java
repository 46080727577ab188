/*
 * Lays out a list of image URLs as one sized image or as a grid of square cells, three per row.
 * Building the cells needs the view's usable width. The first setList call made before any width
 * is known adds only a placeholder. onMeasure then stores the width in the static MAX_WIDTH and
 * replays setList, which computes the cell sizes and layout params and rebuilds the children.
 * Images are not loaded here: each ImageView, its URL and a border or corner config from XML
 * attributes go to the OnItemLoadImageListener. The same listener receives clicks with the image's
 * list position.
 */
package com.melbenia.apputil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melbenia.apputil.R;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.widget.config.GlideImageConfig;
import com.melbenia.apputil.widget.listener.OnItemLoadImageListener;

import java.util.List;

public class MultiImageView extends LinearLayout {

    /**
     * Static, so the first width measured by any instance is reused by every later instance in the
     * process.
     */
    public static int MAX_WIDTH = 0;
    public int pxMoreWandH = 0; //多张图时的宽高
    public int pxOneMaxWandH; // 一张图时最大宽高
    /**
     * Read at field initialization, after the LinearLayout super constructor has run, so
     * getResources() is available.
     */
    public int pxImagePadding = ScreenUtils.dpToPx(getResources(), 3); //图片间的间距

    public int MAX_PER_ROW_COUNT = 4;// 每行显示最大数
    public LayoutParams onePicPara;
    public LayoutParams moreParaColumnFirst;
    public LayoutParams morePara, rowPara;
    public List<String> imagesList;

    public OnItemLoadImageListener mOnItemLoadImageListener;

    public static final int DEFAULT_BORDER_WIDTH = 2;
    public static final boolean DEFAULT_BORDER_OVERLAY = false;
    public static final int DEFAULT_BORDER_COLOR = Color.WHITE;

    public static final int DEFAULT_RADIUS = 2;


    public int mBorderColor = DEFAULT_BORDER_COLOR;
    public int mBorderWidth = DEFAULT_BORDER_WIDTH;
    public boolean mBorderOverlay = DEFAULT_BORDER_OVERLAY;
    /**
     * Corner flags and radius read from XML and passed unchanged into every image's
     * GlideImageConfig.
     */
    public boolean overlayLeftBottom;
    public boolean overlayRightBottom;
    public boolean overlayTopLeft;
    public boolean overlayRightTop;
    public int radius;

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiImageView,defStyle,0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.MultiImageView_multi_border_width, DEFAULT_BORDER_WIDTH);
        mBorderColor = a.getColor(R.styleable.MultiImageView_multi_border_color, DEFAULT_BORDER_COLOR);
        mBorderOverlay = a.getBoolean(R.styleable.MultiImageView_multi_border_overlay, DEFAULT_BORDER_OVERLAY);
        radius = a.getDimensionPixelSize(R.styleable.MultiImageView_multi_overlay_radius, DEFAULT_RADIUS);
        overlayTopLeft = a.getBoolean(R.styleable.MultiImageView_multi_top_left_corner, false);
        overlayRightBottom = a.getBoolean(R.styleable.MultiImageView_multi_right_bottom_corner, false);
        overlayLeftBottom = a.getBoolean(R.styleable.MultiImageView_multi_top_bottom_corner, false);
        overlayRightTop = a.getBoolean(R.styleable.MultiImageView_multi_right_top_corner, false);
        a.recycle();

    }

    /**
     * 根据已算好的宽高创建单图、多图及行的布局参数
     */
    private void initImageLayoutParams(){
        onePicPara = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The first cell of each row has no left margin. Every later cell gets pxImagePadding on
        // its left, so a full row is 3 cells plus 2 gaps wide.
        moreParaColumnFirst = new LayoutParams(pxMoreWandH, pxMoreWandH);

        morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);

        rowPara = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

    }

    private void initView() {
        this.setOrientation(VERTICAL);
        // Every call discards all previous children, so repeated setList calls rebuild the layout
        // rather than append to it.
        this.removeAllViews();
        if (MAX_WIDTH == 0) {
            //为了触发onMeasure()来测量MultiImageView的最大宽度
            addView(new View(getContext()));
            return;
        }

        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        int allCount = imagesList.size();
        if (allCount == 1) {
            addView(createImageView(0, false));
        } else {
            //确定每行的列数
            if (imagesList.size() == 4) {
                MAX_PER_ROW_COUNT = 3;
            } else {
                MAX_PER_ROW_COUNT  = 3;
            }

            //计算出行数
            int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                rowLayout.setLayoutParams(rowPara);
                // Rows after the first get a top padding equal to the horizontal gap, so vertical
                // and horizontal spacing match.
                if (rowCursor != 0) {
                    rowLayout.setPadding(0, pxImagePadding, 0, 0);
                }
                // 最后一行只显示余下的图片
                int columnCount = MAX_PER_ROW_COUNT;
                if (allCount % MAX_PER_ROW_COUNT != 0) {
                    columnCount = allCount % MAX_PER_ROW_COUNT;
                }
                // Only the final row can be short. With 7 images, rows 0 and 1 take 3 cells each
                // and row 2 takes 7 % 3 = 1 cell, at position 6.
                if(rowCursor != rowCount - 1){
                    columnCount = MAX_PER_ROW_COUNT;
                }

                addView(rowLayout);
                // Position is the running index into imagesList, so row 1 starts at 3 and row 2 at
                // 6.
                int position = rowCursor * MAX_PER_ROW_COUNT;
                for (int columnCursor = 0; columnCursor < columnCount; columnCursor++, position++) {
                    rowLayout.addView(createImageView(position, true));
                }
            }
        }
    }

    private ImageView createImageView(int position, boolean isMultiImage){
        final String url = imagesList.get(position);
        ImageView imageView = new ImageView(getContext());
        if(isMultiImage){
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cell that begins a row is the one at an index divisible by the row length; it
            // gets the params without a margin.
            LayoutParams layoutParams = position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst :morePara;
            imageView.setLayoutParams(layoutParams);
        }else{
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // The image's own size is known only once it loads: until then the view wraps it,
            // no larger than pxOneMaxWandH either way.
            int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
            float multiple = width / (float)height;
            // These caps apply only because setAdjustViewBounds(true) is set above; they keep a
            // single image within two thirds of the width.
            imageView.setMaxWidth(pxOneMaxWandH);
            imageView.setMaxHeight(pxOneMaxWandH);

            if(width > pxOneMaxWandH){
                width = pxOneMaxWandH;
                height = (int)(width * multiple);
            }else if(width > 0 && width < pxMoreWandH){
                width = pxMoreWandH;
                height = (int)(width * multiple);
            }
            LayoutParams layoutParams = new LayoutParams(width, height);
            imageView.setLayoutParams(layoutParams);
        }

        // The id is derived from the URL, so two equal URLs produce views with the same id.
        imageView.setId(url.hashCode());
        imageView.setOnClickListener(new ImageOnClickListener(position));
        imageView.setBackgroundColor(getResources().getColor(R.color.transparent));

        // Without a listener the ImageViews are added but nothing is loaded into them. The
        // listener must be set before setList for the images to appear.
        if(mOnItemLoadImageListener != null){
            GlideImageConfig config = new GlideImageConfig.Builder()
                    .setBorderColor(mBorderColor)
                    .setBorderWidth(mBorderWidth)
                    .setBorderOverlay(mBorderOverlay)
                    .setOverlayRadius(radius)
                    .setOverlayLeftTop(overlayTopLeft)
                    .setOverlayLeftBottom(overlayLeftBottom)
                    .setOverlayRightTop(overlayRightTop)
                    .setOverlayRightBottom(overlayRightBottom)
                    .build();
            mOnItemLoadImageListener.loadImageView(imageView, url, config);
        }

        return imageView;
    }

    /**
     * 测量宽度
     * @param measureSpec widthMeasureSpec
     * @return 宽度
     */
    private int measureWidth(int measureSpec) {
        // EXACTLY and AT_MOST both yield the spec size. UNSPECIFIED yields 0, which leaves
        // MAX_WIDTH unset so the next measure pass tries again.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(MAX_WIDTH == 0){
            int measureWidth = measureWidth(widthMeasureSpec);
            if (measureWidth > 0) {
                MAX_WIDTH = measureWidth;
                // 有数据时才重新加载图片
                if(imagesList != null && imagesList.size() > 0){
                    // The children are rebuilt before super.onMeasure, so this same measure pass
                    // already measures the real rows instead of the placeholder.
                    setList(imagesList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Throws on a null list. An empty list clears the children and shows nothing.
     */
    public void setList(List<String> lists) {
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imagesList = lists;
        if (MAX_WIDTH > 0) {
            // Three equal cells with two gaps between them. For a width of 1080 px and a padding
            // of 9 px: (1080 - 18) / 3 = 354 px per cell, and a single image is capped at 1080 * 2
            // / 3 = 720 px.
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH * 2 / 3;
            initImageLayoutParams();
        }
        initView();
    }

    public void setOnItemLoadImageListener(OnItemLoadImageListener onItemLoadImageListener){
        mOnItemLoadImageListener = onItemLoadImageListener;
    }

    /**
     * Each image gets its own instance that captures its index in imagesList. The listener is read
     * at click time, so it can be set or replaced after the views are built.
     */
    public class ImageOnClickListener implements OnClickListener {

        /**
         * 列表位置
         */
        public int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemLoadImageListener != null) {
                mOnItemLoadImageListener.onItemClick(v, position);
            }
        }

    }
}
