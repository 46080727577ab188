/*
 * Wires a LearnPlanAdapter.ViewHolder to its layout. The constructor finds the cover, the free
 * badge, the English and Chinese names, the lesson label, the lock and the shadow views by id in
 * source and assigns them to the holder's public fields, and unbind nulls all seven.
 * ButterKnife.bind finds this class by the holder's binary name plus _ViewBinding, so that name
 * must stay.
 */
package com.zalnevel.ppshark.ui.library.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnevel.ppshark.R;

public class LearnPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LearnPlanAdapter.ViewHolder target;

  public LearnPlanAdapter$ViewHolder_ViewBinding(LearnPlanAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with its description string if the id is missing or the view's type
    // differs.
    target.ivVideoImage = Utils.findRequiredViewAsType(source, R.id.iv_video_image, "field 'ivVideoImage'", ImageView.class);
    target.ivFree = Utils.findRequiredViewAsType(source, R.id.iv_free, "field 'ivFree'", ImageView.class);
    target.tvEnglishName = Utils.findRequiredViewAsType(source, R.id.tv_english_name, "field 'tvEnglishName'", TextView.class);
    target.tvChineseName = Utils.findRequiredViewAsType(source, R.id.tv_chinese_name, "field 'tvChineseName'", TextView.class);
    target.tvLearnTime = Utils.findRequiredViewAsType(source, R.id.tv_learn_time, "field 'tvLearnTime'", TextView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.ivVideoShadow = Utils.findRequiredViewAsType(source, R.id.iv_video_shadow, "field 'ivVideoShadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    LearnPlanAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoImage = null;
    target.ivFree = null;
    target.tvEnglishName = null;
    target.tvChineseName = null;
    target.tvLearnTime = null;
    target.ivLock = null;
    target.ivVideoShadow = null;
  }
}
