/*
 * Renders the personal menu rows from PersonalItemModel items. The selected row shows its
 * underline and a bold 17sp title; every other row hides the underline and uses a normal 15sp
 * title. Each row's click handler moves the select flag from selectedPosition to the tapped row,
 * redraws both rows, reports (new, old) to TabSelectListener, and then records the new index.
 * selectedPosition starts at 0, so the items' select flags must agree with that starting row.
 */
package com.zalnevel.ppshark.ui.personal.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnevel.ppshark.R;
import com.melbenia.apputil.adapter.BaseRecyclerAdapter;
import com.zalnevel.ppshark.ui.personal.model.PersonalItemModel;

public class PersonalAdapter extends BaseRecyclerAdapter<PersonalItemModel> {

    /**
     * Index of the highlighted row. It starts at 0 and changes only through row clicks or
     * setSelectedPosition.
     */
    public int selectedPosition=0;

    public PersonalAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder getCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterLayoutId(int viewType) {
        return R.layout.personal_item;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {

        PersonalItemModel item = getDataList().get(position);

        ViewHolder viewHolder = (ViewHolder)holder;

        // A holder is reused for any row, so both branches set every styled property to avoid
        // keeping the previous row's look.
        if(item.isSelect()){
            viewHolder.viewLine.setVisibility(View.VISIBLE);
            viewHolder.tvItemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f);

        }else{
            viewHolder.viewLine.setVisibility( View.INVISIBLE);
            viewHolder.tvItemName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f);

        }

        viewHolder.tvItemName.setText(item.getTitle());

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewLine)
        public View viewLine;

        @BindView(R.id.tv_item_name)
        public TextView tvItemName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            itemView.setOnClickListener(v -> {

                int currentPosition = getAdapterPosition();
                // Taps on the row that is already selected do nothing, and so do all taps before a
                // listener is set, so the highlight cannot move until the activity wires one.
                if(selectedPosition!=currentPosition && tabSelectListener!=null){

                    getDataList().get(currentPosition).setSelect(true);
                    getDataList().get(selectedPosition).setSelect(false);
                    notifyItemChanged(currentPosition);
                    notifyItemChanged(selectedPosition);

                    // Called before setSelectedPosition, so selectedPosition still holds the old
                    // index as lastIndex. Example: tapping row 3 with row 1 selected flips both
                    // flags, redraws rows 3 and 1, reports (3, 1), and then stores 3.
                    tabSelectListener.onTabSelected(currentPosition,selectedPosition);

                    setSelectedPosition(currentPosition);
                }
            });
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public TabSelectListener tabSelectListener;

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    /**
     * Receives the tapped row's index and the index that was selected just before it.
     */
    public interface TabSelectListener{

        void onTabSelected(int currentPosition,int lastIndex);
    }

}
