/*
 * Shows a mixed list in a RecyclerView, where VideoBaseInfo entries become course headers with
 * word and sentence counts and LearnPlanModel entries become plan items with an icon, a name and a
 * lock. getItemViewType picks type 1 or 2 from each entry's class. getAdapterLayoutId and
 * getCreateHolder turn that type into a layout and a holder, and onBindBaseViewHolder fills the
 * holder and sets margins by position. Both holders report taps through the single listener field,
 * which setListener sets.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.zalnevel.ppshark.ui.library.model.LearnPlanModel;
import com.zalnevel.ppshark.ui.library.model.VideoBaseInfo;
import com.zalnevel.ppshark.widget.glide.GlideImageUtils;
import com.melbenia.apputil.utils.ScreenUtils;
import com.melbenia.apputil.widget.ShapeTextView;

import app.util.AppUtils;
import com.melbenia.apputil.adapter.BaseRecyclerAdapter;

public class CourseLearnAdapter extends BaseRecyclerAdapter<Object> {
    public int itemRightMargin;
    public int firstItemLeftMargin;
    public int firstItemRightMargin;

    public CourseLearnAdapter(Context context) {
        super(context);
        firstItemLeftMargin = ScreenUtils.dpToPx(context.getResources(),50);
        firstItemRightMargin = ScreenUtils.dpToPx(context.getResources(),57);
        itemRightMargin = ScreenUtils.dpToPx(context.getResources(),25);
    }

    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        // Any type other than 1 yields a FooterViewHolder. This mapping must match
        // getAdapterLayoutId, since each holder binds views by id from the layout inflated for its
        // type.
        if (viewType == 1){
            return new HeaderViewHolder(view);
        }

        return new FooterViewHolder(view);

    }

    // 1: course header, 2: learn plan item
    @Override
    public int getItemViewType(int position) {
        if (getDataList().get(position) instanceof VideoBaseInfo){
            return 1;
        }else if (getDataList().get(position) instanceof LearnPlanModel){
            return 2;
        }

        // An entry of any other class also gets 2, so binding later casts it to LearnPlanModel and
        // throws ClassCastException.
        return 2;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder){
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

            VideoBaseInfo datum = (VideoBaseInfo) getDataList().get(position);
            // Html.fromHtml turns the font tag into coloured text, so a count of 12 shows 12
            // followed by a coloured 个.
            holder.tvWordResult.setText(Html.fromHtml( datum.getKeyCNT()+"<font color='#FFABABAB'>" +"个"+"</font>"));
            holder.tvSentence.setText(Html.fromHtml(datum.getSentenceCNT()+"<font color='#FFABABAB'>" +"个"+"</font>"));
            holder.tvCourseName.setText(AppUtils.orEmpty(datum.getCourseName()));

        }else if (viewHolder instanceof FooterViewHolder){
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            LearnPlanModel learnPlanModel = (LearnPlanModel) getDataList().get(position);

            GlideImageUtils.getInstance().displayImage(learnPlanModel.getBigIcoUrl(),holder.ivIcon);

            holder.tvName.setText(learnPlanModel.getName());

            // An isReady of 0 shows the lock. INVISIBLE rather than GONE keeps the lock's space,
            // so hiding it does not shift the item's layout.
            holder.ivLock.setVisibility(learnPlanModel.getIsReady() ==0?View.VISIBLE:View.INVISIBLE);

        }

        // Both branches set margins because holders are recycled, so a view first bound at
        // position 0 must lose its leading margin when it is rebound elsewhere.
        if (position == 0){
            setMargins(viewHolder.itemView,firstItemLeftMargin,0,firstItemRightMargin,0);
        }else{
            setMargins(viewHolder.itemView,0,0,itemRightMargin,0);
        }
    }

    @Override
    public int getAdapterLayoutId(int viewType) {

        if (viewType == 1)
            return R.layout.learn_plan_head_item;

        return R.layout.learn_plan_footer_item;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_word_result)
        public TextView tvWordResult;
        @BindView(R.id.tv_sentence)
        public TextView tvSentence;
        @BindView(R.id.tv_course_name)
        public TextView tvCourseName;
        @BindView(R.id.shape_all_course)
        public ShapeTextView shapeAllCourse;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            shapeAllCourse.setOnClickListener(v->{
                // The position is read at click time. getAdapterPosition returns NO_POSITION (-1)
                // while an update that removes the item is pending; the tap then does nothing.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The entry at the current position is cast to VideoBaseInfo, and its name and id
                // go out only if a listener is set.
                VideoBaseInfo datum = (VideoBaseInfo) getDataList().get(getAdapterPosition());
                if (listener != null){
                    listener.onCourseSelected(datum.getCourseName(),datum.getId());
                }
            });

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.iv_lock)
        public ImageView ivLock;


        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Each new holder loads the font from assets; a rebind reuses the holder and its
            // typeface.
            Typeface tf = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/pudding.ttf");
            tvName.setTypeface(tf);

            // A tap while the position is NO_POSITION (-1) does nothing, as on the header.
            itemView.setOnClickListener(v->{
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                    listener.onItemClick(v,getAdapterPosition());
                }
            });
        }
    }

    /**
     * onCourseSelected comes from a header's all-course button with that entry's name and id.
     * onItemClick comes from a plan item with its adapter position, which also counts header
     * entries.
     */
    public interface OnCourseClickListener {
        void onCourseSelected(String name, String courseId);

        void onItemClick(View v, int adapterPosition);
    }

    /**
     * Null until setListener is called. Holders read it at click time, so setting it after holders
     * exist still takes effect.
     */
    public OnCourseClickListener listener;


    public void setListener(OnCourseClickListener l) {
        listener = l;
    }
}
